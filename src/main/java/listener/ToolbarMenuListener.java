package listener;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.cyrovik.mcc.ui.fragments.SelectGroupFragment;

/**
 * Menu clicks of a toolbar that is not the activity's action bar; mode tells whose menu it shows.
 */
public final class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    public final int mode;
    public final Object owner;
    public final Toolbar toolbar;

    public ToolbarMenuListener(int mode, Object owner, Toolbar toolbar) {
        this.mode = mode;
        this.owner = owner;
        this.toolbar = toolbar;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // In mode 1 owner must be a SelectGroupFragment, or the cast throws; any other mode
        // returns false, leaving the click unhandled.
        switch (mode) {
            case 1:
                // The group picker in the drawer toolbar handles its items as in the action bar.
                return ((SelectGroupFragment) owner).menuProvider.onMenuItemSelected(item);
            default:
                return false;
        }
    }
}
