package androidx.room;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.base.BaseErrorSwipeRefreshListFragment;
import com.cyrovik.mcc.ui.fragments.GroupFragment;
import com.cyrovik.mcc.ui.fragments.NetworkFragment;
import com.cyrovik.mcc.ui.fragments.NotificationsFragment;
import com.cyrovik.mcc.ui.fragments.StationsByStateFragment;

import java.util.Objects;

/**
 * A Runnable that fragments post to open their right drawer (kinds 4, 6, 7) or to set the action
 * bar's background (kind 5); kind picks the branch and first, second, third must hold the types
 * that branch casts to, otherwise run throws ClassCastException.
 */
public final class FragmentUiTask implements Runnable {
    /**
     * Selects the branch in run; a value other than 4, 5, 6 or 7 matches no case, and run then
     * does nothing.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * kind comes last. first is always the fragment, and second is the drawer layout or the
     * activity. third is the drawer view or the background drawable.
     */
    public FragmentUiTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 4:
                GroupFragment groupFragment = (GroupFragment) first;
                DrawerLayout drawerLayout = (DrawerLayout) second;
                View view = (View) third;
                // The drawer is unlocked so it can be opened in code, and a transparent scrim
                // removes the dim overlay; the action bar is updated only after the drawer is
                // opening.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, view);
                drawerLayout.setScrimColor(Color.TRANSPARENT);
                drawerLayout.openDrawer(view);
                groupFragment.updateActionBar();
                break;
            case 5:
                // first must be a NetworkFragment, even though only the base type's method is
                // called; second must be a MainActivity, not just any AppCompatActivity.
                BaseErrorSwipeRefreshListFragment networkFragment = (NetworkFragment) first;
                AppCompatActivity mainActivity = (MainActivity) second;
                ColorDrawable backgroundDrawable = (ColorDrawable) third;
                ActionBar supportActionBar = mainActivity.getSupportActionBar();
                // Throws NullPointerException rather than failing later if the activity has no
                // support action bar.
                Objects.requireNonNull(supportActionBar);
                supportActionBar.setBackgroundDrawable(backgroundDrawable);
                // Runs after the background is set so the status bar tint follows the new bar
                // colour.
                networkFragment.applyStatusBarTint(true);
                break;
            case 6:
                NotificationsFragment notificationsFragment = (NotificationsFragment) first;
                DrawerLayout drawerLayout2 = (DrawerLayout) second;
                View view2 = (View) third;
                // Same steps and order as kind 4: unlock, clear the scrim, open, then update the
                // action bar.
                drawerLayout2.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, view2);
                drawerLayout2.setScrimColor(Color.TRANSPARENT);
                drawerLayout2.openDrawer(view2);
                notificationsFragment.updateActionBar();
                break;
            case 7:
                StationsByStateFragment stationsByStateFragment = (StationsByStateFragment) first;
                DrawerLayout drawerLayout3 = (DrawerLayout) second;
                View view3 = (View) third;
                // Same steps and order as kind 4, for the stations-by-state screen.
                drawerLayout3.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, view3);
                drawerLayout3.setScrimColor(Color.TRANSPARENT);
                drawerLayout3.openDrawer(view3);
                stationsByStateFragment.updateActionBar();
                break;
        }
    }
}
