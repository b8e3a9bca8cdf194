/*
 * Declares the callbacks a list item handler receives: attaching to and detaching from an
 * ItemHost, view creation, binding, unbinding, recycling, clicks and long clicks, and selection
 * with a LocalMedia.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.luck.picture.lib.entity.LocalMedia;

public interface ItemCallback {
    void onAttach(ItemHost itemHost);

    void onBind(Object item);

    void onClick(Object item);

    View createView(Context context);
    void onDetach(ItemHost itemHost);

    boolean isSelected(Object item);
    void onLongClick(Object item);

    void onRecycle(Object item);

    void onSelect(Object item, LocalMedia media);

    void onUnbind(Object item);
}
