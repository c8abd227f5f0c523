package com.cyrovik.mcc.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.viewbinding.ActivityDescriptionBinding;

import butterknife.Unbinder;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.base.BaseActionBarActivity;
import com.cyrovik.mcc.ui.fragments.ScannerFragment;

/**
 * Scan settings screen. The extras (station_ids, group_ids, tariff, scan_title,
 * automatic_restart_supported) are handed to ScannerFragment as its arguments.
 */
public class ScannerActivity extends BaseActionBarActivity {
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public ActivityDescriptionBinding binding;
    private Unbinder unbinder;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityDescriptionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // ButterKnife binds over the same root that was set as the content; it must follow
        // setContentView.
        unbinder = new ScannerActivity_ViewBinding(this, binding.getRoot());
        // Must follow the binding, which fills toolbar.
        setSupportActionBar(toolbar);

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            final ScannerFragment fragment = new ScannerFragment();
            // All extras are passed unchanged, so the fragment reads the same keys; with no extras
            // its arguments are null.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        // The toolbar's up icon comes here as the home item.
        if (item.getItemId() == android.R.id.home) {
            // Goes through the back dispatcher so any registered back callbacks run before the
            // activity closes.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy, while the views are still there.
        unbinder.unbind();
        super.onDestroy();
    }
}
