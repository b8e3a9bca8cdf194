/*
 * Opens the sparks list as the challenge home does and checks its first card and the publish
 * button for a user who may add sparks. The test signs in and waits for the shine/add column
 * permission before building the activity. The list fragment sits somewhere in the activity's
 * fragment tree, so find() searches it recursively. Rows are created and bound by hand, since no
 * layout pass is run.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.home.challenge.ShineViewHolder;
import com.huawei.chaspark.ui.main.home.challenge.SparkShineListActivity;
import com.huawei.chaspark.ui.main.home.challenge.SparkShineListFragment;
import com.huawei.chaspark.ui.puzzle.SparkShineActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The sparks list (as the challenge home opens it) shows author, comments and counters; a user with "add" gets the publish button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class SparkShineListTest {

    /**
     * Only starts the server; this class reads no stored records, so it keeps no reference to it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * Depth-first over each fragment and then its child fragments; returns the first match in list
     * order, or null when the tree has none.
     */
    static SparkShineListFragment find(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof SparkShineListFragment) {
                return (SparkShineListFragment) f;
            }
            SparkShineListFragment inner = find(f.getChildFragmentManager().getFragments());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void sparksShowAuthorCommentsCountersAndPublishOpensEditor() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        LoginManager.getInstance().getUserPermissions("token-lin", "", null);
        // The wait holds until shine/add is granted, since that permission shows the publish
        // button checked below.
        LocalServer.waitFor(() -> LoginManager.getInstance().getColumnPermissions("shine", "add"));

        SparkShineListActivity page = Robolectric.buildActivity(SparkShineListActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SparkShineListActivity.class)).setup().get();
        // The fragment is added after setup, so its presence is awaited before it is read.
        LocalServer.waitFor(() -> find(page.getSupportFragmentManager().getFragments()) != null);
        SparkShineListFragment sparks = find(page.getSupportFragmentManager().getFragments());
        assertNotNull(sparks);
        RecyclerView list = sparks.recyclerView;
        // Two spark items must arrive from the server; header entries are not counted.
        LocalServer.waitFor(() -> sparks.adapter.getItems().stream().filter(i -> i instanceof ShineViewHolder.ShineItem).count() == 2);
        // first stays -1 until the first ShineItem is found, and the loop stops there, so header
        // positions are skipped.
        int first = -1;
        for (int i = 0; i < sparks.adapter.getItemCount() && first < 0; i++) {
            if (sparks.adapter.getItem(i) instanceof ShineViewHolder.ShineItem) {
                first = i;
            }
        }
        // newest first: Lin Wei's spark with its comment and two likes
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(first));
        list.getAdapter().bindViewHolder(row, first);
        assertEquals("Lin Wei", ((TextView) row.itemView.findViewById(R.id.user_name)).getText().toString());
        assertEquals("2", ((TextView) row.itemView.findViewById(R.id.like_count)).getText().toString());
        // The comment list comes from the item's model rather than from the bound view.
        assertEquals(1, ((ShineViewHolder.ShineItem) sparks.adapter.getItem(first)).getCommentList().size());

        View publish = sparks.getView().findViewById(R.id.fab_spark_shine);
        // Visible because the shine/add permission was granted before the page opened.
        assertEquals(View.VISIBLE, publish.getVisibility());
        publish.performClick();
        // The publish tap must start the editor activity and nothing else first.
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(SparkShineActivity.class.getName(), opened.getComponent().getClassName());
    }
}
