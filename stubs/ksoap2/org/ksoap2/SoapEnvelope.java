/*
 * Stand-in for ksoap2-android, which no registry here serves: only the members that
 * Utility.SoapRequest calls, written from that caller. SOAP 1.1 envelope.
 */
package org.ksoap2;

/**
 * Unlike ksoap2, this envelope ignores the version and sets no namespaces from it.
 */
public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** What the reply's body held: the operation's response object, or a SoapFault. */
    public Object bodyIn;
    public Object bodyOut;

    public SoapEnvelope(int version) {
    }
}
