/*
 * Binds a single LinearLayout from the groups_list id into GroupMembershipFragment.groupsLayout
 * and nulls that field on unbind.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import b.d_2;

import butterknife.Unbinder;

import com.cyrovik.mcc.R;

public class GroupMembershipFragment_ViewBinding implements Unbinder {
  private GroupMembershipFragment target;

  @UiThread
  public GroupMembershipFragment_ViewBinding(GroupMembershipFragment target, View source) {
    this.target = target;

    target.groupsLayout = d_2.e(source, R.id.groups_list, "field 'groupsLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupMembershipFragment target = this.target;
    // Throws on a second call, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupsLayout = null;
  }
}
