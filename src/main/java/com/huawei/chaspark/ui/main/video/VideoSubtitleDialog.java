/*
 * Offers the same mode and transparency choices as a full-screen landscape dialog that always
 * shows the options panel and reports each change at once. The fields mode and transparencyIndex
 * are shared by the two grid click listeners and applyGrayState. Every accepted tap calls the
 * listener with the current pair, so the caller always holds the latest settings and there is no
 * confirm step. While mode is 2 the transparency grid is grayed and ignores taps. The save row
 * only closes the dialog.
 */
package com.huawei.chaspark.ui.main.video;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;

import java.util.Arrays;
import java.util.List;

import unnamed.ContextUtils;
import unnamed.Logger;
import unnamed.SubtitleModeHelper;
import unnamed.ViewInflater;

public class VideoSubtitleDialog extends Dialog implements View.OnClickListener {

    public Context context;
    public LinearLayout saveLayout;
    public LinearLayout optionsLayout;
    public GridView barrageGrid;
    public GridView transparencyGrid;

    public AppCompatTextView transparencyLabel;
    public SubtitleDialogType type;
    /**
     * Current mode value; 2 disables the transparency grid and hides the AI icon on the matching
     * mode cell.
     */
    public int mode;
    /**
     * Starting grid position derived from mode once in the constructor; later mode taps do not
     * update it.
     */
    public int barrageIndex;
    public int transparencyIndex;
    public OnSubtitleOptionListener listener;

    public interface OnSubtitleOptionListener {
        void onSubtitleOptionChanged(int mode, int transparencyIndex);
    }

    /**
     * Only stores state; views are found in onCreate. The listener is called directly on each
     * accepted tap and must not be null.
     */
    public VideoSubtitleDialog(Context context, int mode, SubtitleDialogType type, int transparencyIndex, OnSubtitleOptionListener listener) {
        super(context, R.style.fullDialog);
        this.context = context;
        this.type = type;
        this.mode = mode;
        this.barrageIndex = SubtitleModeHelper.modeToPosition(mode, type);
        this.transparencyIndex = transparencyIndex;
        this.listener = listener;
    }

