/*
 * Shows the details of one quarantined object taken from the fragment arguments and lets the user
 * ask the server to rescan or delete it. onCreate reads the object and registers the
 * confirm-dialog handler. onViewCreated fills the views from the object's fields. rescanObject and
 * deleteObject check the network and the account, send a command keyed by object, station and
 * quarantine time, and start the shared progressHelper. The two static listeners stop that
 * progress and turn the server's per-key answer into a toast.
 */
package com.cyrovik.mcc.ui.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import app.server.request.ApiCommandRequest;
import app.server.request.ApiRequest;
import app.viewbinding.DialogBinding;
import app.viewbinding.ListViewBinding;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.QuarantineDelete;
import com.cyrovik.mcc.model.json.QuarantineObject;
import com.cyrovik.mcc.model.json.QuarantineRescan;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.QuarantineObjectDescriptionActivity;
import com.cyrovik.mcc.ui.base.BaseErrorFragment;
import com.cyrovik.mcc.ui.dialogs.ConfirmDialogFragment;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.Logger;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.util.NetworkManager;
import com.cyrovik.mcc.util.RequestProgressHelper;
import com.cyrovik.mcc.util.Utils;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Implements RequestProgressListener so that its own progressHelper can drive the swipe-refresh
 * spinner through onLoadingChanged.
 */
public class QuarantineObjectDescriptionFragment extends BaseErrorFragment implements RequestProgressHelper.RequestProgressListener {

	/**
	 * Set in onCreate before any view exists, then read by onViewCreated and by both request
	 * methods, so it must be present in the arguments.
	 */
	public QuarantineObject quarantineObject;
	
	public DialogBinding descriptionBinding;
	
	/**
	 * Each startRequest in the request methods is paired with exactly one finishRequest in a
	 * listener callback, on both success and failure.
	 */
	public final RequestProgressHelper progressHelper = new RequestProgressHelper(this);
    
