package com.cyrovik.mcc.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.viewbinding.ActivityDescriptionBinding;

import butterknife.Unbinder;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.base.BaseActionBarActivity;
import com.cyrovik.mcc.ui.fragments.StationsPagerFragment;

/**
 * Pages through the stations passed in the "stations" extra, starting at "position".
 */
public class StationActivity extends BaseActionBarActivity {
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
        unbinder = new StationActivity_ViewBinding(this, binding.getRoot());
        // Must follow the binding, which fills toolbar.
        setSupportActionBar(toolbar);

        // A recreated activity gets its pager back from the fragment manager.
        if (savedInstanceState == null) {
            final StationsPagerFragment fragment = new StationsPagerFragment();
            final Bundle args = new Bundle();
            // The list is passed on as is; without the extra the argument is null.
            args.putParcelableArrayList("stations", getIntent().getParcelableArrayListExtra("stations"));
            // Without the extra the pager starts at the first station.
            args.putInt("position", getIntent().getIntExtra("position", 0));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        // The toolbar's close icon comes here as the home item.
        if (item.getItemId() == android.R.id.home) {
            // Goes through the back dispatcher so any registered back callbacks run before the
            // activity closes.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The number of items checked in a selection mode, shown as the title. */
    @Override
    public void onStatusMessage(final String message) {
        // Null when no action bar is set; the title is then left as it is.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(message);
        }
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy, while the views are still there.
        unbinder.unbind();
        super.onDestroy();
    }
}
