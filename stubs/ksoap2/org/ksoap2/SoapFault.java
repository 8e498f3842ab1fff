/* Stand-in for ksoap2-android (see SoapEnvelope): a SOAP 1.1 fault read from a reply. */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    /**
     * Only the fault string is kept, whereas ksoap2's fault also holds faultcode, faultactor and
     * detail.
     */
    public String faultstring;

    public SoapFault(String faultstring) {
        super(faultstring);
        this.faultstring = faultstring;
    }
}
