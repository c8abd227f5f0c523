package com.cyrovik.mcc.ui.fragments;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBindings;

import app.server.request.ServerInfoRequest;
import app.viewbinding.EditFormBinding;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.LoginActivity;
import com.cyrovik.mcc.ui.base.BaseFragment;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.util.NotificationPermissionLauncher;
import com.cyrovik.mcc.util.PermissionCallback;
import com.cyrovik.mcc.util.RequestProgressHelper;
import com.cyrovik.mcc.views.InstantAutoComplete;
import com.google.android.material.textfield.TextInputLayout;
import com.octo.android.robospice.request.CachedSpiceRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

public class LoginFragment extends BaseFragment
        implements RequestProgressHelper.RequestProgressListener
{
    public EditFormBinding binding3;

    public final RequestProgressHelper progressHelper = new RequestProgressHelper(this);

    public boolean requestInProgress = false;

    public static String normalizeServerUrl(final String url)
    {
        String server = url;

        if (!server.isEmpty())
        {
            // add protocol if it missed
            if (!(server.startsWith("http://") || server.startsWith("https://")))
                server = "https://" + server;

            // add port after the host if it missed
            if (!server.matches("(https?://[^/]*)(:\\d+)(/.*)?"))
                server = server.replaceFirst("^(https?://[^/]*)", "$1" + (server.startsWith("https") ? ":9081" : ":9080"));
        }

        return server;
    }

    @Override
    public final void onLoadingChanged(final boolean isLoading)
    {
        if (progressHelper.timedOut)
        {
            if (isAdded())
                ((LoginActivity) requireActivity()).showNotificationBar(
                        getResources().getString(R.string.error_api_request), true);

            synchronized (progressHelper)
            {
                progressHelper.timedOut = false;
            }
        }

        int shortAnimTime = 200;
        if (isAdded())
            shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        binding3.scrollView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        binding3.scrollView.animate()
                .setDuration(shortAnimTime)
                .alpha(isLoading ? 0 : 1)
                .setListener(new LoginFragment$5(this, isLoading));

        binding3.container.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        binding3.progressBar.animate()
                .setDuration(shortAnimTime)
                .alpha(isLoading ? 1 : 0)
                .setListener(new LoginFragment$6(this, isLoading));
    }

    public final void requestNotificationPermission()
    {
        FragmentActivity activity = requireActivity();

        if (activity instanceof LoginActivity)
            ((LoginActivity) activity).showNotificationBar(null, false);

        NotificationPermissionLauncher permissionLauncher =
                ((LoginActivity) requireActivity()).notificationPermissionLauncher;
        LoginActivity launcherActivity = permissionLauncher.activity;
        ActivityResultLauncher<String> resultLauncher = permissionLauncher.permissionLauncher;

        if (Build.VERSION.SDK_INT >= 33
                && ContextCompat.checkSelfPermission(launcherActivity,
                "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED)
        {
            // the request is launched whether or not a rationale should be shown
            if (ActivityCompat.shouldShowRequestPermissionRationale(launcherActivity,
                    "android.permission.POST_NOTIFICATIONS"))
                resultLauncher.launch("android.permission.POST_NOTIFICATIONS");
            else
                resultLauncher.launch("android.permission.POST_NOTIFICATIONS");
            return;
        }

        PermissionCallback callback = permissionLauncher.callback;
        if (callback != null)
            callback.onGranted();
    }

    public final void fetchServerInfo(final AccountManager.Account account)
    {
        LogonManager.setCurrentAccount(account);

        String user = account.user;

        ServerInfoRequest request;

        if (user == null || user.isEmpty())
            request = new ServerInfoRequest();
        else
            request = new ServerInfoRequest(account.server, account.user, account.pass);

        spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), -1L),
                new LoginFragment$4(this, account));

        progressHelper.startRequest();
    }

    public final void attemptLogin()
    {
        // kind of form validation
        String server = binding3.autoComplete.getText().toString();

        String name = Objects.requireNonNull(binding3.nameInput.getText()).toString();
        String email = Objects.requireNonNull(binding3.emailInput.getText()).toString();

        boolean cancel = false;
        View focusView = null;

        // checks password
        if (TextUtils.isEmpty(email))
        {
            binding3.emailLayout.setError(getString(R.string.error_field_required));
            focusView = binding3.emailInput;
            cancel = true;
        }
        else
        {
            binding3.emailLayout.setError(null);
        }

        // checks user
        if (TextUtils.isEmpty(name))
        {
            binding3.nameLayout.setError(getString(R.string.error_field_required));
            focusView = binding3.nameInput;
            cancel = true;
        }
        else
        {
            binding3.nameLayout.setError(null);
        }

        // checks server url
        if (TextUtils.isEmpty(server))
        {
            binding3.passwordLayout.setError(getString(R.string.error_field_required));
            focusView = binding3.autoComplete;
            cancel = true;
        }
        else
        {
            try
            {
                URL url = new URL(server);
                url.toString();

                binding3.passwordLayout.setError(null);
            }
            catch (MalformedURLException e)
            {
                binding3.passwordLayout.setError(getString(R.string.error_invalid_server));
                focusView = binding3.autoComplete;
                cancel = true;
            }
        }

        if (cancel)
        {
            focusView.requestFocus();
        }
        else
        {
            // request login if you got all correct
            onLoadingChanged(true);

            requestInProgress = true;

            // request - async login request, listener - callback for its result
            spiceManager.execute(new CachedSpiceRequest<>(
                            new LoginFragment$2(this, server, name, email), null, -1L),
                    new LoginFragment$3(this, server, name, email));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        // id of the view that is checked last, reported if it is missing
        int missingId = R.id.connect_button;
        Button confirmButton = (Button) ViewBindings.findChildViewById(view, R.id.connect_button);
        if (confirmButton != null)
        {
            missingId = R.id.help;
            Button cancelButton = (Button) ViewBindings.findChildViewById(view, R.id.help);
            if (cancelButton != null)
            {
                missingId = R.id.login;
                AppCompatEditText nameInput = (AppCompatEditText) ViewBindings.findChildViewById(view, R.id.login);
                if (nameInput != null)
                {
                    missingId = R.id.login_form;
                    ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, R.id.login_form);
                    if (scrollView != null)
                    {
                        missingId = R.id.login_input_layout;
                        TextInputLayout nameLayout = (TextInputLayout) ViewBindings.findChildViewById(view,
                                R.id.login_input_layout);
                        if (nameLayout != null)
                        {
                            missingId = R.id.login_progress;
                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view,
                                    R.id.login_progress);
                            if (progressBar != null)
                            {
                                missingId = R.id.password;
                                AppCompatEditText emailInput = (AppCompatEditText) ViewBindings.findChildViewById(view,
                                        R.id.password);
                                if (emailInput != null)
                                {
                                    missingId = R.id.password_input_layout;
                                    TextInputLayout emailLayout = (TextInputLayout) ViewBindings.findChildViewById(view,
                                            R.id.password_input_layout);
                                    if (emailLayout != null)
                                    {
                                        missingId = R.id.progress_layout;
                                        FrameLayout progressContainer = (FrameLayout) ViewBindings.findChildViewById(view,
                                                R.id.progress_layout);
                                        if (progressContainer != null)
                                        {
                                            missingId = R.id.server;
                                            InstantAutoComplete autoComplete = (InstantAutoComplete) ViewBindings.findChildViewById(view,
                                                    R.id.server);
                                            if (autoComplete != null)
                                            {
                                                missingId = R.id.server_input_layout;
                                                TextInputLayout passwordLayout = (TextInputLayout) ViewBindings.findChildViewById(view,
                                                        R.id.server_input_layout);
                                                if (passwordLayout != null)
                                                {
                                                    EditFormBinding formBinding = new EditFormBinding(view, confirmButton,
                                                            cancelButton, nameInput, scrollView, nameLayout, progressBar,
                                                            emailInput, emailLayout, progressContainer, autoComplete,
                                                            passwordLayout);
                                                    binding = formBinding;
                                                    binding3 = formBinding;

                                                    // soft keyboard state depends on the current pager page
                                                    FragmentActivity activity = getActivity();
                                                    Objects.requireNonNull(activity);
                                                    if (((LoginActivity) activity).pager
                                                            .getCurrentItem() == 1)
                                                        getActivity().getWindow().setSoftInputMode(
                                                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                                                    else
                                                        requireActivity().getWindow().setSoftInputMode(
                                                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                                                    binding3.passwordLayout.setErrorEnabled(true);

                                                    binding3.emailInput.setOnEditorActionListener(new LoginEditorActionListener(this));

                                                    binding3.confirmButton.setOnClickListener(new LoginClickListener(this, 0));
                                                    binding3.cancelButton.setOnClickListener(new LoginClickListener(this, 1));

                                                    return view;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        // get stored data
        ArrayList<AccountManager.Account> accounts = AccountManager.getAccounts();

        ArrayList<String> servers = new ArrayList<>();

        for (AccountManager.Account account : accounts)
        {
            servers.add(account.server);
        }

        // set autocomplete fields
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                requireActivity(), android.R.layout.simple_dropdown_item_1line, servers);

        binding3.autoComplete.setAdapter(adapter);

        // listen to click on autocomplete item
        binding3.autoComplete.setOnItemClickListener(
                new LoginAccountItemClickListener(this, servers, accounts));
        // listen focus change event to show autocomplete dropdown
        binding3.autoComplete.setOnFocusChangeListener(
                new FocusChangeListener(0, this));
        // show autocomplete dropdown
        binding3.autoComplete.setOnTouchListener(new TouchListener(0, this));

        ((LoginActivity) requireActivity()).notificationPermissionLauncher.callback = new LoginFragment$1(this);
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);

        if (requestInProgress)
            requestNotificationPermission();
    }
}
