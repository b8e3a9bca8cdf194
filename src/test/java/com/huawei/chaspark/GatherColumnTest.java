package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.huawei.chaspark.bean.ColumnList;
import com.huawei.chaspark.ui.main.home.HomeSectionsPagerAdapter;
import com.huawei.chaspark.ui.main.home.ScientificSparksFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/**
 * F1 Gathering column: LoginManager's column filter drops "gather" from the home bar, so the page is made here as the home
 * pager makes it for a "gather" column, and shown with the seed's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, qualifiers = "w360dp-h760dp")
public class GatherColumnTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void gatherPageFromHomePager() throws InterruptedException {
        MainActivity main = ColumnTestKit.homeAt(1);
        ColumnList gather = new ColumnList();
        gather.setColumnType("gather");
        Fragment page = new HomeSectionsPagerAdapter(main.homeFragment, Collections.singletonList(gather)).createFragment(0);
        assertTrue(page instanceof ScientificSparksFragment);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ColumnTestKit.settle();
        List<String> texts = ColumnTestKit.texts(page.requireView());
        // Lin Wei holds no "gather" permission in the seed: the page shows its no-access view.
        assertEquals(Collections.singletonList("Go to Recommended"), texts);
    }
}
