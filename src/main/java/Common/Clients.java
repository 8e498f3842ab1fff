/*
 * Serializable holder for one client's settings, all strings. The constructor starts authorities
 * as an empty, untyped list, so a freshly built object never has it null.
 */
package Common;

import java.io.Serializable;
import java.util.ArrayList;

public class Clients implements Serializable {

    public ArrayList authorities;
    public String  account_mode;
    public String authorization_user_agent;
    public String client_id;
    public String client_name;
    public String redirect_uri;
    public String broker_redirect_uri_registered;

    public Clients()
    {
        authorities  = new ArrayList();
    };
}
