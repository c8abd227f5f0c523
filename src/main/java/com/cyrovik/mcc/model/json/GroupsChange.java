/*
 * Holds a parsed JSON reply made of a head carrying a boolean status flag and a data object kept
 * as an untyped key-value map.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public class GroupsChange
{
    /**
     * Boxes the flag, so a reply without a head yields null rather than false.
     */
    public final Boolean getStatus()
    {
        return (head != null) ? head.status : null;
    }

    @Override
    public final String toString()
    {
        return "GroupsChange [head=" + head + ", data=" + data + "]";
    }

    public static class Head {
        @Key
        boolean status;

		@Override
		public final String toString()
		{
			return "Head [status=" + status + "]";
		}
    }

    @Key
    Head head;
    @Key
    GenericJson data;
}
