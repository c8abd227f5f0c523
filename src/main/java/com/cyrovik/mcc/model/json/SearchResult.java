/*
 * Maps a reply whose data holds three sections, tariffs, groups and stations, each a list plus a
 * reported total. It extends ApiResponse and returns its Data as ResponseData. The list getters
 * return null when data or their section is missing, while getTotalCount adds the three totals
 * into one count.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

import java.util.List;

public class SearchResult extends ApiResponse
{
// ------------------------ CANONICAL METHODS ------------------------

    @Override
    public final String toString()
    {
        return "SearchResult [data=" + data + "]";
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

    public final List getStations()
    {
        return (data != null && data.stations != null) ? data.stations.list : null;
    }

    public final List getTariffs()
    {
        return (data != null && data.tariffs != null) ? data.tariffs.list : null;
    }

    /**
     * A missing data object or a missing section contributes 0. For example, with a tariffs total
     * of 2, a groups total of 3 and no stations object, the result is 2 + 3 + 0 = 5.
     */
    public final Integer getTotalCount()
    {
        int totalTariffs = (data != null && data.tariffs != null) ? data.tariffs.total : 0;
        // Groups.total is private, so it is read through the static getTotal helper rather than
        // directly like the other two totals.
        int total = (data != null && data.groups != null) ? Data.Groups.getTotal(data.groups) : 0;
        total += totalTariffs;
        total += (data != null && data.stations != null) ? data.stations.total : 0;

        return total;
    }

// --------------------------- JSON FIELDS ---------------------------

    @Key
	Data data;

	
	public static class Data extends ResponseData {
		
		
        @Key
		Tariffs tariffs;		
        
        @Key
		Groups groups;
		
		@Key
		Stations stations;
        
                /**
                 * Each section class pairs the parsed list with the total that the reply reports.
                 * getTotalCount sums these reported totals rather than counting list elements.
                 */
                public static class Tariffs {
                    @Key
        		    List<Tariff> list;
                    @Key
        		    Integer total;

        			@Override
        			public final String toString()
        			{
        				return "Tariffs [total = " + total + "list=" + list + "]";
        			}
                }// Tariffs

      
        
                public static class Stations {
    		        @Key
                     List<Station> list;
    		        @Key
    		        Integer total;

    			@Override
    			public final String toString()
    			{
    				return "Stations [total = " + total + "list=" + list + "]";
    			}
                }// Stations

		
                public static class Groups {
    		        @Key
                    List<Group> list;
    		        @Key
    		        private Integer total;
    		        
    		        public static Integer getTotal(Groups groups){
    		            return groups.total;
    		        }

    			@Override
    			public final String toString()
    			{
    				return "Groups [total = " + total + "list=" + list + "]";
    			}
                }// Groups
		
		@Override
		public final String toString()
		{
			return "Data [stations=" + stations + ", error=" + error + "]";
		}
	}

}
