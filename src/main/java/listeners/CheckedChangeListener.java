package listeners;

import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.cyrovik.mcc.views.CustomSwitchPreference;

/**
 * Passes a flip of the row's switch to its preference; a vetoed change flips the switch back.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    @NonNull
    public final CustomSwitchPreference preference;

    public CheckedChangeListener(@NonNull CustomSwitchPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!preference.callChangeListener(isChecked)) {
            // Flipping back fires this listener again with the old value, which goes to
            // callChangeListener in turn.
            buttonView.setChecked(!isChecked);
            return;
        }
        // Stored only once the listener accepted.
        preference.setChecked(isChecked);
    }
}
