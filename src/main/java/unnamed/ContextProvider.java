/*
 * Supplies a context and a ProviderResult to whoever holds the provider.
 */
package unnamed;

import android.content.Context;

/**
 * Gives a context and the provider's result; AppContextHolder forwards both to the provider set as
 * its delegate.
 */
public interface ContextProvider {

    ProviderResult getResult();

    Context getContext();
}
