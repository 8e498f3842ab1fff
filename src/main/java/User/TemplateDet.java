/*
 * Plain string record of a named template task with its rating ID.
 */
package User;

public class TemplateDet {
    public String Name;
    public String TaskID;
    public String ClientID;
    public String RatingID;
}
