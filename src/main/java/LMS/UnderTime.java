/*
 * Record whose toString joins ReportingDate and Undertime with " - ".
 */
package LMS;

public class UnderTime {
  public String ReportingDate;
    public String Undertime;

    @Override
    public String toString() {
        return ReportingDate + " - " + Undertime;
    }
}
