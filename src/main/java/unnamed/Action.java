package unnamed;

/**
 * Marker type with no methods of its own.
 */
public interface Action extends BaseCallback {}
