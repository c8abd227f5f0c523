/*
 * Stores already-found views of a form, where each view object can be reached under two names. One
 * set is email, phone and note names; the other is the login, password and server names. The
 * single constructor does no lookups and puts each argument into one field of each set. getRoot
 * returns the root view it was given.
 */
package app.viewbinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.cyrovik.mcc.views.InstantAutoComplete;
import com.google.android.material.textfield.TextInputLayout;

public final class EditFormBinding implements ViewBinding {

    public final Button addEmailButton;
    public final Button addPhoneButton;

    @NonNull
    public final AppCompatEditText emailInputLayout;

    @NonNull
    public final TextInputLayout emailsTextInputLayout;
    public final ProgressBar loading;

    @NonNull
    public final AppCompatEditText noteInputLayout;

    @NonNull
    public final TextInputLayout noteTextInputLayout;

    @NonNull
    public final FrameLayout organizationLayout;

    @NonNull
    public final InstantAutoComplete phoneChooser;

    @NonNull
    public final TextInputLayout phoneInputLayout;
    /**
     * Typed as View, so any root type is accepted; getRoot returns it unchanged.
     */
    public final View rootView;

    @NonNull
    public final ScrollView scrollView;
    // The same views under the names LoginFragment reads (fragment_login)
    public final Button confirmButton, helpButton;
    public final AppCompatEditText loginInput, passwordInput;
    public final TextInputLayout loginLayout, passwordLayout, serverLayout;
    public final ProgressBar progressBar;
    public final FrameLayout container;
    public final InstantAutoComplete autoComplete;

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

    /**
     * The caller must pass the views in this order: root, two buttons, first edit text, scroll
     * view, first input layout, progress bar, second edit text, second input layout, frame,
     * auto-complete, third input layout. Each one is stored without checks.
     */
    public EditFormBinding(@NonNull View view, @NonNull Button button, @NonNull Button button2, @NonNull AppCompatEditText appCompatEditText, @NonNull ScrollView scrollView, @NonNull TextInputLayout textInputLayout, @NonNull ProgressBar progressBar, @NonNull AppCompatEditText appCompatEditText2, @NonNull TextInputLayout textInputLayout2, @NonNull FrameLayout frameLayout, @NonNull InstantAutoComplete instantAutoComplete, @NonNull TextInputLayout textInputLayout3) {
        this.rootView = view;
        this.addEmailButton = button;
        this.addPhoneButton = button2;
        this.emailInputLayout = appCompatEditText;
        this.scrollView = scrollView;
        this.emailsTextInputLayout = textInputLayout;
        this.loading = progressBar;
        this.noteInputLayout = appCompatEditText2;
        this.noteTextInputLayout = textInputLayout2;
        this.organizationLayout = frameLayout;
        this.phoneChooser = instantAutoComplete;
        this.phoneInputLayout = textInputLayout3;
        // Second set of names for the same objects. loginInput and emailInputLayout are one
        // AppCompatEditText, so text set through one is seen through the other. Likewise
        // helpButton is the same Button as addPhoneButton.
        confirmButton = button; helpButton = button2; loginInput = appCompatEditText; loginLayout = textInputLayout; this.progressBar = progressBar;
        passwordInput = appCompatEditText2; passwordLayout = textInputLayout2; container = frameLayout; autoComplete = instantAutoComplete; serverLayout = textInputLayout3;
    }
}
