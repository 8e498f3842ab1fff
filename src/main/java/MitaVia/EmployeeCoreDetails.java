/*
 * Serializable record of an employee's core profile. It holds user, business unit, location,
 * department and position IDs, several status and date strings, and blocks of numbered F_ fields.
 * Every field is a public string with no default, so any value not supplied stays null. No
 * serialVersionUID is declared, so Java computes one from the class shape, and adding or removing
 * a field changes it and stops older serialized data from loading.
 */
package MitaVia;

import java.io.Serializable;

public class EmployeeCoreDetails  implements Serializable {
    public String UserID;
    public String BusinessUnitID;
    public String WorkLocationID;
    public String DepartmentID;
    public String relateduserid;
    public String EmployeeActiveStatus;
    public String EffectiveDate;
    public String EmploymentStatus;
    public String PositionID;

    public String AppointmentStatus;
    public String nationality;


    /**
     * A run of numbered string fields from F_200005 to F_200265. Java serialization matches fields
     * by exact name, so renaming one leaves it unfilled when older serialized data is read.
     */
    public String F_200005	;
    public String F_200010	;
    public String F_200015	;
    public String F_200025	;
    public String F_200030	;
    public String F_200035	;
    public String F_200040	;
    public String F_200045	;
    public String F_200050	;
    public String F_200055	;
    public String F_200060	;
    public String F_200065	;
    public String F_200070	;
    public String F_200075	;
    public String F_200080	;
    public String F_200085	;
    public String F_200090	;
    public String F_200095	;
    public String F_200100	;
    public String F_200105	;
    public String F_200110	;
    public String F_200115	;
    public String F_200120	;
    public String F_200125	;
    public String F_200130	;
    public String F_200135	;
    public String F_200140	;
    public String F_200145	;
    public String F_200150	;
    public String F_200155	;
    public String F_200160	;
    public String F_200165	;
    public String F_200170	;
    public String F_200175	;
    public String F_200180	;
    public String F_200185	;
    public String F_200190	;
    public String F_200195	;
    public String F_200200	;
    public String F_200205	;
    public String F_200210	;
    public String F_200215	;
    public String F_200220	;
    public String F_200250	;
    public String F_200255	;
    public String F_200260	;
    public String F_200265	;

    /**
     * Stand-alone numbered field, set and read by this exact name like the others.
     */
    public String F_30405	;

    public String F_310035	;
    public String F_340010	;
    public String F_350005	;
    public String F_350010	;
    public String F_360005	;
    public String F_360010	;
    public String F_360025	;
    public String F_360030	;
    public String F_360035	;
    public String F_360040	;
    public String F_360045	;
    public String F_360050	;
    public String F_360090	;
    /**
     * Descriptive values such as gender, marital status, countries and prefix, kept as strings
     * like every other field.
     */
    public String gender;
    public String marital;
    public String CorresCountry;
    public String PermanentCountry;
    public String prefix;
    public String ClientID;

}
