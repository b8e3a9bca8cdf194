package unnamed;

import java.io.File;

/**
 * Accepts every source and wraps the File as-is. Width, height and options are ignored.
 */
public class FileResourceDecoder implements ResourceDecoder {

    @Override
    public boolean handles(Object source, FilterOptions options) {
        // The source must be a File, or the cast throws ClassCastException.
        return handlesFile((File) source, options);
    }

    @Override
    public Resource decode(Object source, int width, int height,
                                      FilterOptions options) {
        return decodeToResource((File) source, width, height, options);
    }

    public boolean handlesFile(File file, FilterOptions options) {
        return true;
    }

    public Resource decodeToResource(File source, int width, int height,
                                             FilterOptions options) {
        return new FileResource(source);
    }

}
