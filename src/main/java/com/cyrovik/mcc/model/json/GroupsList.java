/*
 * Maps a reply whose data wraps a list of groups under groups.list. It extends ApiResponse and
 * returns its Data as ResponseData. getGroups returns that list, or null when data or groups is
 * missing.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

import java.util.List;

public class GroupsList extends ApiResponse
{
// ------------------------ CANONICAL METHODS ------------------------

    @Override
    public final String toString()
    {
        return "GroupsList [data=" + data + "]";
    }

// -------------------------- SUPERCLASS METHODS --------------------------

    @Override
    public final ResponseData getResponseData()
    {
        return data;
    }

// -------------------------- OTHER METHODS --------------------------

    public final List getGroups()
    {
        return (data != null && data.groups != null) ? data.groups.list : null;
    }

// --------------------------- JSON FIELDS ---------------------------

	@Key
	Data data;


	public static class Data extends ResponseData {
		
		
        @Key
		Groups groups;
		

	        public static class Groups{
	            
    		@Key
       	    List<Group> list;

    			@Override
    			public final String toString()
    			{
    				return "Groups [list=" + list + "]";
    			}
	        }
		
		@Override
		public final String toString()
		{
			// The error field comes from ResponseData, which is why this toString can print it
			// although Data declares no such field.
			return "Data [groups=" + groups + ", error=" + error + "]";
		}
	}
}
