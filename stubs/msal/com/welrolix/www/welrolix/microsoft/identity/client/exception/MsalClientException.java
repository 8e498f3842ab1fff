/* Stand-in for the Microsoft sign-in library (see PublicClientApplication). */
package com.welrolix.www.welrolix.microsoft.identity.client.exception;

public class MsalClientException extends MsalException {
    public MsalClientException(String message) {
        super(message);
    }
}
