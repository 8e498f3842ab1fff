/*
 * String-only workflow step record that each WorkflowRequest creates eagerly; Order is held as
 * text.
 */
package Timesheet;

public class CurrentStep {
    public String WorkFlowID;
    public String StepID;
    public String StepName;
    public String ClientID;
    public String Order;
    public String Type;
    public String Comments;
}
