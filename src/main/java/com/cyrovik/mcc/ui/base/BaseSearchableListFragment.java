package com.cyrovik.mcc.ui.base;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.BaseAdapter;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.server.request.ApiCommandRequest;
import app.server.request.ApiRequest;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.SearchResult;
import com.cyrovik.mcc.ui.fragments.SearchResultFragment;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.Logger;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.util.RequestProgressHelper;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.Objects;

/**
 * @brief Фрагмент-список с отображением ошибки и поиском через SearchView.
 *
 * Поисковый запрос отправляется на сервер, найденные данные открываются в отдельном фрагменте.
 *
 * @see BaseSwipeRefreshListFragment
 */
public abstract class BaseSearchableListFragment extends BaseErrorSwipeRefreshListFragment
        implements SearchView.OnQueryTextListener {
    /** Представление ввода поиска. */
    public SearchView mSearchView;

    /** Текст, введённый в поиск. */
    public String mSearchText = "";

    /** Флаг того, что строка поиска открыта. */
    public boolean mIsSearchExpanded = false;

    /** Флаг первого срабатывания поиска. */
    public boolean mInitialQueryDone = false;

    /** Флаг того, что ранее сохранённый поиск восстанавливается. */
    public boolean mRestoringSearch = false;

    /**
     * @brief Метод жизненного цикла фрагмента. Вызывается при создании фрагмента.
     *
     * Если было сохранение, то считываем сохранённый поисковый запрос.
     *
     * @param savedInstanceState сохранённое состояние.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Saved values are restored before the menu is created, so setupSearchMenu can reopen the
        // search.
        super.onCreate(savedInstanceState);

        if (null != savedInstanceState) {
            mSearchText = savedInstanceState.getString("search_text", "");
            mIsSearchExpanded = savedInstanceState.getBoolean("search_expanded", false);
        }
    }

    /**
     * @brief Обработка изменения текста в поисковой строке.
     *
     * Сохраняет текст фильтра и обновляет данные в списке.
     *
     * @param newText новый текст, введённый в поисковую строку.
     * @return возвращает, была ли обработана смена текста.
     */
    @Override
    public final boolean onQueryTextChange(final String newText) {
        // While the search state is being restored, text changes from setQuery do not refilter the
        // list or overwrite mSearchText.
        if (!mRestoringSearch) {
            if (!mInitialQueryDone) {
                mInitialQueryDone = true;

                // When the SearchView opens, it first reports an empty string; ignoring it once
                // keeps the restored query from being lost.
                if ((newText == null || newText.isEmpty()) && !mSearchText.isEmpty()) {
                    // Пустой текст при первом срабатывании не сбрасывает сохранённый поиск.
                    return true;
                }
            }

            // Отображаем данные для поискового запроса.
            mSearchText = (newText == null) ? "" : newText.toLowerCase();
            // mSearchText is stored in lower case, so subclasses can filter without regard to
            // case.
            onSearchFilterChanged();
            ((BaseAdapter) Objects.requireNonNull(getListAdapter())).notifyDataSetChanged();
        }

        return true;
    }

    /**
     * @brief Обработка ввода текста записи в поле поиска.
     *
     * @param searchString текст записи из поля поиска.
     * @return возвращает, удалось ли обработать запрос.
     */
    @Override
    public final boolean onQueryTextSubmit(final String searchString) {
        // Whitespace-only queries such as "   " are rejected, and only the log line is written.
        if (searchString != null && !searchString.isEmpty() && !searchString.trim().isEmpty()) {
            final AccountManager.Account account = LogonManager.getCurrentAccount();

            // Получаем результат поискового запроса.
            if (null != account) {
                // Nothing is sent if no account is signed in, and no progress indicator is
                // started.
                final ApiRequest<SearchResult> request = createSearchRequest(account, searchString);

                // The cache duration of -1 is passed to CachedSpiceRequest, and the request's tag
                // is used as its cache key.
                spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED),
                        new SearchResultListener(this, searchString));

                getProgressHelper().startRequest();
            }
        } else {
            Logger.log("error: no search text found. searchString = " + searchString + " searchText = " + mSearchText);
        }

        return true;
    }

    /**
     * @brief Метод сохранения набора сохранений фрагмента.
     *
     * Состояния: текст поискового запроса, флаг того, что строка поиска открыта.
     *
     * @param bundle набор сохранений.
     */
    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // These keys must match the ones read in onCreate.
        bundle.putString("search_text", mSearchText);
        bundle.putBoolean("search_expanded", mIsSearchExpanded);
    }

    public abstract ApiCommandRequest createSearchRequest(AccountManager.Account account, String searchText);
    public abstract RequestProgressHelper getProgressHelper();
    public abstract void onSearchFilterChanged();
    public abstract boolean isSearchEnabled();

    public final void setupSearchMenu(final Menu menu, final MenuInflater inflater) {
        if (isSearchEnabled()) {
            inflater.inflate(R.menu.network, menu);

            final MenuItem item = menu.findItem(R.id.search);
            final SearchView actionView = (SearchView) item.getActionView();
            // mSearchView is stored even if it is null.
            mSearchView = actionView;

            if (actionView != null) {
                // Оповещаем о вводе текста в строку поиска.
                actionView.setOnQueryTextListener(this);

                // Оповещаем об открытии и закрытии строки поиска, чтобы сохранить флаг.
                item.setOnActionExpandListener(new SearchExpandListener(this));

                // Если во время прошлого сеанса поиск работал, восстанавливаем его.
                if (mIsSearchExpanded || (!mSearchText.isEmpty())) {
                    // This flag is set before expanding, because expandActionView fires text
                    // callbacks synchronously.
                    mRestoringSearch = true;

                    // The text is copied because callbacks during expansion may change
                    // mSearchText.
                    final String searchText = mSearchText;
                    item.expandActionView();
                    mSearchView.clearFocus();

                    // Восстанавливаем текст поиска после того, как SearchView раскроется.
                    mSearchView.post(() -> {
                        // The posted action may run after the fragment has been detached; the flag
                        // is still reset so that later input is not ignored.
                        if (getActivity() != null) {
                            mSearchView.setQuery(searchText, false);
                            mSearchView.setIconified(false);
                            mSearchView.clearFocus();
                        }

                        mRestoringSearch = false;
                    });
                }
            }
        }
    }

    /**
     * This listener keeps the fragment's expanded flag in sync so it can be saved in
     * onSaveInstanceState.
     */
    static class SearchExpandListener implements MenuItem.OnActionExpandListener {
        public final BaseSearchableListFragment fragment;

        public SearchExpandListener(final BaseSearchableListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final boolean onMenuItemActionCollapse(final MenuItem menuItem) {
            fragment.mIsSearchExpanded = false;
            // Returning true allows the collapse to go ahead.
            return true;
        }

        @Override
        public final boolean onMenuItemActionExpand(final MenuItem menuItem) {
            fragment.mIsSearchExpanded = true;
            // Returning true allows the expansion to go ahead.
            return true;
        }
    }

    /** Opens the found stations, groups and tariffs in the results screen, or says that nothing was found. */
    static class SearchResultListener implements RequestListener<SearchResult> {
        public final BaseSearchableListFragment fragment;
        public final String mRequestSearchString;

        public SearchResultListener(final BaseSearchableListFragment fragment, final String mRequestSearchString) {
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
}
