package unnamed;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

/**
 * Combines the source base behaviour with the Observer contract; it adds no members.
 */
public abstract class AbstractSourceExtractor extends Observable implements Observer {}
