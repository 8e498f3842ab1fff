/*
 * Serializable template with int IDs, a boxed Boolean library flag that starts null, and a raw
 * list for TaskRatings entries.
 */
package User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TemplateDetails implements Serializable {

    public int TaskID;
    public int ClientID;
    public int BaseType;
    public String Name;
    public Boolean IsLibraryTask;
    public List objTaskRatings=new ArrayList<TaskRatings>();

    /**
     * Inner, not static, so it is built as template.new TaskRatings() and serializes along with
     * its enclosing TemplateDetails.
     */
    public class TaskRatings implements Serializable {
        public int TaskID;
        public int ClientID;
        public int RatingID;
        public String Name;
        public TaskRatings(){}
    }


}
