/*
 * Parses a reply whose data holds a list of component lists, but exposes only the first entry of
 * that list: its components and the name of the group they are inherited from. Both getters walk
 * data, then list, then the first element. They return null when any step is missing or when the
 * list is empty.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

import java.util.List;

public class GroupsComponents
{
// ------------------------ CANONICAL METHODS ------------------------

    @Override
    public final String toString()
    {
        return "GroupsComponents [data=" + data + "]";
    }

// -------------------------- OTHER METHODS --------------------------

    public final List getComponents()
    {
        return (data != null && data.list != null && !data.list.isEmpty()) ? data.list.get(0).components : null;
    }

    public final String getInheritedGroupName()
    {
        return (data != null && data.list != null && !data.list.isEmpty()) ? data.list.get(0).inherited_group_name
                : null;
    }
	
	public static class Data {
	    @Key
		List<ComponentList> list;

		@Override
		public final String toString()
		{
			return "Data [list=" + list + "]";
		}
	}
	/**
	 * Each entry pairs the inherited group's name and id with its component list. The outer
	 * getters read only the first entry, and nothing here reads the id.
	 */
	public static class ComponentList {
        @Key
		String inherited_group_name;
        @Key
		String inherited_group_id;
        @Key
		List<Component> components;

		@Override
		public final String toString()
		{
			return "Components [inherited_group_name=" + inherited_group_name + ", inherited_group_id="
					+ inherited_group_id + ", components=" + components + "]";
		}
	}

// --------------------------- JSON FIELDS ---------------------------

    @Key
    private Data data;

}
