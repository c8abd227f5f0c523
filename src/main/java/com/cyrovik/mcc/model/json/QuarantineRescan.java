/*
 * Holds a reply with a head status flag and a data map. Data is an empty GenericJson subclass, so
 * every key inside data lands in its map, and getEntries returns those entries, or null when data
 * is missing. The head is parsed, but no getter reads it.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.Set;

public class QuarantineRescan
{
// ------------------------ CANONICAL METHODS ------------------------

    @Override
    public final String toString()
    {
        return "QuarantineRescan [head=" + head + ", data=" + data + "]";
    }

// -------------------------- OTHER METHODS --------------------------

    public final Set getEntries()
    {
        return data != null ? data.entrySet() : null;
    }

// --------------------------- JSON FIELDS ---------------------------

	@Key
	Head head;
	
	@Key
	Data data;
	
    public static class Data extends GenericJson
	{
	    
	}

    public static class Head
    {
        @Key
        boolean status;

		@Override
		public final String toString()
		{
			return "Head [status=" + status + "]";
		}
    }

}
