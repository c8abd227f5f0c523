package com.cyrovik.mcc.ui.base;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.SearchResult;
import com.cyrovik.mcc.ui.fragments.SearchResultFragment;
import com.cyrovik.mcc.util.Logger;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;

class BaseSearchableListFragment$2 implements RequestListener<SearchResult> {
    public final BaseSearchableListFragment fragment;
    public final String mRequestSearchString;

    public BaseSearchableListFragment$2(final BaseSearchableListFragment fragment, final String mRequestSearchString) {
        this.fragment = fragment;
        this.mRequestSearchString = mRequestSearchString;
    }

    @Override
    public final void onRequestFailure(final SpiceException spiceException) {
        Logger.log("SearchResult request failed: " + spiceException);

        final BaseSearchableListFragment f = fragment;
        // The progress indicator is stopped before the toast so that it does not keep spinning
        // after a failure.
        f.getProgressHelper().finishRequest();
        Toast.makeText(f.requireActivity(), R.string.no_data_found, Toast.LENGTH_LONG).show();
        // The query is cleared, so a later state save does not bring back a search that failed.
        f.mSearchText = "";
    }

    @Override
    public final void onRequestSuccess(final SearchResult searchResult) {
        fragment.getProgressHelper().finishRequest();

        // The results screen opens only if the total count is non-zero; otherwise a toast is
        // shown.
        if (searchResult.getTotalCount() != 0) {
            final BaseSearchableListFragment f = fragment;
            // The transaction is added to the back stack, so Back returns to the list from the
            // results.
            final FragmentTransaction transaction = f.getParentFragmentManager().beginTransaction().addToBackStack(null);

            final Fragment searchResultFragment = new SearchResultFragment();
            final Bundle args = new Bundle();

            // The raw ArrayList casts assume that the result lists are ArrayLists of Parcelables.
            args.putParcelableArrayList("stationsList", (ArrayList) searchResult.getStations());
            args.putParcelableArrayList("groupsList", (ArrayList) searchResult.getGroups());
            args.putParcelableArrayList("tariffList", (ArrayList) searchResult.getTariffs());
            args.putString("searchText", mRequestSearchString);

            searchResultFragment.setArguments(args);

            transaction
                    .replace(R.id.container, searchResultFragment, "child_fragment")
                    .commit();
        } else {
            Logger.log("SearchResult is empty. searchString = " + mRequestSearchString);
            Toast.makeText(fragment.requireActivity(), R.string.no_data_found, Toast.LENGTH_LONG).show();
        }

        // The query is reset in both branches, so the restore logic does not reopen it.
        fragment.mSearchText = "";
    }
}
