/*
 * Dispatches the buttons of a station description screen by actionId. Some start ScannerActivity
 * or GroupActivity through intents, some open edit, send-message or reboot dialogs in the child
 * fragment manager, some call back into StationDescriptionFragment, and the rest replace a detail
 * fragment. Each replacement goes through the activity's support fragment manager, is added to the
 * back stack named skip and is tagged right_drawer_fragment. It targets right_drawer_container
 * when the layout has it, and container otherwise. Several detail views open only when their data
 * on the fragment is present and non-empty, so a click with nothing to show does nothing.
 */
package com.cyrovik.mcc.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.Address;
import com.cyrovik.mcc.model.json.Group;
import com.cyrovik.mcc.model.json.StationTypeInfo;
import com.cyrovik.mcc.ui.GroupActivity;
import com.cyrovik.mcc.ui.ScannerActivity;
import com.cyrovik.mcc.ui.dialogs.EditTextDialogFragment;
import com.cyrovik.mcc.ui.dialogs.RebootStationDialogFragment;
import com.cyrovik.mcc.ui.dialogs.SendMessageDialogFragment;
import com.cyrovik.mcc.util.ShowFragmentDialogHelper;

import java.util.ArrayList;
import java.util.List;

public final class StationDescriptionClickListener implements View.OnClickListener {
    public final StationDescriptionFragment fragment;
    /**
     * Ids 0 to 15 each have their own case, and any other id opens the reboot dialog.
     */
    public final int actionId;

