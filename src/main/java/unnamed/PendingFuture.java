package unnamed;

import java.util.concurrent.Future;

/**
 * Combines the raw Future type with ImageTarget into one type and adds no members of its own.
 */
public interface PendingFuture extends Future, ImageTarget {}
