package unnamed;

import android.content.Context;
import android.view.View;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * Per-item callbacks. onAttach and onDetach take the host, and onSelect also receives the
 * LocalMedia.
 */
public interface ItemCallback {
    void onAttach(ItemHost itemHost);

    void onBind(Object obj);

    void onClick(Object obj);

    View createView(Context context);
    void onDetach(ItemHost itemHost);

    boolean isSelected(Object obj);
    void onLongClick(Object obj);

    void onRecycle(Object obj);

    void onSelect(Object obj, LocalMedia obj2);

    void onUnbind(Object obj);
}
