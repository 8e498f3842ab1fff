/*
 * Plain string record of an entitlement's days, balance and task-selected flag.
 */
package LMS;

public class CompOffDetails {
    public String EntitleID;
    public String LeaveTypeID;
    public String Balance;
    public String EntitleDays;
    public String BalanceDays;
    public String IsTaskSelected;
}
