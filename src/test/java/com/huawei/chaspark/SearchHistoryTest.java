package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.search.SearchActivity;
import com.huawei.chaspark.ui.search.entry.SearchResultFragment;
import com.huawei.chaspark.ui.search.ui.ExpandableTagLayout;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The search entry: the hot searches the server holds are listed; a typed search and a tapped hot
 * search are kept as history chips, newest first, shown when the user goes back to the entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class SearchHistoryTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void hotSearchesAndHistoryChips() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        // The app's sign-in sync: the user's permissions are read and the user is stored.
        LoginManager.getInstance().getUserPermissions("token-lin", null, null);
        await(() -> LoginManager.getInstance().getLoginState() == LoginManager.LoginState.LOGGED_IN);

        SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView hot = page.findViewById(R.id.rv_hot_list);
        await(() -> hot.getAdapter().getItemCount() > 0);
        assertEquals(2, hot.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = hot.getAdapter().createViewHolder(hot, 0);
        hot.getAdapter().bindViewHolder(row, 1);
        assertEquals("photonics", ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());

        // Type a keyword and press search on the keyboard: the results page comes up.
        EditText input = page.findViewById(R.id.et_input);
        input.setText("polar");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> page.currentFragment instanceof SearchResultFragment && page.fragmentContainer.getVisibility() == View.VISIBLE);
        assertTrue(page.currentFragment instanceof SearchResultFragment);

        // Clear the input: back on the entry, the keyword is a history chip.
        page.findViewById(R.id.iv_clear).performClick();
        await(() -> page.currentFragment == page.historyFragment);
        ExpandableTagLayout tags = page.findViewById(R.id.tl_tag_layout);
        assertEquals("polar", ((TextView) tags.getChildAt(0)).getText().toString());

        // Tap a hot search: it is searched for and goes to the front of the history.
        row.itemView.performClick();
        await(() -> page.currentFragment instanceof SearchResultFragment);
        assertEquals("photonics", input.getText().toString());
        page.findViewById(R.id.iv_clear).performClick();
        await(() -> page.currentFragment == page.historyFragment);
        assertEquals(3, tags.getChildCount());
        assertEquals("photonics", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("polar", ((TextView) tags.getChildAt(1)).getText().toString());

        // Rebuilt on the entry (say, on rotation), a tapped hot search still brings up the results.
        SearchActivity rebuilt = Robolectric.buildActivity(SearchActivity.class).setup().recreate().get();
        RecyclerView rebuiltHot = rebuilt.findViewById(R.id.rv_hot_list);
        await(() -> rebuiltHot.getAdapter().getItemCount() > 0);
        RecyclerView.ViewHolder rebuiltRow = rebuiltHot.getAdapter().createViewHolder(rebuiltHot, 0);
        rebuiltHot.getAdapter().bindViewHolder(rebuiltRow, 1);
        rebuiltRow.itemView.performClick();
        await(() -> !rebuilt.resultFragment.isHidden());
        assertFalse(rebuilt.resultFragment.isHidden());

        // Pasting into the search box leaves the cursor after the pasted text; select all keeps the whole text selected.
        EditText box = rebuilt.findViewById(R.id.et_input);
        box.setText("polar");
        box.setSelection(5);
        ((android.content.ClipboardManager) rebuilt.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(android.content.ClipData.newPlainText("", "ized"));
        box.onTextContextMenuItem(android.R.id.paste);
        assertEquals("polarized", box.getText().toString());
        assertEquals(9, box.getSelectionStart());
        box.onTextContextMenuItem(android.R.id.selectAll);
        assertEquals(0, box.getSelectionStart());
        assertEquals(9, box.getSelectionEnd());
    }
}
