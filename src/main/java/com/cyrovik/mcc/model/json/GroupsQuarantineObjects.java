/*
 * Maps a reply whose data holds items: a list of QuarantineObject entries plus a total count. It
 * extends ApiResponse and returns its Data as ResponseData, the base that supplies the error
 * printed by Data.toString. getList and getTotal both return null when data or items is absent.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

import java.util.List;

public class GroupsQuarantineObjects extends ApiResponse
{
// ------------------------ CANONICAL METHODS ------------------------

    @Override
    public final String toString()
    {
        return "GroupsQuarantineObjects [data=" + data + "]";
    }

// -------------------------- SUPERCLASS METHODS --------------------------

    @Override
    public final ResponseData getResponseData()
    {
        return data;
    }

// -------------------------- OTHER METHODS --------------------------

    public final List getList()
    {
        return (data != null && data.items != null) ? data.items.list : null;
    }

    /**
     * total is a boxed Integer, so the result is also null when the items object has no total key.
     * Its value comes from the reply itself and is not computed from the list's size.
     */
    public final Integer getTotal()
    {
        return (data != null && data.items != null) ? data.items.total : null;
    }
    
// --------------------------- JSON FIELDS ---------------------------

	@Key
	Data data;

	

	
        public static class Data extends ResponseData{
        	@Key
        	Items items;

			@Override
			public final String toString()
			{
				return "Data [items=" + items  + ", error" + error + "]";
			}
        }

                public static class Items {
    		        @Key
               	    List<QuarantineObject> list;
    		        @Key
    		        Integer total;

    			@Override
    			public final String toString()
    			{
    				return "Items [list=" + list + "]";
    			}
                }// Items

        
	
}
