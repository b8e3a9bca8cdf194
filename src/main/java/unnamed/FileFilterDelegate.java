package unnamed;

import java.io.File;

/**
 * Returns true to accept pathname; object and options are supplied by the caller.
 */
public interface FileFilterDelegate {
    boolean accept(Object object, File pathname, FilterOptions options);
}
