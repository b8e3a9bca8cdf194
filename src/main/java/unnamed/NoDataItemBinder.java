/*
 * Binds the empty-state list item from item_follow_nodata. When the layout has the button, it gets
 * a click listener that posts a BusEvent with code 10005 and an empty string to the default
 * EventBus. Whatever subscribes to that event handles the click; this binder does nothing else.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.beansecond.BusEvent;
import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;

public final class NoDataItemBinder extends ItemDelegate {

    /**
     * Ignores the clicked view; every click posts a new event.
     */
    private static final void onGoFeaturedClick(View view) {
        EventBus.getDefault().post(new BusEvent(10005, ""));
    }

    public void bind(DelegateViewHolder holder, EmptyStateItem item, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        // getView may return null when the layout has no such id, and then no listener is set.
        View textView = (AppCompatTextView) holder.getView(R.id.btn_nodata_gofeatured);
        if (textView != null) {
            textView.setOnClickListener(v -> {
                onGoFeaturedClick(v);
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_follow_nodata;
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder holder, Object item, int position) {
        // item must be an EmptyStateItem, or a ClassCastException is thrown.
        bind(holder, (EmptyStateItem) item, position);
    }
}
