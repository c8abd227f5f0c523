/*
 * Binds a LoginFragment's server, user and password inputs, along with their TextInputLayouts and
 * the progress and form views. It also wires two buttons to the fragment's connect and help
 * methods. The constructor stores nine views in fragment fields and attaches a b_2 listener to
 * each button. unbind nulls the fields and detaches both listeners before dropping the button
 * references.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import b.b_2;
import b.d_2;

import butterknife.Unbinder;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.views.InstantAutoComplete;
import com.google.android.material.textfield.TextInputLayout;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * The two buttons have no fragment field; these binding fields are the only way unbind can reach
   * them to remove their listeners.
   */
  private View connectButtonView;
  private View helpButtonView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    target.mServerView = d_2.e(source, R.id.server, "field 'mServerView'", InstantAutoComplete.class);
    target.mServerInputLayout = d_2.e(source, R.id.server_input_layout, "field 'mServerInputLayout'", TextInputLayout.class);
    target.mUserView = d_2.e(source, R.id.login, "field 'mUserView'", AppCompatEditText.class);
    target.mUserInputLayout = d_2.e(source, R.id.login_input_layout, "field 'mUserInputLayout'", TextInputLayout.class);
    target.mPasswordView = d_2.e(source, R.id.password, "field 'mPasswordView'", AppCompatEditText.class);
    target.mPasswordInputLayout = d_2.e(source, R.id.password_input_layout, "field 'mPasswordInputLayout'", TextInputLayout.class);
    target.mProgressLayout = d_2.e(source, R.id.progress_layout, "field 'mProgressLayout'", FrameLayout.class);
    // mProgressView and mLoginFormView are fetched through d_2.d with no widget class argument,
    // unlike the d_2.e calls above.
    target.mProgressView = d_2.d(source, R.id.login_progress, "field 'mProgressView'");
    target.mLoginFormView = d_2.d(source, R.id.login_form, "field 'mLoginFormView'");
    View view;
    view = d_2.d(source, R.id.connect_button, "method 'connect'");
    connectButtonView = view;
    // The b override ignores the clicked view and calls target.connect(); the help button below
    // uses the same pattern with target.help().
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.connect();
      }
    });
    view = d_2.d(source, R.id.help, "method 'help'");
    helpButtonView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.help();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mServerView = null;
    target.mServerInputLayout = null;
    target.mUserView = null;
    target.mUserInputLayout = null;
    target.mPasswordView = null;
    target.mPasswordInputLayout = null;
    target.mProgressLayout = null;
    target.mProgressView = null;
    target.mLoginFormView = null;

    // Listeners are detached before the references are dropped, so neither button keeps the
    // captured fragment reachable.
    connectButtonView.setOnClickListener(null);
    connectButtonView = null;
    helpButtonView.setOnClickListener(null);
    helpButtonView = null;
  }
}
