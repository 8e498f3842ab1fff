/*
 * Holds only the requesting user's ID; WorkflowRequest creates one eagerly as RequestedBy.
 */
package Timesheet;

public class RequestBy {
    public String UserID;
}
