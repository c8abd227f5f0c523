/*
 * Holds a reply with a head status flag and a data map. Data is a GenericJson subclass that
 * declares one typed error key of type ErrorDetails and also keeps any other keys that arrive.
 * getStatus, getEntries and getErrorMessage each return null when the head or data they need is
 * missing.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.Set;

public class QuarantineDelete
{
// ------------------------ CANONICAL METHODS ------------------------

    @Override
    public final String toString()
    {
        return "QuarantineDelete [head=" + head + ", data=" + data + "]";
    }

// -------------------------- OTHER METHODS --------------------------

    public final Boolean getStatus()
    {
        return (head != null) ? head.status : null;
    }
    
    public final Set getEntries()
    {
        // Entries include every key of data, including the error key declared on Data.
        return data != null ? data.entrySet() : null;
    }

    public final String getErrorMessage()
    {
        // Reads message from the ErrorDetails object, and returns null when data or its error key
        // is absent.
        return (data != null && data.error != null) ? data.error.message : null;
    }

// --------------------------- JSON FIELDS ---------------------------

	@Key
	Head head;
	
	@Key
	Data data;
	
	public static class Data extends GenericJson
	{
		@Key
		ErrorDetails error;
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
