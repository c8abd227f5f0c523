/*
 * Click listener for the repository screen: action 0 calls updateRepositories on the fragment, and
 * any other action calls loadRepositoriesState.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;

public final class RepositoryClickListener implements View.OnClickListener {
    public final RepositoryFragment fragment;
    public final int actionId;

    public RepositoryClickListener(RepositoryFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // One listener is made per button, and the id decides at click time which of the two calls
        // runs.
        switch (this.actionId) {
            case 0:
                this.fragment.updateRepositories();
                return;
            default:
                this.fragment.loadRepositoriesState();
                return;
        }
    }
}
