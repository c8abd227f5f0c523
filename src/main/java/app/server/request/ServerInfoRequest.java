package app.server.request;

import com.cyrovik.mcc.model.json.ServerInfo;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.LogonManager;

/**
 * 
 * Request for getting short server info.
 * 
 */
public class ServerInfoRequest extends ApiRequest {

    /**
     * Request for getting server info.
     */
  public ServerInfoRequest(String url, String username, String password) {
    super(String.format(url + "/api/server/info.ds?format=json"), username, password, ServerInfo.class, true);
  }
    
  /**
   * Request for getting server info.
   * 
   * @throws IllegalStateException if application has no current account specified
   */
  public ServerInfoRequest() {
    // url is null until set below. The current account is read twice: once in super for the token
    // and again here for the server.
    super(null, null, null, ServerInfo.class, true);
    
    AccountManager.Account account = LogonManager.getCurrentAccount();
    if (account==null) {
      throw new IllegalStateException("account not set");
    }
    
    this.url = account.server + "/api/server/info.ds?format=json";
  }
    

  
}
