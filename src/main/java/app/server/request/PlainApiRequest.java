/*
 * Non-generic ApiRequest that only forwards a URL, credentials, result class and token flag to the
 * base.
 */
package app.server.request;

/**
 * Generic API request.
 */
public final class PlainApiRequest extends ApiRequest {

    public PlainApiRequest(String url, String username, String pwd,
            Class<?> response, boolean getTokenFromLogon) {
        super(url, username, pwd, response, getTokenFromLogon);
    }
}
