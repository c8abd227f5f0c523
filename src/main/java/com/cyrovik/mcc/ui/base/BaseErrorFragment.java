/*
 * Shows error states on a subclass's error layout and turns failed network requests into them.
 * Subclasses supply the error views and the retry action. showErrorMessage builds text from an
 * error code and never makes the layout clickable. showErrorView shows a string resource and, when
 * asked, makes the layout call retry through ErrorRetryListener. handleSpiceError picks one of the
 * two by the type of the failure's cause.
 */
package com.cyrovik.mcc.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.viewbinding.ListViewBinding;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.util.ApiErrorHelper;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.HttpStatusCodes;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class BaseErrorFragment extends BaseFragment {
    /**
     * Called by ErrorRetryListener when the visible error layout is tapped after showErrorView was
     * called with showRefresh true.
     */
    public abstract void retry();
    /**
     * Called on every show call; the casts below throw ClassCastException unless errorLayout is a
     * LinearLayout, errorText a TextView and refreshImage an ImageView.
     */
    public abstract ListViewBinding getErrorViews();

    public void onErrorShown() {
    }

    /**
     * @brief Установить сообщение об ошибке на экране.
     *
     * @param errorCode  код ошибки.
     * @param showButton показывать представление ошибки или нет.
     */
    public final void showErrorMessage(final int errorCode, final boolean showButton) {
        final ListViewBinding errorViews = getErrorViews();
        ((LinearLayout) errorViews.errorLayout).setVisibility(showButton ? View.VISIBLE : View.GONE);

        // Clearing the listener stops a retry listener left by showErrorView from firing, so the
        // message shown here is never clickable.
        if (showButton) {
            ((LinearLayout) errorViews.errorLayout).setOnClickListener(null);

            final String message = ApiErrorHelper.getRequestErrorMessage(errorCode); // Сообщение об ошибке.
            final String errorDetails = ApiErrorHelper.getServerErrorMessage(errorCode, false); // Детали ошибки.
            // Details are appended only when non-empty: message "A" with details "B" gives "A: B",
            // while null or "" details give just "A".
            final String fullMessage = message + ((errorDetails != null && !errorDetails.isEmpty()) ? (": " + errorDetails) : "");
            ((TextView) errorViews.errorText).setText(fullMessage);
            ((ImageView) errorViews.refreshImage).setVisibility(View.GONE);
        }
    }

    public final void showErrorView(final boolean show, final int stringResourceId, final boolean showRefresh) {
        final ListViewBinding errorViews = getErrorViews();
        final View errorLayout = (LinearLayout) errorViews.errorLayout;
        final TextView errorText = (TextView) errorViews.errorText;
        errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);

        if (show) {
            errorLayout.setOnClickListener(null);

            // Zero means no resource was chosen, so the generic request error text is shown
            // instead.
            if (stringResourceId != 0) {
                errorText.setText(stringResourceId);
            } else {
                errorText.setText(R.string.error_api_request);
            }

            ((ImageView) errorViews.refreshImage).setVisibility(showRefresh ? View.VISIBLE : View.GONE);

            // Only with showRefresh does a tap on the layout call retry; otherwise the listener
            // stays cleared.
            if (showRefresh) {
                errorLayout.setOnClickListener(new ErrorRetryListener(this, 0));
            }
        }
    }

    public final void handleSpiceError(final SpiceException e) {
        final Throwable error = e.getCause();

        // Only the cause is examined, so a null cause or any other exception type leaves the
        // screen unchanged.
        if (error instanceof HttpResponseException) {
            // Сервер ответил, но с ошибкой.
            final int statusCode = ((HttpResponseException) error).getStatusCode();

            // Only status 500 is handled here; other HTTP codes change nothing on screen.
            if (HttpStatusCodes.STATUS_CODE_SERVER_ERROR == statusCode) {
                // Внутренняя ошибка сервера.
                showErrorView(true, 0, false);
            }
        } else if (error instanceof SocketTimeoutException || error instanceof UnknownHostException) {
            // Что-то не так с сетью.
            showErrorMessage(ApiErrorHelper.getErrorCode(e), true);
        }
    }
}
