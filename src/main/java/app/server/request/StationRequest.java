/*
 * Builds station API calls for sending messages, rebooting, listing by state, fetching state,
 * updating components and deleting, each with a matching response class. Numeric codes choose the
 * endpoint, and the multi-station constructors add one id parameter per station before
 * format=json. Everything else, including authentication and the network call, is left to
 * ApiRequest.
 */
package app.server.request;

import android.net.Uri;

import com.cyrovik.mcc.model.json.NewbieAction;
import com.cyrovik.mcc.model.json.StationsDelete;
import com.cyrovik.mcc.model.json.StationsListResponse;
import com.cyrovik.mcc.model.json.StationsReboot;
import com.cyrovik.mcc.model.json.StationsSendMessage;
import com.cyrovik.mcc.model.json.StationsState;
import com.cyrovik.mcc.model.json.StationsUpdateComponents;

public final class StationRequest<T> extends ApiRequest<T> {
    // Sending message / rebooting
    public StationRequest(String url, String username, String password,
            String[] id, String text, int currentAction) {
        // Code 8 sends a message and parses StationsSendMessage; any other code reboots and parses
        // StationsReboot.
        super("", username, password,
                currentAction == 8
                        ? StationsSendMessage.class
                        : StationsReboot.class,
                true);

        // The text is URI-encoded, so "hi there" is sent as hi%20there, and the trailing '&' lets
        // the id parameters follow.
        StringBuilder sb =
                new StringBuilder(String.format(
                    currentAction == 8
                    ? url + "/api/stations/send-message.ds?message=%s&"
                    : url + "/api/stations/reboot.ds?message=%s&", Uri.encode(text)));

        // Ids are appended as they are, one id= each; with {"1","2"} the query ends
        // id=1&id=2&format=json.
        for (String anId : id) {
            sb.append("id=").append(anId).append("&");
        }

        sb.append("format=json");
        this.url = sb.toString();

    }

       // List by state
    public StationRequest(String url, String username, String password,
            int state) {
        // stateName turns the numeric state into the query value; an unmapped state is written as
        // "null".
        super(String.format(url + "/api/stations/list-by-state.ds?state=%s&format=json", stateName(state)), username, password,
                StationsListResponse.class, true);
    }
    // State / update components / delete
    public StationRequest(String url, String username, String password,
            String[] ids, int stationsRequestType) {
        // The result class and path come from the same code: 10 fetches state, 13 updates
        // components, and any other value deletes.
        super("", username, password,
                stationsClass(stationsRequestType), true);

        StringBuilder sb =
                new StringBuilder(stationsPath(url, stationsRequestType));

            // Every station id gets its own id parameter; an empty array leaves only format=json
            // after '?'.
            for (String string : ids) {
                sb.append("id=").append(string).append("&");
            }

            sb.append("format=json");
        this.url = sb.toString();
    }
    // Generic request
    public StationRequest(String url, String username, String password,
            Class<?> clazz, boolean useAccount) {
        super(url, username, password, clazz, useAccount);
    }

    // Helpers for the station action constructor

    private static Class<?> stationsClass(int stationsRequestType) {

        switch (stationsRequestType) {
            case 10:
                return StationsState.class;
            case 13:
                return StationsUpdateComponents.class;
            default:
                return StationsDelete.class;
        }
    }

    /**
     * Each path ends in '?' so the id parameters can be appended directly.
     */
    private static String stationsPath(String url, int stationsRequestType) {
        switch (stationsRequestType) {
            case 10:
                return String.format(url + "/api/stations/state.ds?");
            case 13:
                return url + "/api/stations/update-components.ds?";
            default:
                return String.format(url + "/api/stations/delete.ds?");
        }
    }

    /**
     * The ordinal of the state code picks one of ten state names, 0 to 9. Any other ordinal
     * returns null.
     */
    private static String stateName(int state) {
        switch (NewbieAction.ordinal(state)) {
            case 0:
                return "online";
            case 1:
                return "offline";
            case 2:
                return "activated";
            case 3:
                return "unactivated";
            case 4:
                return "deinstalled";
            case 5:
                return "expired";
            case 6:
                return "blocked";
            case 7:
                return "new";
            case 8:
                return "newbies";
            case 9:
                return "with_update_errors";
            default:
                return null;
        }
    }

}
