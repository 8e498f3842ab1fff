/*
 * Serializable wrapper whose constructor starts objFieldGroup as an empty, untyped list.
 */
package MitaVia;

import java.io.Serializable;
import java.util.ArrayList;

public class EmployeeFieldElements implements Serializable {
    public ArrayList objFieldGroup;
    public EmployeeFieldElements()
    {
        objFieldGroup  = new ArrayList();
    };
}
