/*
 * Builds the environment switch screen and reads its list: five rows, with UAT fourth. A tap on
 * the switch view of that row makes UAT the current environment at once. It also raises an alert
 * dialog whose message is the restart tip. The main looper is idled after setup and after the tap,
 * so the rows exist and the dialog is showing before they are read.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.environment.Environment;
import com.huawei.chaspark.environment.EnvironmentSwitchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The environment switch screen: one row per environment; tapping a row's switch makes it current and asks to restart. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class EnvironmentSwitchTest {

    @Test
    public void tappingARowSwitchesTheEnvironmentAndAsksToRestart() {
        EnvironmentSwitchActivity screen = Robolectric.buildActivity(EnvironmentSwitchActivity.class).setup().get();
        // Without this idle the list would have no laid-out rows, and
        // findViewHolderForAdapterPosition would return null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals(5, list.getAdapter().getItemCount());

        // Adapter position 3 is the fourth row, UAT's, as the title check confirms.
        RecyclerView.ViewHolder uat = list.findViewHolderForAdapterPosition(3);
        // The expected title comes from the string resource that UAT's config names, so it matches
        // in any locale.
        assertEquals(screen.getString(Environment.UAT.getConfig().env()),
                ((TextView) uat.itemView.findViewById(R.id.tv_title)).getText().toString());
        uat.itemView.findViewById(R.id.iv_witch).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The switch takes effect before the dialog is answered.
        assertEquals(Environment.UAT, EnvManager.currentEnvironment());
        AlertDialog restart = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(restart);
        assertEquals(screen.getString(R.string.environment_switch_tip),
                ((TextView) restart.findViewById(android.R.id.message)).getText().toString());
    }
}
