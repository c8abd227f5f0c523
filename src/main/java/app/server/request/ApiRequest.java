/*
 * Runs a JSON API call as a RoboSpice request: loadDataFromNetwork POSTs to the stored URL and
 * parses the reply into the result class given at construction. It uses basic authentication when
 * both a username and a password are present, and otherwise a Bearer token that may have been
 * copied from the current account. After a successful reply, processHeaders stores server facts
 * from response headers in static LogonManager fields, and subclasses may override it. A 401
 * starts a single OAuth refresh through a nested ServerVersionRequest, saves the account and
 * repeats the call. Failed refreshes and other error codes can log the user out, and the static
 * loggedOff flag is shared by all requests.
 */
package app.server.request;

import com.cyrovik.mcc.model.json.OauthToken;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.Logger;
import com.cyrovik.mcc.util.LogonManager;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.BasicAuthentication;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.json.jackson.JacksonFactory;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * Base API request. Wraps access token for requests. Base class for all other
 * requests to API.
 */
public abstract class ApiRequest<T> extends GoogleHttpClientSpiceRequest<T> {

    /**
     * Public so that subclass constructors can replace the placeholder passed to super once the
     * query is built.
     */
    public String url;
    /**
     * Sent as a Bearer token only when the username and password are not both non-empty. A 401
     * refresh replaces it.
     */
    public String token;
    public String username;
    public String password;

    /**
     * A static volatile flag seen by every request on every thread. A 401 with neither an own
     * account nor a token sets it, and the next request must restore the current account first.
     */
    public static volatile boolean loggedOff = false;
    /**
     * When set, a 401 refresh updates and saves this account but leaves the current account
     * unchanged. When null, the current account is used and replaced instead.
     */
    public AccountManager.Account account;
    /**
     * Set before the retry after a refresh, so a second 401 on the same request is rethrown rather
     * than refreshed again.
     */
    public boolean tokenRefreshed;

    /**
     * Base constructor for requests without url and credentials.
     * 
     * @param response
     */
    public ApiRequest(Class<?> response) {
        // Unchecked cast: the class passed in must match T, or the result fails when parsed or
        // read.
        super((Class<T>) response);
    }

    /**
     * Base constructor for requests using an OAuth2 token.
     * 
     */
    public ApiRequest(String url, String token, Class<?> response) {
        super((Class<T>) response);

        this.url = url;
        this.token = token;
    }

    /**
     * Base constructor for requests using basic http authentication or the
     * token of the current account.
     */
    public ApiRequest(String url, String username, String pass,
            Class<?> response, boolean getToken) {
        super((Class<T>) response);

        this.url = url;
        this.username = username;
        this.password = pass;

        // With getToken set, the current account's access token is copied; with no current
        // account, token stays null.
        if (getToken) {
            AccountManager.Account account = LogonManager.getCurrentAccount();
            if (account != null) {
                this.token = account.accessToken;
            }
        }
    }

