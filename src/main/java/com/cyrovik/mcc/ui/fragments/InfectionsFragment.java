/*
 * Loads infection statistics for a station or group over a time range and shows them as totals and
 * a line chart. loadInfections and loadGroupInfections format the range, build the request URL
 * from the current account, cancel a pending request with a different tag and run the new one
 * through the spice manager with a GroupsInfectionsChartRequestListener. On success the listener
 * sorts the per-time entries by key, turns each into one chart point of five counts and one axis
 * label, sums all counts, and writes the totals and chart into the views bound in onCreateView.
 * chartMode, set at load time, picks the label format. Errors and empty results go to the parent
 * fragment through DataLoaded.
 */
package com.cyrovik.mcc.ui.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;

import app.server.request.ApiCommandRequest;
import app.server.request.ApiRequest;
import app.server.request.StationRequest;
import app.viewbinding.StatisticsBinding;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.GroupsInfectionsChart;
import com.cyrovik.mcc.model.json.Infections;
import com.cyrovik.mcc.ui.base.BaseFragment;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.ApiErrorHelper;
import com.cyrovik.mcc.util.Logger;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.views.LineChartView;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.json.jackson.JacksonFactory;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class InfectionsFragment
		extends BaseFragment
		implements TopVirusesFragment.DataLoaded
{
	/**
	 * The request started last; its tag decides whether the next load cancels it.
	 */
	public ApiRequest currentRequest;
	/**
	 * Scale mode of the last load, read by the response listener when it formats axis labels.
	 */
	public int chartMode;
	/**
	 * Set in onCreateView; the response listener checks it for null before writing to the views.
	 */
	public StatisticsBinding views;
	/**
	 * Parent fragment that receives errors and empty-state results; every use checks it for null.
	 */
	public DataLoaded listener;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without a parent fragment this stays null; a parent that does not implement DataLoaded
		// makes the cast throw ClassCastException.
		listener = (DataLoaded) getParentFragment();
	}

	/**
	 * Passes the result on only when the parent also implements TopVirusesFragment.DataLoaded;
	 * otherwise it is dropped.
	 */
	@Override
	public void onScanResult(TopVirusesFragment.ScanResult result)
	{
		if (listener instanceof TopVirusesFragment.DataLoaded)
			((TopVirusesFragment.DataLoaded) listener).onScanResult(result);
	}

	/**
	 * Callbacks to the parent: showError takes an error code, and updateEmptyState gets noActions
	 * true when infections were counted but none were handled, and noThreats true when no
	 * infections were counted.
	 */
	public interface DataLoaded
	{
		void showError(int errorCode);

		void updateEmptyState(boolean noActions, boolean noThreats);
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.page_infections, container, false);
		// missingId is updated before each lookup, so a break always leaves the id of the view
		// that was just not found.
		int missingId = R.id.activities_layout;
		// leaving this block means the view with missingId was not found
		lookup:
		{
			TableRow activitiesLayout = ViewBindings.findChildViewById(view, R.id.activities_layout);
			if (activitiesLayout == null)
				break lookup;
			missingId = R.id.cured_layout;
			TableRow curedLayout = ViewBindings.findChildViewById(view, R.id.cured_layout);
			if (curedLayout == null)
				break lookup;
			missingId = R.id.deleted_layout;
			TableRow deletedLayout = ViewBindings.findChildViewById(view, R.id.deleted_layout);
			if (deletedLayout == null)
				break lookup;
			missingId = R.id.infected_layout;
			TableRow infectedLayout = ViewBindings.findChildViewById(view, R.id.infected_layout);
			if (infectedLayout == null)
				break lookup;
			missingId = R.id.line_chart;
			LineChartView lineChart = ViewBindings.findChildViewById(view, R.id.line_chart);
			if (lineChart == null)
				break lookup;
			missingId = R.id.locked_layout;
			TableRow lockedLayout = ViewBindings.findChildViewById(view, R.id.locked_layout);
			if (lockedLayout == null)
				break lookup;
			missingId = R.id.modifications_layout;
			TableRow modificationsLayout = ViewBindings.findChildViewById(view, R.id.modifications_layout);
			if (modificationsLayout == null)
				break lookup;
			missingId = R.id.moved_layout;
			TableRow movedLayout = ViewBindings.findChildViewById(view, R.id.moved_layout);
			if (movedLayout == null)
				break lookup;
			missingId = R.id.renamed_layout;
			TableRow renamedLayout = ViewBindings.findChildViewById(view, R.id.renamed_layout);
			if (renamedLayout == null)
				break lookup;
			missingId = R.id.suspicious_layout;
			TableRow suspiciousLayout = ViewBindings.findChildViewById(view, R.id.suspicious_layout);
			if (suspiciousLayout == null)
				break lookup;
			missingId = R.id.value_activities;
			TextView valueActivities = ViewBindings.findChildViewById(view, R.id.value_activities);
			if (valueActivities == null)
				break lookup;
			missingId = R.id.value_cured;
			TextView valueCured = ViewBindings.findChildViewById(view, R.id.value_cured);
			if (valueCured == null)
				break lookup;
			missingId = R.id.value_deleted;
			TextView valueDeleted = ViewBindings.findChildViewById(view, R.id.value_deleted);
			if (valueDeleted == null)
				break lookup;
			missingId = R.id.value_infected;
			TextView valueInfected = ViewBindings.findChildViewById(view, R.id.value_infected);
			if (valueInfected == null)
				break lookup;
			missingId = R.id.value_locked;
			TextView valueLocked = ViewBindings.findChildViewById(view, R.id.value_locked);
			if (valueLocked == null)
				break lookup;
			missingId = R.id.value_modifications;
			TextView valueModifications = ViewBindings.findChildViewById(view, R.id.value_modifications);
			if (valueModifications == null)
				break lookup;
			missingId = R.id.value_moved;
			TextView valueMoved = ViewBindings.findChildViewById(view, R.id.value_moved);
			if (valueMoved == null)
				break lookup;
			missingId = R.id.value_renamed;
			TextView valueRenamed = ViewBindings.findChildViewById(view, R.id.value_renamed);
			if (valueRenamed == null)
				break lookup;
			missingId = R.id.value_suspicious;
			TextView valueSuspicious = ViewBindings.findChildViewById(view, R.id.value_suspicious);
			if (valueSuspicious == null)
				break lookup;
			// The layout root must be a LinearLayout, or this cast throws.
			LinearLayout rootView = (LinearLayout) view;
			StatisticsBinding statistics = new StatisticsBinding(rootView,
					activitiesLayout, curedLayout, deletedLayout, infectedLayout, lineChart, lockedLayout,
					modificationsLayout, movedLayout, renamedLayout, suspiciousLayout, valueActivities, valueCured,
					valueDeleted, valueInfected, valueLocked, valueModifications, valueMoved,
					valueRenamed, valueSuspicious);
			// The base class holds the binding as its own field, while views keeps the typed
			// binding for the response listener.
			binding = statistics;
			views = statistics;
			return rootView;
		}
		String resourceName = view.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	/**
	 * Inner class, so each callback reads chartMode, views and listener as they are when the
	 * response arrives, not when the request was made.
	 */
	public final class GroupsInfectionsChartRequestListener
			implements RequestListener<GroupsInfectionsChart>
	{
		@Override
		public void onRequestFailure(SpiceException spiceException)
		{
			Logger.log("GroupsInfectionsChart request failed: " + spiceException);
			// A cancelled request is logged but not reported, because a newer load cancels the
			// pending one on purpose.
			if (spiceException instanceof RequestCancelledException)
				return;
			if (listener != null)
				listener.showError(ApiErrorHelper.getErrorCode(spiceException));
		}

		@Override
		public void onRequestSuccess(GroupsInfectionsChart response)
		{
			// No response or no data counts as no threats; the chart and totals keep their old
			// values.
			if (response == null || response.getResponseData() == null)
			{
				if (listener != null)
					listener.updateEmptyState(false, true);
				return;
			}
			ArrayList<long[]> values = new ArrayList<>();
			ArrayList<String> labels = new ArrayList<>();
			Set<Map.Entry<String, Object>> entries = response.getChartEntries();
			Infections total = new Infections();
			// SimpleDateFormat reads "kk" as hour 1–24, unlike Android's DateFormat, so midnight
			// is written as 24 here.
			SimpleDateFormat formatter = new SimpleDateFormat("kk");
			formatter.setTimeZone(TimeZone.getDefault());
			// periodFrom is in seconds. Its label comes before any point, so when every entry
			// parses there is one label more than points: three entries give four labels and three
			// points.
			long previousTimestamp = response.getPeriodFrom() * 1000L;
			// modes 2 and 3 label points by hour, the others by date
			if ((chartMode == 2) || (chartMode == 3))
				labels.add(formatter.format(new Date(previousTimestamp)));
			else
				labels.add(DateFormat.format("dd/MM", previousTimestamp).toString());
			// An error message in the body wins over any entries; neither the views nor the empty
			// state are updated then.
			if (response.getErrorMessage() != null)
			{
				if (listener != null)
					listener.showError(response.getErrorCode());
			}
			else if (entries != null)
			{
				ArrayList<Map.Entry<String, Object>> sortedEntries = new ArrayList<>(entries);
				// Keys are compared as strings, which matches time order only while all keys have
				// the same number of digits.
				sortedEntries.sort(Map.Entry.comparingByKey());
				long timestamp;
				for (Map.Entry<String, Object> entry : sortedEntries)
				{
					// The key is a time in seconds. parseLong runs outside the try below, so a key
					// that is not a number throws out of onRequestSuccess instead of being
					// skipped.
					timestamp = Long.parseLong(entry.getKey()) * 1000L;
					// previousTimestamp stays positive unless periodFrom was 0 or less, or an earlier
					// key was. In that case the label is skipped but the point is still added.
					if (previousTimestamp > 0)
					{
						// Modes 0, 1, 4 and 5 label points with the day of month, modes 2 and 3
						// with the hour of the time plus one second, and any other mode with day
						// and month.
						if ((chartMode == 0) || (chartMode == 1))
							labels.add(DateFormat.format("dd", timestamp).toString());
						else if ((chartMode == 2) || (chartMode == 3))
							labels.add(formatter.format(new Date(timestamp + 1000L)));
						else if ((chartMode == 4) || (chartMode == 5))
							labels.add(DateFormat.format("dd", timestamp).toString());
						else
							labels.add(DateFormat.format("dd/MM", timestamp).toString());
					}
					// An entry that fails to parse is logged and skipped with its label, so later
					// labels stay with their points.
					try
					{
						// The value is a parsed JSON object (a map), written back to JSON text for the parser.
						JacksonFactory jsonFactory = new JacksonFactory();
						Infections infections = new JsonObjectParser.Builder(jsonFactory).build().parseAndClose(new StringReader(jsonFactory.toString(entry.getValue())), Infections.class);
						// The order cured, deleted, moved, renamed, locked must match the color
						// array given to the chart below.
						values.add(new long[] {infections.cured, infections.deleted, infections.moved, infections.renamed, infections.locked});
						total.cured += infections.cured;
						total.deleted += infections.deleted;
						total.moved += infections.moved;
						total.renamed += infections.renamed;
						total.locked += infections.locked;
						// Infected, modifications, suspicious and activities only go into the
						// totals, not into the chart points.
						total.infected += infections.infected;
						total.modifications += infections.modifications;
						total.suspicious += infections.suspicious;
						total.activities += infections.activities;
					}
					catch (Exception ex)
					{
						Logger.log("error: " + ex);
						// The same test as the label step, so a label is removed only when one was
						// added for this entry.
						if (previousTimestamp > 0)
							labels.remove(labels.size() - 1);
					}
					// Advances even when the entry failed to parse, so the label test for the next
					// entry uses this key.
					previousTimestamp = timestamp;
				}
				// With no parsed entries and no listener, control falls through and the chart is
				// given an empty list of points.
				if (values.isEmpty())
				{
					if (listener != null)
					{
						listener.updateEmptyState(false, true);
						return;
					}
				}
				// Without an activity, or once detached, the views are left as they are, but the
				// empty state below is still reported.
				if ((getActivity() != null) && (!isDetached()))
				{
					if (views != null)
					{
						views.valueCured.setText(String.valueOf(total.cured));
						// Each total's row is hidden when its total is 0, and likewise for the
						// other rows below.
						views.curedLayout.setVisibility(total.cured > 0 ? View.VISIBLE : View.GONE);
						views.valueDeleted.setText(String.valueOf(total.deleted));
						views.deletedLayout.setVisibility(total.deleted > 0 ? View.VISIBLE : View.GONE);
						views.valueMoved.setText(String.valueOf(total.moved));
						views.movedLayout.setVisibility(total.moved > 0 ? View.VISIBLE : View.GONE);
						views.valueRenamed.setText(String.valueOf(total.renamed));
						views.renamedLayout.setVisibility(total.renamed > 0 ? View.VISIBLE : View.GONE);
						views.valueLocked.setText(String.valueOf(total.locked));
						views.lockedLayout.setVisibility(total.locked > 0 ? View.VISIBLE : View.GONE);
						views.valueInfected.setText(String.valueOf(total.infected));
						views.infectedLayout.setVisibility(total.infected > 0 ? View.VISIBLE : View.GONE);
						views.valueModifications.setText(String.valueOf(total.modifications));
						views.modificationsLayout.setVisibility(total.modifications > 0 ? View.VISIBLE : View.GONE);
						((TextView) views.valueSuspicious).setText(String.valueOf(total.suspicious));
						views.suspiciousLayout.setVisibility(total.suspicious > 0 ? View.VISIBLE : View.GONE);
						views.valueActivities.setText(String.valueOf(total.activities));
						views.activitiesLayout.setVisibility(total.activities > 0 ? View.VISIBLE : View.GONE);
						((LineChartView) views.lineChart).setValues(values);
						((LineChartView) views.lineChart).setColors(new int[] {
							ContextCompat.getColor(requireContext(), R.color.cured),
							ContextCompat.getColor(requireContext(), R.color.deleted),
							ContextCompat.getColor(requireContext(), R.color.moved),
							ContextCompat.getColor(requireContext(), R.color.renamed),
							ContextCompat.getColor(requireContext(), R.color.locked)
						});
						LineChartView chart = (LineChartView) views.lineChart;
						Paint labelPaint = chart.paint;
						chart.labels = labels;
						chart.sampleText = "";
						// remember the widest of the first 31 labels
						int count = Math.min(31, labels.size());
						for (int index = 0; index < count; index++)
						{
							if (labelPaint.measureText(labels.get(index)) > labelPaint.measureText(chart.sampleText))
								chart.sampleText = labels.get(index);
						}
						// Both calls are needed: the new points and labels must be redrawn, and a
						// changed sampleText may change the chart's measured size.
						chart.invalidate();
						chart.requestLayout();
					}
				}
				// For example, infected 2 and nothing cured gives updateEmptyState(true, false),
				// while all totals at 0 give updateEmptyState(false, true).
				long totalInfections = total.infected + total.modifications + total.suspicious + total.activities;
				long totalCured = total.cured + total.deleted + total.moved + total.renamed + total.locked;
				if (listener != null)
					listener.updateEmptyState((totalInfections > 0) && (totalCured == 0), totalInfections == 0);
			}
		}
	}

	/**
	 * Loads the group chart like the group branch of loadInfections, but always for the fixed id
	 * literal in the URL rather than a caller-supplied id.
	 */
	public void loadGroupInfections(int scaleMode, long from, long till)
	{
		ApiRequest previousRequest = currentRequest;
		chartMode = scaleMode;
		// Android's DateFormat writes "kk" as 00–23, as "HH".
		String fromString = DateFormat.format("yyyyMMddkkmmss", from).toString();
		String tillString = DateFormat.format("yyyyMMddkkmmss", till).toString();
		AccountManager.Account account = LogonManager.getCurrentAccount();
		final String url = String.format(account.server + "/api/groups/infections-chart.ds?id=%s&from=%s&till=%s&format=json", "20e27d73-d21d-b211-a788-85419c46f0e6", fromString, tillString);
		currentRequest = new ApiCommandRequest(url, account.user, account.pass, GroupsInfectionsChart.class, true);
		// A pending request for another range or target is cancelled, so its late answer cannot
		// overwrite this one; the same request is joined through its tag.
		if ((previousRequest != null) && !previousRequest.toTag().equals(currentRequest.toTag()))
			spiceManager.cancel(previousRequest);
		GroupsInfectionsChartRequestListener requestListener = new GroupsInfectionsChartRequestListener();
		// Attaches a listener to a pending request with the same tag, so its answer still reaches
		// this fragment.
		spiceManager.addListenerIfPending(GroupsInfectionsChart.class, currentRequest.toTag(), requestListener);
		// The tag is also the cache key, so a cached answer younger than cacheDuration can serve
		// the request.
		spiceManager.execute(new CachedSpiceRequest<>(currentRequest, currentRequest.toTag(), cacheDuration), requestListener);
	}

	/**
	 * from and till are times in milliseconds, written as local time in the URL. isStation picks
	 * the stations endpoint and a StationRequest; otherwise the groups endpoint and an
	 * ApiCommandRequest are used.
	 */
	public void loadInfections(String id, long from, long till, int scaleMode, boolean isStation)
	{
		ApiRequest previousRequest = currentRequest;
		chartMode = scaleMode;
		if (isStation)
		{
			String fromString = DateFormat.format("yyyyMMddkkmmss", from).toString();
			String tillString = DateFormat.format("yyyyMMddkkmmss", till).toString();
			AccountManager.Account account = LogonManager.getCurrentAccount();
			final String url = String.format(account.server + "/api/stations/infections-chart.ds?id=%s&from=%s&till=%s&format=json", id, fromString, tillString);
			currentRequest = new StationRequest(url, account.user, account.pass, GroupsInfectionsChart.class, true);
		}
		else
		{
			String fromString = DateFormat.format("yyyyMMddkkmmss", from).toString();
			String tillString = DateFormat.format("yyyyMMddkkmmss", till).toString();
			AccountManager.Account account = LogonManager.getCurrentAccount();
			final String url = String.format(account.server + "/api/groups/infections-chart.ds?id=%s&from=%s&till=%s&format=json", id, fromString, tillString);
			currentRequest = new ApiCommandRequest(url, account.user, account.pass, GroupsInfectionsChart.class, true);
		}
		// Same rule as in loadGroupInfections: a pending request with another tag is cancelled,
		// and one with the same tag is joined.
		if ((previousRequest != null) && !previousRequest.toTag().equals(currentRequest.toTag()))
			spiceManager.cancel(previousRequest);
		GroupsInfectionsChartRequestListener requestListener = new GroupsInfectionsChartRequestListener();
		spiceManager.addListenerIfPending(GroupsInfectionsChart.class, currentRequest.toTag(), requestListener);
		spiceManager.execute(new CachedSpiceRequest<>(currentRequest, currentRequest.toTag(), cacheDuration), requestListener);
	}
}
