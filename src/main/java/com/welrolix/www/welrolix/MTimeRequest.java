/*
 * Holds one time request from the GetMyTimeRequests and GetMyTeamTimeRequests replies; Gson fills
 * its public fields from JSON keys spelled exactly like the field names, and both list activities
 * pass these objects to TimeRecordAdapter.
 */
package com.welrolix.www.welrolix;

import java.io.Serializable;

/**
 * Every field is a String, so any reading of hours or dates as numbers is left to the code that
 * uses them.
 */
public class MTimeRequest implements Serializable
{
    public  String Access;
    public  String ClientID;
    public  String DateLine;
    public  String DateLineDesc;
    public  String EmployeeName;
    public  String EmployeePhoto;
    public  String Order;
    public  String PositionName;
    public  String Reason;
    public  String ReasonDescription;
    public  String Remarks;
    public  String RequestID;
    public  String Status;
    public  String StatusDesc;
    public  String StepID;
    public  String StepName;
    public  String TotalHours;
    public  String TotalTimeHours;
    public  String TotalTimeInHours;
    public  String UserID;
    public  String WorkFlowID;
    public  String WorkLocationName;

}
