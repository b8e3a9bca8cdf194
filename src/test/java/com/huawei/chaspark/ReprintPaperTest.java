/*
 * Signs in, opens the first saved draft from the draft box, and checks that the paper editor loads
 * its title. An arXiv link lookup then fills the title, three authors, the source and the abstract
 * summary. Next step starts NextStepActivity marked as a thesis, with the looked-up authors and
 * summary in DraftCache.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.post.DraftBoxActivity;
import com.huawei.chaspark.ui.post.NextStepActivity;
import com.huawei.chaspark.ui.post.PostArticleActivity;
import com.huawei.chaspark.ui.post.fragment.PostReprintedPapersFragment;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.DraftCache;

/** L4: a paper draft opened from the draft box, its arXiv link looked up (authors, abstract), then next step. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class ReprintPaperTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void paperLinkFillsAuthorsAndAbstract() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-ana");
        LoginManager.getInstance().getUserPermissions("token-ana", null, null);
        LocalServer.waitFor(() -> LoginManager.getInstance().getUserInfo() != null);
        // The draft box lists this user's drafts from the server; the wait ensures there is at
        // least one.
        DraftBoxActivity box = Robolectric.buildActivity(DraftBoxActivity.class).setup().get();
        RecyclerView drafts = box.findViewById(R.id.rv_draft_list);
        LocalServer.waitFor(() -> drafts.getAdapter().getItemCount() > 0);
        // The row is created and bound by hand instead of through layout, so its click handler
        // exists without a measured list.
        RecyclerView.ViewHolder row = drafts.getAdapter().createViewHolder(drafts, drafts.getAdapter().getItemViewType(0));
        drafts.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        Intent intent = shadowOf(box).getNextStartedActivity();
        PostArticleActivity editor = Robolectric.buildActivity(PostArticleActivity.class, intent).setup().get();
        PostReprintedPapersFragment page = (PostReprintedPapersFragment) editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The editor fills in the draft's fields asynchronously after it opens.
        LocalServer.waitFor(() -> "Paper: lattice codes".equals(page.titleField.getEditText().getText().toString()));
        assertEquals("Paper: lattice codes", page.titleField.getEditText().getText().toString());

        page.linkField.getEditText().setText("https://arxiv.org/abs/2402.00002");
        page.linkField.actionView.performClick();
        // The lookup is done once all three authors are present; the other fields are checked
        // afterwards.
        LocalServer.waitFor(() -> page.authorField.getAuthors() != null && page.authorField.getAuthors().size() == 3);
        assertEquals("Lattice codes for the short block regime", page.titleField.getEditText().getText().toString());
        assertEquals("Yuki Sato", page.authorField.getAuthors().get(2).name);
        assertEquals("arXiv", page.sourceField.getEditText().getText().toString());
        // The abstract goes into the draft payload's summary rather than into a visible field.
        assertEquals("We bound the error rate of lattice codes at short block lengths.", page.draftViewModel.getDraftPayload().summary);

        ((View) page.saveAndNextBar.nextButton).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(NextStepActivity.class.getName(), next.getComponent().getClassName());
        // extra_from tells the next page that the draft came from the paper form.
        assertEquals("thesis", next.getStringExtra("extra_from"));
        assertEquals(3, DraftCache.getDraft().authors.size());
        assertTrue(DraftCache.getDraft().summary.startsWith("We bound the error rate"));
    }
}
