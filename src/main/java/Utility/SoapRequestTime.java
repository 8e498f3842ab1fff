/*
 * Reuses SoapRequest unchanged under its own name for the time, attendance and timesheet calls.
 */
package Utility;

/**
 * SOAP client used by the time, attendance and timesheet screens: the same request as SoapRequest.
 */
public class SoapRequestTime extends SoapRequest {
    public SoapRequestTime(String OperationName, String DomainName) {
        super(OperationName, DomainName);
    }
}
