/*
 * Runs the login screen's form and the two-step login behind it. onCreateView binds the layout's
 * views, and onViewCreated fills the server dropdown from stored accounts and registers a
 * permission callback that calls attemptLogin. attemptLogin validates the fields and hands a
 * LoginRequest to spiceManager. On SUCCESS, LoginRequestListener calls fetchServerInfo, and
 * ServerInfoRequestListener then accepts or rejects the server's API version. The classes share
 * loginBinding, progressHelper and the requestInProgress flag, and onLoadingChanged swaps the form
 * and the progress view in both directions.
 */
package com.cyrovik.mcc.ui.fragments;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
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
import com.cyrovik.mcc.model.json.ServerInfo;
import com.cyrovik.mcc.ui.LoginActivity;
import com.cyrovik.mcc.ui.RegisterGcmActivity;
import com.cyrovik.mcc.ui.base.BaseFragment;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.ApiErrorHelper;
import com.cyrovik.mcc.util.Logger;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.util.NetworkManager;
import com.cyrovik.mcc.util.NotificationPermissionLauncher;
import com.cyrovik.mcc.util.PermissionCallback;
import com.cyrovik.mcc.util.RequestProgressHelper;
import com.cyrovik.mcc.views.InstantAutoComplete;
import com.google.android.material.textfield.TextInputLayout;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

