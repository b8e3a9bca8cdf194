/*
 * A RecyclerView ListAdapter that shows each puzzle as a single-line TextView built in code.
 * Binding builds the text "NN Title", sizes the number and title with spans, and inserts a cover
 * icon and a solution icon when they apply. It then passes the text to the holder along with the
 * shared keyword and click handler. setKeyword only stores the keyword, so it reaches rows when
 * they are next bound.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.beansecond.PuzzleSub;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.utilsecond.Utils;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class PuzzleListAdapter extends ListAdapter {
    public final PuzzleItemClick itemClick;

    public String keyword;

    public PuzzleListAdapter(PuzzleItemClick itemClick, DiffUtil.ItemCallback diffCallback) {
        super(diffCallback);
        Intrinsics.checkNotNullParameter(itemClick, "itemClick");
        Intrinsics.checkNotNullParameter(diffCallback, "diffCallback");
        this.itemClick = itemClick;
    }

    public void bindItem(PuzzleViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        PuzzleSub puzzle = (PuzzleSub) getItem(position);
        // Pixel sizes from dimension resources: the smaller size for the number and the larger one
        // for the title.
        int fontSizeIndex = holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.font_size14);
        int fontSizeTitle = holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.font_size16);
        Intrinsics.checkNotNull(puzzle);
        puzzle.getTitle();
        int number = position + 1;

        StringCompanionObject formatter = StringCompanionObject.INSTANCE;
        // Numbers are 1-based and zero-padded to two digits: position 0 gives "01" and position 11
        // gives "12". From position 99 the number has three digits, so the offsets below use the
        // actual length.
        String index = String.format("%02d", Arrays.copyOf(new Object[]{Integer.valueOf(number)}, 1));
        Intrinsics.checkNotNullExpressionValue(index, "format(format, *args)");
        String summary = String.format("%s %s", Arrays.copyOf(new Object[]{index, puzzle.getTitle()}, 2));
        Intrinsics.checkNotNullExpressionValue(summary, "format(format, *args)");
        // spanStart is the length of the number; titleStart is just past the following space,
        // where icons and title start.
        int spanStart = index.length();
        // For "03 Maze", spanStart is 2 and titleStart is 3, so the space at index 2 gets neither
        // size span.
        int titleStart = spanStart + 1;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(summary);

        // Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(fontSizeIndex), 0, index.length(), 17);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(fontSizeTitle), titleStart, summary.length(), 17);
        // A cover status of 1 adds the cover icon at the title start. The insertion point then
        // moves one place right, so a solution icon goes after the cover icon.
        if (puzzle.getCoverStatus() == 1) {
            StringUtils.insertDrawable(spannableStringBuilder, titleStart,
                    holder.itemView.getContext().getResources().getDrawable(R.drawable.ic_puzzle_cover, holder.itemView.getContext().getTheme()));
            titleStart = spanStart + 2;
        }
        // The permission for viewing solutions is looked up on every bind. The solution icon
        // appears only when the puzzle has a solution and this check passes.
        boolean isCurrentPermission = LoginManager.getInstance().getColumnPermissions("solutions", "view");
        if (puzzle.isContainSolution() && isCurrentPermission) {
            StringUtils.insertDrawable(spannableStringBuilder, titleStart,
                    holder.itemView.getContext().getResources().getDrawable(R.drawable.ic_idea, holder.itemView.getContext().getTheme()));
        }

        holder.bind(this.keyword, puzzle, spannableStringBuilder, this.itemClick, position);
    }

    @Override
    public PuzzleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        TextView textView = new TextView(viewGroup.getContext());
        // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height, with 8dp of
        // vertical margin.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(-1, -2);
        layoutParams.setMargins(0, Utils.dpToPxRounded(8.0f), 0, Utils.dpToPxRounded(8.0f));
        textView.setLayoutParams(layoutParams);
        textView.setMaxLines(1);
        // -16777216 is opaque black (0xFF000000), and gravity 16 is CENTER_VERTICAL.
        textView.setTextColor(-16777216);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(16);
        int dp12 = Utils.dpToPxRounded(12.0f);
        textView.setPadding(dp12, 0, dp12, 0);
        return new PuzzleViewHolder(textView);
    }

    public final void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates PuzzleViewHolder instances.
        bindItem((PuzzleViewHolder) holder, position);
    }
}