    public StationDescriptionClickListener(StationDescriptionFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0: {
                Intent intent = new Intent(fragment.getActivity(), ScannerActivity.class);
                // The scanner receives a one-element id array, the station name as its title, and
                // the fragment's osCodeMatch flag as automatic_restart_supported.
                intent.putExtra("station_ids", new String[]{fragment.stationId});
                intent.putExtra("scan_title", fragment.stationName);
                intent.putExtra("automatic_restart_supported", fragment.osCodeMatch);
                fragment.startActivity(intent);
                return;
            }
            case 1: {
                // Email and description use the same dialog class and are told apart by the first
                // argument (0 here, 1 below) and by their tags. Each dialog is given the field's
                // current value.
                ShowFragmentDialogHelper.show(EditTextDialogFragment.newInstance(0, R.string.email, fragment.email), fragment.getChildFragmentManager(), "edit_email_dialog");
                return;
            }
            case 2: {
                ShowFragmentDialogHelper.show(EditTextDialogFragment.newInstance(1, R.string.description, fragment.description), fragment.getChildFragmentManager(), "edit_description_dialog");
                return;
            }
            case 3: {
                // The drawer container is looked up on each click, so the same code shows the
                // detail view in a side drawer when the layout has one and in the main container
                // otherwise.
                View drawerContainer = fragment.requireActivity().findViewById(R.id.right_drawer_container);
                FragmentTransaction transaction = fragment.requireActivity().getSupportFragmentManager().beginTransaction().addToBackStack("skip");
                int containerId = drawerContainer == null ? R.id.container : R.id.right_drawer_container;
                String stationId = fragment.stationId;
                StatisticsFragment statisticsFragment = new StatisticsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id", stationId);
                bundle.putBoolean("station", true);
                statisticsFragment.setArguments(bundle);
                // replace removes whatever fragment the container held, and the back stack entry
                // lets a back press restore it.
                transaction.replace(containerId, statisticsFragment, "right_drawer_fragment").commit();
                return;
            }
            case 4: {
                View drawerContainer = fragment.requireActivity().findViewById(R.id.right_drawer_container);
                fragment.requireActivity().getSupportFragmentManager().beginTransaction().addToBackStack("skip").replace(drawerContainer == null ? R.id.container : R.id.right_drawer_container, QuarantineFragment.newInstance(fragment.stationId, fragment.stationName, false), "right_drawer_fragment").commit();
                return;
            }
            case 5: {
                View drawerContainer = fragment.requireActivity().findViewById(R.id.right_drawer_container);
                FragmentTransaction transaction = fragment.requireActivity().getSupportFragmentManager().beginTransaction().addToBackStack("skip");
                int containerId = drawerContainer == null ? R.id.container : R.id.right_drawer_container;
                // The components version goes under the inherited_group_name key, next to the
                // fragment's components list, for InstallComponentsFragment.
                String inheritedGroupName = fragment.componentsVersion;
                ArrayList components = fragment.components;
                InstallComponentsFragment installComponentsFragment = new InstallComponentsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("inherited_group_name", inheritedGroupName);
                bundle.putParcelableArrayList("components", components);
                installComponentsFragment.setArguments(bundle);
                transaction.replace(containerId, installComponentsFragment, "right_drawer_fragment").commit();
                return;
            }
            case 6: {
                View drawerContainer = fragment.requireActivity().findViewById(R.id.right_drawer_container);
                List<StationTypeInfo.StationType> list = fragment.stationTypeInfo.list;
                // Nothing opens when the station type list is missing or empty.
                if (list != null && !list.isEmpty()) {
                    // nextStationType picks the view: 2 opens the description of the list's first
                    // entry, 3 sets the activity title to this station's name and opens the whole
                    // list in VirtualAgentListFragment, and any other value does nothing.
                    if (fragment.stationTypeInfo.nextStationType() == 2) {
                        // The first entry's id and name go to a new StationDescriptionFragment,
                        // which takes this one's place in the container.
                        fragment.requireActivity().getSupportFragmentManager().beginTransaction().addToBackStack("skip").replace(drawerContainer == null ? R.id.container : R.id.right_drawer_container, StationDescriptionFragment.newInstance(fragment.stationTypeInfo.list.get(0).id, fragment.stationTypeInfo.list.get(0).name), "right_drawer_fragment").commit();
                    } else if (fragment.stationTypeInfo.nextStationType() == 3) {
                        fragment.requireActivity().setTitle(fragment.stationName);
                        FragmentTransaction transaction = fragment.requireActivity().getSupportFragmentManager().beginTransaction().addToBackStack("skip");
                        int containerId = drawerContainer == null ? R.id.container : R.id.right_drawer_container;
                        // The list is cast to ArrayList for putParcelableArrayList, so
                        // stationTypeInfo.list must be an ArrayList here.
                        ArrayList<StationTypeInfo.StationType> stations = (ArrayList) fragment.stationTypeInfo.list;
                        VirtualAgentListFragment virtualAgentListFragment = new VirtualAgentListFragment();
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("stationsList", stations);
                        virtualAgentListFragment.setArguments(bundle);
                        transaction.replace(containerId, virtualAgentListFragment, "right_drawer_fragment").commit();
                    }
                }
                return;
            }
            case 7: {
                // Only installedComponents is checked before opening, so runningComponents may
                // still be null or empty when passed on.
                List installedComponents = fragment.installedComponents;
                if (installedComponents != null && !installedComponents.isEmpty()) {
                    View drawerContainer = fragment.requireActivity().findViewById(R.id.right_drawer_container);
                    // Cases 7 and 9 open the same RunningComponentsFragment with both lists. They
                    // differ only in the title string and in which list must be non-empty.
                    RunningComponentsFragment runningComponentsFragment = RunningComponentsFragment.newInstance(fragment.installedComponents, fragment.runningComponents, fragment.getString(R.string.protection_components));
                    fragment.requireActivity().getSupportFragmentManager().beginTransaction().addToBackStack("skip").replace(drawerContainer == null ? R.id.container : R.id.right_drawer_container, runningComponentsFragment, "right_drawer_fragment").commit();
                }
                return;
            }
            case 8:
                // Action 8 reloads the station data in place without navigating.
                this.fragment.loadStationData();
                return;
            case 9: {
                List runningComponents = fragment.runningComponents;
                if (runningComponents != null && !runningComponents.isEmpty()) {
                    View drawerContainer = fragment.requireActivity().findViewById(R.id.right_drawer_container);
                    fragment.requireActivity().getSupportFragmentManager().beginTransaction().addToBackStack("skip").replace(drawerContainer == null ? R.id.container : R.id.right_drawer_container, RunningComponentsFragment.newInstance(fragment.installedComponents, fragment.runningComponents, fragment.getString(R.string.running_components)), "right_drawer_fragment").commit();
                }
                return;
            }
            case 10: {
                Intent intent = new Intent(fragment.getActivity(), GroupActivity.class);
                Group group = new Group();
                String parentId = fragment.parentId;
                group.id = parentId;
                group.name = fragment.parentName;
                List<Group> groupMembership = fragment.groupMembership;
                if (groupMembership != null && !groupMembership.isEmpty()) {
                    // take the group type from the station's membership list
                    for (Group memberGroup : fragment.groupMembership) {
                        // The loop does not stop at a match, so when several memberships share the
                        // parent id the last one's type wins. With no match, the type stays as new
                        // Group() left it.
                        if (parentId.equals(memberGroup.id)) {
                            group.type = memberGroup.type;
                        }
                    }
                }
                intent.putExtra("group", group);
                fragment.startActivity(intent);
                return;
            }
            case 11: {
                Intent intent = new Intent(fragment.getActivity(), GroupActivity.class);
                Group group = new Group();
                group.id = fragment.tariffId;
                group.name = fragment.tariffName;
                // A tariff opens in GroupActivity as a Group whose type is fixed at 11 rather than
                // looked up.
                group.type = 11;
                intent.putExtra("group", group);
                fragment.startActivity(intent);
                return;
            }
            case 12: {
                List<Group> groupMembership = fragment.groupMembership;
                if (groupMembership != null && !groupMembership.isEmpty()) {
                    View drawerContainer = fragment.requireActivity().findViewById(R.id.right_drawer_container);
                    FragmentTransaction transaction = fragment.requireActivity().getSupportFragmentManager().beginTransaction().addToBackStack("skip");
                    int containerId;
                    if (drawerContainer == null) {
                        containerId = R.id.container;
                    } else {
                        containerId = R.id.right_drawer_container;
                    }
                    List<Group> groups = fragment.groupMembership;
                    GroupMembershipFragment groupMembershipFragment = new GroupMembershipFragment();
                    Bundle bundle = new Bundle();
                    // As with station types, the membership list is cast to ArrayList for the
                    // bundle.
                    bundle.putParcelableArrayList("groups", (ArrayList) groups);
                    groupMembershipFragment.setArguments(bundle);
                    transaction.replace(containerId, groupMembershipFragment, "right_drawer_fragment").commit();
                    return;
                }
                return;
            }
            case 13: {
                // The location view opens only when a location is known, and it receives the
                // station id and the Address as a parcelable.
                if (fragment.location != null) {
                    View drawerContainer = fragment.requireActivity().findViewById(R.id.right_drawer_container);
                    FragmentTransaction transaction = fragment.requireActivity().getSupportFragmentManager().beginTransaction().addToBackStack("skip");
                    int containerId = drawerContainer == null ? R.id.container : R.id.right_drawer_container;
                    String stationId = fragment.stationId;
                    Address location = fragment.location;
                    StationLocationFragment stationLocationFragment = new StationLocationFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", stationId);
                    bundle.putParcelable("location", location);
                    stationLocationFragment.setArguments(bundle);
                    transaction.replace(containerId, stationLocationFragment, "right_drawer_fragment").commit();
                }
                return;
            }
            case 14:
                ShowFragmentDialogHelper.show(new SendMessageDialogFragment(), this.fragment.getChildFragmentManager(), "send_message_dialog");
                return;
            case 15:
                // Action 15 asks the fragment to update components and shows nothing itself.
                this.fragment.updateComponents();
                return;
            default: {
                String prompt = fragment.getResources().getString(R.string.reboot_station_name);
                // String.format fills the station name into the reboot_station_name pattern. If
                // the pattern had no placeholder, the name would be left out, because extra
                // arguments are ignored.
                ShowFragmentDialogHelper.show(RebootStationDialogFragment.newInstance(String.format(prompt, fragment.stationName)), fragment.getChildFragmentManager(), "reboot_station_dialog");
                return;
            }
        }
    }
}
