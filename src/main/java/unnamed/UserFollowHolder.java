/*
 * Extends UserResultHolder with the "more" link always requested, then hides it again at bind time
 * when the shared list holds fewer than two users.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.chaspark.R;
import com.huawei.chaspark.beansecond.SearchUserResult;

import java.util.List;

/**
 * The user row of the combined tab, which shows only the first matched user: while the matched
 * users (the view model's list, read at bind time) are more than one, its "more" link opens the
 * user tab.
 */
public class UserFollowHolder extends UserResultHolder {
    /**
     * A raw list kept by reference, so its size is read at each bind rather than at construction.
     */
    public final List users;

    public UserFollowHolder(ViewGroup parent, List users) {
        super(parent, true);
        this.users = users;
    }

    @Override
    public void bindResult(int position, SearchUserResult result) {
        super.bindResult(position, result);
        View moreView = rootView.findViewById(R.id.tv_more);
        // The parent has already shown the link; it is hidden here when there is no second user to
        // see, including when the list is null.
        if (moreView != null && (users == null || users.size() <= 1)) {
            moreView.setVisibility(View.GONE);
        }
    }
}
