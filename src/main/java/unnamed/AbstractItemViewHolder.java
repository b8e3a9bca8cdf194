package unnamed;

/**
 * Keeps the binder passed in, to which this holder delegates.
 */
public abstract class AbstractItemViewHolder extends AbstractSourceBase {
    public final ItemBinder delegate;

    public AbstractItemViewHolder(ItemBinder itemBinder) {
        super();
        this.delegate = itemBinder;
    }
}
