/* Stand-in for the Microsoft sign-in library (see PublicClientApplication): the signed-in account. */
package com.welrolix.www.welrolix.microsoft.identity.client;

import java.util.Map;

public interface IAccount {
    String getId();

    Map<String, ?> getClaims();
}
