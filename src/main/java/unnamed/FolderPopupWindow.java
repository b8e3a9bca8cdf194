/*
 * Shows a full-width drop-down popup listing media album folders in a RecyclerView, with a
 * background that fades in on show and drops to transparent on dismiss. The constructor inflates
 * the layout and calls initViews, which creates the adapter that every other method relies on.
 * Callers push folders in through updateFolders. showAsDropDown then displays the popup, notifies
 * any PopupListener, and re-marks which folders hold media selected in the shared SelectorConfig.
 * Dismissal is deferred by posting through the background view, and isDismiss blocks repeat calls
 * in the meantime.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.R;
import com.luck.picture.lib.adapter.PictureAlbumAdapter;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.interfaces.OnAlbumItemClickListener;
import com.luck.picture.lib.utils.DensityUtil;
import com.luck.picture.lib.utils.SdkVersionUtils;

import java.util.List;

public class FolderPopupWindow extends PopupWindow {
    public final Context context;
    public SelectorConfig config;
    public RecyclerView folderList;
    public PictureAlbumAdapter adapter;
    public View viewBg;
    /**
     * True from the start of a dismiss until the posted real dismissal runs; showing the popup
     * also resets it.
     */
    public boolean isDismiss = false;
    public int maxHeight;
    public PopupListener popupListener;

    public interface PopupListener {
        void onPopupShow();

        void onPopupDismiss();
    }

    public void setPopupListener(PopupListener popupListener) {
        this.popupListener = popupListener;
    }

    public void setOnItemClickListener(OnAlbumItemClickListener listener) {
        // Needs the adapter built by initViews, which the constructor has already called.
        adapter.setOnIBridgeAlbumWidget(listener);
    }

    public FolderPopupWindow(Context context, SelectorConfig config) {
        this.context = context;
        this.config = config;
        this.setContentView(LayoutInflater.from(context).inflate(R.layout.ps_window_folder, null));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.PictureThemeWindowStyle);
        this.setFocusable(true);
        // Focusable plus outside-touchable lets a tap outside the popup dismiss it.
        this.setOutsideTouchable(true);
        this.update();
        initViews();
    }

    public static FolderPopupWindow create(Context context, SelectorConfig config) {
        return new FolderPopupWindow(context, config);
    }

    public void updateFolders(List<LocalMediaFolder> folders) {
        adapter.bindAlbumData(folders);
        adapter.notifyDataSetChanged();
        // A list of more than 8 folders is capped at maxHeight; otherwise -2 (WRAP_CONTENT) sizes
        // it to its content. So 9 folders get the cap and 8 wrap.
        folderList.getLayoutParams().height = folders.size() > 8 ? maxHeight : -2;
    }

    @Override
    public void dismiss() {
        // A dismiss already in progress ignores further calls, such as a background click that
        // arrives before the posted dismissal runs.
        if (isDismiss) {
            return;
        }
        viewBg.setAlpha(0);
        if (popupListener != null) {
            popupListener.onPopupDismiss();
        }
        isDismiss = true;
        // The real PopupWindow dismissal is posted to the background view's queue, so it runs
        // after the alpha change and the listener callback in this pass.
        viewBg.post(new Runnable() {
            @Override
            public void run() {
                FolderPopupWindow.super.dismiss();
                isDismiss = false;
            }
        });
    }

    /**
     * Clears every folder's select tag, then re-tags a folder when some selected media item names
     * it as its parent folder; with nothing selected, no folder stays tagged.
     */
    public void refreshSelection() {
        List<LocalMediaFolder> folders = adapter.getAlbumList();
        for (int i = 0; i < folders.size(); i++) {
            LocalMediaFolder folder = folders.get(i);
            folder.setSelectTag(false);
            adapter.notifyItemChanged(i);
            for (int j = 0; j < config.getSelectCount(); j++) {
                LocalMedia localMedia = config.getSelectedResult().get(j);
                // A folder with bucket id -1 is tagged as soon as any media is selected, whatever
                // its name.
                if (TextUtils.equals(folder.getFolderName(), localMedia.getParentFolderName()) || folder.getBucketId() == -1) {
                    folder.setSelectTag(true);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    public List<LocalMediaFolder> getFolders() {
        return adapter.getAlbumList();
    }

    public int getFirstFolderImageCount() {
        if (getFolderCount() > 0) {
            if (getFolder(0) != null) {
                return getFolder(0).getFolderTotalNum();
            }
        }
        return 0;
    }

    public LocalMediaFolder getFolder(int i) {
        // Yields null for an index at or beyond the list size instead of throwing.
        return adapter.getAlbumList().size() > 0 && i < adapter.getAlbumList().size() ? adapter.getAlbumList().get(i) : null;
    }

    public int getFolderCount() {
        return adapter.getAlbumList().size();
    }

    public final void initViews() {
        // Caps the list at 60% of screen height, e.g. 1200 px on a 2000 px screen.
        this.maxHeight = (int) (DensityUtil.getScreenHeight(context) * 0.6);
        this.folderList = getContentView().findViewById(R.id.folder_list);
        this.viewBg = getContentView().findViewById(R.id.rootViewBg);
        this.folderList.setLayoutManager(new WrapContentLinearLayoutManager(context));
        adapter = new PictureAlbumAdapter(config);
        this.folderList.setAdapter(adapter);
        viewBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getContentView().findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outer root dismisses on tap only when SdkVersionUtils.isMinM() is true; the
                // background always dismisses.
                if (SdkVersionUtils.isMinM()) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        // With no folders the popup is not shown and no listener is notified.
        if (getFolders() == null || getFolders().size() == 0) {
            return;
        }
        if (SdkVersionUtils.isN()) {
            int[] windowLocation = new int[2];
            // When SdkVersionUtils.isN() is true, the popup is placed by hand just below the
            // anchor's bottom edge in window coordinates instead of using the default drop-down.
            anchor.getLocationInWindow(windowLocation);
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, windowLocation[1] + anchor.getHeight());
        } else {
            super.showAsDropDown(anchor);
        }
        isDismiss = false;
        if (popupListener != null) {
            popupListener.onPopupShow();
        }
        // The background fades to full opacity over 250 ms after a 250 ms delay, undoing the zero
        // alpha set by dismiss.
        viewBg.animate().alpha(1).setDuration(250).setStartDelay(250).start();
        refreshSelection();
    }
}
