/*
 * Tests whether a Station's Objects.hash of its id, widened from int to long, equals groupId. Mode
 * has no effect because both branches run the same comparison, and a non-Station argument throws
 * ClassCastException.
 */
package com.cyrovik.mcc.ui.fragments;

import com.cyrovik.mcc.model.json.Station;

import java.util.Objects;
import java.util.function.Predicate;

public final class GroupIdPredicate implements Predicate
{
	public final int mode;
	public final long groupId;

	public GroupIdPredicate(long groupId, int mode)
	{
		this.mode = mode;
		this.groupId = groupId;
	}

	@Override
	public final boolean test(Object o)
	{
		switch (mode)
		{
			default:
				return Objects.hash(((Station)o).id) == this.groupId;

			case 0:
				return Objects.hash(((Station)o).id) == this.groupId;
		}
	}
}
