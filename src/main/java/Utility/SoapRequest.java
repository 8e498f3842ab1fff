/*
 * Builds and sends one SOAP 1.1 call to an ASMX service on a domain chosen per object, and returns
 * the reply as a string. The constructor fixes the operation name, the action (namespace plus
 * operation) and the endpoint address. GetResponse then wraps the caller's properties in a
 * request, appends the stored security key unless the operation is CheckAuthenticationImproved,
 * posts it, and turns either the reply or a fault into text. An empty string means no usable reply
 * was obtained.
 */
package Utility;

import android.content.SharedPreferences;

import com.welrolix.www.welrolix.GlobalVariables;

import java.io.IOException;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class SoapRequest {
    /**
     * Read once, when the object is built; GetResponse reads the security key from it on every
     * call.
     */
    private SharedPreferences SharedPref = GlobalVariables.getInstance().getSharedPreferences("Welrolix", 0);
    public String SOAP_ACTION = "http://services.example/";
    public String SOAP_OPERATIONNAME = "";
    private String SOAP_NAMESPACE = "http://services.example/";
    public String SOAP_ADDRESS = "http://test.services.example/MobileServices/Core/Authentication1.asmx";
    public SoapRequest(String OperationName, String DomainName) {
        SOAP_ACTION = SOAP_ACTION + OperationName;
        SOAP_OPERATIONNAME = OperationName;
        SOAP_NAMESPACE = "http://services.example/";
        // The given domain replaces the default test host, while the service path stays the same.
        SOAP_ADDRESS = "http://" +DomainName+ "/MobileServices/Core/Authentication1.asmx";
    }

    public String GetResponse(List<PropertyInfo> propertyList) {
        String strRes = "";
        SoapObject request = new SoapObject(SOAP_NAMESPACE, SOAP_OPERATIONNAME);
        for (PropertyInfo propertyInfo : propertyList) {
            request.addProperty(propertyInfo);
        }
        // Every other operation gets the value stored under UserSecurityKey sent as pOKey, or an
        // empty string if none is stored.
        if (!SOAP_OPERATIONNAME.equals("CheckAuthenticationImproved")) {
            SharedPreferences.Editor editor = SharedPref.edit();
            String strKey = SharedPref.getString("UserSecurityKey", "");
            request.addProperty("pOKey", strKey);
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Switches ksoap2 to its .NET compatibility mode to match the ASMX endpoint.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        try {
            HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
            transport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            transport.debug = true;
            transport.call(SOAP_ACTION, envelope);
            Object SoapRes = envelope.getResponse();

            // The class must match exactly, and a fault comes back as its fault string, so callers
            // cannot tell it apart from a normal reply by type.
            if (SoapRes.getClass().equals(SoapFault.class)) {
                SoapFault fault = (SoapFault) SoapRes;
                strRes = fault.faultstring;
            } else {

                // Callers such as SubmitClaims test this text for "anyType{}" to detect an empty
                // result.
                strRes = envelope.getResponse().toString();
            }

        } catch (Exception e) {
            String msg = e.getMessage();
            // A message starting with "{" is returned as the result, so JSON carried in an
            // exception still reaches the caller; any other failure leaves the empty string.
            if (msg != null && msg.startsWith("{")) {
                strRes = e.getMessage();
            }
            // Checked transport errors are logged; unchecked ones propagate to the caller
            try {
                throw e;
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }
        }
        return strRes;
    }
}
