/*
 * Launches one activity under Robolectric against the stub server and can tap views named by a
 * system property first. It then prints every visible text in the window and in any showing
 * dialog, and saves the window as a PNG. The server URL is printed first, and each click is
 * followed by one second of main-looper time so its effects settle before the next.
 */
package com.huawei.chaspark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): runs the real Application and one activity in Robolectric against
 * the stub server, prints the texts on screen and saves a screenshot under target/. Not part of the test suite:
 * run it with -Dtest=AppStart, naming another activity with -Dapp.activity=CLASS, and views to tap first (a tab,
 * a button) with -Dapp.click=ID[,ID...] (resource id names of the app). It draws at a phone's size, 360 x 760 dp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowWeiboSsoSdk.class, qualifiers = "w360dp-h760dp")
public class AppStart {

    @BeforeClass
    public static void startServer() throws Exception {
        System.out.println("== stub server: " + LocalServer.start().baseUrl());
    }

    @Test
    public void start() throws Exception {
        String name = System.getProperty("app.activity", "com.huawei.chaspark.ui.main.SplashActivity");
        // asSubclass throws ClassCastException if the named class is not an Activity, so a wrong
        // -Dapp.activity stops the run at once.
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        LocalServer.online();
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // Runs everything queued on the main looper, such as posted view updates, before the
        // screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        for (String id : System.getProperty("app.click", "").split(",")) {
            // Splitting an empty property yields one empty string, which this check skips. An
            // unknown name gives id 0 from getIdentifier.
            if (!id.isEmpty()) {
                root.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        }
        System.out.println("== " + name + " on screen:");
        printTexts(root);
        // Dialogs live in their own windows, so they are not under the activity's decor view and
        // are printed separately.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog:");
                printTexts(dialog.getWindow().getDecorView());
            }
        }
        // Example: with -Dapp.click=tab_a,btn_b each name gets a leading dash, giving
        // start-SplashActivity-tab_a-btn_b.png. With no clicks the file is
        // start-SplashActivity.png.
        File shot = new File(System.getProperty("app.shot.dir", "target"), "start-" + type.getSimpleName()
                + System.getProperty("app.click", "").replaceAll("(^|,)(\\w)", "-$2") + ".png");
        // Width and height are clamped to at least 1 because Bitmap.createBitmap rejects a zero
        // size, which a view not yet laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + shot.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden or gone view ends the walk for its whole subtree, so no text inside it is
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
