/*
 * Record whose toString joins ReportingDate and Tardiness with " - ".
 */
package LMS;

public class Tradiness
{
    public String ReportingDate;
    public String Tardiness;

    @Override
    public String toString() {
        return ReportingDate + " - " + Tardiness;
    }
}
