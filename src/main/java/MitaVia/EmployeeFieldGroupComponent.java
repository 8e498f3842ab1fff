/*
 * Serializable description of one field inside a field group. It carries the field's IDs and type,
 * help text, unique, required and core flags, and its parent and child dependency fields. It also
 * holds display order, default and current values, and the allowed file extension. Everything is
 * stored as strings, so flags and order need parsing.
 */
package MitaVia;

import java.io.Serializable;

public class EmployeeFieldGroupComponent implements Serializable {

    public String ClientID;
    public String ComponentID;
    public String FieldGroupID ;
    public String FieldInstanceID;
    public String FieldTypeID;
    public String FieldDescription;
    public String FieldHelp;
    public String isUnique;
    public String isRequired;
    public String isCore;
    public String IsDependant;
    public String ParentField;
    public String ChildField;
    public String DefaultValue;
    public String FieldDisplayOrder;
    public String FieldInstanceLookUpID;
    public String ViewSource;
    public String FieldComponent;
    public String FieldValue;
    public String FieldLookUpValue;
    public String IsCR;
    public String FileExtension;


}
