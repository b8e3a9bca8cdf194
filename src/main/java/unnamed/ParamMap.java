/*
 * Marker interface over the raw Map type; it declares no members of its own.
 */
package unnamed;

import java.util.Map;

public interface ParamMap extends Map {

}
