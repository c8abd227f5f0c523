/*
 * Maps a reply whose data holds infection counts, a period and a viruses object with arbitrary
 * keys; it extends ApiResponse and returns its Data as ResponseData. getInfected and getScanned
 * read the counts through Data's static accessors and return 0 when data or infections is absent,
 * so a missing section looks the same as a real zero. getVirusEntries returns null in that case
 * instead.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.Set;

public class ServerStatistics extends ApiResponse
{
// ------------------------ CANONICAL METHODS ------------------------

    @Override
    public final String toString()
    {
        return "ServerStatistics [data=" + data + "]";
    }

// -------------------------- SUPERCLASS METHODS --------------------------

    @Override
    public final ResponseData getResponseData()
    {
        return data;
    }

// -------------------------- OTHER METHODS --------------------------

    public final long getInfected()
    {
        return (data != null && Data.getInfections(data) != null) ? Data.getInfections(data).infected : 0;
    }

    public final long getScanned()
    {
        return (data != null && Data.getInfections(data) != null) ? Data.getInfections(data).scanned : 0;
    }

    public final Set getVirusEntries()
    {
        return data != null && Data.getViruses(data) != null ? Data.getViruses(data).entrySet() : null;
    }

// --------------------------- JSON FIELDS ---------------------------

    @Key
	Data data;

	
    public static class Data extends ResponseData {
		
		@Key
		private Infections infections;
        @Key
		private Long period_from;
        @Key
		private Long period_till;
		@Key
		private Viruses viruses;

		public static Infections getInfections(Data data)
		{
			return data.infections;
		}

		public static Viruses getViruses(Data data)
		{
			return data.viruses;
		}
		
		@Override
		public final String toString()
		{
			return "Data [period_till=" + period_till + ", period_from=" + period_from + ", infections=" + infections + ", viruses="
					+ viruses + ", error=" + error + "]";
		}
		

	}

	/**
	 * An empty GenericJson subclass, so every virus key the parser meets goes into its map and
	 * shows up in getVirusEntries.
	 */
	public static class Viruses extends GenericJson {
		
	}

}
