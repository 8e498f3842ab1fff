/*
 * Attendance time record with every time and total kept as a string, plus two textbox flags.
 */
package LMS;

public class Biometric {

    public String ShirtInTime;
    public String ShirtOutTime;
    public String InTime;
    public String OutTime;
    public String TotalTimeHours;
    public String TotalTime;
    public String ReasonDescription;
    /**
     * Both textbox flags start false and change only when a caller sets them.
     */
    public boolean IsInTimeTextbox = false;
    public boolean IsOutTimeTextbox = false;
    public String RowID;
    public String RwNo;
    public String TotalHoursWorked;
    public String Sum_of_TotalTime;
    public String TotalTimeInHours;
    public String IsInTime;
    public String IsOutTime;
    public String RaiseDate;
    public String RaiseSelectedDate;


    @Override
    public String toString() {
        // Joins ShirtInTime, ShirtOutTime, TotalTime, IsInTime and IsOutTime with " - "; any null
        // field prints as "null".
        return ShirtInTime + " - " + ShirtOutTime + " - " + TotalTime  + " - " + IsInTime  + " - " + IsOutTime;
    }
}
