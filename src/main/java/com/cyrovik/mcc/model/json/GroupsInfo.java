/*
 * Parses a reply whose data holds a wrapped list of groups and an error object with a code and
 * message. getGroup returns only the first group of the list, and getErrorMessage returns the
 * error's message. Both return null when any level of the nesting is missing, and getGroup also
 * returns null when the list is empty. Unlike the ApiResponse subclasses, Data here declares its
 * own Error type.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

import java.util.List;

public class GroupsInfo
{
// ------------------------ CANONICAL METHODS ------------------------

    @Override
    public final String toString()
    {
        return "GroupsInfo [data=" + data + "]";
    }

// -------------------------- OTHER METHODS --------------------------

    public final Group getGroup()
    {
        // A missing data or groups object collapses to null, so the single check below covers
        // every absent case.
        List<Group> groups = (data != null && data.groups != null) ? data.groups.list : null;
        if (groups != null && !groups.isEmpty()) {
            return groups.get(0);
        }

        return null;
    }

    public final String getErrorMessage()
    {
        return (data != null && data.error != null) ? data.error.message : null;
    }

// --------------------------- JSON FIELDS ---------------------------

    @Key
    private Data data;


        public static class Data {
    		@Key
    		Groups groups;
            
            @Key
            Error error;

                        public static class Error {
                        	/**
                        	 * A primitive int, so code stays 0 when the error object omits it.
                        	 */
                        	@Key
                            int code;
                            
                            @Key
                            String message;

    			@Override
    			public final String toString()
    			{
    				return "Error [message=" + message + ", code=" + code + "]";
    			}
                        }// Error
            
                        public static class Groups {
    		        @Key
                        List<Group> list;

    			@Override
    			public final String toString()
    			{
    				return "Groups [list=" + list + "]";
    			}
                        }// Groups


    		@Override
    		public final String toString()
    		{
    			return "Data [groups=" + groups + ", error=" + error + "]";
    		}
        }
}
