/*
 * Serializable field group within a component, with a name and order. Its constructor starts
 * objFieldGroup as an empty typed list of EmployeeFieldGroupComponent entries.
 */
package MitaVia;

import java.io.Serializable;
import java.util.ArrayList;

public class EmployeeGroupFieldsList implements Serializable {
    public String ComponentID;
    public String FieldGroupID;
    public String FieldGroupName;
    public String FieldGroupOrder;
    public String ISCustomGroup;
    public ArrayList<EmployeeFieldGroupComponent> objFieldGroup;
    public EmployeeGroupFieldsList()
    {
        objFieldGroup  = new ArrayList<>();
    };
}
