/*
 * Reuses SoapRequest unchanged under its own name for the payslip calls.
 */
package Utility;

/**
 * SOAP client used by the payslip download: the same request as SoapRequest.
 */
public class SoapRequestPayslip extends SoapRequest {
    public SoapRequestPayslip(String OperationName, String DomainName) {
        super(OperationName, DomainName);
    }
}
