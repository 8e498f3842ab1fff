/*
 * Serializable pair of an authority type and its URL, both strings.
 */
package Common;

import java.io.Serializable;

public class authorities implements Serializable {
    public String type;
    public String authority_url;
}
