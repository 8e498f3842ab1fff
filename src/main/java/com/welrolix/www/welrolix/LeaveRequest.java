/*
 * Serializable holder for one leave request and its current workflow step, with every scalar value
 * kept as a String; being Serializable, it can travel in Intent extras. Attachments are held in a
 * list that starts empty rather than null.
 */
package com.welrolix.www.welrolix;

import LMS.Attachments;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LeaveRequest implements Serializable {
    public String StepID;
    public String PositionName;
    public String RequestedFor;
    public String StepName;
    public String NOOfDays;
    public String Order;
    public String WorkflowID;
    public String Status;
    public String ISHRApply;

    public String ISChildCreated;
    public String pContext;
    public List<Attachments> LeaveITemsAttachments;

    public String StatusText;
    public String RequestedBY;
    public String RequestID;
    public String ParentID;
    public String PaymentType;
    /**
     * Gson accepts either key spelling when reading, and writes the field back as ISLastStep.
     */
    @SerializedName(value = "ISLastStep", alternate = "IsLastStep")
    public String ISLastStep;
    public String RequestDescription;
    public String DepartmentName;
    public String WorkLocationName;
    public String EmployeePhoto;
    public String Reason;
    public String EmployeeName;
    public String StartDateString;
    public String EndDateString;
    public String Notifiers;
    public String AllowToChooseApprover;
    public String BaseStatus;
    public String StartDate;
    public String EndDate;
    public String Access;
    public String ProcessType;
    public String LastActionBy;
    public String Type;
    public String EndDateWeekDay;
    public String StartDateWeekDay;

    /**
     * Gson calls a no-arg constructor when one exists, so JSON without the attachments key still
     * leaves an empty list here.
     */
    public LeaveRequest() {
        this.LeaveITemsAttachments = new ArrayList<Attachments>();
    }
}
