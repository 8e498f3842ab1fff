/*
 * Plain string record of a leave reason, with read-only and active flags.
 */
package LMS;

public class Reason {

        public String ReasonID;
        public String IsReadOnly;
        public String Reason;
        public String LeaveTypeID;
        public String IsActive;
        public String ClientID;

}
