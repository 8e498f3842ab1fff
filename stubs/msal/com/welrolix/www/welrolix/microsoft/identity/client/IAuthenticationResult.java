/* Stand-in for the Microsoft sign-in library (see PublicClientApplication). */
package com.welrolix.www.welrolix.microsoft.identity.client;

public interface IAuthenticationResult {
    IAccount getAccount();
}
