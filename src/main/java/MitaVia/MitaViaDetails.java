/*
 * Top of a three-level form structure: this component holds EmployeeGroupFieldsList groups, and
 * each group holds EmployeeFieldGroupComponent fields.
 */
package MitaVia;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Component definition with its field groups.
 */
public class MitaViaDetails  implements Serializable {

    /**
     * Starts empty in the constructor, while the title, table, up to four ID field names and the
     * other strings stay null until set.
     */
    public ArrayList<EmployeeGroupFieldsList> objGroupsFields;
    public String TitleField;
    public String TitlePattern;
    public String ComponentID;
    public String ComponentName;
    public String ComponentType;
    public String TableName;

    public String IDField1Name;
    public String IDField2Name;
    public String IDField3Name;
    public String IDField4Name;
    public String ClientID;

    public MitaViaDetails()
    {
        objGroupsFields  = new ArrayList<>();
    };

}
