/*
 * Checks the Hotspots column. ColumnTestKit opens home on that tab, and the text of the today card
 * is checked first. The Trends list is a child fragment of the hotspots fragment; its flattened
 * texts give the thesis titles in order, the first row's summary and its counts. Clicking the
 * first row must start a web page whose URL ends in that hotspot's route.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.ui.main.home.hotspot.AcademicHotspotFragment2;
import com.huawei.chaspark.ui.main.home.hotspot.subcolumn.OtherSubColumnFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** C1 Home, Hotspots column: today's featured hotspots, the Trends list of the column's theses, a row opens its detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, qualifiers = "w360dp-h760dp")
public class HotspotColumnTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void hotspotsColumnShowsFeaturedAndTrends() throws InterruptedException {
        // Index 2 is "Hotspots" in the home tab order.
        MainActivity main = ColumnTestKit.homeAt(2); // "Hotspots"
        AcademicHotspotFragment2 hotspots = ColumnTestKit.find(main.homeFragment, AcademicHotspotFragment2.class);
        List<String> card = ColumnTestKit.texts(hotspots.requireView().findViewById(R.id.today_hotspot));
        assertTrue(card.toString(), card.containsAll(Arrays.asList("Today: decoders learn lists", "Today: light inside the rack")));

        // Trends is looked up inside the hotspots fragment, not in the home fragment.
        OtherSubColumnFragment trends = ColumnTestKit.find(hotspots, OtherSubColumnFragment.class);
        RecyclerView list = trends.requireView().findViewById(R.id.content_list);
        // The rows' texts come back flattened in view order, so titles, summaries and counts are
        // mixed in one list.
        List<String> rows = ColumnTestKit.texts(list);
        // The hotspots column's theses, newest first; the first row with its summary and favourite/share counts.
        assertEquals(Arrays.asList("Hotspot: learned channel decoders", "Hotspot: optical interconnects in the rack",
                "Hotspot: compilers for sparse tensors", "Hotspot: wake-up radios"),
                rows.stream().filter(t -> t.startsWith("Hotspot:")).collect(Collectors.toList()));
        // Index 0 is the first row's title and index 1 its summary.
        assertEquals("Neural decoders reach list-decoding performance.", rows.get(1));
        // The counts sit between the first summary and the second title. containsAll checks that
        // both appear but not their order.
        assertTrue(rows.toString(), rows.subList(2, rows.indexOf("Hotspot: optical interconnects in the rack")).containsAll(Arrays.asList("3", "2")));
        assertEquals(4, list.getAdapter().getItemCount());

        // findViewByPosition needs row 0 to be laid out; clicking it records the detail page
        // intent on main.
        View row = list.getLayoutManager().findViewByPosition(0);
        row.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertTrue(String.valueOf(next), next.getStringExtra("webview_url").endsWith("#/hotspots/521"));
    }
}
