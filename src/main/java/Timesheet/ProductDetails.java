/*
 * Same fields and toString as ProjectDetails, but the two types are unrelated, so neither can
 * stand in for the other.
 */
package Timesheet;

public class ProductDetails {
    public String CustomerID;
    public String CustomerName;
    public String ProjectID;
    public String ProjectName;
    public String TimeLoggedinSec;
    public String taskcount;
    public String projectaccess;
    /**
     * Concatenating "" makes a null ProjectName print as "null".
     */
    @Override
    public String toString(){
        return ProjectName+"";
    }
}
