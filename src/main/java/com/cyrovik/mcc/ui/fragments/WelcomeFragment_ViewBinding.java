/*
 * Attaches a debouncing click listener to the begin button that calls the welcome fragment's begin
 * method, and detaches it in unbind. No fragment fields are bound.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovik.mcc.R;

public class WelcomeFragment_ViewBinding implements Unbinder {
  private WelcomeFragment target;

  private View v;

  @UiThread
  public WelcomeFragment_ViewBinding(final WelcomeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.begin_button, "method 'begin'");
    v = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is ignored, and begin takes no arguments.
        target.begin();
      }
    });
    }

  @Override
  @CallSuper
  public void unbind() {
    // Unlike the other bindings, this reads and nulls the target field directly. A second call
    // still throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    v.setOnClickListener(null);
    v = null;
  }
}
