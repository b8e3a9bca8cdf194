package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.huawei.chaspark.ui.main.mine.MineFeedbackActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.Json;
import stubserver.StubServer;

/** Feedback form: a typed description and contact are submitted; the server keeps them and the form shows its result view. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class FeedbackSubmitTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void textFeedbackIsSubmitted() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        MineFeedbackActivity form = Robolectric.buildActivity(MineFeedbackActivity.class).setup().get();

        ((EditText) form.findViewById(R.id.et_problem_description)).setText("Search misses papers by title.");
        ((EditText) form.findViewById(R.id.et_contact_info)).setText("lin@example.org");
        form.findViewById(R.id.tv_submit).performClick();

        LocalServer.waitFor(() -> form.findViewById(R.id.ll_submit_result).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_submit_result).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.ll_feedback_form).getVisibility());
        List<JsonObject> kept = server.store().query("feedback",
                f -> "Search misses papers by title.".equals(Json.str(f, "problemDescription")));
        assertEquals(1, kept.size());
        assertEquals("n1001", Json.str(kept.get(0), "creator"));
        assertEquals("lin@example.org", Json.str(kept.get(0), "contactInfo"));
        assertEquals("APP", Json.str(kept.get(0), "source"));
    }
}
