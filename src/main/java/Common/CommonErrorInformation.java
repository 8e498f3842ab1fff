/*
 * Serializable holder of error details, every field a plain public string.
 */
package Common;

import java.io.Serializable;

public class CommonErrorInformation  implements Serializable {
    public String TypeOfError;
    public String IsCoreError;
    public String ErrorMessage;
    public String ErrorIcon;
}