public class LoginFragment extends BaseFragment
        implements RequestProgressHelper.RequestProgressListener
{
    /**
     * Assigned only in onCreateView, together with the base binding field; every other method and
     * listener dereferences it, so none of them may run before the view is created.
     */
    public EditFormBinding loginBinding;

    /**
     * Brackets the server info request: fetchServerInfo calls startRequest, and
     * ServerInfoRequestListener calls finishRequest on both outcomes; its timedOut flag is read
     * and reset in onLoadingChanged.
     */
    public final RequestProgressHelper progressHelper = new RequestProgressHelper(this);

    /**
     * True from the moment attemptLogin dispatches a LoginRequest until a listener outcome ends
     * the flow; on a SUCCESS login result it stays true through the server info request, and
     * onViewStateRestored reads it to resume the flow.
     */
    public boolean requestInProgress = false;

    /**
     * Adds a scheme and a default port so that LoginRequest and the stored account always use a
     * full base URL; a null argument throws at isEmpty.
     */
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

    /**
     * Called with true before the login request and with false when a request ends; the form and
     * the progress area switch at once, and the fade listeners set the final visibility when each
     * fade ends.
     */
    @Override
    public final void onLoadingChanged(final boolean isLoading)
    {
        // A timeout flagged by progressHelper is reported once as an API error; the flag is then
        // reset so the next loading change does not repeat the message.
        if (progressHelper.timedOut)
        {
            if (isAdded())
                ((LoginActivity) requireActivity()).showNotificationBar(
                        getResources().getString(R.string.error_api_request), true);

            // The reset is made while holding progressHelper's monitor, so it cannot interleave
            // with other code that locks that same object.
            synchronized (progressHelper)
            {
                progressHelper.timedOut = false;
            }
        }

        // Fallback duration for when the fragment is not attached, since getResources needs an
        // attached fragment.
        int shortAnimTime = 200;
        if (isAdded())
            shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // When loading starts, the form is set GONE before its fade, so the fade-out itself is not
        // seen; when loading ends, it is made VISIBLE first and then fades back to full opacity.
        loginBinding.scrollView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        loginBinding.scrollView.animate()
                .setDuration(shortAnimTime)
                .alpha(isLoading ? 0 : 1)
                .setListener(new FormFadeListener(this, isLoading));

        // The progress container switches at once while only the bar inside it fades;
        // ProgressFadeListener then sets the bar's own visibility.
        loginBinding.container.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        loginBinding.progressBar.animate()
                .setDuration(shortAnimTime)
                .alpha(isLoading ? 1 : 0)
                .setListener(new ProgressFadeListener(this, isLoading));
    }

    /**
     * Clears the notification bar, then either asks for POST_NOTIFICATIONS or, when no request is
     * needed, calls the launcher's callback directly, which after onViewCreated is a
     * LoginPermissionCallback that runs attemptLogin.
     */
    public final void requestNotificationPermission()
    {
        FragmentActivity activity = requireActivity();

        if (activity instanceof LoginActivity)
            ((LoginActivity) activity).showNotificationBar(null, false);

        NotificationPermissionLauncher permissionLauncher =
                ((LoginActivity) requireActivity()).notificationPermissionLauncher;
        LoginActivity launcherActivity = permissionLauncher.activity;
        ActivityResultLauncher<String> resultLauncher = permissionLauncher.permissionLauncher;

        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU) on, so older
        // devices and already granted ones skip straight to the callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(launcherActivity,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
        {
            // the request is launched whether or not a rationale should be shown
            if (ActivityCompat.shouldShowRequestPermissionRationale(launcherActivity,
                    Manifest.permission.POST_NOTIFICATIONS))
                resultLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            else
                resultLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            // Returns without calling the callback here; continuing the login is left to the
            // launcher's handling of the permission result.
            return;
        }

        // The callback is null until onViewCreated registers one, and then nothing follows this
        // call.
        PermissionCallback callback = permissionLauncher.callback;
        if (callback != null)
            callback.onGranted();
    }

    /**
     * Makes the account current before building the request, so later LogonManager lookups see it.
     * The request is tagged with request.toTag(), and ALWAYS_EXPIRED makes RoboSpice fetch fresh
     * data instead of serving a cached ServerInfo.
     */
    public final void fetchServerInfo(final AccountManager.Account account)
    {
        LogonManager.setCurrentAccount(account);

        String user = account.user;

        ServerInfoRequest request;

        // An account without a user name gets the request's no-argument form; otherwise the server
        // and credentials go into the request.
        if (user == null || user.isEmpty())
            request = new ServerInfoRequest();
        else
            request = new ServerInfoRequest(account.server, account.user, account.pass);

        spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED),
                new ServerInfoRequestListener(this, account));

        // Called after execute, so the helper's tracking starts once the request is queued.
        progressHelper.startRequest();
    }

    /**
     * Each check sets or clears its own field error, and later checks overwrite focusView, so
     * focus goes to the failing field checked last. For example, an empty user and an empty
     * password put the focus on the user field, and an invalid server takes it over both.
     */
    public final void attemptLogin()
    {
        // kind of form validation
        String server = loginBinding.autoComplete.getText().toString();

        // requireNonNull turns a null Editable into a NullPointerException instead of building a
        // request from it.
        String user = Objects.requireNonNull(loginBinding.loginInput.getText()).toString();
        String password = Objects.requireNonNull(loginBinding.passwordInput.getText()).toString();

        boolean cancel = false;
        View focusView = null;

        // checks password
        if (TextUtils.isEmpty(password))
        {
            loginBinding.passwordLayout.setError(getString(R.string.error_field_required));
            focusView = loginBinding.passwordInput;
            cancel = true;
        }
        else
        {
            loginBinding.passwordLayout.setError(null);
        }

        // checks user
        if (TextUtils.isEmpty(user))
        {
            loginBinding.loginLayout.setError(getString(R.string.error_field_required));
            focusView = loginBinding.loginInput;
            cancel = true;
        }
        else
        {
            loginBinding.loginLayout.setError(null);
        }

        // checks server url
        if (TextUtils.isEmpty(server))
        {
            loginBinding.serverLayout.setError(getString(R.string.error_field_required));
            focusView = loginBinding.autoComplete;
            cancel = true;
        }
        else
        {
            try
            {
                // The URL constructor only parses and needs a protocol, so an entry such as
                // "myhost" without a scheme is marked invalid here, while a well-formed address is
                // accepted without any network access.
                new URL(server);

                loginBinding.serverLayout.setError(null);
            }
            catch (MalformedURLException e)
            {
                loginBinding.serverLayout.setError(getString(R.string.error_invalid_server));
                focusView = loginBinding.autoComplete;
                cancel = true;
            }
        }

        if (cancel)
        {
            // focusView is non-null here because every branch that sets cancel also sets
            // focusView.
            focusView.requestFocus();
        }
        else
        {
            // request login if you got all correct
            onLoadingChanged(true);

            // Set before execute so that a state restore during the request sees it; the request
            // runs with a null cache key and ALWAYS_EXPIRED, so no cached login result is used.
            requestInProgress = true;

            // request - async login request, listener - callback for its result
            spiceManager.execute(new CachedSpiceRequest<>(
                            new LoginRequest(this, server, user, password), null, DurationInMillis.ALWAYS_EXPIRED),
                    new LoginRequestListener(this, server, user, password));
        }
    }

    /**
     * Looks up each required view in a fixed order and updates missingId before each lookup, so
     * the first lookup that returns null decides which ID the exception names.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        // id of the view that is checked last, reported if it is missing
        int missingId = R.id.connect_button;
        Button confirmButton = ViewBindings.findChildViewById(view, R.id.connect_button);
        if (confirmButton != null)
        {
            missingId = R.id.help;
            Button helpButton = ViewBindings.findChildViewById(view, R.id.help);
            if (helpButton != null)
            {
                missingId = R.id.login;
                AppCompatEditText loginInput = ViewBindings.findChildViewById(view, R.id.login);
                if (loginInput != null)
                {
                    missingId = R.id.login_form;
                    ScrollView scrollView = ViewBindings.findChildViewById(view, R.id.login_form);
                    if (scrollView != null)
                    {
                        missingId = R.id.login_input_layout;
                        TextInputLayout loginLayout = ViewBindings.findChildViewById(view,
                                R.id.login_input_layout);
                        if (loginLayout != null)
                        {
                            missingId = R.id.login_progress;
                            ProgressBar progressBar = ViewBindings.findChildViewById(view,
                                    R.id.login_progress);
                            if (progressBar != null)
                            {
                                missingId = R.id.password;
                                AppCompatEditText passwordInput = ViewBindings.findChildViewById(view,
                                        R.id.password);
                                if (passwordInput != null)
                                {
                                    missingId = R.id.password_input_layout;
                                    TextInputLayout passwordLayout = ViewBindings.findChildViewById(view,
                                            R.id.password_input_layout);
                                    if (passwordLayout != null)
                                    {
                                        missingId = R.id.progress_layout;
                                        FrameLayout progressContainer = ViewBindings.findChildViewById(view,
                                                R.id.progress_layout);
                                        if (progressContainer != null)
                                        {
                                            missingId = R.id.server;
                                            InstantAutoComplete autoComplete = ViewBindings.findChildViewById(view,
                                                    R.id.server);
                                            if (autoComplete != null)
                                            {
                                                missingId = R.id.server_input_layout;
                                                TextInputLayout serverLayout = ViewBindings.findChildViewById(view,
                                                        R.id.server_input_layout);
                                                if (serverLayout != null)
                                                {
                                                    // The same binding goes into the base class field
                                                    // and into loginBinding, which the rest of this
                                                    // class uses.
                                                    EditFormBinding formBinding = new EditFormBinding(view, confirmButton,
                                                            helpButton, loginInput, scrollView, loginLayout, progressBar,
                                                            passwordInput, passwordLayout, progressContainer, autoComplete,
                                                            serverLayout);
                                                    binding = formBinding;
                                                    loginBinding = formBinding;

                                                    // soft keyboard state depends on the current pager page
                                                    FragmentActivity activity = getActivity();
                                                    // Throws at once if the fragment has no activity,
                                                    // before the LoginActivity cast.
                                                    Objects.requireNonNull(activity);
                                                    // Page index 1 of the activity's pager gets an
                                                    // always-visible soft keyboard, and every other page
                                                    // an always-hidden one.
                                                    if (((LoginActivity) activity).pager
                                                            .getCurrentItem() == 1)
                                                        getActivity().getWindow().setSoftInputMode(
                                                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                                                    else
                                                        requireActivity().getWindow().setSoftInputMode(
                                                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                                                    // Turns error display on for the server field before
                                                    // any validation error is set.
                                                    loginBinding.serverLayout.setErrorEnabled(true);

                                                    loginBinding.passwordInput.setOnEditorActionListener(new LoginEditorActionListener(this));

                                                    // The two buttons share one listener class, told
                                                    // apart by the second argument.
                                                    loginBinding.confirmButton.setOnClickListener(new LoginClickListener(this, 0));
                                                    loginBinding.helpButton.setOnClickListener(new LoginClickListener(this, 1));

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

        // Reached only when a lookup returned null; getResourceName gives the full resource name
        // for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Builds a server list in the same order as the stored accounts, so position i in the dropdown
     * matches accounts.get(i); an account server stored twice shows up twice.
     */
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

        // The adapter shows every stored server address.
        loginBinding.autoComplete.setAdapter(adapter);

        // listen to click on autocomplete item
        loginBinding.autoComplete.setOnItemClickListener(
                new LoginAccountItemClickListener(this, servers, accounts));
        // listen focus change event to show autocomplete dropdown
        loginBinding.autoComplete.setOnFocusChangeListener(
                new FocusChangeListener(0, this));
        // show autocomplete dropdown
        loginBinding.autoComplete.setOnTouchListener(new TouchListener(0, this));

        ((LoginActivity) requireActivity()).notificationPermissionLauncher.callback = new LoginPermissionCallback(this);
    }

    /**
     * If a login was under way when the view state is restored, asking for the permission again
     * leads back into attemptLogin through the registered callback.
     */
    @Override
    public final void onViewStateRestored(Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);

        if (requestInProgress)
            requestNotificationPermission();
    }

    /** The login goes on once the notification permission is answered, whether granted or not. */
    static class LoginPermissionCallback implements PermissionCallback {

        /**
         * Strong reference to the fragment, held for as long as the launcher keeps this callback.
         */
        public final LoginFragment fragment;

        public LoginPermissionCallback(LoginFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onGranted() {
            fragment.attemptLogin();
        }

        @Override
        public final void onDenied() {
            fragment.attemptLogin();
        }
    }

    /** Checks the server address and the credentials against the server info page; a success saves the account. */
    static class LoginRequest extends GoogleHttpClientSpiceRequest<LogonManager.LoginResult> {

        public final LoginFragment fragment;
        public final String server;
        public final String user;
        public final String password;

        public LoginRequest(LoginFragment fragment, String server, String user, String password) {
            super(LogonManager.LoginResult.class);
            this.fragment = fragment;
            this.server = server;
            this.user = user;
            this.password = password;
        }

        @Override
        public final LogonManager.LoginResult loadDataFromNetwork() {
            String normalizedServerUrl = LoginFragment.normalizeServerUrl(server);
            // Built before the network checks, but it is saved and made current only on SUCCESS.
            AccountManager.Account account = new AccountManager.Account(normalizedServerUrl, user, password, "", "", null, null);
            // check if network connection is available
            if (!NetworkManager.isNetworkAvailable()) {
                // Returns before any connection is opened.
                return LogonManager.LoginResult.NO_CONNECTION;
            }
            LogonManager.LoginResult result = LogonManager.LoginResult.WRONG_SERVER;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(normalizedServerUrl + "/api/server/info.ds?format=json");
                // The https branch goes through LogonManager's setup and hostname verifier before
                // connecting; plain http opens a standard connection.
                if (normalizedServerUrl.startsWith("https")) {
                    LogonManager.installTrustManager();
                    HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
                    connection = httpsConnection;
                    httpsConnection.setHostnameVerifier(LogonManager.hostnameVerifier);
                } else {
                    connection = (HttpURLConnection) url.openConnection();
                }
                // Connecting and reading are each limited to 15 seconds; when either runs out, a
                // SocketTimeoutException leads to CONNECTION_TIMEOUT.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                // HTTP Basic authentication: "user:password" is Base64-encoded with NO_WRAP so the
                // header value has no line break.
                connection.setRequestProperty("Authorization",
                        "Basic " + Base64.encodeToString((user + ":" + password).getBytes(), Base64.NO_WRAP));
                connection.connect();
                int responseCode = connection.getResponseCode();
                if (responseCode == 200) {
                    String apiVersion = connection.getHeaderField("x-cyrovik-api-version");
                    String apiStatus = connection.getHeaderField("x-cyrovik-api-status");
                    // The server version header is stored for every 200 response, even when the
                    // API checks below fail.
                    LogonManager.version = connection.getHeaderField("x-cyrovik-srv-version");
                    // Both API headers must be present; if either is missing, the result stays
                    // WRONG_SERVER.
                    if (apiVersion != null && apiStatus != null) {
                        // Reset to 0 first, so an unparseable header leaves 0, which then fails
                        // the version check below.
                        LogonManager.apiVersion = 0;
                        try {
                            LogonManager.apiVersion = Integer.parseInt(apiVersion);
                        } catch (NumberFormatException e) {
                            Logger.log("error: " + e);
                        }
                        // Example: the header "40299" gives ERROR_SERVER_VERSION, while "40300"
                        // saves the account and returns SUCCESS; ServerInfoRequestListener applies
                        // the same threshold later.
                        if (LogonManager.apiVersion < 40300) {
                            result = LogonManager.LoginResult.ERROR_SERVER_VERSION;
                        } else {
                            // save account to storage
                            AccountManager.saveAccount(account);
                            // fetchServerInfo later reads this account through
                            // LogonManager.getCurrentAccount.
                            LogonManager.currentAccount = account;
                            result = LogonManager.LoginResult.SUCCESS;
                        }
                    }
                } else if (responseCode == 401) {
                    // HTTP 401 means the server rejected the credentials.
                    result = LogonManager.LoginResult.ERROR_LOGIN;
                } else {
                    result = LogonManager.LoginResult.ERROR_SERVER;
                    Logger.log("error: unexpected response " + responseCode);
                }
            } catch (SocketTimeoutException e) {
                Logger.log("LogonManager error: " + e);
                result = LogonManager.LoginResult.CONNECTION_TIMEOUT;
            } catch (UnknownHostException e) {
                Logger.log("LogonManager error: " + e);
                result = LogonManager.LoginResult.UNKNOWN_HOST;
            } catch (NullPointerException | IOException e) {
                // Other failures are only logged and keep the WRONG_SERVER default.
                Logger.log("LogonManager error: " + e);
            } finally {
                // Runs on every path once a connection object exists, including after an
                // exception.
                if (connection != null) connection.disconnect();
            }
            return result;
        }
    }

    /** Takes the login check's result: a success goes on to the server info, anything else shows its error. */
    static class LoginRequestListener implements RequestListener<LogonManager.LoginResult> {

        public final LoginFragment fragment;
        public final String server;
        public final String user;
        public final String password;

        public LoginRequestListener(LoginFragment fragment, String server, String user, String password) {
            this.fragment = fragment;
            this.server = server;
            this.user = user;
            this.password = password;
        }

        @Override
        public final void onRequestFailure(SpiceException spiceException) {
            Logger.log("login failed: " + spiceException);
            String message = ApiErrorHelper.getRequestErrorMessage(ApiErrorHelper.getErrorCode(spiceException));
            ((LoginActivity) fragment.requireActivity()).showNotificationBar(message, true);
            fragment.onLoadingChanged(false);
            fragment.requestInProgress = false;
        }

        @Override
        public final void onRequestSuccess(LogonManager.LoginResult loginResult) {
            String str = "";
            switch (loginResult) {
                case SUCCESS:
                    Intent intent = new Intent();
                    intent.putExtra("authorized", true);
                    intent.putExtra("server", server);
                    intent.putExtra("user", user);
                    intent.putExtra("pass", password);
                    // remove notification bar
                    ((LoginActivity) fragment.requireActivity()).showNotificationBar("", false);
                    fragment.fetchServerInfo(LogonManager.getCurrentAccount());
                    return;
                case WRONG_SERVER:
                    str = fragment.getResources().getString(R.string.error_invalid_server);
                    break;
                case CONNECTION_TIMEOUT:
                    str = fragment.getResources().getString(R.string.error_timeout);
                    break;
                case UNKNOWN_HOST:
                    str = fragment.getResources().getString(R.string.error_unable_to_resolve_host);
                    break;
                case ERROR_SERVER:
                    str = fragment.getResources().getString(R.string.error_api_request);
                    break;
                case ERROR_LOGIN:
                    str = fragment.getResources().getString(R.string.error_invalid_login);
                    break;
                case NO_CONNECTION:
                    str = fragment.getResources().getString(R.string.error_no_connection);
                    break;
                case ERROR_SERVER_VERSION:
                    str = fragment.getResources().getString(R.string.error_invalid_server_version);
                    break;
                default:
                    // A value not listed here leaves str empty.
                    break;
            }
            // Clears the flag before the form comes back, so a later state restore does not start
            // the login again.
            fragment.requestInProgress = false;
            fragment.onLoadingChanged(false);
            ((LoginActivity) fragment.requireActivity()).showNotificationBar(str, true);
        }
    }

    /** Takes the server info of the new account: a supported API version ends the login screen. */
    static class ServerInfoRequestListener implements RequestListener<ServerInfo> {

        public final LoginFragment fragment;
        public final AccountManager.Account account;

        public ServerInfoRequestListener(LoginFragment fragment, AccountManager.Account account) {
            this.fragment = fragment;
            this.account = account;
        }

        @Override
        public final void onRequestFailure(SpiceException spiceException) {
            Logger.log("ServerInfo request failed: " + spiceException);
            fragment.progressHelper.finishRequest();
            String message = ApiErrorHelper.getRequestErrorMessage(ApiErrorHelper.getErrorCode(spiceException));
            ((LoginActivity) fragment.requireActivity()).showNotificationBar(message, true);
            fragment.requestInProgress = false;
            LogonManager.logout();
        }

        @Override
        public final void onRequestSuccess(ServerInfo serverInfo) {
            fragment.progressHelper.finishRequest();
            Integer apiVersion = serverInfo.getApiVersion();
            LoginActivity loginActivity = (LoginActivity) fragment.requireActivity();
            if (apiVersion != null && apiVersion >= 40300) {
                String id = serverInfo.getId();
                // The server ID is stored only when non-empty, and saving the account again writes
                // it to storage.
                if (id != null && !id.isEmpty()) {
                    this.account.serverId = id;
                    AccountManager.saveAccount(this.account);
                }
                Intent intent = new Intent();
                intent.putExtra("authorized", true);
                intent.putExtra("server", this.account.server);
                loginActivity.showNotificationBar(null, false);
                // RegisterGcmActivity is started before this activity returns RESULT_OK with the
                // authorized and server extras and finishes.
                loginActivity.startActivity(new Intent(loginActivity, RegisterGcmActivity.class));
                loginActivity.setResult(Activity.RESULT_OK, intent);
                loginActivity.finish();
            } else {
                loginActivity.showNotificationBar(fragment.getResources().getString(R.string.error_invalid_server_version), true);
                LogonManager.logout();
            }
            // Cleared on both branches, which ends the login flow.
            fragment.requestInProgress = false;
        }
    }

    /** Hides or shows the login form once its fade ends. */
    static class FormFadeListener extends AnimatorListenerAdapter {

        public final LoginFragment fragment;
        /**
         * True when the form fades out because loading starts, false when it comes back.
         */
        public final boolean hide;

        public FormFadeListener(LoginFragment fragment, boolean hide) {
            super();
            this.fragment = fragment;
            this.hide = hide;
        }

        @Override
        public final void onAnimationEnd(Animator animation) {
            // Sets the form's final visibility once its fade has finished.
            fragment.loginBinding.scrollView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    /** Shows or hides the progress bar once its fade ends. */
    static class ProgressFadeListener extends AnimatorListenerAdapter {

        public final LoginFragment fragment;
        /**
         * True when the progress bar fades in because loading starts.
         */
        public final boolean show;

        public ProgressFadeListener(LoginFragment fragment, boolean show) {
            super();
            this.fragment = fragment;
            this.show = show;
        }

        @Override
        public final void onAnimationEnd(Animator animation) {
            // The bar is hidden only after its fade-out ends, so the fade stays visible while it
            // runs.
            fragment.loginBinding.progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
