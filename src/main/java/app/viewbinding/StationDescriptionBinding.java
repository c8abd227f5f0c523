/*
 * Holds final references to the views of the station description screen, each handed in through
 * one long constructor and never reassigned. The constructor does no lookup and no null check, so
 * whatever the caller passes, null included, is what a field holds. The error area is kept as a
 * nested ListViewBinding rather than a plain view. getRoot hands the root FrameLayout back to the
 * caller that shows the screen.
 */
package app.viewbinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for fragment_station_description; StationDescriptionFragment looks the views up and passes
 * them in layout-id order.
 */
public final class StationDescriptionBinding implements ViewBinding {
    /**
     * The outermost view, the one getRoot returns.
     */
    public final FrameLayout rootView;
    public final TextView blockingPeriod;
    public final LinearLayout componentsLayout;
    public final TextView componentsNumberValue;
    public final TextView connectedStationHeader;
    public final ImageView connectedStationImage;
    public final TextView connectedStationInfo;
    public final LinearLayout connectedStationLayout;
    public final TextView description;
    public final LinearLayout descriptionLayout;
    public final TextView email;
    public final LinearLayout emailLayout;
    /**
     * A binding rather than a view, so the error views are reached through its own fields and not
     * through this class.
     */
    public final ListViewBinding errorLayout;
    public final TextView expirationDate;
    public final TextView gracePeriod;
    public final LinearLayout groupsLayout;
    public final TextView groupsMembership;
    public final ImageView icon;
    public final TextView id;
    public final LinearLayout installedComponentsLayout;
    public final TextView installedComponentsNumberValue;
    public final TextView installedComponentsTitle;
    public final LinearLayout locationLayout;
    public final TextView name;
    public final TextView networkAddress;
    public final TextView operatingSystem;
    public final TextView parentGroup;
    public final LinearLayout parentGroupLayout;
    public final LinearLayout quarantineLayout;
    public final TextView quarantineObjectsValue;
    public final Button rebootStations;
    public final LinearLayout runningComponentsLayout;
    public final TextView runningComponentsNumberValue;
    public final Button sendMessage;
    public final Button startScanner;
    /**
     * A FrameLayout, unlike the ImageView fields icon and connectedStationImage, so image calls on
     * it need the child view rather than the field itself.
     */
    public final FrameLayout stateCircle;
    public final TextView stationType;
    public final LinearLayout statisticsLayout;
    /**
     * Held as the SwipeRefreshLayout type itself, so its refresh calls need no cast.
     */
    public final SwipeRefreshLayout swiperefresh;
    public final TextView tariffGroup;
    public final LinearLayout tariffGroupLayout;
    public final LinearLayout tariffInfoLayout;
    public final Button updateButton;

    /**
     * Parameters run in the same order as the fields, alphabetical after rootView. Most share a
     * type, TextView or LinearLayout, so two swapped arguments of the same type still compile and
     * quietly bind the wrong view; keep every call in step when a view is added or renamed.
     */
    public StationDescriptionBinding(FrameLayout rootView,
            TextView blockingPeriod,
            LinearLayout componentsLayout,
            TextView componentsNumberValue,
            TextView connectedStationHeader,
            ImageView connectedStationImage,
            TextView connectedStationInfo,
            LinearLayout connectedStationLayout,
            TextView description,
            LinearLayout descriptionLayout,
            TextView email,
            LinearLayout emailLayout,
            ListViewBinding errorLayout,
            TextView expirationDate,
            TextView gracePeriod,
            LinearLayout groupsLayout,
            TextView groupsMembership,
            ImageView icon,
            TextView id,
            LinearLayout installedComponentsLayout,
            TextView installedComponentsNumberValue,
            TextView installedComponentsTitle,
            LinearLayout locationLayout,
            TextView name,
            TextView networkAddress,
            TextView operatingSystem,
            TextView parentGroup,
            LinearLayout parentGroupLayout,
            LinearLayout quarantineLayout,
            TextView quarantineObjectsValue,
            Button rebootStations,
            LinearLayout runningComponentsLayout,
            TextView runningComponentsNumberValue,
            Button sendMessage,
            Button startScanner,
            FrameLayout stateCircle,
            TextView stationType,
            LinearLayout statisticsLayout,
            SwipeRefreshLayout swiperefresh,
            TextView tariffGroup,
            LinearLayout tariffGroupLayout,
            LinearLayout tariffInfoLayout,
            Button updateButton) {
        // Plain stores only: each view is kept exactly as given, with no copy and no check.
        this.rootView = rootView;
        this.blockingPeriod = blockingPeriod;
        this.componentsLayout = componentsLayout;
        this.componentsNumberValue = componentsNumberValue;
        this.connectedStationHeader = connectedStationHeader;
        this.connectedStationImage = connectedStationImage;
        this.connectedStationInfo = connectedStationInfo;
        this.connectedStationLayout = connectedStationLayout;
        this.description = description;
        this.descriptionLayout = descriptionLayout;
        this.email = email;
        this.emailLayout = emailLayout;
        // The nested binding is stored as passed, not unpacked into fields of this class.
        this.errorLayout = errorLayout;
        this.expirationDate = expirationDate;
        this.gracePeriod = gracePeriod;
        this.groupsLayout = groupsLayout;
        this.groupsMembership = groupsMembership;
        this.icon = icon;
        this.id = id;
        this.installedComponentsLayout = installedComponentsLayout;
        this.installedComponentsNumberValue = installedComponentsNumberValue;
        this.installedComponentsTitle = installedComponentsTitle;
        this.locationLayout = locationLayout;
        this.name = name;
        this.networkAddress = networkAddress;
        this.operatingSystem = operatingSystem;
        this.parentGroup = parentGroup;
        this.parentGroupLayout = parentGroupLayout;
        this.quarantineLayout = quarantineLayout;
        this.quarantineObjectsValue = quarantineObjectsValue;
        this.rebootStations = rebootStations;
        this.runningComponentsLayout = runningComponentsLayout;
        this.runningComponentsNumberValue = runningComponentsNumberValue;
        this.sendMessage = sendMessage;
        this.startScanner = startScanner;
        this.stateCircle = stateCircle;
        this.stationType = stationType;
        this.statisticsLayout = statisticsLayout;
        this.swiperefresh = swiperefresh;
        this.tariffGroup = tariffGroup;
        this.tariffGroupLayout = tariffGroupLayout;
        this.tariffInfoLayout = tariffInfoLayout;
        this.updateButton = updateButton;
    }

    /**
     * Declared to return View although the field is a FrameLayout; code that needs the FrameLayout
     * reads rootView directly.
     */
    @NonNull
    @Override
    public View getRoot() {
        // Returns the same instance on every call.
        return rootView;
    }
}
