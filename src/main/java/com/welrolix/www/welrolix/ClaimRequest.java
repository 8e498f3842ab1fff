/*
 * Holds one claim request as plain string fields. The adapter reads them to fill rows and decide
 * button visibility, and the class implements Serializable so a request can travel in an Intent
 * extra.
 */
package com.welrolix.www.welrolix;

import java.io.Serializable;

public class ClaimRequest implements Serializable {
    /**
     * Compared as text by the adapter; "1", "2", "3" and their ".0" forms choose the status
     * colour.
     */
    public String BaseStatus;

    public String StepID;
    public String StepName;
    public String EmployeePhoto;
    public String EmployeeName;
    public String PositionName;
    public String StartDate;
    public String StartDateString;
    public String EndDate;
    public String EndDateString;
    public String TotalAmount;

    /**
     * "1" lets the adapter show action buttons; it is set to "0" after a successful action.
     */
    public String Access;
    public String RequestDescription;
    public String Status;
    public String ProgramTitle;
    public String RequestID;
    public String StatusText;
    public String RequestedFor;
    public String Order;
    public String BusinessUnitName;
    public String IsLastStep;
    public String RequestedOnString;
    public String DepartmentName;
    public String Type, AllowToChooseApprover;
    public String ProcessType;
    public String ProjectName, CurrencyID, CurrencySymbol,
            VendorName, CurrencyShortName;
    public String LastActionBy;
    public String RequestedBy;
    public String WorkLocationName;
    public String WorkFlowID;

}
