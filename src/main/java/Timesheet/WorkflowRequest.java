/*
 * Non-serializable workflow request that groups string header fields and two boolean flags with
 * eagerly created RequestBy, RequestFor, CurrentStep and NotifyUsers list, so nested fields can be
 * set right after construction.
 */
package Timesheet;

import User.NotifyUsers;

import java.util.ArrayList;
import java.util.List;

public class WorkflowRequest {

    public String ClientID, WorkFlowID, Purpose, RequestDescription, ActionName, RequestCategory, RequestedForUserID, WorkFlowType, RequestNo, RequestID, RequestStatus, Status;
    public boolean AllowChooseOwner, IsEnableNotifier;
    public RequestBy RequestedBy = new RequestBy();
    public RequestFor RequestedFor = new RequestFor();
    /**
     * The field shares its type's name; Java keeps variable and type names apart, so this
     * compiles.
     */
    public CurrentStep CurrentStep = new CurrentStep();
    public List<NotifyUsers> NotifyUsers = new ArrayList<>();

    public WorkflowRequest() {
    }
}
