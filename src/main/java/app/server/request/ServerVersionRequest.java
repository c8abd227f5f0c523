package app.server.request;

import com.cyrovik.mcc.util.LogonManager;
import com.google.api.client.http.HttpResponse;

/**
 * 
 * Request which allows to get server version. Server
 * version is written in x-cyrovik-srv-version response header.
 * 
 */
public final class ServerVersionRequest extends ApiRequest {

    static {
        // Forces loading of helper classes
        new WarmupHelperOne();
        new WarmupHelperThree();
    }

    /**
     * token and clientSecret are passed as the basic-auth username and password, not as a bearer
     * token.
     */
    public ServerVersionRequest(String url, String token,
            String clientSecret, Class<?> clazz, boolean useAccount) {
        super(url, token, clientSecret, clazz, useAccount);
    }

    @Override
    public final void processHeaders(HttpResponse response) {
        
        // Overwrites the version on every response with no serverId check. A missing header stores
        // null.
        LogonManager.version =
                response.getHeaders().getFirstHeaderStringValue(
                        "x-cyrovik-srv-version");
    }
}
