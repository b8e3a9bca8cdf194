/*
 * Signs in and opens the feedback records list, checks that it holds two records, and checks that
 * tapping the second starts the details screen with id "f1". The details screen is built by hand
 * from the captured intent. The test waits for the reply row and the feedback row, then opens the
 * reply bar. It taps Send once with nothing typed and once with text. Finally it checks that the
 * store gained exactly one comment on "f1" with the signed-in creator and that the thread grew to
 * three rows. The helpers send real touch events, bind rows outside layout and read a row's
 * content text.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.mine.MineFeedbackDetailsActivity;
import com.huawei.chaspark.ui.main.mine.MineFeedbackRecordActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.widget.comment.DetailCommentWidget;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubserver.Json;
import stubserver.StubServer;

/** Feedback records: the user's feedback is listed; opening one shows its reply thread, and a comment sent from its reply bar is kept and shown; Send with nothing typed sends nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class FeedbackRecordsTest {
    /**
     * Set once in the class setup and used to count and find the comments the reply bar sends.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void recordsOpenThreadAndTakeAComment() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        // The login fetch is started here, and the wait below keeps the screens from opening
        // before the user info is loaded; the stored comment's creator is later checked against
        // that user.
        LoginManager.getInstance().getUserPermissions("token-lin", "", null);
        LocalServer.waitFor(() -> LoginManager.getInstance().getUserInfo() != null);

        MineFeedbackRecordActivity records = Robolectric.buildActivity(MineFeedbackRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.recycler);
        LocalServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 is the second of the two rows. On a null holder the message reports child
        // count, height, visibility and layout manager, which tells an unlaid-out list apart from
        // a missing row.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        if (row == null) throw new AssertionError("children " + list.getChildCount() + " h " + list.getHeight() + " vis " + list.getVisibility() + " lm " + list.getLayoutManager());
        assertEquals("The video list does not refresh after pulling down.",
                ((TextView) row.itemView.findViewById(R.id.tv_record_description)).getText().toString());
        row.itemView.performClick();
        // The started activity is only recorded, not run, so the test builds the details screen
        // from this intent itself.
        Intent open = shadowOf(records).getNextStartedActivity();
        assertEquals("f1", open.getStringExtra("id"));

        MineFeedbackDetailsActivity thread = Robolectric.buildActivity(MineFeedbackDetailsActivity.class, open).setup().get();
        RecyclerView items = thread.findViewById(R.id.recycler);
        // The reply first, then the feedback itself once every reply is in.
        LocalServer.waitFor(() -> items.getAdapter().getItemCount() == 2);
        assertEquals(2, items.getAdapter().getItemCount());
        assertEquals("Thanks, fixed in the next release.", text(row(items, 0)));
        assertEquals("The video list does not refresh after pulling down.", text(row(items, 1)));

        // the reply bar the screen shows: tap it, type, send
        DetailCommentWidget bar = thread.findViewById(R.id.comment_input_box);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Tapping the placeholder opens the input box; the send view is looked up inside that box
        // rather than in the bar.
        bar.findViewById(R.id.tv_input).performClick();
        View send = bar.inputBox.findViewById(R.id.iv_send);
        // Counting first lets the final check prove that exactly one comment was added, including
        // none from the empty tap.
        int before = server.store().query("feedbackComments", c -> "f1".equals(Json.str(c, "entityId"))).size();
        tap(send); // nothing typed yet: nothing is sent
        ((EditText) bar.findViewById(R.id.et_input)).setText("Confirmed, it works now.");
        tap(send);
        // The new comment is appended as a third row once the send has gone through.
        LocalServer.waitFor(() -> items.getAdapter().getItemCount() == 3);
        List<JsonObject> kept = server.store().query("feedbackComments",
                c -> "Confirmed, it works now.".equals(Json.str(c, "comment")));
        // One match for the text shows that the second tap sent the comment once and the empty tap
        // sent nothing.
        assertEquals(1, kept.size());
        assertEquals("f1", Json.str(kept.get(0), "entityId"));
        assertEquals("n1001", Json.str(kept.get(0), "creator"));
        assertEquals(3, items.getAdapter().getItemCount());
        assertEquals(before + 1, server.store().query("feedbackComments", c -> "f1".equals(Json.str(c, "entityId"))).size());
    }

    /** A finger's tap: down and up on the view, as the user's touch reaches it. */
    private static void tap(View view) {
        // Down and up share the same down time, with the up 50 ms later at local point (1,1)
        // inside the view. Idling the main looper afterwards runs the click that the view posts on
        // release.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is created and bound straight from the adapter, without attaching it to the
        // list. This lets rows be read whatever the list has laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static String text(RecyclerView.ViewHolder holder) {
        // The text is trimmed so surrounding whitespace in the bound text does not affect the
        // comparisons.
        return ((TextView) holder.itemView.findViewById(R.id.tv_content)).getText().toString().trim();
    }
}
