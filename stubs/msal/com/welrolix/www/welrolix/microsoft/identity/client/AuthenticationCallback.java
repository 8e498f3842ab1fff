/* Stand-in for the Microsoft sign-in library (see PublicClientApplication). */
package com.welrolix.www.welrolix.microsoft.identity.client;

public interface AuthenticationCallback extends SilentAuthenticationCallback {
    void onCancel();
}
