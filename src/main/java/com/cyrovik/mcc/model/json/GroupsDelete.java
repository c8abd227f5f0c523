/*
 * Holds a parsed reply made of a head with a boolean status flag and an untyped data map;
 * getStatus reads the flag.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public class GroupsDelete
{
// ------------------------ CANONICAL METHODS ------------------------

    @Override
    public final String toString()
    {
        return "GroupsDelete [head=" + head + ", data=" + data + "]";
    }

// -------------------------- OTHER METHODS --------------------------

    public final Boolean getStatus()
    {
        // Returns null when no head was parsed. Otherwise it returns the flag, which is false if
        // head lacked a status key, since a primitive boolean defaults to false.
        return (head != null) ? head.status : null;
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
        
    }// Head

// --------------------------- JSON FIELDS ---------------------------

    @Key
    Head head;

    @Key
    GenericJson data;

}
