package com.cyrovik.mcc.ui.base;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrovik.mcc.util.Utils;

/**
 * @brief Базовая активность для всех действий в приложении.
 *
 * Подменяет базовый контекст активности контекстом, подготовленным в Utils.
 *
 * @see Utils
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    public final void attachBaseContext(final Context newBase) {
        // Every activity that derives from this class gets the context returned by
        // Utils.forceRussianLocale instead of the one passed in.
        super.attachBaseContext(Utils.forceRussianLocale(newBase));
    }
}
