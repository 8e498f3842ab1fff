/*
 * Holiday record whose toString joins date, month and name with " - ".
 */
package LMS;

public class Holiday {

    public String HolidayDate;
    public String HolidayMonth;
    public String HolidayName;

    @Override
    public String toString() {
        return HolidayDate + " - " + HolidayMonth + " - " + HolidayName ;
    }
}
