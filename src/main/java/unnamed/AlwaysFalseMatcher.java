package unnamed;

import com.bumptech.glide.load.DataSource;

/**
 * Rejects every item. It has no state, so one shared instance serves all callers.
 */
public class AlwaysFalseMatcher implements ItemFilter {
    public static final AlwaysFalseMatcher INSTANCE = new AlwaysFalseMatcher();
    public static final CacheStrategyFactory FACTORY = new Factory();

    public static CacheStrategyFactory getFactory() {
        return FACTORY;
    }

    @Override
    public boolean matches(Object object, ItemFilter.FilterToken state) {
        return false;
    }

    public static class Factory implements CacheStrategyFactory {

        @Override
        public ItemFilter build(DataSource dataSource, boolean isOriginal) {
            return AlwaysFalseMatcher.INSTANCE;
        }
    }
}
