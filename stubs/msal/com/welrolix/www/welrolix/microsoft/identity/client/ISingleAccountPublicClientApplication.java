/* Stand-in for the Microsoft sign-in library (see PublicClientApplication). */
package com.welrolix.www.welrolix.microsoft.identity.client;

import android.app.Activity;

import com.welrolix.www.welrolix.microsoft.identity.client.exception.MsalException;

/**
 * Declares only signIn, signOut and getCurrentAccountAsync in this stub; MSAL's interface also has
 * getCurrentAccount, signInWithPrompt and token calls.
 */
public interface ISingleAccountPublicClientApplication extends IPublicClientApplication {
    void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback);

    void signOut(SignOutCallback callback);

    void getCurrentAccountAsync(CurrentAccountCallback callback);

    interface SignOutCallback {
        void onSignOut();

        void onError(MsalException exception);
    }

    interface CurrentAccountCallback {
        void onAccountLoaded(IAccount activeAccount);

        void onAccountChanged(IAccount priorAccount, IAccount currentAccount);

        void onError(MsalException exception);
    }
}
