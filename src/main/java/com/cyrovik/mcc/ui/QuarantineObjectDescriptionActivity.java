package com.cyrovik.mcc.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.viewbinding.ActivityDescriptionBinding;

import butterknife.Unbinder;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.base.BaseActionBarActivity;
import com.cyrovik.mcc.ui.fragments.QuarantineObjectDescriptionFragment;

/**
 * Shows one quarantined object, passed as the "quarantine_object" extra, in a
 * QuarantineObjectDescriptionFragment; used where the list has no right drawer beside it.
 */
public class QuarantineObjectDescriptionActivity extends BaseActionBarActivity {
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;

    public ActivityDescriptionBinding binding;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityDescriptionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // ButterKnife binds over the same root that was set as the content; it must follow
        // setContentView.
        unbinder = new QuarantineObjectDescriptionActivity_ViewBinding(this, binding.getRoot());
        // Must follow the binding, which fills toolbar.
        setSupportActionBar(toolbar);

        // A restored fragment manager already holds the description.
        if (savedInstanceState == null) {
            Fragment fragment = new QuarantineObjectDescriptionFragment();
            Bundle args = new Bundle();
            // The object is passed on as is; without the extra the argument is null.
            args.putParcelable("quarantine_object", getIntent().getParcelableExtra("quarantine_object"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's close icon comes as the home item.
        if (item.getItemId() == android.R.id.home) {
            // Finishes at once, without passing through back callbacks.
            finish();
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
