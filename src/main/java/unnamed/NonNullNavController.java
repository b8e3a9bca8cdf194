/*
 * A NavController whose setters reject null arguments and cannot be overridden further. Each
 * override checks its argument with Kotlin's Intrinsics, which throws a NullPointerException
 * naming the parameter, and then delegates to NavController.
 */
package unnamed;

import android.content.Context;

import androidx.activity.OnBackPressedDispatcher;
import androidx.navigation.NavController;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;

public class NonNullNavController extends NavController {
    public NonNullNavController(@NotNull Context context) {
        super(context);
        // This check runs after super(context), so a null context reaches the superclass
        // constructor before it is rejected here.
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final void setLifecycleOwner(@NotNull LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        super.setLifecycleOwner(owner);
    }

    @Override
    public final void setOnBackPressedDispatcher(@NotNull OnBackPressedDispatcher dispatcher) {
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        super.setOnBackPressedDispatcher(dispatcher);
    }

    @Override
    public final void setViewModelStore(@NotNull ViewModelStore viewModelStore) {
        Intrinsics.checkNotNullParameter(viewModelStore, "viewModelStore");
        super.setViewModelStore(viewModelStore);
    }

    @Override
    public final void enableOnBackPressed(boolean enabled) {
        // Only final is added here, because a boolean argument cannot be null.
        super.enableOnBackPressed(enabled);
    }
}
