package com.cyrovik.mcc.ui;

import android.content.Intent;
import android.os.Bundle;

import com.cyrovik.mcc.ui.base.BaseActivity;

/**
 * Opened by LogonManager.logout(), also from a request that ends the session in the background:
 * starts the app over in a new task, which with no account shows the welcome and login screens.
 */
public class EmptyActivity extends BaseActivity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity of the current task, so Back
        // cannot return to a screen of the ended session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Finishes at once; this activity shows nothing of its own.
        finish();
    }
}
