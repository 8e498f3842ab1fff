/*
 * Stand-in for the Microsoft sign-in library (a sign-in service, not served by any registry
 * here). It signs in the account that the system property "welrolix.sso.account" names (an
 * email); with no such setting, sign-in fails with an MsalClientException.
 */
package com.welrolix.www.welrolix.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;

import com.welrolix.www.welrolix.microsoft.identity.client.exception.MsalClientException;

import java.util.HashMap;
import java.util.Map;

public class PublicClientApplication implements ISingleAccountPublicClientApplication {
    private static IAccount signedIn;

    public static void createSingleAccountPublicClientApplication(Context context, int configFileResourceId,
                                                                  ISingleAccountApplicationCreatedListener listener) {
        // The resource id is ignored and the listener is called at once, whereas the library reads
        // that configuration file before reporting back.
        listener.onCreated(new PublicClientApplication());
    }

    /**
     * The activity, hint and scopes are ignored and no sign-in prompt is shown, unlike the
     * library's interactive sign-in.
     */
    public void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback) {
        String email = System.getProperty("welrolix.sso.account");
        if (email == null) {
            callback.onError(new MsalClientException("No account to sign in"));
            return;
        }
        Map<String, Object> claims = new HashMap<>();
        claims.put("preferred_username", email);
        claims.put("name", email.split("@")[0]);
        claims.put("tid", email.substring(email.indexOf('@') + 1));
        IAccount account = new IAccount() {
            public String getId() {
                return email;
            }

            public Map<String, ?> getClaims() {
                return claims;
            }
        };
        signedIn = account;
        callback.onSuccess(() -> account);
    }

    public void signOut(SignOutCallback callback) {
        signedIn = null;
        callback.onSignOut();
    }

    public void getCurrentAccountAsync(CurrentAccountCallback callback) {
        callback.onAccountLoaded(signedIn);
    }
}
