/*
 * Wraps SoapRequest's call with one retry: an empty reply switches this object's address to https
 * and sends the same properties again.
 */
package Utility;

import org.ksoap2.serialization.PropertyInfo;

import java.util.List;

/**
 * SOAP client for the sign-in calls. It tries http first and https when http reaches no server;
 * CURRENT_HTTPVALUE keeps the scheme that reached it, which later builds the file URLs.
 */
public class SoapRequestLogin extends SoapRequest {
    public String CURRENT_HTTPVALUE = "http";

    public SoapRequestLogin(String OperationName, String DomainName) {
        super(OperationName, DomainName);
    }

    @Override
    public String GetResponse(List<PropertyInfo> propertyList) {
        String strRes = super.GetResponse(propertyList);
        if (strRes.equals("")) {
            CURRENT_HTTPVALUE = "https";
            // The switch persists on this object, so later calls go straight to https;
            // replaceFirst changes only a leading "http:".
            SOAP_ADDRESS = SOAP_ADDRESS.replaceFirst("^http:", "https:");
            strRes = super.GetResponse(propertyList);
        }
        return strRes;
    }
}
