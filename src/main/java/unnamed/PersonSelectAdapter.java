/*
 * Keeps its own copy of the people list and renders two view types: a person row inflated from
 * layout, and a footer built in code. The footer shows "no more" and follows the rows once loading
 * has finished and the list is not empty. setData replaces rows and mode with a full refresh,
 * addData appends with a range insert, and setLoadFinished refreshes everything only when the flag
 * changes. Group titles are worked out at bind time by comparing each person's follow value with
 * the row above, so the order of the supplied list decides where titles appear.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.main.mine.model.CommentFollowPersonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The people a comment can mention. In the contacts list (mode 0) the first recent contact
 * (isMyFollowed 1) and the first followed person (isMyFollowed 2) open their group with a title,
 * and the last recent contact carries a divider; search results (mode 1) are a plain list. Once
 * the last page has arrived, a "no more" line closes the list.
 */
public final class PersonSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_PERSON = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Any other mode, such as 1 for search, binds every row as group 0, with no title and no
     * divider.
     */
    public static final int MODE_CONTACTS = 0;

    private final Context context;
    private final LayoutInflater inflater;
    private final List<CommentFollowPersonBean> items = new ArrayList<>();
    private int mode;
    private boolean loadFinished;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(CommentFollowPersonBean data, int position);

        void onPersonHomeClick(CommentFollowPersonBean data, int position);
    }

    public PersonSelectAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<CommentFollowPersonBean> data, int mode) {
        this.mode = mode;
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<CommentFollowPersonBean> data) {
        // An empty page changes nothing; the footer is controlled only by setLoadFinished.
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = items.size();
        items.addAll(data);
        // The footer always sits at position items.size(), so inserting at the old size pushes a
        // showing footer to the end.
        notifyItemRangeInserted(start, data.size());
    }

    public void setLoadFinished(boolean finished) {
        if (loadFinished != finished) {
            loadFinished = finished;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Adds one position for the footer, which always follows the last person.
        return items.size() + (showFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the people list can only be the footer.
        return position < items.size() ? TYPE_PERSON : TYPE_FOOTER;
    }

    private boolean showFooter() {
        return loadFinished && !items.isEmpty();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(context);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setGravity(Gravity.CENTER);
            int padding = DensityUtils.toPx(context, 12.0f);
            footer.setPadding(padding, padding, padding, padding);
            footer.setTextColor(context.getColor(R.color.column_timeviews));
            footer.setText(R.string.list_no_more_tip);
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return new PersonHolder(inflater.inflate(R.layout.comment_select_person_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer needs no binding, because its text was set when it was built.
        if (holder instanceof PersonHolder) {
            ((PersonHolder) holder).bind(items.get(position), position);
        }
    }

    final class PersonHolder extends RecyclerView.ViewHolder {
        final AppCompatTextView groupTitle;
        final AppCompatImageView avatar;
        final AppCompatTextView name;
        final AppCompatTextView signature;
        final View divider;

        PersonHolder(View itemView) {
            super(itemView);
            groupTitle = itemView.findViewById(R.id.tv_group_title);
            avatar = itemView.findViewById(R.id.iv_avatar);
            name = itemView.findViewById(R.id.tv_name);
            signature = itemView.findViewById(R.id.tv_signature);
            divider = itemView.findViewById(R.id.v_divider);
        }

        void bind(CommentFollowPersonBean person, int position) {
            // Search mode forces the group to 0, so neither title branch below can match.
            int group = mode == MODE_CONTACTS ? person.getIsMyFollowed() : 0;
            // In contacts mode, follow values 1,1,2,2 give titles at rows 0 and 2 only, because a
            // title marks the first row of each run.
            boolean first = position == 0 || items.get(position - 1).getIsMyFollowed() != group;
            if (group == 1 && first) {
                groupTitle.setText(R.string.comment_recent_contacts);
                groupTitle.setVisibility(View.VISIBLE);
            } else if (group == 2 && first) {
                groupTitle.setText(R.string.home_followed_people_title);
                groupTitle.setVisibility(View.VISIBLE);
            } else {
                // Hidden explicitly because holders are reused; otherwise a recycled row would
                // keep an earlier title.
                groupTitle.setVisibility(View.GONE);
            }
            divider.setVisibility(mode == MODE_CONTACTS && person.isDivider() ? View.VISIBLE : View.GONE);
            name.setText(person.getName());
            signature.setText(person.getSignature());
            // A null or empty signature hides its line so the name stands alone.
            signature.setVisibility(TextUtils.isEmpty(person.getSignature()) ? View.GONE : View.VISIBLE);
            ImageLoader.getInstance().load(context, person.getHeadImg(), avatar);
            // Both listeners are set anew on every bind and capture this bind's person and
            // position, not the position at click time.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(person, position);
                }
            });
            avatar.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPersonHomeClick(person, position);
                }
            });
        }
    }
}
