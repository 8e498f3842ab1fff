/*
 * Holds one error entry, which Gson fills from the JSON array returned by ForgotPassword's SOAP
 * call.
 */
package com.welrolix.www.welrolix;

public class ErrorInfo {
    public String ErrorIcon;
    public String ErrorMessage;
    public Boolean IsCoreError;
    public Integer TypeOfError;

    public void ErrorInfo(){
        ErrorIcon="";
        ErrorMessage="";
        IsCoreError=false;
        TypeOfError = 1;
    }
}
