/*
 * Builds a newbies task call on the server tasks endpoint: a numeric command is mapped to an
 * action word, and the group and subgroup are URI-encoded into the query. The reply parses as
 * ServerTasks, and the second constructor just forwards a caller-built URL.
 */
package app.server.request;

import android.net.Uri;

import com.cyrovik.mcc.model.json.NewbieAction;
import com.cyrovik.mcc.model.json.ServerTasks;

public final class NewbiesTaskRequest extends ApiRequest {

    static {
        // Forces loading of helper classes
        new WarmupHelperFour();
        new WarmupHelperTwo();
    }

    /**
     * The group and subgroup pass through Uri.encode; the action comes from newbieAction.
     */
    public NewbiesTaskRequest(String url, String username, String password,
            int ApiNewbieCommand, String NewbieGroup, String NewbieSubgroup) {
        super(String.format(url + "/api/server/tasks.ds?task-id=newbies&action=%s&id=%s&group=%s&format=json",
                newbieAction(ApiNewbieCommand),
                Uri.encode(NewbieGroup), Uri.encode(NewbieSubgroup)), username, password,
                ServerTasks.class, true);
    }

    public NewbiesTaskRequest(String url, String username, String password,
            Class<?> clazz, boolean useAccount) {
        super(url, username, password, clazz, useAccount);
    }

    /**
     * Ordinal 0 maps to approve, 1 to cancelonconnect and 2 to reject. Any other ordinal returns
     * null, which String.format writes as "null".
     */
    private static String newbieAction(int ApiNewbieCommand) {
        switch (NewbieAction.ordinal(ApiNewbieCommand)) {
            case 0:
                return "approve";

            case 2:
                return "reject";
            case 1:
                return "cancelonconnect";
            default:
                return null;
        }
    }

}
