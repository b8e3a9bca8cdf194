/*
 * Holds the navigation back stack and the set of in-progress transitions in MutableStateFlows.
 * Only read-only StateFlow views of them are exposed. Each change replaces the whole list or set
 * with a new one, so collectors see a fresh value. popBackStack and addToBackStack take a fair
 * lock around their read and replace, while push and addTransitionInProgress do not take it.
 * Subclasses supply createBackStackEntry.
 */
package unnamed;

import android.os.Bundle;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavDestination;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class NavigationBackStack {
    /**
     * A fair lock, so waiting threads acquire it in arrival order.
     */
    public final ReentrantLock lock = new ReentrantLock(true);
    public boolean restoring;
    public final MutableStateFlow backStackFlow = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
    public final MutableStateFlow transitionsInProgressFlow = StateFlowKt.MutableStateFlow(SetsKt.emptySet());
    /**
     * Read-only views assigned in the constructor. The field initializers have already created the
     * flows by then.
     */
    public final StateFlow backStack;
    public final StateFlow transitionsInProgress;

    public final StateFlow getBackStack() {
        return this.backStack;
    }

    public final StateFlow getTransitionsInProgress() {
        return this.transitionsInProgress;
    }

    public final boolean isRestoring() {
        return this.restoring;
    }

    public final void setRestoring(boolean restoring) {
        this.restoring = restoring;
    }

    public abstract NavBackStackEntry createBackStackEntry(NavDestination destination, Bundle arguments);

    /**
     * Appends by building a new list, without taking the lock.
     */
    public void push(NavBackStackEntry backStackEntry) {
        Intrinsics.checkNotNullParameter(backStackEntry, "backStackEntry");
        MutableStateFlow mutable = this.backStackFlow;
        mutable.setValue(CollectionsKt.plus((Collection) mutable.getValue(), backStackEntry));
    }

    /**
     * Keeps the entries that come before the first one equal to popUpTo. For example, [A, B, C]
     * popped to B leaves [A]. If popUpTo is absent, every entry is kept in a new list.
     */
    public void popBackStack(NavBackStackEntry popUpTo, boolean saveState) {
        Intrinsics.checkNotNullParameter(popUpTo, "popUpTo");
        Lock lock = this.lock;
        lock.lock();

        try {
            MutableStateFlow mutable = this.backStackFlow;
            Iterable entries = (Iterable) mutable.getValue();
            ArrayList kept = new ArrayList();
            // Keeps only the entries that come before popUpTo.
            for (Object entry : entries) {
                if (Intrinsics.areEqual(entry, popUpTo)) {
                    break;
                }
                kept.add(entry);
            }
            mutable.setValue(kept);
        } finally {
            lock.unlock();
        }
    }

    public void addToBackStack(NavBackStackEntry backStackEntry) {
        Intrinsics.checkNotNullParameter(backStackEntry, "backStackEntry");
        Lock lock = this.lock;
        lock.lock();

        try {
            MutableStateFlow mutable = this.backStackFlow;
            mutable.setValue(CollectionsKt.plus((Collection) mutable.getValue(), backStackEntry));
        } finally {
            lock.unlock();
        }
    }

    public void addTransitionInProgress(NavBackStackEntry entry) {
        Intrinsics.checkNotNullParameter(entry, "entry");
        MutableStateFlow mutable = this.transitionsInProgressFlow;
        // Set union, so adding an entry that is already present leaves the set equal.
        mutable.setValue(SetsKt.plus((Set) mutable.getValue(), entry));
    }

    public NavigationBackStack() {
        this.backStack = FlowKt.asStateFlow(this.backStackFlow);
        this.transitionsInProgress = FlowKt.asStateFlow(this.transitionsInProgressFlow);
    }
}
