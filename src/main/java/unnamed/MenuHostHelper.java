package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import androidx.lifecycle.LifecycleOwner;
import androidx.core.view.MenuProvider;

/**
 * Keeps an ordered list of menu providers, forwards each menu callback to them in registration
 * order, and runs the invalidate callback after every change to that list. A provider may be tied
 * to a lifecycle, with one observer per provider that either removes it on destroy or adds it at a
 * chosen state and takes it out below that state. Re-registering or removing a provider also
 * detaches its observer.
 */
public class MenuHostHelper {
    public final Runnable mOnInvalidateMenuCallback;
    /**
     * Copy-on-write, so a provider that adds or removes providers during dispatch does not disturb
     * the loop running over the old snapshot.
     */
    public final CopyOnWriteArrayList<MenuProvider> mMenuProviders = new CopyOnWriteArrayList<>();
    public final Map<MenuProvider, LifecycleContainer> mProviderToLifecycleContainers = new HashMap();

    public static class LifecycleContainer {
        public final Lifecycle mLifecycle;
        public LifecycleEventObserver mObserver;

        public LifecycleContainer(Lifecycle lifecycle, LifecycleEventObserver observer) {
            this.mLifecycle = lifecycle;
            this.mObserver = observer;
            // Registration happens in the constructor; a lifecycle already past some states
            // replays the events up to its current state to the new observer at once.
            lifecycle.addObserver(observer);
        }

        public void removeObserver() {
            this.mLifecycle.removeObserver(this.mObserver);
            this.mObserver = null;
        }
    }

    public MenuHostHelper(Runnable runnable) {
        this.mOnInvalidateMenuCallback = runnable;
    }

    public void addMenuProvider(MenuProvider menuProvider) {
        // Adding the same provider twice puts it in the list twice, so it receives each callback
        // twice.
        this.mMenuProviders.add(menuProvider);
        this.mOnInvalidateMenuCallback.run();
    }

    public void addMenuProvider(MenuProvider menuProvider, LifecycleOwner lifecycleOwner) {
        addMenuProvider(menuProvider);
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        // Any earlier observer for this provider is detached first so only one container per
        // provider stays registered.
        LifecycleContainer lifecycleContainer = this.mProviderToLifecycleContainers.remove(menuProvider);
        if (lifecycleContainer != null) {
            lifecycleContainer.removeObserver();
        }
        this.mProviderToLifecycleContainers.put(menuProvider, new LifecycleContainer(lifecycle, new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
                MenuHostHelper.this.onLifecycleEvent(menuProvider, lifecycleOwner, event);
            }
        }));
    }

    /**
     * Unlike the two-argument form, this does not add the provider now; it is added when the
     * observer sees the event that reaches state, including the replayed events of a lifecycle
     * already at or past it.
     */
    public void addMenuProvider(final MenuProvider menuProvider, LifecycleOwner lifecycleOwner, final Lifecycle.State state) {
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        LifecycleContainer lifecycleContainer = this.mProviderToLifecycleContainers.remove(menuProvider);
        if (lifecycleContainer != null) {
            lifecycleContainer.removeObserver();
        }
        this.mProviderToLifecycleContainers.put(menuProvider, new LifecycleContainer(lifecycle, new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
                MenuHostHelper.this.onStateChanged(state, menuProvider, lifecycleOwner, event);
            }
        }));
    }

    public final void onLifecycleEvent(MenuProvider menuProvider, LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            removeMenuProvider(menuProvider);
        }
    }

    public final void onStateChanged(Lifecycle.State state, MenuProvider menuProvider, LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        // With state STARTED: ON_START adds and invalidates, ON_STOP only takes it out of the
        // list, keeping the observer so the next ON_START adds it again, and ON_DESTROY removes it
        // and its observer.
        if (event == Lifecycle.Event.upTo(state)) {
            addMenuProvider(menuProvider);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            removeMenuProvider(menuProvider);
        } else if (event == Lifecycle.Event.downFrom(state)) {
            this.mMenuProviders.remove(menuProvider);
            this.mOnInvalidateMenuCallback.run();
        }
    }

    public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        Iterator<MenuProvider> iterator = this.mMenuProviders.iterator();
        while (iterator.hasNext()) {
            iterator.next().onCreateMenu(menu, menuInflater);
        }
    }

    public void onPrepareMenu(Menu menu) {
        Iterator<MenuProvider> iterator = this.mMenuProviders.iterator();
        while (iterator.hasNext()) {
            iterator.next().onPrepareMenu(menu);
        }
    }

    public boolean onMenuItemSelected(MenuItem menuItem) {
        Iterator<MenuProvider> iterator = this.mMenuProviders.iterator();
        while (iterator.hasNext()) {
            // The first provider that reports the item as handled stops the loop; later providers
            // never see it.
            if (iterator.next().onMenuItemSelected(menuItem)) {
                return true;
            }
        }
        return false;
    }

    public void onMenuClosed(Menu menu) {
        Iterator<MenuProvider> iterator = this.mMenuProviders.iterator();
        while (iterator.hasNext()) {
            iterator.next().onMenuClosed(menu);
        }
    }

    public void removeMenuProvider(MenuProvider menuProvider) {
        this.mMenuProviders.remove(menuProvider);
        LifecycleContainer lifecycleContainer = this.mProviderToLifecycleContainers.remove(menuProvider);
        if (lifecycleContainer != null) {
            lifecycleContainer.removeObserver();
        }
        // Invalidation runs even when the provider was not registered.
        this.mOnInvalidateMenuCallback.run();
    }
}
