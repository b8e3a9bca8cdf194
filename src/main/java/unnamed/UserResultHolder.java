/*
 * Binds a search-result user row through SearchUserViewHolder, then shows or hides its "more" link
 * according to the showMore flag set at construction.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.chaspark.R;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.beansecond.SearchUserResult;

import org.greenrobot.eventbus.EventBus;

/**
 * A user row; with showMore it also shows the "more" link that opens the user tab.
 */
public class UserResultHolder extends SearchUserViewHolder {
    public final boolean showMore;

    public UserResultHolder(ViewGroup parent, boolean showMore) {
        super(parent);
        this.showMore = showMore;
    }

    @Override
    public void bindResult(int position, SearchUserResult result) {
        super.bindResult(position, result);
        View moreView = rootView.findViewById(R.id.tv_more);
        // Layouts without a tv_more view skip the link handling entirely.
        if (moreView == null) {
            return;
        }
        if (showMore) {
            moreView.setVisibility(View.VISIBLE);
            // A click posts VIEW_MORE with the localized user-tab title on the default EventBus,
            // for its subscribers to act on.
            moreView.setOnClickListener(v -> EventBus.getDefault().post(
                    new BusEvent(EventCodes.VIEW_MORE, LanguageProvider.getString(context, "search_result_user"))));
        } else {
            // Visibility is set in both cases, so the result doesn't depend on the layout's
            // default visibility.
            moreView.setVisibility(View.GONE);
        }
    }
}
