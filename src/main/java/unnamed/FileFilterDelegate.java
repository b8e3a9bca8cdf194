/*
 * Callback that decides whether a file path is accepted, given an object and Glide load options.
 */
package unnamed;

import java.io.File;
import com.bumptech.glide.load.Options;

public interface FileFilterDelegate {
    boolean accept(Object object, File pathname, Options options);
}
