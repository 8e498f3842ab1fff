/*
 * Non-serializable record of string fields, each null until a caller assigns it.
 */
package TA;

public class ChangedBiometricData {
    public String UserID,ClientID,DateLine,DtrDatetime,WebType,IsAdjusted;
}
