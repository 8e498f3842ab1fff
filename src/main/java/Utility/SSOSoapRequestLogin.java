/*
 * Keeps the domain name passed in, in the public CURRENT_DOMAINNAME field, for callers to read
 * back.
 */
package Utility;

/**
 * SOAP client for the Microsoft sign-in check; CURRENT_DOMAINNAME is the domain it was sent to.
 */
public class SSOSoapRequestLogin extends SoapRequestLogin {
    public String CURRENT_DOMAINNAME;

    public SSOSoapRequestLogin(String OperationName, String DomainName) {
        super(OperationName, DomainName);
        CURRENT_DOMAINNAME = DomainName;
    }
}
