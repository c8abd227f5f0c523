package app.server.request;

import com.cyrovik.mcc.util.LogonManager;
import com.google.api.client.http.HttpResponse;

/**
 * Request which allows to get type of server.
 * Server type is written in x-cyrovik-srv-type response header and saved to LogonManager.
 */
public final class ServerTypeRequest extends ApiRequest {
    
    public ServerTypeRequest(String url, String username, String password,
            Class<?> clazz, boolean useAccount) {
        super(url, username, password, clazz, useAccount);
    }

    /**
     * Records only the server type and skips the base class's serverId match, so it also applies
     * before the account has a serverId. Version and API version are not read.
     */
    @Override
    public final void processHeaders(HttpResponse response) {
        // getting type of server
        if (LogonManager.serverType == null) {
            String type =
                    response.getHeaders().getFirstHeaderStringValue(
                            "x-cyrovik-srv-type");
            // Set once: a type that is already recorded is never replaced.
            if (type != null) {
                LogonManager.serverType = type;
                LogonManager.tariffsSupported = "AVDesk".equals(type);
            }
        }
    }
}
