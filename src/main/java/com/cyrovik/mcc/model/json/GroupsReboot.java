/*
 * Holds a reply with a head status flag and an untyped data map. getStatus returns null when the
 * head is missing, and getEntries returns null when data is missing.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.Set;

public class GroupsReboot
{

// ------------------------ CANONICAL METHODS ------------------------

    @Override
    public final String toString()
    {
        return "GroupsReboot [head=" + head + ", data=" + data + "]";
    }

// -------------------------- OTHER METHODS --------------------------

    public final Boolean getStatus()
    {
        return (head != null) ? head.status : null;
    }
    
    public final Set getEntries()
    {
        // The entry set exposes every key the parser stored in data, with each value in the form
        // GenericJson produced for it.
        return data != null ? data.entrySet() : null;
    }
    
    
// --------------------------- JSON FIELDS ---------------------------

    @Key
    Head head;

   
    @Key
    GenericJson data;

    
    public static class Head
    {
	    @Key
	    boolean status;

		@Override
		public final String toString()
		{
			return "Head [status=" + status + "]";
		}
        
    }// Head
   
}
