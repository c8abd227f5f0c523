/*
 * Loads top-virus statistics for a station, a group or the whole server and shows them as up to
 * six rows of name, count and percentage bar. onCreateView finds the eighteen row views and keeps
 * them in three index-aligned lists, all hidden. A load method builds a request URL for the period
 * and runs it through the spice manager with an inner listener class. On success that listener
 * fills the rows with the static fillVirusViews, then reports a ScanResult to the parent fragment,
 * which must implement DataLoaded; on failure it reports FAILURE without touching the rows.
 */
package com.cyrovik.mcc.ui.fragments;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.server.request.ApiCommandRequest;
import app.server.request.ApiRequest;
import app.server.request.StationRequest;
import app.viewbinding.TopVirusesBinding;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.GroupsStatistics;
import com.cyrovik.mcc.model.json.Infections;
import com.cyrovik.mcc.model.json.ServerStatistics;
import com.cyrovik.mcc.ui.base.BaseFragment;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.Logger;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.views.LineProgressView;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TopVirusesFragment extends BaseFragment {

    /**
     * Parent fragment that receives each ScanResult; null when there is no parent fragment, and
     * every callback checks for that before reporting.
     */
    public DataLoaded listener;
    /**
     * virusNameViews, virusCountViews and virusProgressViews are index-aligned: entry i of each
     * list together forms row i. They are set in onCreateView and cleared in onDestroyView.
     */
    public List<TextView> virusNameViews;
    public List<TextView> virusCountViews;
    public List<LineProgressView> virusProgressViews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A parent fragment that does not implement DataLoaded makes this cast throw
        // ClassCastException, so this fragment must be added as a child of such a fragment.
        listener = (DataLoaded) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.page_top_viruses, container, false);
        // id is set before each lookup, so when a lookup returns null the exception at the end
        // names that first missing view.
        int id = R.id.virus1;
        TextView virus1 = ViewBindings.findChildViewById(root, R.id.virus1);
        if (virus1 != null) {
            id = R.id.virus1_count;
            TextView virus1Count = ViewBindings.findChildViewById(root, R.id.virus1_count);
            if (virus1Count != null) {
                id = R.id.virus1_progress;
                LineProgressView virus1Progress = ViewBindings.findChildViewById(root, R.id.virus1_progress);
                if (virus1Progress != null) {
                    id = R.id.virus2;
                    TextView virus2 = ViewBindings.findChildViewById(root, R.id.virus2);
                    if (virus2 != null) {
                        id = R.id.virus2_count;
                        TextView virus2Count = ViewBindings.findChildViewById(root, R.id.virus2_count);
                        if (virus2Count != null) {
                            id = R.id.virus2_progress;
                            LineProgressView virus2Progress = ViewBindings.findChildViewById(root, R.id.virus2_progress);
                            if (virus2Progress != null) {
                                id = R.id.virus3;
                                TextView virus3 = ViewBindings.findChildViewById(root, R.id.virus3);
                                if (virus3 != null) {
                                    id = R.id.virus3_count;
                                    TextView virus3Count = ViewBindings.findChildViewById(root, R.id.virus3_count);
                                    if (virus3Count != null) {
                                        id = R.id.virus3_progress;
                                        LineProgressView virus3Progress = ViewBindings.findChildViewById(root, R.id.virus3_progress);
                                        if (virus3Progress != null) {
                                            id = R.id.virus4;
                                            TextView virus4 = ViewBindings.findChildViewById(root, R.id.virus4);
                                            if (virus4 != null) {
                                                id = R.id.virus4_count;
                                                TextView virus4Count = ViewBindings.findChildViewById(root, R.id.virus4_count);
                                                if (virus4Count != null) {
                                                    id = R.id.virus4_progress;
                                                    LineProgressView virus4Progress = ViewBindings.findChildViewById(root, R.id.virus4_progress);
                                                    if (virus4Progress != null) {
                                                        id = R.id.virus5;
                                                        TextView virus5 = ViewBindings.findChildViewById(root, R.id.virus5);
                                                        if (virus5 != null) {
                                                            id = R.id.virus5_count;
                                                            TextView virus5Count = ViewBindings.findChildViewById(root, R.id.virus5_count);
                                                            if (virus5Count != null) {
                                                                id = R.id.virus5_progress;
                                                                LineProgressView virus5Progress = ViewBindings.findChildViewById(root, R.id.virus5_progress);
                                                                if (virus5Progress != null) {
                                                                    id = R.id.virus6;
                                                                    TextView virus6 = ViewBindings.findChildViewById(root, R.id.virus6);
                                                                    if (virus6 != null) {
                                                                        id = R.id.virus6_count;
                                                                        TextView virus6Count = ViewBindings.findChildViewById(root, R.id.virus6_count);
                                                                        if (virus6Count != null) {
                                                                            id = R.id.virus6_progress;
                                                                            LineProgressView virus6Progress = ViewBindings.findChildViewById(root, R.id.virus6_progress);
                                                                            if (virus6Progress != null) {
                                                                                // Reached only once all eighteen views were found.
                                                                                this.binding = new TopVirusesBinding((LinearLayout) root,
                                                                                        virus1, virus1Count, virus1Progress,
                                                                                        virus2, virus2Count, virus2Progress,
                                                                                        virus3, virus3Count, virus3Progress,
                                                                                        virus4, virus4Count, virus4Progress,
                                                                                        virus5, virus5Count, virus5Progress,
                                                                                        virus6, virus6Count, virus6Progress);

                                                                                // Arrays.asList gives fixed-size lists of six, which
                                                                                // also bounds the number of rows fillVirusViews can
                                                                                // fill.
                                                                                virusNameViews = Arrays.asList(virus1,
                                                                                        virus2, virus3, virus4, virus5, virus6);
                                                                                virusCountViews = Arrays.asList(virus1Count,
                                                                                        virus2Count, virus3Count, virus4Count,
                                                                                        virus5Count, virus6Count);
                                                                                virusProgressViews = Arrays.asList(virus1Progress,
                                                                                        virus2Progress, virus3Progress, virus4Progress,
                                                                                        virus5Progress, virus6Progress);

                                                                                // hide data until filled
                                                                                for (TextView view : virusNameViews) {
                                                                                    view.setVisibility(View.GONE);
                                                                                }
                                                                                for (TextView view : virusCountViews) {
                                                                                    view.setVisibility(View.GONE);
                                                                                }
                                                                                for (LineProgressView view : virusProgressViews) {
                                                                                    view.setVisibility(View.GONE);
                                                                                }

                                                                                // All rows start hidden and stay so until
                                                                                // fillVirusViews shows the ones it fills.
                                                                                return this.binding.getRoot();
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the recorded id into its
        // resource name for the message.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The row lists go away with the view hierarchy; the next onCreateView builds them again
        // from the new views.
        this.virusNameViews = null;
        this.virusCountViews = null;
        this.virusProgressViews = null;
    }

    /**
     * station chooses between the station and group endpoints and their request classes; both send
     * id with a top-five request for the range from start to end, and both answer through
     * GroupsStatisticsRequestListener.
     */
    public void loadStatistics(String id, long start, long end, boolean station) {
        if (station) {
            // Android's DateFormat writes kk as a 24-hour hour from 00 to 23, as HH.
            String from = DateFormat.format("yyyyMMddkkmmss", start).toString();
            String till = DateFormat.format("yyyyMMddkkmmss", end).toString();
            AccountManager.Account account = LogonManager.getCurrentAccount();
            // virtop=5 asks for five entries, so with six rows the sixth stays free for the Others
            // row that fillVirusViews adds.
            String urlFormat = account.server + "/api/stations/statistics.ds?id=%s&virtop=5&from=%s&till=%s&format=json";
            StationRequest request = new StationRequest(String.format(urlFormat, id, from, till),
                    account.user, account.pass,
                    GroupsStatistics.class, true);
            // Reattaches to a pending request with the same tag, so repeated loads or a recreated
            // view do not send a duplicate; the one listener instance is told once.
            GroupsStatisticsRequestListener requestListener = new GroupsStatisticsRequestListener();
            spiceManager.addListenerIfPending(GroupsStatistics.class, request.toTag(),
                    requestListener);
            // The wrapper uses the request's tag as cache key with cacheDuration as expiry, so a
            // repeat of the same URL can be served from the cache.
            spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), cacheDuration),
                    requestListener);
        } else {
            String from = DateFormat.format("yyyyMMddkkmmss", start).toString();
            String till = DateFormat.format("yyyyMMddkkmmss", end).toString();
            AccountManager.Account account = LogonManager.getCurrentAccount();
            // Differs from the station branch only in the endpoint path and in building an
            // ApiCommandRequest.
            String urlFormat = account.server + "/api/groups/statistics.ds?id=%s&virtop=5&from=%s&till=%s&format=json";
            ApiRequest request = new ApiCommandRequest(String.format(urlFormat, id, from, till),
                    account.user, account.pass,
                    GroupsStatistics.class, true);
            GroupsStatisticsRequestListener requestListener = new GroupsStatisticsRequestListener();
            spiceManager.addListenerIfPending(GroupsStatistics.class, request.toTag(),
                    requestListener);
            spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), cacheDuration),
                    requestListener);
        }
    }

    /**
     * Server-wide variant: no id in the URL, a ServerStatistics result, and
     * ServerStatisticsRequestListener to handle it; the same tag-based pending and cache handling
     * applies.
     */
    public void loadServerStatistics(long start, long end) {
        String from = DateFormat.format("yyyyMMddkkmmss", start).toString();
        String till = DateFormat.format("yyyyMMddkkmmss", end).toString();
        AccountManager.Account account = LogonManager.getCurrentAccount();
        String api = "/api/server/statistics.ds?virtop=5&from=%s&till=%s&format=json";
        ApiCommandRequest request = new ApiCommandRequest(String.format(account.server + api, from, till),
                account.user, account.pass,
                ServerStatistics.class, true);
        ServerStatisticsRequestListener requestListener = new ServerStatisticsRequestListener();
        spiceManager.addListenerIfPending(ServerStatistics.class, request.toTag(),
                requestListener);
        spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), cacheDuration),
                requestListener);
    }

    /**
     * Fills the fragment's rows from the virus entries, one row per entry, plus an Others row for
     * the part of total the rows do not cover, and returns true when no virus row could be shown.
     */
    public static boolean fillVirusViews(TopVirusesFragment fragment, Set<Map.Entry<String, BigDecimal>> viruses,
                                         final long total) {
        // A null set returns true at once without hiding or changing any row.
        boolean noViruses = viruses == null;

        if (viruses != null) {

            ArrayList<Map.Entry<String, BigDecimal>> virusesList = new ArrayList<>(viruses);
            // Copied to a list because a Set has no order; SortComparator(3) decides which entries
            // take the first rows.
            virusesList.sort(new SortComparator(3));

            // All rows are hidden first, so rows left from an earlier, longer result do not stay
            // visible.
            for (TextView view : fragment.virusNameViews) {
                view.setVisibility(View.GONE);
            }
            for (TextView view : fragment.virusCountViews) {
                view.setVisibility(View.GONE);
            }
            for (LineProgressView view : fragment.virusProgressViews) {
                view.setVisibility(View.GONE);
            }

            int i = 0;
            long totalIncidents = total;

            for (Map.Entry<String, BigDecimal> virus : virusesList) {
                // Stops after the sixth row; when six or more entries are shown no row is left for
                // Others.
                if (i >= fragment.virusNameViews.size()) {
                    break;
                }

                TextView nameView = fragment.virusNameViews.get(i);
                TextView countView = fragment.virusCountViews.get(i);
                LineProgressView progressView = fragment.virusProgressViews.get(i);

                String name = virus.getKey();
                nameView.setText(name);
                nameView.setVisibility(View.VISIBLE);

                // longValue drops any fraction for the percent and the remainder, while the count
                // text shows the BigDecimal as received, e.g. 2.5 is shown as "2.5" but counted as
                // 2.
                long value = virus.getValue().longValue();
                countView.setText(virus.getValue().toString());
                countView.setVisibility(View.VISIBLE);

                // Rounded to the nearest percent, e.g. 7 of 40 gives 17.5, which rounds to 18. A
                // total of 0 yields Infinity or NaN, which casts to Integer.MAX_VALUE or 0.
                int percent = (int) ((double) value / total * 100.0 + 0.5);
                progressView.percent = percent;
                // percent is a plain field, so invalidate and requestLayout are needed for the
                // view to redraw and remeasure with the new value.
                progressView.invalidate();
                progressView.requestLayout();
                progressView.setVisibility(View.VISIBLE);

                // After the loop totalIncidents is total minus the shown counts, e.g. total 100
                // with entries 40, 30 and 20 leaves 10.
                totalIncidents -= value;
                ++i;
            }

            // The shown counts can add up to more than total; clamping to 0 then suppresses the
            // Others row.
            if (totalIncidents < 0L) {
                totalIncidents = 0L;
            }

            // The Others row needs at least one virus row, a positive remainder and a free row;
            // for total 100 with 40, 30 and 20 it fills the fourth row with 10 at 10 percent.
            if ((i > 0) && (totalIncidents > 0L) && (i < fragment.virusNameViews.size())) {
                TextView nameView = fragment.virusNameViews.get(i);
                TextView countView = fragment.virusCountViews.get(i);
                LineProgressView progressView = fragment.virusProgressViews.get(i);

                nameView.setText(R.string.others);
                nameView.setVisibility(View.VISIBLE);

                countView.setText(String.valueOf(totalIncidents));
                countView.setVisibility(View.VISIBLE);

                int percent = (int) ((double) totalIncidents / total * 100.0 + 0.5);
                progressView.percent = percent;
                progressView.invalidate();
                progressView.requestLayout();
                progressView.setVisibility(View.VISIBLE);
            }

            // A non-null but empty set leaves i at 0 and also counts as no viruses.
            if (i == 0) {
                noViruses = true;
            }
        }
        return noViruses;
    }

    /**
     * FAILURE is reported on a request failure, NO_DATA for a null response or nothing scanned,
     * NO_VIRUS when fillVirusViews returns true, and FULL_INFO otherwise.
     */
    public enum ScanResult {
        FAILURE, NO_DATA, NO_VIRUS, FULL_INFO
    }

    public interface DataLoaded {
        void onScanResult(ScanResult result);
    }

    /**
     * Inner class, so it reads this fragment's listener field and passes TopVirusesFragment.this
     * into fillVirusViews.
     */
    public final class ServerStatisticsRequestListener implements RequestListener<ServerStatistics> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            Logger.log("ServerStatistics request failed: " + spiceException);
            if (listener != null) {
                listener.onScanResult(ScanResult.FAILURE);
            }
        }

        @Override
        public void onRequestSuccess(ServerStatistics statistics) {
            ScanResult result;
            // A null response or a scanned count of 0 gives NO_DATA before any row is touched;
            // otherwise getInfected is the total for all percentages.
            if (statistics == null || statistics.getScanned() == 0) {
                result = ScanResult.NO_DATA;
            } else {
                boolean noViruses = fillVirusViews(TopVirusesFragment.this,
                        statistics.getVirusEntries(), statistics.getInfected());
                result = noViruses ? ScanResult.NO_VIRUS : ScanResult.FULL_INFO;
            }
            if (listener != null) {
                listener.onScanResult(result);
            }
        }

    }

    /**
     * Inner class, so it reads this fragment's listener field and passes TopVirusesFragment.this
     * into fillVirusViews.
     */
    public final class GroupsStatisticsRequestListener implements RequestListener<GroupsStatistics> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            Logger.log("GroupsStatistics request failed: " + spiceException);
            if (listener != null) {
                listener.onScanResult(ScanResult.FAILURE);
            }
        }

        @Override
        public void onRequestSuccess(GroupsStatistics statistics) {
            ScanResult result;
            Infections infections;
            // The assignment inside the condition runs only for a non-null response, so the
            // scanned check reads the infections just fetched; a missing infections object also
            // gives NO_DATA.
            if (statistics == null || ((infections = statistics.getInfections()) == null)
                    || (infections.scanned == 0)) {
                result = ScanResult.NO_DATA;
            } else {
                // The infected count is the denominator for every row's percent and the base from
                // which the Others remainder is computed.
                long infected = infections.infected;
                boolean noViruses = fillVirusViews(TopVirusesFragment.this,
                        statistics.getVirusEntries(), infected);
                result = noViruses ? ScanResult.NO_VIRUS : ScanResult.FULL_INFO;
            }
            if (listener != null) {
                listener.onScanResult(result);
            }
        }

    }

}
