/*
 * Plain string record of a claim policy, its declaration requirement and its linked workflow.
 */
package LMS;

public class ClaimPolicy {

    public String TagID;
    public String Policy;
    public String EmployeeGroupName;
    public String Declaration;
    public String IsDeclarationNeed;
    public String WorkFlowID;
    public String ClientID;
    public String WorkFlowName;
}
