package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.base.EmptyItemData;
import com.huawei.chaspark.base.ErrorItemData;
import com.huawei.chaspark.ui.main.home.challenge.PuzzleListActivity;
import com.huawei.chaspark.util.ListQueryParam;
import com.huawei.chaspark.widget.MultiFilterDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The puzzle library, opened as the challenge home opens it: the filter row narrows the list, its chip widens it again. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class PuzzleLibraryTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void filterRowNarrowsTheLibraryAndChipRemovesTheFilter() throws Exception {
        LocalServer.online();
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PuzzleListActivity.class);
        PuzzleListActivity page = Robolectric.buildActivity(PuzzleListActivity.class, start).setup().get();
        RecyclerView list = page.recyclerView;
        // the filter row, three puzzles and the end-of-list footer
        LocalServer.waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Low-power wake-up receiver below 1 uW", PuzzleListTabTest.rowTitle(list, 1));

        layout(list);
        View filterRow = list.findViewHolderForAdapterPosition(0).itemView;
        ((com.huawei.chaspark.widget.FilterBar) filterRow.findViewById(R.id.filter_bar)).filterItem.performClick();
        LocalServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        com.google.android.material.bottomsheet.BottomSheetDialog sheet =
                (com.google.android.material.bottomsheet.BottomSheetDialog) ShadowDialog.getLatestDialog();
        RecyclerView types = (RecyclerView) ((ViewGroup) sheet.findViewById(R.id.filter_item_group)).getChildAt(0).findViewById(R.id.filter_item_list);
        layout(types);
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        sheet.findViewById(R.id.btn_confirm).performClick();
        LocalServer.waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Error floors of short LDPC codes", PuzzleListTabTest.rowTitle(list, 2));

        PuzzleUnveilFormTest.later(1_500); // the refresh animation ends
        layout(list);
        RecyclerView chips = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.puzzle_selected_filter_list);
        layout(chips);
        assertEquals(1, chips.getAdapter().getItemCount());
        chips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_delete).performClick();
        LocalServer.waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(5, list.getAdapter().getItemCount());

        // The list has reached its last page after that refresh, so the no-more indicator shows.
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_more_view).getVisibility());

        // A library whose first load fails (offline, nothing cached) shows the error message in the
        // list's place; back online, tapping the message loads the puzzles.
        LocalServer.offline();
        PuzzleListActivity failing = Robolectric.buildActivity(PuzzleListActivity.class, start).setup().get();
        LocalServer.waitFor(() -> failing.refreshLayout.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, failing.statusView.getVisibility());
        TextView message = (TextView) failing.statusView.getChildAt(1);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(page.getString(R.string.common_network_error_try_later), message.getText().toString());
        LocalServer.online();
        message.performClick();
        LocalServer.waitFor(() -> failing.refreshLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failing.statusView.getVisibility());
        assertEquals(5, failing.recyclerView.getAdapter().getItemCount());

        // A filter with no puzzles, then a pull-down refresh that fails (offline, nothing cached),
        // shows the error row under the filter row instead of crashing the list.
        failing.viewModel.updateQuery(new ListQueryParam().setPuzzleTypeId("none"));
        failing.viewModel.refresh();
        LocalServer.waitFor(() -> failing.adapter.getItem(1) instanceof EmptyItemData);
        LocalServer.offline();
        failing.onPullDownRefresh(failing.refreshLayout);
        LocalServer.waitFor(() -> failing.adapter.getItem(1) instanceof ErrorItemData);
        layout(failing.recyclerView);
        assertEquals(2, failing.recyclerView.getChildCount());
        LocalServer.online();
    }
}
