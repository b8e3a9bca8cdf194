/*
 * Glide decoder that accepts any File source and wraps it unchanged in a FileResource, ignoring
 * the requested width, height and options.
 */
package unnamed;

import java.io.File;
import com.bumptech.glide.load.resource.file.FileResource;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

public class FileResourceDecoder implements ResourceDecoder {

    @Override
    public boolean handles(Object source, Options options) {
        // The source is cast to File, so a source of any other type throws ClassCastException
        // instead of returning false.
        return handlesFile((File) source, options);
    }

    @Override
    public Resource decode(Object source, int width, int height,
                                      Options options) {
        // Delegates to decodeToResource, which wraps the file without reading it.
        return decodeToResource((File) source, width, height, options);
    }

    public boolean handlesFile(File file, Options options) {
        return true;
    }

    public Resource decodeToResource(File source, int width, int height,
                                             Options options) {
        return new FileResource(source);
    }

}
