/*
 * Maps a reply whose data carries a time period and a chart object with arbitrary keys. It extends
 * ApiResponse and hands its Data out as ResponseData through getResponseData. Data's fields are
 * private, so the outer getters reach them through Data's static accessors, and they return null
 * when data or the chart is absent. Chart is an empty GenericJson subclass, so every chart key the
 * parser meets is kept in its map.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.Set;

public class GroupsInfectionsChart extends ApiResponse
{
// ------------------------ CANONICAL METHODS ------------------------

    @Override
    public final String toString()
    {
        return "GroupsInfectionsChart [data=" + data + "]";
    }

// -------------------------- SUPERCLASS METHODS --------------------------

    @Override
    public final ResponseData getResponseData()
    {
        return data;
    }

// -------------------------- OTHER METHODS --------------------------

    public final Set getChartEntries()
    {
        // Calls getChart twice. The returned entries are the chart's JSON keys with their parsed
        // values.
        return data != null && Data.getChart(data) != null ? Data.getChart(data).entrySet() : null;
    }

    public final Long getPeriodFrom()
    {
        return (data != null) ? Data.getPeriodFrom(data) : null;
    }

	
	public static class Data extends ResponseData {
        @Key
		private long period_from;
        @Key
		private long period_till;
        @Key
		private Chart chart;
		
        public static long getPeriodFrom(Data data)
        {
            return data.period_from;
        }
        public static Chart getChart(Data data)
        {
            return data.chart;
        }

		@Override
		public final String toString()
		{
			return "Data [period_from=" + period_from + ", period_till=" + period_till + ", chart=" + chart + ", error="
					+ error + "]";
		}
	}
	
	public static class Chart extends GenericJson {
		
	}



// --------------------------- JSON FIELDS ---------------------------
	@Key
	private Data data;

}