    @Override
    public final T loadDataFromNetwork() throws Exception {

        this.toTag();

        // If the account cannot be restored, the request fails without touching the network.
        if (loggedOff) {
            if (!LogonManager.restoreCurrentAccount()) {
                throw new Exception("logged off");
            }
        }
        loggedOff = false;

        GenericUrl genericUrl = new GenericUrl(url);
        HttpResponse response;

        // Always a POST with no body, so every parameter has to be in the URL query.
        final HttpRequest request =
                getHttpRequestFactory().buildPostRequest(genericUrl, null);

        final JacksonFactory jfactory = new JacksonFactory();
        // Sets a Jackson parser, which parseAs needs at the end to decode JSON into the result
        // type.
        request.setParser(jfactory.createJsonObjectParser());

        // Both timeouts are 15000 ms, that is 15 seconds for connecting and 15 for reading.
        request.setConnectTimeout(15000);
        request.setReadTimeout(15000);

        // Basic authentication wins whenever both credentials are non-empty, even if a token is
        // also present.
        if (this.username != null && !this.username.isEmpty()
                && this.password != null && !this.password.isEmpty()) {
            // using basic auth with credentials passed into constructor
            new BasicAuthentication(this.username, this.password)
                    .initialize(request);
        } else if (this.token != null) {
            // using default OAuth2
            request.getHeaders().setAuthorization("Bearer " + this.token);
        }

        try {
            response = request.execute();
        } catch (SSLException e) {
            // After an SSLException it calls LogonManager.installTrustManager and runs the same
            // request once more. An exception from this second run is not caught here.
            Logger.log("warning! not trusted certificate: " + e);
            
            LogonManager.installTrustManager();
            
            response = request.execute();
        } catch (SocketTimeoutException e) {
            // Timeouts and unknown hosts are only logged and rethrown; no retry or logout follows.
            Logger.log("Connection timeout: " + e);
            throw e;
        } catch (UnknownHostException e) {
            Logger.log("Connection timeout: " + e);
            throw e;
        } catch (HttpResponseException e) {

            // an invalid token
            if (e.getStatusCode() == 401) {

                Logger.log("invalid token: " + e);
                if (tokenRefreshed)
                    throw e;

                // Refreshes this request's own account if it has one, or else the current account.
                AccountManager.Account account = this.account;
                if (account == null) {
                    account = LogonManager.getCurrentAccount();
                }

                // the current session is destroyed only when there is
                // neither an own account nor a token
                if (this.account != null
                        || (this.token != null && !this.token.isEmpty())) {
                    if (account != null) {

                        // If the account still holds the token that was rejected, it must be
                        // refreshed. Otherwise the account already has a different token, and the
                        // request simply retries with it.
                        if (account.accessToken.equals(token)) {

                            // The refresh URL joins the account's server with its refresh token,
                            // and the reply parses as OauthToken.
                            String refreshUrl =
                                    account.server
                                            + "/oauth/token.ds?grant_type=refresh_token&refresh_token=%s&format=json";

                            // getToken is false, so the nested request authenticates only with the
                            // client id and secret as basic credentials. Its processHeaders
                            // override only records the server version.
                            ApiRequest tokenRefreshRequest =
                                    new ServerVersionRequest(String.format(
                                            refreshUrl, account.refreshToken),
                                            "YOUR_CLIENT_ID",
                                            "YOUR_CLIENT_SECRET",
                                            OauthToken.class, false);

                            // loadDataFromNetwork is called directly on the nested request, so it
                            // is given its own request factory here.
                            tokenRefreshRequest.setHttpRequestFactory(
                                    AndroidHttp.newCompatibleTransport()
                                            .createRequestFactory());

                            boolean refreshed = false;
                            try {
                                OauthToken oauthToken =
                                        (OauthToken) tokenRefreshRequest
                                                .loadDataFromNetwork();
                                account.accessToken =
                                        oauthToken.getAccessToken();
                                account.refreshToken =
                                        oauthToken.getRefreshToken();

                                // The account is saved and counted as refreshed only if the reply
                                // holds both an access token and a refresh token.
                                if (account.accessToken != null
                                        && account.refreshToken != null) {
                                    AccountManager.saveAccount(account);

                                    // set refreshed account as current if main
                                    // request used it
                                    if (this.account == null) {
                                        LogonManager.setCurrentAccount(account);
                                    }
                                    refreshed = true;
                                } else {
                                    Logger.log("failed to refresh token: " + oauthToken);
                                }
                                
                            } catch (Exception ex) {
                                // something went wrong
                                Logger.log("failed to refresh token: " + ex);
                            }

                            // A failed refresh blanks both tokens and saves the account, logs out
                            // if the current account was used, and rethrows the original 401.
                            if (!refreshed) {
                                // first clear in case caller wants to save it
                                account.accessToken = "";
                                account.refreshToken = "";
                                AccountManager.saveAccount(account);

                                // for currently application account clear
                                // whole session
                                if (this.account == null) {
                                    LogonManager.logout();
                                }

                                throw e;
                            }

                        } else {
                            // the account already holds another token
                            this.token = account.accessToken;
                        }

                        // set refreshed token for current request

                        // for current account use refreshed token
                        if (this.account == null) {
                            // For the current account, the token is read again from LogonManager,
                            // which now holds the refreshed or newer account.
                            account = LogonManager.getCurrentAccount();
                            if (account != null) {
                                this.token = account.accessToken;
                            }
                        } else {
                            this.token = this.account.accessToken;
                        }

                        tokenRefreshed = true;
                        // Retries recursively. Because tokenRefreshed is now true, a further 401
                        // is rethrown, so each request refreshes at most once.
                        return loadDataFromNetwork();

                    }
                } else {
                    // With neither an own account nor a token there is nothing to refresh, so the
                    // flag is set before logout and rethrow.
                    loggedOff = true;
                    LogonManager.logout();
                    throw e;
                }
                // Reached when a token was sent but no account could be found to refresh.
                throw e;
            }

            // A 406 status always ends the session before being rethrown.
            if (e.getStatusCode() == 406) {
                LogonManager.logout();
                throw e;
            }

            // A 404 is logged and turned into a null result instead of an exception, so callers
            // must handle null.
            if (e.getStatusCode() == 404) {
                Logger.log("No API error : " + e.getMessage());
                return null;
            }
            
            Logger.log("request error: " + e);
            throw e;
        }

        // Headers are processed before the body is parsed, so server facts are recorded even if
        // parsing later fails.
        processHeaders(response);
        return response.parseAs(getResultType());
    }

