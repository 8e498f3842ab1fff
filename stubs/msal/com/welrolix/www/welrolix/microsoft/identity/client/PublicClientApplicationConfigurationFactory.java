/* Stand-in for the Microsoft sign-in library (see PublicClientApplication): the chosen client's configuration. */
package com.welrolix.www.welrolix.microsoft.identity.client;

public class PublicClientApplicationConfigurationFactory {
    public static String ClientDomainName = "";
    public static String ClientJsonConfig = "";
}
