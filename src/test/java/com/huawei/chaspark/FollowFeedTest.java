package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.huawei.chaspark.bean.RecommendFollow;
import com.huawei.chaspark.bean.RecommendFollowPeople;
import com.huawei.chaspark.bean.RecommendedArticles;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.home.FollowFragment;
import com.huawei.chaspark.ui.main.home.MoreReferralsActivity;
import com.huawei.chaspark.ui.main.home.PersonalDynamicsFragment;
import com.huawei.chaspark.widget.PersonalDynamicsDialog;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.huawei.chaspark.bean.FollowPeople;

import unnamed.EmptyItem;

/** Home, Follow column: a new member's recommended articles under the people to follow; Lin Wei (follows Ana Costa): her dynamics and talk, the short footer, following a recommended person (stored), and "more referrals". */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, qualifiers = "w360dp-h760dp")
public class FollowFeedTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void find(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** Signs in with the token, starts MainActivity and selects the Follow column. */
    private static FollowFragment openFollow(String token) throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", token);
        LoginManager.getInstance().getUserPermissions(token, "", null);
        settle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ((TabLayout) main.homeFragment.requireView().findViewById(R.id.tabs)).getTabAt(0).select();
        settle();
        FollowFragment follow = null;
        for (Fragment f : main.homeFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof FollowFragment) {
                follow = (FollowFragment) f;
            }
        }
        FollowFragment shown = follow;
        LocalServer.waitFor(() -> !shown.multiTypeAdapter.getItems().isEmpty());
        settle();
        return follow;
    }

    @Test
    public void followFeedShowsDynamicsAndFollowsPeople() throws Exception {
        // A new member who follows no one sees the people to follow, then the recommended articles on the same screen.
        FollowFragment follow = openFollow("token-new");
        List<Object> items = follow.multiTypeAdapter.getItems();
        int people = -1;
        int article = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof RecommendFollowPeople) {
                people = i;
            } else if (article < 0 && items.get(i) instanceof RecommendedArticles) {
                article = i;
            }
        }
        assertTrue(people >= 0 && article > people);
        // The footer between them is a short row, so the first article is laid out within the list's height.
        RecyclerView.ViewHolder first = follow.recyclerView.findViewHolderForAdapterPosition(article);
        assertTrue(first != null && first.itemView.getTop() < follow.recyclerView.getHeight());

        follow = openFollow("token-lin");
        MainActivity main = (MainActivity) follow.requireActivity();
        items = follow.multiTypeAdapter.getItems();
        // The avatar row holds the people Lin follows; the dynamics are theirs.
        assertEquals("Ana Costa", ((RecommendFollow) ((FollowPeople) items.get(0)).getList().get(0)).getName());
        int card = -1;
        int talk = -1;
        int dynamics = 0;
        for (int i = 1; i < items.size(); i++) {
            if (items.get(i) instanceof RecommendedArticles) {
                RecommendedArticles a = (RecommendedArticles) items.get(i);
                if (a.getContentId().isEmpty() && a.getColumnType() == null) {
                    card = i;
                } else if (a.getCreatorNid() != null) {
                    assertEquals("n1002", a.getCreatorNid());
                    dynamics++;
                }
                if ("313".equals(a.getContentId())) {
                    talk = i;
                }
            }
        }
        assertTrue(dynamics > 1);

        // Her avatar opens the sheet of her dynamics (first page of 20).
        List<View> avatars = new ArrayList<>();
        find(follow.recyclerView, R.id.image_avatar, avatars);
        ((View) avatars.get(0).getParent()).performClick();
        settle();
        PersonalDynamicsDialog sheet = (PersonalDynamicsDialog) follow.getChildFragmentManager().findFragmentByTag("PersonalDynamicsDialog");
        PersonalDynamicsFragment page = (PersonalDynamicsFragment) sheet.getChildFragmentManager().getFragments().get(0);
        assertTrue(page.adapter.articles.size() > 1);
        for (RecommendedArticles a : page.adapter.articles) {
            assertEquals("n1002", a.getCreatorNid());
        }
        sheet.dismiss();
        settle();

        // Her talk opens its page; the feed ends with a short footer row.
        follow.recyclerView.scrollToPosition(talk);
        settle();
        follow.recyclerView.findViewHolderForAdapterPosition(talk).itemView.performClick();
        settle();
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("webview_url").endsWith("#/coffeeHours/activities/313"));
        follow.recyclerView.scrollToPosition(items.size() - 1);
        settle();
        View footer = follow.recyclerView.findViewHolderForAdapterPosition(items.size() - 1).itemView;
        assertTrue(items.get(items.size() - 1) instanceof EmptyItem && footer.getHeight() * 4 < follow.recyclerView.getHeight());

        // The people-to-follow card: follow the first one; the server stores it.
        follow.recyclerView.scrollToPosition(card);
        settle();
        View row = follow.recyclerView.findViewHolderForAdapterPosition(card).itemView;
        List<View> buttons = new ArrayList<>();
        find(row, R.id.btn_follows, buttons);
        buttons.get(0).performClick();
        settle();
        assertTrue(LocalServer.start().store().all("follows").stream().anyMatch(o ->
                "n1001".equals(o.get("nid").getAsString()) && "n1004".equals(o.get("targetNid").getAsString())));

        // "More referrals" lists who is still to follow.
        row.findViewById(R.id.focus_listmore).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        MoreReferralsActivity referrals = Robolectric.buildActivity(MoreReferralsActivity.class, more).setup().get();
        settle();
        List<String> names = new ArrayList<>();
        for (RecommendFollow p : referrals.adapter.items) {
            names.add(p.getName());
        }
        assertEquals(Arrays.asList("Chen Yu", "New Member", "Wang Fang"), names);

        // A post marked read before any read check keeps the posts stored as read earlier.
        android.content.SharedPreferences read = main.getSharedPreferences("post_id", android.content.Context.MODE_PRIVATE);
        read.edit().putString("post_id", "[\"101\"]").commit();
        new unnamed.VisitedRecordStore().markVisited(main, "102");
        assertTrue(read.getString("post_id", "").contains("\"101\""));

        // Her talk passed through a parcel comes back with each field in its own place.
        RecommendedArticles sent = (RecommendedArticles) items.get(talk);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        RecommendedArticles received = RecommendedArticles.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(Arrays.asList(sent.getCreatorNid(), sent.getAttentionFlag(), sent.getSourceFrom(), sent.getCover(),
                        sent.getContentId(), sent.getContentType(), sent.getLiveStatus(), sent.getLiveType()),
                Arrays.asList(received.getCreatorNid(), received.getAttentionFlag(), received.getSourceFrom(), received.getCover(),
                        received.getContentId(), received.getContentType(), received.getLiveStatus(), received.getLiveType()));
    }
}
