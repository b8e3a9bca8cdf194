/*
 * Binds one challenge entry in a RecyclerView and routes its clicks. bind fills the title with
 * optional leading icons, sets the puzzle-set title, publish time and counters, and wires the row
 * and the puzzle-set title to openChallenge and openPuzzleSet. Each click is first offered to the
 * optional ItemClickHandler. If the handler returns true nothing else happens; otherwise a web
 * page built from the base URL is opened and an analytics event is recorded.
 */
package com.huawei.chaspark.ui.main.home.challenge;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.utilsecond.Utils;

import unnamed.AnalyticsTracker;
import unnamed.StringUtils;
import unnamed.TextSizeUtils;

public class ChallengeItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Returning true from either method consumes the click, which skips opening the page and
     * tracking it.
     */
    public interface ItemClickHandler {
        boolean interceptPuzzleSet(String puzzleId, String puzzleTitle);

        boolean interceptPuzzleSub(String layout, String subId, String puzzleId);
    }

    public interface ChallengeItemData {
        boolean isIdea();

        boolean isPuzzleCover();

        String getCommentCount();

        String getViewCount();

        String getContent();

        String getContentId();

        String getFavoriteCount();

        String getPublishTime();

        String getPuzzleSetTitle();

        String getChallengeId();
    }

    public ChallengeItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Views are looked up and listeners replaced on every bind, so a recycled holder picks up the
     * new item's data, index and source.
     */
    public void bind(ChallengeItemData itemData, ItemClickHandler clickHandler, int index, String sourceId) {
        TextView puzzleTitleView = itemView.findViewById(R.id.content_title);
        TextView publishTimeView = itemView.findViewById(R.id.publish_time);
        TextView puzzleSetTitleView = itemView.findViewById(R.id.puzzle_set_title);
        SpannableStringBuilder ssb = new SpannableStringBuilder(itemData.getContent());
        // iconIndex moves past the cover icon so the idea icon goes after it. With both icons,
        // cover sits at 0 and idea at 1; with the idea icon alone, it sits at 0.
        int iconIndex = 0;
        Context context = itemView.getContext();
        if (itemData.isPuzzleCover()) {
            StringUtils.insertDrawable(ssb, iconIndex++, context.getResources().getDrawable(R.drawable.ic_puzzle_cover, context.getTheme()));
        }
        if (itemData.isIdea()) {
            StringUtils.insertDrawable(ssb, iconIndex, context.getResources().getDrawable(R.drawable.ic_idea, context.getTheme()));
        }
        puzzleTitleView.setText(ssb);
        puzzleSetTitleView.setText(itemData.getPuzzleSetTitle());
        publishTimeView.setText(itemData.getPublishTime());
        itemView.setOnClickListener(view -> openChallenge(clickHandler, itemData, sourceId, index, view));
        puzzleSetTitleView.setOnClickListener(view -> openPuzzleSet(clickHandler, itemData, sourceId, index, view));
        TextView favoriteCountView = itemView.findViewById(R.id.favorite_count);
        TextView commentCountView = itemView.findViewById(R.id.comment_count);
        TextView viewCountView = itemView.findViewById(R.id.view_count);
        // findViewById returns null when the layout lacks an id, and setTextIfNotNull skips such
        // views.
        setTextIfNotNull(favoriteCountView, itemData.getFavoriteCount());
        setTextIfNotNull(commentCountView, itemData.getCommentCount());
        setTextIfNotNull(viewCountView, itemData.getViewCount());
        TextSizeUtils.setTextSize(puzzleTitleView, 16.0f);
        TextSizeUtils.setTextSize(publishTimeView, 12.0f);
        TextSizeUtils.setTextSize(puzzleSetTitleView, 12.0f);
    }

    public final void openChallenge(ItemClickHandler clickHandler, ChallengeItemData itemData, String sourceId, int index, View view) {
        if (clickHandler != null) {
            boolean intercepted = clickHandler.interceptPuzzleSub("puzzleSub", itemData.getContentId(), itemData.getChallengeId());
            if (intercepted) {
                return;
            }
        }
        // Example: challenge id "42" and content id "9" give the base URL followed by
        // "#/questions/42?sub=9".
        String challengeUrl = EnvManager.getBaseUrl() + "#/questions/" + itemData.getChallengeId() + "?sub=" + itemData.getContentId();
        Utils.openH5WebView(itemView.getContext(), challengeUrl, "", 0);
        AnalyticsTracker.traceFunctionEvent("app_challenges_function", sourceId, index, challengeUrl, itemData.getContent(), "");
    }

    public final void openPuzzleSet(ItemClickHandler clickHandler, ChallengeItemData itemData, String sourceId, int index, View view) {
        if (clickHandler != null) {
            boolean intercepted = clickHandler.interceptPuzzleSet(itemData.getChallengeId(), itemData.getPuzzleSetTitle());
            if (intercepted) {
                return;
            }
        }
        // Uses the same path without the sub parameter, so it opens the whole puzzle set instead
        // of one entry.
        String puzzleSetUrl = EnvManager.getBaseUrl() + "#/questions/" + itemData.getChallengeId();
        Utils.openH5WebView(itemView.getContext(), puzzleSetUrl, "", 0);
        // The extra "puzzleSet" argument sets this event apart from a row click, which passes an
        // empty string there.
        AnalyticsTracker.traceFunctionEvent("app_challenges_function", sourceId, index, puzzleSetUrl, itemData.getPuzzleSetTitle(), "puzzleSet");
    }

    /**
     * Only a null view is skipped; a null content string is still passed to setText.
     */
    public final void setTextIfNotNull(TextView textView, String content) {
        if (textView != null) {
            textView.setText(content);
        }
    }
}
