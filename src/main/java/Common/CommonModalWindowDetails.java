/*
 * Serializable string record of a source key, value, task-selected flag and client ID.
 */
package Common;

import java.io.Serializable;

public class CommonModalWindowDetails implements Serializable
{
    public String SrcKey;
    public String SrcValue;
    public String IsTaskSelected;
    public String SrcClientID;
}
