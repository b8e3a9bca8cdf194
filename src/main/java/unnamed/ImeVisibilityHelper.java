/*
 * Shows and hides the soft keyboard through one of two strategies, chosen when the helper is
 * built. On API 30 and newer, or when given a WindowInsetsController directly,
 * InsetsApi30Controller drives the ime inset through the insets controller and falls back to the
 * legacy path when no controller can be found. Below API 30, LegacyViewController works through
 * InputMethodManager and the view's focus. show and hide forward to the chosen controller.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ImeVisibilityHelper {
    public final Controller controller;

    public static class InsetsApi30Controller extends LegacyViewController {

        public WindowInsetsController insetsController;
        public View view;

        public InsetsApi30Controller(View view) {
            super(view);
            this.view = view;
        }

        public InsetsApi30Controller(WindowInsetsController controller) {
            super(null);
            this.insetsController = controller;
        }

        /**
         * Sets the flag to true when the ime type bit is present in the mask of controllable
         * types, and to false otherwise.
         */
        public static void recordImeVisibility(AtomicBoolean imeWasOpen, WindowInsetsController controller, int typeMask) {
            imeWasOpen.set((WindowInsets.Type.ime() & typeMask) != 0);
        }

        /**
         * Uses the explicit controller if one was given, else the view's window insets controller.
         * If neither exists, the legacy hide runs, which does nothing when the helper was built
         * from a controller because its view is null.
         */
        public void hide() {
            WindowInsetsController insetsController = this.insetsController;
            WindowInsetsController controller = insetsController != null ? insetsController : (view != null ? view.getWindowInsetsController() : null);

            boolean hidden = false;

            if (controller != null) {
                AtomicBoolean imeWasOpen = new AtomicBoolean(false);

                WindowInsetsController.OnControllableInsetsChangedListener listener = (changedController, typeMask) -> {
                    recordImeVisibility(imeWasOpen, changedController, typeMask);
                };

                // The listener is registered only around the check below and removed right after,
                // so only a callback made while it is registered can set the flag.
                controller.addOnControllableInsetsChangedListener(listener);

                // fall back to the InputMethodManager when the ime insets are not controllable
                if (!imeWasOpen.get()) {
                    View view = this.view;
                    if (view != null) {
                        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }

                controller.removeOnControllableInsetsChangedListener(listener);

                // The insets hide is sent whether or not the InputMethodManager fallback ran.
                controller.hide(WindowInsets.Type.ime());
                hidden = true;
            }

            if (!hidden) {
                super.hide();
            }
        }

        /**
         * Uses the insets controller when one is found and falls back to the legacy focus-based
         * show otherwise.
         */
        public void show() {
            View view = this.view;
            boolean shouldHandleOnApi32 = view != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;

            if (shouldHandleOnApi32) {
                ((InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE)).isActive();
            }

            WindowInsetsController insetsController = this.insetsController;
            WindowInsetsController controller = insetsController != null ? insetsController : (view != null ? view.getWindowInsetsController() : null);

            if (controller != null) {
                controller.show(WindowInsets.Type.ime());
            } else {
                super.show();
            }
        }
    }

    public abstract static class Controller {

        public abstract void show();

        public abstract void hide();

        public Controller() {
        }
    }

    public static class LegacyViewController extends Controller {

        public final View view;

        public LegacyViewController(View view) {

            this.view = view;
        }

        public void hide() {
            View view = this.view;
            if (view != null) {
                ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

        /**
         * Picks a target: the view itself when it edits text or is in edit mode, otherwise the
         * window's focused view, and then the content view. The keyboard is requested only if that
         * target has window focus, and the request is posted so it runs after the current work on
         * the UI thread.
         */
        public void show() {
            View view = this.view;
            if (view == null) {
                return;
            }

            View focusedView;
            if (view.isInEditMode() || view.onCheckIsTextEditor()) {
                view.requestFocus();
                focusedView = view;
            } else {
                focusedView = view.getRootView().findFocus();
            }
            if (focusedView == null) {
                // no focus target found for ime, so we attempt to focus on anything we can find by using our root view
                View rootView = view.getRootView();
                focusedView = rootView.findViewById(android.R.id.content);
            }

            if (focusedView != null && focusedView.hasWindowFocus()) {
                View finalView = focusedView;
                focusedView.post(() -> ImeVisibilityHelper.LegacyViewController.showSoftInput(finalView));
            }
        }

        public static void showSoftInput(View view) {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
        }
    }

    /**
     * Build.VERSION_CODES.R is API 30, the first level with WindowInsetsController.
     */
    public ImeVisibilityHelper(View view) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            controller = new InsetsApi30Controller(view);
        } else {
            controller = new LegacyViewController(view);
        }
    }

    /**
     * Always takes the insets path; the legacy fallback has no view to act on here.
     */
    public ImeVisibilityHelper(WindowInsetsController insetsController) {

        controller = new InsetsApi30Controller(insetsController);
    }

    public void hide() {
        controller.hide();
    }

    public void show() {
        controller.show();
    }
}
