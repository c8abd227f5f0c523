package com.cyrovik.mcc.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.base.BaseActivity;

/**
 * Shows the licence agreement, opened from the licence agreements page of the settings.
 */
public class LicenseActivity extends BaseActivity {
    public TextView licenseText;
    public Toolbar toolbar;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        // Fills licenseText and toolbar from the inflated layout, so it must follow setContentView
        // and come before either field is used.
        new LicenseActivity_ViewBinding(this, getWindow().getDecorView());

        toolbar.setTitle(R.string.license_agreements);
        toolbar.setNavigationIcon(R.drawable.arrleft_gray);
        // Any action past the tabs closes this activity.
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 5));
        licenseText.setText(R.string.license_agreement_text);
    }
}
