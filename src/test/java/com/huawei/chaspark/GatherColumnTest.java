/*
 * Builds the page that the home pager creates for a "gather" column. It opens home through
 * ColumnTestKit, swaps the pager's adapter for one holding a single gather column and lets the UI
 * settle. It then finds the resulting ScientificSparksFragment and checks the texts it shows
 * against the seed data.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertTrue;

import androidx.viewpager2.widget.ViewPager2;

import com.huawei.chaspark.bean.ColumnList;
import com.huawei.chaspark.ui.main.home.HomeSectionsPagerAdapter;
import com.huawei.chaspark.ui.main.home.ScientificSparksFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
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
        // Only the column type is set, because the adapter picks the page class from that type.
        ColumnList gather = new ColumnList();
        gather.setColumnType("gather");
        ViewPager2 pager = main.homeFragment.requireView().findViewById(R.id.view_pager);
        // A one-element list makes the gather page the pager's only item, so the home column
        // filter never sees this column.
        pager.setAdapter(new HomeSectionsPagerAdapter(main.homeFragment, Collections.singletonList(gather)));
        ColumnTestKit.settle();
        ScientificSparksFragment page = ColumnTestKit.find(main.homeFragment, ScientificSparksFragment.class);
        // A null page means the adapter did not build a ScientificSparksFragment for the "gather"
        // type.
        assertTrue(page != null);
        // The collected texts are passed as the assertion message below, so a failure prints
        // everything the page showed.
        List<String> texts = ColumnTestKit.texts(page.requireView());
        // Lin Wei may list both sub-columns (seed "perm-gather-lin"): their tabs, then the gather activities of the seed.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("gatherActivity", "stwBriefingMinutes",
                "Gathering: young scholars salon", "Gathering: math night")));
    }
}
