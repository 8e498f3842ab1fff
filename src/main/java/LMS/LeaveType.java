/*
 * Leave type settings kept entirely as strings. This includes flag-like fields such as IsHalfDay,
 * IsAttachment and EnableCarryforward, which callers must compare as text rather than as booleans.
 */
package LMS;

public class LeaveType {
    public String LeaveTypeID;
    public String LeaveType;
    public String IsHavingEvent;
    public String IsHavingEventValidation;
    public String PaymentType;
    public String IsValidateReasonID;
    public String BeforeEventDays;
    public String AfterEventDays;
    public String BalanceDays;
    public String Remarks;
    public String MainAccountLeaveBalance;
    public String CarryForwardAccountLeaveBalance;
    public String DisplayInLeaveBalanceSummary;
    public String LeaveColorCode;
    public String EnableCarryforward;
    public String WorkFlowID;
    public String IsHalfDay;
    public String EventName;
    public String ReasonMandatory;
    public String IsAttachment;
    public String AttachmentDays;

    @Override
    public String toString() {
        // Returns the LeaveType field itself, so toString returns a null reference, not "null",
        // when it is unset.
        return LeaveType;
    }
}
