/*
 * Checks the build's resource step under a plain Application, so the app's own startup code never
 * runs. One test confirms that a pinned drawable id keeps its fixed number both ways. The other
 * builds several library widgets and a bottom sheet with the activity's themed context and expects
 * them to come up.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The resource step: ids pinned in public.xml, and library widgets under the app's theme. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BuildResourcesTest {

    @Test
    public void pinnedIdKeepsTheNumberTheCodeWrites() {
        // The activity exists only to reach Resources backed by the app's merged resource table.
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The generated constant must equal the literal number, and a reverse lookup of that
        // number must give the same entry name. Together these ensure that code writing the number
        // directly still reaches this drawable.
        assertEquals(2131231084, R.drawable.ic_toolbar_album);
        assertEquals("ic_toolbar_album", activity.getResources().getResourceEntryName(2131231084));
    }

    @Test
    public void libraryWidgetsShowUnderTheAppTheme() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Every widget is constructed in code with the activity as its context, so each one reads
        // its attributes from the app theme.
        FrameLayout root = new FrameLayout(activity);
        TabLayout tabs = new TabLayout(activity);
        tabs.addTab(tabs.newTab().setText("one"));
        SmartRefreshLayout refresh = new SmartRefreshLayout(activity);
        refresh.setRefreshHeader(new ClassicsHeader(activity));
        root.addView(tabs);
        root.addView(refresh);
        root.addView(new PlayerView(activity));
        root.addView(new ConstraintLayout(activity));
        // setContentView attaches the widgets to a window, the way a real layout would be shown.
        activity.setContentView(root);
        assertEquals(1, tabs.getTabCount());

        // The bottom sheet also builds from the themed activity context and has to show without
        // failing.
        BottomSheetDialog sheet = new BottomSheetDialog(activity);
        sheet.setContentView(new View(activity));
        sheet.show();
        assertTrue(sheet.isShowing());
    }
}
