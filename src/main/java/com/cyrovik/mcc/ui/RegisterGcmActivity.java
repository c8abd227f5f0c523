package com.cyrovik.mcc.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.cyrovik.mcc.gcm.GcmRegistrationService;
import com.cyrovik.mcc.ui.base.BaseActivity;
import com.cyrovik.mcc.util.Utils;

/**
 * No screen: hands the push registration of the current account (after a login or a new token) or
 * the unregistration of the account named in the extras (when switching accounts) to
 * GcmRegistrationService, then finishes.
 */
public class RegisterGcmActivity extends BaseActivity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        // Without the extra the current account is registered.
        if (intent.getBooleanExtra("unregister", false)) {
            // The account to drop is taken from the extras, not from the current account.
            GcmRegistrationService.enqueueUnregistration(this, intent.getStringExtra("regid"),
                    intent.getStringExtra("server"), intent.getStringExtra("username"),
                    intent.getStringExtra("password"), intent.getStringExtra("token"));
        } else {
            // Only the flag and the stored registration id are passed; the worker reads the
            // account itself.
            final Data data = new Data.Builder()
                    .putBoolean("register", true)
                    .putString("regid", Utils.getRegistrationId(this))
                    .build();
            WorkManager.getInstance(this).enqueue(
                    new OneTimeWorkRequest.Builder(GcmRegistrationService.class).setInputData(data).build());
        }
        // Finishes right away; the enqueued work goes on in WorkManager after this activity is
        // gone.
        finish();
    }
}
