package com.cyrovik.mcc.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.base.BaseActionBarActivity;
import com.cyrovik.mcc.ui.fragments.LoginFragment;
import com.cyrovik.mcc.ui.fragments.WelcomeFragment;
import com.cyrovik.mcc.util.NotificationPermissionLauncher;

/**
 * The login screen: a pager with the welcome page, whose Begin button moves on, then the login
 * form. An error of the login shows in the bar under the pager. Its result goes to MainActivity.
 */
public class LoginActivity extends BaseActionBarActivity implements WelcomeFragment.OnFragmentInteractionListener {
    public ViewPager pager;
    public TextView errorText;
    public NotificationPermissionLauncher notificationPermissionLauncher;
    private Unbinder unbinder;

    /** The welcome page, then the login form. */
    public static final class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(@NonNull FragmentManager fm) {
            // Only the page on screen is resumed; the other page stays started at most.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gives the login form; getCount keeps positions to 0 and 1.
            return position == 0 ? new WelcomeFragment() : new LoginFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Registered before the activity starts, as activity results require.
        notificationPermissionLauncher = new NotificationPermissionLauncher(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        // Must follow setContentView so the views exist; the unbinder is kept to release them in
        // onDestroy.
        unbinder = new LoginActivity_ViewBinding(this, getWindow().getDecorView());
        pager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy, while the views are still there.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onBeginClicked() {
        // Page 1 is the login form.
        pager.setCurrentItem(1);
    }

    /**
     * Shows the message in the bar under the form, or hides the bar when show is false or there is
     * no message.
     */
    public void showNotificationBar(final String message, final boolean show) {
        // TextUtils.isEmpty is true for null as well as "", so both hide the bar.
        if (show && !TextUtils.isEmpty(message)) {
            errorText.setText(message);
            errorText.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden bar takes no room under the pager.
            errorText.setVisibility(View.GONE);
        }
    }
}
