/*
 * Builds the URL and picks the JSON response class for server API calls on groups, tariffs,
 * notifications, search and repository state, then hands both to ApiRequest, which runs the
 * request. The larger constructors pass an empty URL to super, because Java needs that call first,
 * and then overwrite the public url field with the query built afterwards. Integer action codes
 * choose the endpoint and the result class together, so a caller's code must match the response
 * type it expects. Multi-item actions repeat an id parameter for each entry, and format=json
 * always ends the query.
 */
package app.server.request;

import android.net.Uri;

import com.cyrovik.mcc.model.json.DeleteResponse;
import com.cyrovik.mcc.model.json.Group;
import com.cyrovik.mcc.model.json.GroupsDelete;
import com.cyrovik.mcc.model.json.GroupsInfo;
import com.cyrovik.mcc.model.json.GroupsList;
import com.cyrovik.mcc.model.json.GroupsReboot;
import com.cyrovik.mcc.model.json.GroupsSendMessage;
import com.cyrovik.mcc.model.json.GroupsUpdateComponents;
import com.cyrovik.mcc.model.json.NotificationsMarkAsNotRemovableRequest;
import com.cyrovik.mcc.model.json.NotificationsMarkAsRead;
import com.cyrovik.mcc.model.json.NotificationsMarkAsRemovableRequest;
import com.cyrovik.mcc.model.json.SearchResult;
import com.cyrovik.mcc.model.json.ServerRepositoriesState;
import com.cyrovik.mcc.util.GroupHelper;
import com.cyrovik.mcc.util.LogonManager;

/**
 * General API commands (reboot, get list, etc).
 */
public final class ApiCommandRequest<T> extends ApiRequest<T> {


	public ApiCommandRequest(String url, String username, String password,
			Class<?> clazz, boolean useAccount) {
		super(url, username, password, clazz, useAccount);
	}

	public ApiCommandRequest(String url, String token, Class<?> clazz) {
		super(url, token, clazz);
	}

	// To search
	public ApiCommandRequest(String url, String username, String password,
			String what, boolean inGroups, boolean inTariffs,
			boolean inPermissions) {

		// SearchResult is the result type, and true copies the current account's access token. The
		// empty URL is replaced at the end of this constructor.
		super("", username, password, SearchResult.class, true);

		// The search text goes through Uri.encode, so spaces or '&' in it cannot break the query;
		// "a b" becomes "a%20b".
		StringBuilder sb =
				new StringBuilder(String.format(
						url + "/api/server/search.ds?query=%s", Uri.encode(what)));

		if (inPermissions) {
			sb.append("&stations=yes");
		}
		if (inGroups) {
			sb.append("&groups=yes");
		}
		if (inTariffs) {
			// The tariffs flag is only sent when LogonManager.tariffsSupported is set.
			// ApiRequest.processHeaders sets it when the server type header equals "AVDesk", so a
			// search made before any such response leaves tariffs out.
			if (LogonManager.tariffsSupported) {
				sb.append("&tariffs=yes");
			}
		}

		sb.append("&format=json");
		this.url = sb.toString();
	}

	// List / simple request
	public ApiCommandRequest(String url, String username, String password,
			int groupRequestType) {
		// Code 26 asks for repositories-state.ds and parses ServerRepositoriesState. Any other
		// value lists top-level groups and parses GroupsList.
		super(String.format(
				groupRequestType == 26 ? 
						url + "/api/server/repositories-state.ds?format=json" :
							url + "/api/groups/list.ds?format=json"), username,
				password, groupRequestType == 26 ? 
						ServerRepositoriesState.class : GroupsList.class, true);
	}

	// List / sub - groups and tariffs
	public ApiCommandRequest(String url, String username, String password,
			Group group, int groupRequestType) {
		// Code 5 lists the children of the given group through parent-group; any other code
		// fetches that group's info as GroupsInfo. Tariff-type groups use the tariffs path, and
		// only their info call adds components=yes. For example, a tariff group with id g1 and
		// code 7 gives url/api/tariffs/info.ds?id=g1&components=yes&format=json.
		super(groupRequestType == 5
				? String.format(url + "/api/"
						+ (GroupHelper.isTariffType(group) ? "tariffs"
								: "groups")
						+ "/list.ds?parent-group=%s&format=json", group.id)
				: String.format(url + "/api/"
						+ (GroupHelper.isTariffType(group) ? "tariffs"
								: "groups")
						+ "/info.ds?id=%s"
						+ (GroupHelper.isTariffType(group) ? "&components=yes"
								: "")
						+ "&format=json", group.id), username, password,
						groupRequestType == 5
				? GroupsList.class
						: GroupsInfo.class, true);
	}

