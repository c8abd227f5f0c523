/*
 * Shows error states on a swipe-refresh list fragment and tints the status bar. showErrorMessage
 * always makes the error layout visible, and its boolean only reaches ApiErrorHelper.
 * showErrorView shows a string resource and can attach ErrorRefreshClickListener to the layout.
 * applyStatusBarTint switches the status bar colour while progress is shown.
 */
package com.cyrovik.mcc.ui.base;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.viewbinding.ListViewBinding;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.util.ApiErrorHelper;

public abstract class BaseErrorSwipeRefreshListFragment extends BaseSwipeRefreshListFragment {
    public abstract void retry();
    /**
     * Called on every show call; the casts below need a LinearLayout, a TextView and an ImageView
     * in the binding.
     */
    public abstract ListViewBinding getErrorViews();

    /**
     * @brief Установить сообщение об ошибке на экране.
     *
     * @param textResId  код ошибки.
     */
    public final void showErrorMessage(final int textResId, final boolean showButton) {
        // Unlike showErrorView, this always shows the layout and leaves it without a click
        // listener or refresh icon.
        final ListViewBinding errorViews = getErrorViews();
        ((LinearLayout) errorViews.errorLayout).setVisibility(View.VISIBLE);
        ((LinearLayout) errorViews.errorLayout).setOnClickListener(null);

        final String message = ApiErrorHelper.getRequestErrorMessage(textResId);                     // Сообщение об ошибке.
        final String errorDetails = ApiErrorHelper.getServerErrorMessage(textResId, showButton);     // Детали ошибки.
        // Example: message "A" with details "B" gives "A: B"; null or empty details give "A".
        final String fullMessage = message + ((errorDetails != null && !errorDetails.isEmpty()) ? (": " + errorDetails) : "");

        ((TextView) errorViews.errorText).setText(fullMessage);
        ((ImageView) errorViews.refreshImage).setVisibility(View.GONE);
    }

    public final void showErrorView(final boolean show, final int stringResourceId, final boolean doUpdateAction) {
        final ListViewBinding errorViews = getErrorViews();
        final View errorLayout = (LinearLayout) errorViews.errorLayout;
        final TextView errorText = (TextView) errorViews.errorText;
        final ImageView refreshImage = (ImageView) errorViews.refreshImage;
        errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);

        if (show) {
            errorLayout.setOnClickListener(null);

            // Zero falls back to the generic request error text.
            if (stringResourceId != 0) {
                errorText.setText(stringResourceId);
            } else {
                errorText.setText(R.string.error_api_request);
            }

            // A View keeps only its last OnClickListener, so taps go to the listener built with
            // argument 1.
            if (doUpdateAction) {
                refreshImage.setVisibility(View.VISIBLE);
                errorLayout.setOnClickListener(new ErrorRefreshClickListener(this, 0));
                refreshImage.setVisibility(View.VISIBLE);
                errorLayout.setOnClickListener(new ErrorRefreshClickListener(this, 1));
            } else {
                // Without the update action, the icon is hidden and taps do nothing.
                refreshImage.setVisibility(View.GONE);
                errorLayout.setOnClickListener(null);
            }
        }
    }

    /**
     * Calls requireActivity and requireContext, so it throws IllegalStateException if the fragment
     * is not attached.
     */
    public final void applyStatusBarTint(final boolean showProgress) {
        final Window window = requireActivity().getWindow();

        // The window must draw system bar backgrounds for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // false gives colorPrimaryDark, true gives colorPrimaryGrayDark.
        window.setStatusBarColor(ContextCompat.getColor(requireContext(), !showProgress
                ? R.color.colorPrimaryDark : R.color.colorPrimaryGrayDark));
    }
}
