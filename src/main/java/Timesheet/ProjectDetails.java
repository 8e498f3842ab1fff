/*
 * Project record whose text form is only ProjectName, with logged seconds and counts kept as
 * strings.
 */
package Timesheet;

public class ProjectDetails {
    public String CustomerID;
    public String CustomerName;
    public String ProjectID;
    public String ProjectName;
    public String TimeLoggedinSec;
    public String taskcount;
    public String projectaccess;
    /**
     * A null ProjectName comes back as the string "null", never null.
     */
    @Override
    public String toString(){
        return ProjectName+"";
    }
}
