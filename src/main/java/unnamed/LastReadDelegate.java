/*
 * Binds the continue-reading row. Every bind sets the title and makes the row visible, and
 * installs click handlers that clear the current user's saved record and hide the row. The row tap
 * also opens the detail page by its URL, passing along whether the user is logged in.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.DetailOpenDelegate;
import com.huawei.chaspark.bean.LastRead;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

/**
 * Draws the "continue reading" row: the title of the last read content. A tap opens it again, the
 * close button hides the row; either way the saved record is cleared.
 */
public final class LastReadDelegate extends ItemDelegate<LastRead> {
    @Override
    public int getLayoutId() {
        return R.layout.item_home_last_read;
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder holder, LastRead item, int position) {
        TextView title = holder.itemView.findViewById(R.id.last_read_title);
        View close = holder.itemView.findViewById(R.id.last_read_close);
        title.setText(item.getTitle());
        // Rows are reused, so a row hidden by an earlier tap must be made visible again on each
        // bind.
        holder.itemView.setVisibility(View.VISIBLE);
        close.setOnClickListener(v -> {
            clearLastRead();
            holder.itemView.setVisibility(View.GONE);
        });
        holder.itemView.setOnClickListener(v -> {
            clearLastRead();
            holder.itemView.setVisibility(View.GONE);
            // The record is cleared and the row hidden before the detail page opens, so returning
            // does not offer the same item again.
            new DetailOpenDelegate(v.getContext()).gotoDetailByUrl(LoginManager.getInstance().getUserIsLogin(),
                    item.getDetailUrl(), item.getTitle());
        });
    }

    private static void clearLastRead() {
        // The preference key includes the current user id, so each user has their own record and
        // only that user's record is cleared.
        SharedPreferencesUtils.saveGsonObject("last_read_" + LoginManager.getInstance().getUserId(), null);
    }
}