	// Notifications actions
	public ApiCommandRequest(String url, String username, String password,
			String[] id, int groupRequestType) {
		// The result class and the path both come from groupRequestType through the two helpers
		// below, so one code selects a matching pair.
		super("", username, password,
				notificationsClass(groupRequestType),
				true);

		StringBuilder sb = new StringBuilder(String.format(
				url + notificationsPath(groupRequestType)));

		// Each id becomes its own id= parameter followed by '&'. With ids {"a","b"} the query ends
		// ?id=a&id=b&format=json; an empty array leaves just ?format=json.
		for (String aId : id) {
			sb.append("id=").append(aId).append("&");
		}

		sb.append("format=json");
		this.url = sb.toString();
	}

	// Updating components
	public ApiCommandRequest(String url, String username, String password,
			String[] id, boolean isTariffs) {

		// isTariffs alone chooses between the tariffs and groups update-components endpoints. The
		// response is always parsed as GroupsUpdateComponents.
		super("", username, password,
				GroupsUpdateComponents.class, true);

		StringBuilder sb =
				new StringBuilder(url + "/api/"
						+ (isTariffs ? "tariffs" : "groups")
						+ "/update-components.ds?");
		for (String aId : id) {
			sb.append("id=").append(aId).append("&");
		}
		sb.append("format=json");

		this.url = sb.toString();
	}


	public ApiCommandRequest(String url, String token,
			String[] ids) {
		// No username or password is stored here, so ApiRequest sends this token as a Bearer
		// header.
		super("", token, NotificationsMarkAsRead.class); // authentication is token
		final StringBuilder sb = new StringBuilder(
				String.format(url + "/api/notifications/mark-as-read.ds?"));
		for (String aId : ids) {
			sb.append("id=").append(aId).append("&");
		}
		sb.append("format=json");

		this.url = sb.toString();
	}

	// Sending message / rebooting groups and tariffs
	public ApiCommandRequest(String url, String username, String password,
			String[] id, String message, boolean isTariff,
			int currentAction) {
		// Code 8 sends the text as a message; every other value reboots the items, still passing
		// the text as the encoded message parameter.
		super("", username, password,
				currentAction == 8 ? GroupsSendMessage.class
						: GroupsReboot.class, true);
		StringBuilder sb =
				new StringBuilder(String.format(
						url + "/api/" + (isTariff ? "tariffs" : "groups")
								+ (currentAction == 8
										? "/send-message.ds?message=%s&"
										: "/reboot.ds?message=%s&"),
						Uri.encode(message)));

		for (String aId : id) {
			sb.append("id=").append(aId).append("&");
		}
		sb.append("format=json");
		this.url = sb.toString();
	}


	// Deleting/deleting from archive groups and tariffs
	public ApiCommandRequest(String url, String username, String password,
			String[] id, boolean isTariffs, String tariff) {
		// GroupsDelete is the result type for both groups and tariffs.
		super("", username, password,
				GroupsDelete.class, true);

		StringBuilder sb =
				new StringBuilder(String.format(
						url + "/api/" + (isTariffs ? "tariffs" : "groups")
								+ "/delete.ds?"));

		// are we going to archive or not?
		boolean toArchive = tariff == null;
		for (String anId : id) {
			sb.append("id=").append(anId).append("&");
		}

		// A non-null tariff adds new-rate=<tariff>; a null tariff omits it. For groups the tariff
		// argument is never used.
		if (isTariffs) {
			sb.append(toArchive ? ""
					: ("new-rate=" + tariff + "&"));
		}

		sb.append("format=json");
		this.url = sb.toString();
	}


	/**
	 * Codes 20, 18 and 19 map to the mark-as-removable, mark-as-not-removable and mark-as-read
	 * results; any other code means delete. These cases must stay in step with notificationsPath.
	 */
	private static Class<?> notificationsClass(int groupRequestType) {
		switch (groupRequestType) {
		case 20:
			return NotificationsMarkAsRemovableRequest.class;
		case 18:
			return NotificationsMarkAsNotRemovableRequest.class;
		case 19:
			return NotificationsMarkAsRead.class;
		default:
			return DeleteResponse.class;
		}
	}

	/**
	 * Uses the same codes as notificationsClass. Each path ends in '?' so that the id parameters
	 * can follow at once.
	 */
	private static String notificationsPath(int groupRequestType) {
		switch (groupRequestType) {
		case 20:
			return "/api/notifications/mark-as-removable.ds?";
		case 18:
			return "/api/notifications/mark-as-not-removable.ds?";
		case 19:
			return "/api/notifications/mark-as-read.ds?";
		default:
			return "/api/notifications/delete.ds?";
		}
	}
}
