/* Stand-in for the Microsoft sign-in library (see PublicClientApplication). */
package com.welrolix.www.welrolix.microsoft.identity.client.exception;

public class MsalException extends Exception {
    /**
     * Only a message is taken, whereas the library's exceptions also carry an error code.
     */
    public MsalException(String message) {
        super(message);
    }
}
