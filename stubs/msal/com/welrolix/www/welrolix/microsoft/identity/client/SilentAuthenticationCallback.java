/* Stand-in for the Microsoft sign-in library (see PublicClientApplication). */
package com.welrolix.www.welrolix.microsoft.identity.client;

import com.welrolix.www.welrolix.microsoft.identity.client.exception.MsalException;

public interface SilentAuthenticationCallback {
    void onSuccess(IAuthenticationResult authenticationResult);

    void onError(MsalException exception);
}
