package com.cyrovik.mcc.ui.base;

import android.view.View;

/**
 * @brief Слушатель нажатия на представление ошибки, повторяющий запрос.
 */
public final class ErrorRetryListener implements View.OnClickListener {
    public final int kind;
    public final BaseErrorFragment fragment;

    public ErrorRetryListener(final BaseErrorFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * @brief Обрабатывает нажатие.
     *
     * @param v нажатое представление.
     */
    @Override
    public final void onClick(final View v) {
        // Every kind, including kind 0 and unknown values, calls retry().
        switch (kind) {
            default:
            case 0:
                fragment.retry();
                break;
        }

    }
}
