/*
 * Provides a Glide transition that never applies the resource itself, so the caller puts it on the
 * view; a factory hands out one shared instance for every data source.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

public class AlwaysFalseMatcher implements Transition {
    public static final AlwaysFalseMatcher INSTANCE = new AlwaysFalseMatcher();
    public static final TransitionFactory FACTORY = new Factory();

    public static TransitionFactory getFactory() {
        return FACTORY;
    }

    @Override
    public boolean transition(Object object, Transition.ViewAdapter state) {
        // False tells Glide the resource was not set here.
        return false;
    }

    public static class Factory implements TransitionFactory {

        @Override
        public Transition build(DataSource dataSource, boolean isOriginal) {
            return AlwaysFalseMatcher.INSTANCE;
        }
    }
}
