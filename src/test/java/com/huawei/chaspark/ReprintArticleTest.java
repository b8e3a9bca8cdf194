/*
 * Opens the reprint editor for the selected-papers column and fills it from two links. A link to a
 * stub-server page is loaded in the hidden ExternalLinkFragment's two web views; the test then
 * plays the plug-in page by calling the JavaScript bridge with the page's fields. An arXiv link is
 * read through the API. In both cases the content's images must be re-hosted under the server's
 * obsimage path before the fields are checked. Next step asks for confirmation, then hands the
 * draft to NextStepActivity through DraftCache, and the publish-date wheel is driven to its last
 * day.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.post.NextStepActivity;
import com.huawei.chaspark.ui.post.PostArticleActivity;
import com.huawei.chaspark.ui.post.fragment.PostReprintedArticleFragment;
import com.huawei.chaspark.ui.post.util.ExternalLinkUtils;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.widget.basewidget.WheelPicker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import stubserver.StubServer;
import unnamed.DraftCache;

/** L3: a reprint from a link (another site read in the hidden web view, an arXiv link through the API), its images uploaded again, then next step. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class ReprintArticleTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void linkIsReadAndImagesUploadedAgain() throws Exception {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        // Passing null in place of the empty string used elsewhere is accepted here too.
        LoginManager.getInstance().getUserPermissions("token-lin", null, null);
        LocalServer.waitFor(() -> LoginManager.getInstance().getUserInfo() != null);
        // The publish menu's second entry: a reprint in the selected papers column.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostArticleActivity.class)
                .putExtra("column_type", "selectedPapers").putExtra("is_original", 0).putExtra("owner_type", 1);
        PostArticleActivity editor = Robolectric.buildActivity(PostArticleActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        PostReprintedArticleFragment page = (PostReprintedArticleFragment) editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        // Another site's page: read in the hidden web views; the plug-in page hands its fields to the app's bridge.
        String link = server.baseUrl() + "pages/w1";
        page.mQueryLinkField.getEditText().setText(link);
        page.mQueryLinkField.actionView.performClick();
        // The loop keeps the last ExternalLinkFragment found; the test assumes exactly one was
        // added by the query.
        ExternalLinkUtils.ExternalLinkFragment hidden = null;
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExternalLinkUtils.ExternalLinkFragment) {
                hidden = (ExternalLinkUtils.ExternalLinkFragment) f;
            }
        }
        // The link goes to one web view, while the other loads the plug-in page with the token as
        // its code.
        assertEquals(link, shadowOf((WebView) hidden.linkWebView).getLastLoadedUrl());
        assertTrue(shadowOf((WebView) hidden.contentWebView).getLastLoadedUrl().endsWith("plugin/?code=token-lin"));
        String html;
        // The stub page is fetched directly to show it really carries the title that the bridge
        // call below reports.
        try (InputStream in = new URL(link).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html.contains("Field notes on edge caching"));
        String image = server.baseUrl() + "v1/obsimage/clip";
        ExternalLinkUtils.JsAppBridge bridge = (ExternalLinkUtils.JsAppBridge)
                shadowOf((WebView) hidden.contentWebView).getJavascriptInterface("jsCallAndriod");
        // The JSON here stands in for what the plug-in page sends: title, authors, source, a
        // published time, HTML content, and the same image listed in orgImgs for re-upload.
        bridge.jsFun("setHotspots", "{\"title\":\"Field notes on edge caching\",\"authors\":[{\"name\":\"Ravi Iyer\"}],"
                + "\"source\":\"Edge weekly\",\"published\":\"1700000000\",\"content\":\"<p>Caches at the edge.</p><img src=\\\"" + image
                + "\\\">\",\"orgImgs\":[\"" + image + "\"]}", "");
        // The re-upload is finished only when the original clip URL has gone from the draft
        // content, not merely when content exists.
        LocalServer.waitFor(() -> page.mContentContainer.getVisibility() == View.VISIBLE && page.draftViewModel.getDraftPayload().content != null
                && !page.draftViewModel.getDraftPayload().content.contains("obsimage/clip"));
        assertEquals("Field notes on edge caching", page.mTitleInputField.getEditText().getText().toString());
        assertEquals("Ravi Iyer", page.mAuthorField.getAuthors().get(0).name);
        assertEquals("Edge weekly", page.mSourceInputField.getEditText().getText().toString());
        // The replacement image URL lives on the same server, under v1/obsimage/.
        assertTrue(page.draftViewModel.getDraftPayload().content.contains(server.baseUrl() + "v1/obsimage/"));

        // An arXiv link: looked up through the API; its figure is downloaded and uploaded again.
        page.mQueryLinkField.getEditText().setText("https://arxiv.org/abs/2401.00001");
        page.mQueryLinkField.actionView.performClick();
        LocalServer.waitFor(() -> "Sparse codes for short packets".equals(page.mTitleInputField.getEditText().getText().toString())
                && !page.draftViewModel.getDraftPayload().content.contains("obsimage/clip"));
        assertEquals("Sparse codes for short packets", page.mTitleInputField.getEditText().getText().toString());
        assertEquals(2, page.mAuthorField.getAuthors().size());
        assertEquals("arXiv", page.mSourceInputField.getEditText().getText().toString());
        String content = page.draftViewModel.getDraftPayload().content;
        // The abstract paragraph comes first, followed by the figure re-hosted under obsimage.
        assertTrue(content.startsWith("<p>Short packets need codes that decode fast.</p><img src=\"" + server.baseUrl() + "v1/obsimage/"));
        assertFalse(content.contains("obsimage/clip"));

        // Next step: the images are on this site, so the app asks first; then the settings page opens with the draft.
        ((View) page.mSaveAndNextBar.nextButton).performClick();
        // Images on this site trigger a confirm prompt; tv_ok accepts it, and only then is the
        // next page started.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(NextStepActivity.class.getName(), next.getComponent().getClassName());
        // The owner type given in the start intent is carried through to the next page.
        assertEquals(1, next.getIntExtra("from_owner_type", 0));
        // The published value is stored as a string of seconds, exactly as it came from the
        // lookup.
        assertEquals("1704067200", DraftCache.getDraft().published);
        assertEquals("Omar Haddad", DraftCache.getDraft().authors.get(1).name);

        // The publish date: with 10 January 2020 set, the day wheel offers 31 days, more than today's
        // date; the wheel settles on its last day, as after a fling to the end, and OK takes it.
        Calendar date = Calendar.getInstance();
        // Setting noon keeps the chosen day from shifting across a day boundary.
        date.set(2020, Calendar.JANUARY, 10, 12, 0, 0);
        page.mPublishDateField.setTimeInMillis(date.getTimeInMillis());
        page.mPublishDateField.performClick();
        WheelPicker days = page.mPublishDateField.datePicker.dateView.dayPicker;
        // The wheel lists every day of the set month, so a 31-day month gives 31 entries, indexed
        // 0 to 30.
        assertEquals(31, days.getData().size());
        // Calling the listener directly with index 30 reproduces a wheel that has come to rest on
        // its last entry.
        days.onItemSelectedListener.onItemSelected(days, days.getData().get(30), 30);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // The field shows the picked day in year-month-day form once OK is pressed.
        assertEquals("2020-01-31", page.mPublishDateField.dateView.getText().toString());
    }
}
