/*
 * Serializable container whose raw list holds LearningTrainingHoursList entries, which readers get
 * back by casting.
 */
package Learning;

import java.io.Serializable;
import java.util.ArrayList;

public class LearningTrainingHours implements Serializable {
    public ArrayList objLearningList = new ArrayList<LearningTrainingHoursList>();
}