    public final String toTag() {
        String result = url.replaceAll("[^\\w]", "");
        if (result.length() > 128) {
            result = result.substring(0, 128);
        }
        return result;
    }

    /**
     * Only acts when the x-cyrovik-srv header equals the current account's serverId, ignoring
     * case. Each value is filled only while it is still unset, so the first matching response
     * wins.
     */
    public void processHeaders(HttpResponse response) {

        // checking that the response comes from the current server
        if (LogonManager.getCurrentAccount() == null
                || LogonManager.getCurrentAccount().serverId == null
                || !LogonManager.getCurrentAccount().serverId
                        .equalsIgnoreCase(response.getHeaders()
                                .getFirstHeaderStringValue(
                                        "x-cyrovik-srv")))
            return;

        // getting server version
        if (LogonManager.getFormattedVersion() == null) {
            String version =
                    response.getHeaders().getFirstHeaderStringValue(
                            "x-cyrovik-srv-version");

            if (version != null) {
                LogonManager.version = version;
            }
        }

        // getting api version
        if (LogonManager.apiVersion == 0) {
            String apiVersion =
                    response.getHeaders().getFirstHeaderStringValue(
                            "x-cyrovik-api-version");
            String apiStatus =
                    response.getHeaders().getFirstHeaderStringValue(
                            "x-cyrovik-api-status");

            // Both the version and status headers must be present. A non-numeric version is logged
            // and leaves 0, so a later response can try again.
            if (apiVersion != null && apiStatus != null) {
                LogonManager.apiVersion = 0;
                try {
                    LogonManager.apiVersion = Integer.parseInt(apiVersion);
                } catch (NumberFormatException e) {
                    Logger.log("error: " + e);

                }
            }
        }

        // getting type of server
        if (LogonManager.serverType == null) {
            String type =
                    response.getHeaders().getFirstHeaderStringValue(
                            "x-cyrovik-srv-type");
            if (type != null) {
                LogonManager.serverType = type;
                // tariffsSupported becomes true only when the type is exactly "AVDesk".
                // ApiCommandRequest's search reads this flag.
                LogonManager.tariffsSupported = "AVDesk".equals(type);
            }
        }
    }

}
