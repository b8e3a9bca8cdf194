/*
 * Shows one user search result by reusing the parent holder's binding with its own layout. When it
 * is built with showMore set, binding also makes the tv_more view visible and gives it a click
 * handler that asks for more user results. bind casts the generic item to SearchUserResult and
 * forwards it to bindResult, so an item of any other type throws ClassCastException.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.beansecond.SearchUserResult;
import org.greenrobot.eventbus.EventBus;

public class ExpertTopSearchItem extends SearchUserViewHolder {
    /**
     * This is fixed at construction. When it is false, tv_more keeps the layout's own visibility
     * and gets no listener.
     */
    public final boolean showMore;

    public ExpertTopSearchItem(ViewGroup viewGroup, boolean showMore) {
        super(viewGroup);
        this.showMore = showMore;
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_result_item_layout_expert_top;
    }

    @Override
    public void bindResult(int i, SearchUserResult searchUserResult) {
        super.bindResult(i, searchUserResult);
        if (this.showMore) {
            // The cast expects tv_more to be a LinearLayoutCompat in this layout. If findViewById
            // finds no such view it returns null, and setVisibility then throws.
            LinearLayoutCompat moreButton = (LinearLayoutCompat) rootView.findViewById(R.id.tv_more);
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts a VIEW_MORE BusEvent carrying the localized search_result_user
                    // string.
                    EventBus.getDefault().post(new BusEvent(EventCodes.VIEW_MORE, LanguageProvider.getString(ExpertTopSearchItem.this.context, "search_result_user")));
                }
            });
        }
    }

    @Override
    public void bind(int position, Object item) {
        bindResult(position, (SearchUserResult) item);
    }
}