	@Override
	public final void onLoadingChanged(boolean isInProgress){
		// Acts only when the wanted state differs from the spinner's current state, so repeated
		// calls with the same value do nothing.
		if( (isInProgress) != descriptionBinding.swiperefresh.isRefreshing()){
			if(isInProgress){
				TypedValue typedValue = new TypedValue();
		        // Resolves the theme's action bar height, so the spinner travels from the top down
		        // to just below a bar of that height.
		        requireActivity().getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true);
				descriptionBinding.swiperefresh.setProgressViewOffset(false, 0, getResources().getDimensionPixelSize(typedValue.resourceId));
			}
			descriptionBinding.swiperefresh.setRefreshing(isInProgress);
		}
	}
	
	@Override
	public final ListViewBinding getErrorViews() {
		return descriptionBinding.errorLayout;
	}

	@Override
	public final void retry() {
		// Re-checks connectivity only: once the network is back, the error view is hidden and the
		// user can press rescan or remove again.
		showErrorIfOffline();
	}
	
    /**
     * Returns true when offline, after showing the no-connection error, so callers can stop before
     * building a request.
     */
    public final boolean showErrorIfOffline() {
        if (NetworkManager.isNetworkAvailable()) {
            showErrorView(false, 0, false);
            return false;
        } else {
            showErrorView(true, R.string.error_no_connection, true);
            return true;
        }
    }

    @Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // The confirm dialog reports its button under this key: positive deletes, neutral rescans,
        // and any other button is ignored. Passing this as lifecycle owner ties the listener to
        // the fragment's lifecycle.
        getChildFragmentManager().setFragmentResultListener("confirmKey", this, (reqKey, result) -> {
            switch (result.getInt(ConfirmDialogFragment.BUTTON_KEY)) {
            case DialogInterface.BUTTON_POSITIVE:
                deleteObject();
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                rescanObject();
                break;
            }
        });

        // Must run before onViewCreated, which dereferences quarantineObject and its file field
        // without a check.
        quarantineObject = requireArguments().getParcelable("quarantine_object");
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base field and descriptionBinding refer to the same inflated binding, so
		// getErrorViews and the base class see these views.
		binding = descriptionBinding = DialogBinding.inflateQuarantineObject(inflater, container, false);
		
		return descriptionBinding.getRoot();
	}
	
	@Override
	public final void onResume() {
		super.onResume();
        Activity activity = getActivity();
        // In the dedicated description activity, the action bar's up arrow is replaced by a close
        // icon on its own toolbar.
        if (activity instanceof QuarantineObjectDescriptionActivity) {
            activity.setTitle("");
            ActionBar actionBar = ((QuarantineObjectDescriptionActivity) activity).getSupportActionBar();
            // Fails fast if that activity has no support action bar.
            Objects.requireNonNull(actionBar);
            actionBar.setDisplayHomeAsUpEnabled(false);
            ((QuarantineObjectDescriptionActivity) activity).binding.toolbar.setNavigationIcon(R.drawable.close_black);
        } else {
            // When hosted in MainActivity instead, the shared toolbar is cleared and made
            // transparent so this screen's menu and title do not show.
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) fragmentActivity;
                Toolbar toolbar = (Toolbar) mainActivity.binding.toolbar;
                if (toolbar != null) {
                    toolbar.setTitle("");
                    toolbar.setBackgroundColor(Color.TRANSPARENT);
                    toolbar.setNavigationIcon(R.drawable.close_black);
                    toolbar.setNavigationOnClickListener(new MainActivityClickListener(mainActivity, 6));
                    toolbar.getMenu().clear();
                }
            }
        }
	}
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		descriptionBinding.rescan.setOnClickListener(new QuarantineObjectDescriptionClickListener(this, 0));
		
		descriptionBinding.remove.setOnClickListener(new QuarantineObjectDescriptionClickListener(this, 1));        
        
        // Pull-to-refresh is disabled; the spinner only shows request progress.
        descriptionBinding.swiperefresh.setEnabled(false);
        
        // Splits the path at the last backslash. For "C:\dir\a.exe", lastIndexOf gives 6 and pos
        // is 7, so the name is "a.exe". Without a backslash, pos is 0 and the whole string is the
        // name.
        int pos = quarantineObject.file.lastIndexOf("\\")+1;
        // If the path ends in a backslash, pos equals the length and the whole string is shown as
        // the name.
        String filename = pos < quarantineObject.file.length() ? quarantineObject.file.substring(pos) : quarantineObject.file;
        descriptionBinding.filename.setText(filename);

        int resId;
        // Codes without a case, such as 3 and 4, and a missing code fall to the unknown label.
        switch(quarantineObject.infection_type != null ? quarantineObject.infection_type : -1) 
        {
        case 0:
        	resId = R.string.not_infected_type;
        	break;
        case 1:
        	resId = R.string.infected_type;
        	break;
        case 2:
        	resId = R.string.modification_type;
        	break;
        case 5:
        	resId = R.string.adware_type;
        	break;
        case 6:
        	resId = R.string.dialers_type;
        	break;
        case 7:
        	resId = R.string.jokes_type;
        	break;
        case 8:
        	resId = R.string.riskware_type;
        	break;
        case 9:
        	resId = R.string.hacktools_type;
        	break;
        default:
        	resId = R.string.unknown_infection_type;
        }
        ((TextView) descriptionBinding.type).setText(resId);
        
        ((TextView) descriptionBinding.threat).setText(quarantineObject.virus_info);
        
        switch(quarantineObject.component_code) {
        case 1:
        	resId = R.string.scanner_component;
            break;
        case 2:
        	resId = R.string.spider_guard_windows_workstations;
            break;
        case 3:
        	resId = R.string.spider_mail_windows;
            break;
        case 4:
        	resId = R.string.spider_gate_windows;
            break;
        case 6:
        	resId = R.string.kerio_component;
            break;
        case 7:
        	resId = R.string.cyrovik_plugin_outlook;
            break;
        case 8:
        	resId = R.string.lotus_component;
            break;
        case 9:
        	resId = R.string.wingate_component;
            break;
        case 10:
        	resId = R.string.isa_component;
            break;
        case 11:
        	resId = R.string.arkapi_component;
            break;
        default:
        	resId = R.string.unknown_component;
        }
        descriptionBinding.component.setText(resId);

        descriptionBinding.station.setText(quarantineObject.station_name + "\n" + quarantineObject.station_id);
        descriptionBinding.owner.setText(quarantineObject.owner);
        // created_time is taken as seconds and scaled to the milliseconds DateUtils expects, so
        // 1000 becomes 1000000.
        descriptionBinding.date.setText(DateUtils.formatDateTime(getActivity(), quarantineObject.created_time*1000L, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE));
        descriptionBinding.filesize.setText(Utils.formatSize(quarantineObject.file_size));
        // For "C:\dir\a.exe" the path is "C:\dir\" with its trailing backslash. Without a
        // backslash, substring(0, 0) gives an empty path.
        String path = pos < quarantineObject.file.length() ? quarantineObject.file.substring(0, pos) : quarantineObject.file;
        descriptionBinding.filepath.setText(path);
	}
	
	public final void rescanObject() {		
        if (showErrorIfOffline()) {
            return;
        }
		
		if(!LogonManager.restoreCurrentAccount())
			return;        

		AccountManager.Account account = LogonManager.getCurrentAccount();
		if(account == null)
			return;
		
		// The same key is sent as the object parameter and matched against the keys in the reply,
		// e.g. object "abc", station "st1" and time 42 give "abc:st1:42".
		final String key = quarantineObject.object + ":" + quarantineObject.station_id +
				":" + quarantineObject.q_time;
		
		ApiRequest request = new ApiCommandRequest(
			String.format(account.server + "/api/quarantine/rescan.ds?object=%s&format=json", key), 
			account.user, account.pass, QuarantineRescan.class, true);
		
		// expired cache duration forces a fresh request
		spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED),
				new RescanRequestListener(this, key));
		
		// Progress starts after execute; both listener callbacks call finishRequest to close it.
		progressHelper.startRequest();
	}
	
	public final void deleteObject() {		
        if (showErrorIfOffline()) {
            return;
        }
		
		if(!LogonManager.restoreCurrentAccount())
			return;
        
		AccountManager.Account account = LogonManager.getCurrentAccount();
		if(account == null)
			return;
		
		final String key = quarantineObject.object + ":" + quarantineObject.station_id
				+ ":" + quarantineObject.q_time;
				
		ApiRequest request = new ApiCommandRequest(
				String.format(account.server + "/api/quarantine/delete.ds?object=%s&format=json", key),  
				account.user, account.pass, QuarantineDelete.class, true);
			
		spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED),
				new DeleteRequestListener(this, key));
		
		progressHelper.startRequest();
	}

	static class RescanRequestListener implements RequestListener<QuarantineRescan> {

		public final QuarantineObjectDescriptionFragment fragment;
		public final String objectKey;

		/**
		 * Keeps the key so the reply entry for this object can be found, since the reply maps keys
		 * to results.
		 */
		public RescanRequestListener(QuarantineObjectDescriptionFragment fragment, String key) {
			this.fragment = fragment;
			this.objectKey = key;
		}

		@Override
		public final void onRequestFailure(final SpiceException e) {
			// Stops the spinner before showing the failure toast, so a network or parse failure
			// does not leave progress running.
			Logger.log("QuarantineRescan request failed: " + e);
			fragment.progressHelper.finishRequest();
			Toast.makeText(fragment.getActivity(), R.string.rescan_request_failed, Toast.LENGTH_LONG).show();
		}

		@Override
		public final void onRequestSuccess(QuarantineRescan result) {
			// Progress ends first, whatever the reply holds, so every later return path leaves the
			// spinner stopped.
			fragment.progressHelper.finishRequest();

			//search for result
			for(Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) result.getEntries()) {
				// Stops at the first entry for this key whose value is "delayed" or "initiated";
				// an entry with this key but another value lets the loop go on.
				if(objectKey.equals(entry.getKey())) {
					String opResult = entry.getValue();
					// Only these two values count as accepted; an empty reply, a missing key or
					// any other value reaches the failure toast at the end.
					if("delayed".equals(opResult)) {
						Toast.makeText(fragment.getActivity(), R.string.rescan_delayed, Toast.LENGTH_LONG).show();
						return;
					} else if("initiated".equals(opResult)) {
						Toast.makeText(fragment.getActivity(), R.string.rescan_initiated, Toast.LENGTH_LONG).show();
						return;
					}
				}		
			}
			//can't find the respect object or return some other result
			Toast.makeText(fragment.getActivity(), R.string.rescan_request_failed, Toast.LENGTH_LONG).show();
		}
	}

	static class DeleteRequestListener implements RequestListener<QuarantineDelete> {

		public final QuarantineObjectDescriptionFragment fragment;
		public final String objectKey;

		/**
		 * Same shape as RescanRequestListener, but with the delete result type and delete
		 * messages.
		 */
		public DeleteRequestListener(QuarantineObjectDescriptionFragment fragment, String key) {
			this.fragment = fragment;
			this.objectKey = key;
		}

		@Override
		public final void onRequestFailure(final SpiceException e) {
			// The log line and toast name the delete command, so failures can be told apart from
			// rescan failures.
			Logger.log("QuarantineDelete request failed: " + e);
			fragment.progressHelper.finishRequest();
			Toast.makeText(fragment.getActivity(), R.string.delete_request_failed, Toast.LENGTH_LONG).show();
		}

		@Override
		public final void onRequestSuccess(QuarantineDelete result) {
			// Stopped before the search, as in the rescan listener, so progress cannot stay active
			// when no entry matches.
			fragment.progressHelper.finishRequest();

			//search for result
			for(Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) result.getEntries()) {
				// The key comes from deleteObject and has the object:station:time form the server
				// answers with.
				if(objectKey.equals(entry.getKey())) {
					String opResult = entry.getValue();
					if("delayed".equals(opResult)) {
						Toast.makeText(fragment.getActivity(), R.string.delete_delayed, Toast.LENGTH_LONG).show();
						return;
					} else if("initiated".equals(opResult)) {
						Toast.makeText(fragment.getActivity(), R.string.delete_initiated, Toast.LENGTH_LONG).show();
						return;
					}
				}		
			}
			//can't find the respect object or return some other result
			Toast.makeText(fragment.getActivity(), R.string.delete_request_failed, Toast.LENGTH_LONG).show();
		}
	}
}
