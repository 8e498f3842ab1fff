/*
 * Plain string record of an employee's user, client, name and service date.
 */
package LMS;

public class EmployeeDetails {

    public String UseriD;
    public String ClientiD;
    public String EmployeeName;
    public String ServiceDate;


}