    public final void initGrids() {
        // Positions in this array are what transparencyIndex stores and what the listener
        // receives.
        List<String> items = Arrays.asList(context.getResources().getStringArray(R.array.races_transparency));
        TransparencyAdapter adapter = new TransparencyAdapter(context, items, transparencyIndex, false);
        transparencyGrid.setAdapter(adapter);
        transparencyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // A tap while mode is 2 returns before any update or callback, so the caller hears
                // nothing.
                if (mode == 2) {
                    return;
                }
                adapter.setSelectedPosition(position);
                transparencyIndex = position;
                // Reports right away, unlike the bottom sheet, which waits for OK.
                listener.onSubtitleOptionChanged(mode, transparencyIndex);
            }
        });

        // Applies graying at once, so a dialog opened with mode 2 starts with transparency
        // disabled.
        applyGrayState(adapter);

        List<String> barrages = SubtitleModeHelper.getOptionNames(this.type, context);
        TransparencyAdapter barrageAdapter = new TransparencyAdapter(context, barrages, barrageIndex, true);
        barrageGrid.setAdapter(barrageAdapter);
        barrageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                barrageAdapter.setSelectedPosition(position);
                // The tapped position is turned back into a mode value before graying is
                // re-evaluated and the pair is reported. For example, choosing a cell that maps to
                // mode 2 grays the transparency grid and reports mode 2 with the unchanged
                // transparencyIndex.
                mode = SubtitleModeHelper.positionToMode(position, type);
                applyGrayState(adapter);
                listener.onSubtitleOptionChanged(mode, transparencyIndex);
            }
        });
    }

    public final void applyGrayState(TransparencyAdapter adapter) {
        // Only mode 2 disables the grid; the light label colors here suit the dark landscape
        // layout.
        boolean disabled = this.mode == 2;
        if (disabled) {
            transparencyLabel.setTextColor(getContext().getColor(R.color.me_info_50white));
            adapter.setGrayed(true);
        } else {
            adapter.setGrayed(false);
            transparencyLabel.setTextColor(getContext().getColor(R.color.white));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the save row is wired to this handler, and it closes without an extra callback,
        // since every change was already reported.
        if (id == R.id.ll_save) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before the window is styled and its views are looked up below.
        setContentView(R.layout.video_play_horizontal_subtitles_dialog);

        super.onCreate(savedInstanceState);
        /**设置window属性*/

        getWindow().setBackgroundDrawable(context.getDrawable(R.drawable.shape_video_right));

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        optionsLayout = super.findViewById(R.id.ll_options);

        barrageGrid = super.findViewById(R.id.grid_barrage);
        transparencyGrid = super.findViewById(R.id.grid_transparency);
        transparencyLabel = super.findViewById(R.id.tv_transparency);
        saveLayout = super.findViewById(R.id.ll_save);
        saveLayout.setOnClickListener(this);
        // The options panel is forced visible because this dialog has no first step.
        optionsLayout.setVisibility(View.VISIBLE);
        // Must run after the grid and label lookups above, since it sets adapters on the grids and
        // colors the label.
        initGrids();

    }

    /**
     * Serves both grids; showAiIcon is true only for the mode grid. Selection and gray state
     * trigger a full rebind through notifyDataSetChanged.
     */
    public class TransparencyAdapter extends BaseAdapter {
        public Context context;
        public int selectedIndex;
        public List<String> items;
        public boolean grayed = false;

        public boolean showAiIcon = false;

        public TransparencyAdapter(Context context, List<String> items, int selectedIndex, boolean showAiIcon) {
            Logger.info("VideoPlayHorizontalSubtitlesDialog", "Myadapter----");
            this.context = ContextUtils.wrap(context);
            this.selectedIndex = selectedIndex;
            this.items = items;
            this.showAiIcon = showAiIcon;
        }

        public void setSelectedPosition(int pos) {
            Logger.info("VideoPlayHorizontalSubtitlesDialog", "seletItem----");
            this.selectedIndex = pos;
            notifyDataSetChanged();
        }

        public void setGrayed(boolean grayed) {
            Logger.info("VideoPlayHorizontalSubtitlesDialog", "setGray----");
            this.grayed = grayed;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            Logger.info("VideoPlayHorizontalSubtitlesDialog", "getCount----");
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            Logger.info("VideoPlayHorizontalSubtitlesDialog", "getItem----");
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            Logger.info("VideoPlayHorizontalSubtitlesDialog", "getItemId----");
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = ViewInflater.inflate(context, R.layout.item_video_subtitle);
                holder = new ViewHolder();
                holder.titleView = convertView.findViewById(R.id.tv_name);
                holder.aiIcon = convertView.findViewById(R.id.iv_ai);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // type is the enclosing dialog's field; the icon shows only on mode-grid cells whose
            // position does not map to mode 2.
            if (showAiIcon && SubtitleModeHelper.positionToMode(position, type) != 2) {
                holder.aiIcon.setVisibility(View.VISIBLE);
            } else {
                holder.aiIcon.setVisibility(View.GONE);
            }

            // The same white icon is used for selected and unselected cells.
            holder.aiIcon.setImageResource(R.drawable.icon_ai_caption_white);


            // Selected and unselected cells differ only in background; the text color depends only
            // on grayed.
            if (this.selectedIndex == position) {
                int bgId = grayed ? R.drawable.shape_small_lightblue_c4 : R.drawable.shape_small_blue_c4;
                convertView.setBackgroundResource(bgId);
                holder.titleView.setTextColor(context.getColor(grayed ? R.color.me_info_50white : R.color.white));
            } else {
                int bgId = grayed ? R.drawable.shape_small_lightgrey_c4 : R.drawable.shape_small_lightwhite_c4;
                convertView.setBackgroundResource(bgId);
                holder.titleView.setTextColor(context.getColor(grayed ? R.color.me_info_50white : R.color.white));
            }
            // Text is rebound each time because recycled cells may hold another position's label.
            holder.titleView.setText(items.get(position));
            return convertView;
        }

        public class ViewHolder {
            public TextView titleView;

            public ImageView aiIcon;
        }
    }
}
