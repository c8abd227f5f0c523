package androidx.room;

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
 * A shared Runnable for the app's tasks (kinds 4 to 7); b picks the branch and f, g, h must hold
 * the types that branch casts to, otherwise run throws ClassCastException.
 */
public final class e implements Runnable {
    public final int b;
    public final Object f;
    public final Object g;
    public final Object h;

    public e(Object first, Object second, Object third, int kind) {
        this.b = kind;
        this.f = first;
        this.g = second;
        this.h = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Fields are read into locals once so every branch sees the same values.
        int kind = this.b;
        Object third = this.h;
        Object second = this.g;
        Object first = this.f;
        switch (kind) {
            case 4:
                GroupFragment groupFragment = (GroupFragment) first;
                DrawerLayout drawerLayout = (DrawerLayout) second;
                View view = (View) third;
                // Lock mode 0 unlocks the drawer so it can be opened in code, and scrim colour 0
                // removes the dim overlay; the action bar is updated only after the drawer is
                // opening.
                drawerLayout.setDrawerLockMode(0, view);
                drawerLayout.setScrimColor(0);
                drawerLayout.openDrawer(view);
                groupFragment.updateActionBar();
                break;
            case 5:
                BaseErrorSwipeRefreshListFragment networkFragment = (NetworkFragment) first;
                AppCompatActivity mainActivity = (MainActivity) second;
                ColorDrawable backgroundDrawable = (ColorDrawable) third;
                networkFragment.getClass();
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
                drawerLayout2.setDrawerLockMode(0, view2);
                drawerLayout2.setScrimColor(0);
                drawerLayout2.openDrawer(view2);
                notificationsFragment.updateActionBar();
                break;
            case 7:
                StationsByStateFragment stationsByStateFragment = (StationsByStateFragment) first;
                DrawerLayout drawerLayout3 = (DrawerLayout) second;
                View view3 = (View) third;
                drawerLayout3.setDrawerLockMode(0, view3);
                drawerLayout3.setScrimColor(0);
                drawerLayout3.openDrawer(view3);
                stationsByStateFragment.updateActionBar();
                break;
        }
    }
}
