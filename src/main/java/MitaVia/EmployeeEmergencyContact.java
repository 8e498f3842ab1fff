/*
 * Serializable emergency contact record tied to a user and client by ID, holding a relationship,
 * seven numbered F_ fields and a LastUPD string.
 */
package MitaVia;

import java.io.Serializable;

public class EmployeeEmergencyContact  implements Serializable {

    public String EmergencyContactID;
    public String ClientID;
    public String UserID;
    public String RelationShip;
    public String F_30105;
    public String F_30110;
    public String F_30115;
    public String F_30120;
    public String F_30125 ;
    public String F_30130 ;
    public String F_30135 ;
    public String LastUPD;
}
