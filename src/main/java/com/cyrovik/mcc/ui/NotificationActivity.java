package com.cyrovik.mcc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.gcm.MyGcmListenerService;
import com.cyrovik.mcc.ui.base.BaseActionBarActivity;
import com.cyrovik.mcc.ui.fragments.NotificationDescriptionFragment;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Shows the notifications given by the "ids" extra one per page, starting at "position"; swiping
 * moves to the next one. A push passes "server" and "token", which the pages use instead of the
 * current account.
 */
public class NotificationActivity extends BaseActionBarActivity {
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public ViewPager2 pager;

    public ArrayList<String> notificationIds;
    public ScreenSlidePagerAdapter adapter;
    private Unbinder unbinder;

    // The server and token of a push; null when opened from the list
    public String server;
    public String token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification);
        unbinder = new NotificationActivity_ViewBinding(this, getWindow().getDecorView());
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        notificationIds = intent.getStringArrayListExtra("ids");
        server = intent.getStringExtra("server");
        token = intent.getStringExtra("token");
        // Opening the push's notification counts as seeing it, so the next push starts afresh.
        if (intent.getBooleanExtra("from_notification", false)) {
            MyGcmListenerService.resetState();
        }

        // The adapter reads notificationIds, server and token from this activity, so they are set
        // first.
        adapter = new ScreenSlidePagerAdapter(this);
        pager.setAdapter(adapter);
        // After recreation ViewPager2 restores its own page; setting it here would override that.
        // false jumps without scrolling.
        if (savedInstanceState == null) {
            pager.setCurrentItem(intent.getIntExtra("position", 0), false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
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
        unbinder.unbind();
        super.onDestroy();
    }

    public static class ScreenSlidePagerAdapter extends FragmentStateAdapter {
        /**
         * The list is read from the activity on each call, so a change to notificationIds needs
         * the adapter notified.
         */
        public final NotificationActivity notificationActivity;

        public ScreenSlidePagerAdapter(NotificationActivity activity) {
            super(activity);
            notificationActivity = activity;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // server and token are null when the screen was opened from the list; the page then
            // uses the current account.
            return NotificationDescriptionFragment.newInstance(notificationActivity.notificationIds.get(position),
                    notificationActivity.server, notificationActivity.token);
        }

        @Override
        public int getItemCount() {
            // One page per id in the list.
            return notificationActivity.notificationIds.size();
        }

        @Override
        public long getItemId(int position) {
            // Stable id from the notification id, so a removed page is dropped and not reused
            return Objects.hash(notificationActivity.notificationIds.get(position), notificationActivity.server, notificationActivity.token);
        }

        /**
         * ViewPager2 asks this to decide whether a kept fragment's id still belongs to the list.
         */
        @Override
        public boolean containsItem(long itemId) {
            // Must hash exactly as getItemId does
            return notificationActivity.notificationIds.stream().anyMatch(new HashMatchPredicate(this, itemId));
        }
    }
}
