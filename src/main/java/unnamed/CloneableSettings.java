package unnamed;

public abstract class CloneableSettings implements Cloneable {
    public CacheStrategyFactory settings;

    public CloneableSettings() {
        settings = AlwaysFalseMatcher.getFactory();
    }

    @Override
    public final CloneableSettings clone() {
        try {
            // Shallow copy: the clone shares the same settings object.
            return (CloneableSettings) super.clone();
        } catch (CloneNotSupportedException exception) {
            // Cannot happen: this class implements Cloneable.
            throw new RuntimeException(exception);
        }
    }

    public final CacheStrategyFactory getSettings() {
        return settings;
    }

    @Override
    public boolean equals( Object dst) {
        if (dst instanceof CloneableSettings) {
            CloneableSettings rhs = (CloneableSettings) dst;
            // Equality uses only settings, so two subclass instances with the same settings
            // compare equal whatever else they hold.
            return BitmapUtil.objectsEqual(settings, rhs.settings);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return settings != null ? settings.hashCode() : 0;
    }
}
