/*
 * Builds the edit-and-delete menu of a draft row as a focusable PopupWindow and sends taps on its
 * two entries to listeners the row sets after construction. Both entries close the window before
 * their listener runs, so a listener can open a dialog or change the list while the menu is
 * already gone. Listeners may be set or replaced at any time before a tap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.chaspark.R;

/**
 * The menu of one draft row, shown under its "more" icon: edit or delete the draft. A tap on
 * either entry closes the menu and runs its listener.
 */
public final class DraftMorePopup {
    public final PopupWindow popupWindow;
    public View.OnClickListener editListener;
    public View.OnClickListener deleteListener;

    public DraftMorePopup(Context context) {
        // Inflated without a parent, so the root's own size attributes are dropped and the
        // window's WRAP_CONTENT sizes apply.
        View contentView = LayoutInflater.from(context).inflate(R.layout.draft_more_popup_layout, null);
        TextView editView = contentView.findViewById(R.id.tv_edit);
        TextView deleteView = contentView.findViewById(R.id.tv_delete);
        editView.setText(R.string.publish_edit);
        deleteView.setText(R.string.publish_delete);
        editView.setOnClickListener(this::onEditClick);
        deleteView.setOnClickListener(this::onDeleteClick);
        // The last argument makes the window focusable, so it takes key input and the back key
        // closes it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable lets the 4 dp elevation cast its shadow and lets a tap outside the
        // menu close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setElevation(DensityUtils.dp2px(context, 4f));
    }

    /**
     * With no edit listener set, a tap only closes the menu; the listener gets the tapped entry
     * view, not the anchor.
     */
    public final void onEditClick(View view) {
        popupWindow.dismiss();
        if (editListener != null) {
            editListener.onClick(view);
        }
    }

    public final void onDeleteClick(View view) {
        popupWindow.dismiss();
        if (deleteListener != null) {
            deleteListener.onClick(view);
        }
    }

    public void setOnEditListener(View.OnClickListener listener) {
        this.editListener = listener;
    }

    public void setOnDeleteListener(View.OnClickListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Shows the menu below the anchor, aligned to its right edge.
     */
    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor, 0, 0, Gravity.END);
    }
}
