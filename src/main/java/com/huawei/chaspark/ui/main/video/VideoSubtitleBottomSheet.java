/*
 * Presents subtitle settings in a bottom sheet that opens either on a first step with an
 * open/close row or directly on an options panel with a mode grid and a transparency grid,
 * depending on initialState. The fields mode and transparencyIndex are shared by the grid click
 * listeners, applyGrayState and the OK handler. Taps only change these fields and the highlights,
 * and the listener hears the pair only when OK is pressed. While mode is 2 the transparency grid
 * is grayed and ignores taps. onCreate must look up every view before applyOpenState and
 * initGrids, since both dereference those view fields.
 */
package com.huawei.chaspark.ui.main.video;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;

import java.util.Arrays;
import java.util.List;

import unnamed.ContextUtils;
import unnamed.Logger;
import unnamed.SubtitleModeHelper;
import unnamed.ViewInflater;

public class VideoSubtitleBottomSheet extends BottomSheetDialog implements View.OnClickListener {

    public Context context;
    public LinearLayout openCloseLayout;
    public LinearLayout optionsLayout;
    public GridView barrageGrid;
    public GridView transparencyGrid;

    public AppCompatTextView transparencyLabel;
    public AppCompatTextView cancelView;
    public AppCompatTextView okView;
    /**
     * Passed to SubtitleModeHelper to convert between grid positions and mode values; the inner
     * adapter also reads it through the enclosing instance.
     */
    public SubtitleDialogType type;
    /**
     * Current mode value: 2 grays the transparency grid and -1 hides the open/close row in
     * applyOpenState.
     */
    public int mode;
    /**
     * Grid position of the starting mode, derived once in the constructor; later taps change mode
     * but never this field.
     */
    public int barrageIndex;
    public int transparencyIndex;
    /**
     * Above zero opens straight on the options panel; zero or below shows the first step.
     */
    public int initialState;

    public OnSubtitleActionListener listener;
    public AppCompatImageView foldView;
    public AppCompatImageView cancelIcon;
    public AppCompatTextView titleView;
    public AppCompatImageView openCloseIcon;
    public AppCompatTextView openCloseText;
    public View firstStepView;
    public View goToReportView;


    /**
     * Chosen by the caller; applyOpenState shows or hides the report entry from it.
     */
    public boolean showReport;
    /**
     * Dismisses first, then notifies, so the listener runs while the sheet is already closing.
     */
    private void onGoToReport() {
        dismiss();
        listener.onReportRequested();
    }

    public interface OnSubtitleActionListener {
        void onSubtitleConfirmed(int mode, int transparencyIndex);
        void onReportRequested();
    }

    /**
     * Only stores state, because no views exist until onCreate. The listener is called directly
     * from OK and report taps, so it must not be null.
     */
    public VideoSubtitleBottomSheet(Context context,int mode, SubtitleDialogType type, int initialState,boolean showReport ,int transparencyIndex, OnSubtitleActionListener listener) {
        super(context, R.style.BottomSheetInputDialog);
        this.context = context;
        this.showReport = showReport;
        this.type = type;
        this.barrageIndex = SubtitleModeHelper.modeToPosition(mode, type);
        this.mode = mode;
        this.transparencyIndex = transparencyIndex;
        this.listener = listener;
        this.initialState = initialState;
    }



    public final void initGrids() {
        // Transparency options come from a fixed string array, and a tapped position is stored
        // as-is, so transparencyIndex is an index into this array.
        List<String> items = Arrays.asList(context.getResources().getStringArray(R.array.races_transparency));
        SubtitleAdapter adapter = new SubtitleAdapter(context, items, transparencyIndex, false);
        transparencyGrid.setAdapter(adapter);
        transparencyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // While mode is 2 a tap is ignored, so transparencyIndex keeps its previous value
                // and the highlight stays put.
                if (mode == 2) {
                    return;
                }
                adapter.setSelectedPosition(position);
                transparencyIndex = position;
            }
        });

        // Applies the gray state immediately, so a sheet opened with mode 2 starts with the
        // transparency grid disabled.
        applyGrayState(adapter);

        List<String> barrages = SubtitleModeHelper.getOptionNames(this.type, context);
        SubtitleAdapter barrageAdapter = new SubtitleAdapter(context, barrages, barrageIndex, true);
        barrageGrid.setAdapter(barrageAdapter);
        barrageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                barrageAdapter.setSelectedPosition(position);
                // Converts the tapped position back to a mode value, then re-evaluates graying
                // with the transparency adapter captured above. For example, picking a cell that
                // maps to mode 2 grays that grid, and its taps are ignored until another mode is
                // chosen.
                mode = SubtitleModeHelper.positionToMode(position, type);
                applyGrayState(adapter);
            }
        });
    }

    public final void applyGrayState(SubtitleAdapter adapter) {
        // Only mode 2 disables the grid; every other value, including -1, leaves it active.
        boolean disabled = this.mode == 2;
        if (disabled) {
            transparencyLabel.setTextColor(getContext().getColor(R.color.me_info_40black));
            adapter.setGrayed(true);
        } else {
            adapter.setGrayed(false);
            transparencyLabel.setTextColor(getContext().getColor(R.color.black));
        }
    }

    public final void applyOpenState(int state) {
        // Any state above zero shows the options panel, close icon and title and hides the first
        // step; zero or below does the reverse. For example, applyOpenState(1) from the open/close
        // row switches from the first step to the options.
        firstStepView.setVisibility(state > 0 ? View.GONE : View.VISIBLE);
        optionsLayout.setVisibility(state > 0 ? View.VISIBLE : View.GONE);
        cancelIcon.setVisibility(state > 0 ? View.VISIBLE : View.GONE);
        titleView.setVisibility(state > 0 ? View.VISIBLE : View.GONE);
        String barrageTips = "";
        // The current mode picks the open/close row text; a value outside -1 to 2 leaves it as the
        // empty string set above.
        switch (this.mode) {
            case -1:
                openCloseLayout.setVisibility(View.GONE);
                barrageTips = "";
                break;
            case 0:
                barrageTips = context.getString(R.string.video_barrage_zh);
                break;
            case 1:
                barrageTips = context.getString(R.string.video_barrage_en);
                break;
            case 2:
                barrageTips = context.getString(R.string.video_barrage_open);
                break;
        }
        if (showReport) {
            goToReportView.setVisibility(View.VISIBLE);
        } else {
            goToReportView.setVisibility(View.GONE);
        }
        openCloseText.setText(barrageTips);
        // Mode 2 gets one icon and every other mode the other.
        openCloseIcon.setImageResource(this.mode == 2 ? R.drawable.ic_video_subtitles_close : R.drawable.ic_video_subtitles_open);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // These three views close without calling the listener, so any mode or transparency
        // changes made in the sheet are dropped.
        if (id == R.id.im_cancel || id == R.id.im_fold || id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.ll_open_close) {
            applyOpenState(1);
        } else if (id == R.id.tv_ok) {
            // Reports the shared mode and transparencyIndex as left by every tap made since the
            // sheet opened.
            listener.onSubtitleConfirmed(mode, transparencyIndex);
            dismiss();
        } else if (id == R.id.go_to_report) {
            onGoToReport();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set first because all lookups below search its inflated views.
        setContentView(R.layout.video_play_subtitles_dialog);

        super.onCreate(savedInstanceState);

        firstStepView = findViewById(R.id.first_step);
        goToReportView = findViewById(R.id.go_to_report);
        goToReportView.setOnClickListener(this);
        foldView = super.findViewById(R.id.im_fold);
        cancelIcon = super.findViewById(R.id.im_cancel);
        titleView = super.findViewById(R.id.tv_title);
        openCloseLayout = super.findViewById(R.id.ll_open_close);
        openCloseIcon = super.findViewById(R.id.iv_open_close);
        openCloseText = super.findViewById(R.id.tv_open_close);
        optionsLayout = super.findViewById(R.id.ll_options);

        barrageGrid = super.findViewById(R.id.grid_barrage);
        transparencyGrid = super.findViewById(R.id.grid_transparency);
        transparencyLabel = super.findViewById(R.id.tv_transparency);
        cancelView = super.findViewById(R.id.tv_cancel);
        okView = super.findViewById(R.id.tv_ok);

        cancelIcon.setOnClickListener(this);
        foldView.setOnClickListener(this);
        openCloseLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);

        // Must follow the lookups, since it sets visibility and text on the views found above. It
        // does not touch the grids, so initGrids may run after it.
        applyOpenState(initialState);

        initGrids();
    }

    /**
     * One adapter class serves both grids. showAiIcon is true only for the mode grid, and grayed
     * switches both selected and unselected cells to lighter resources.
     */
    public class SubtitleAdapter extends BaseAdapter {
        public Context context;
        public int selectedIndex;
        public List<String> items;
        public boolean grayed = false;
        public boolean showAiIcon = false;

        public SubtitleAdapter(Context context, List<String> items, int selectedIndex, boolean showAiIcon) {
            this.context = ContextUtils.wrap(context);
            this.selectedIndex = selectedIndex;
            this.items = items;
            this.showAiIcon = showAiIcon;
        }

        /**
         * Both setters call notifyDataSetChanged, which makes the grid rebind every visible cell
         * with the new selection or gray state.
         */
        public void setSelectedPosition(int pos) {
            this.selectedIndex = pos;
            notifyDataSetChanged();
        }

        /**
         * Called from applyGrayState, including once during initGrids and again after each mode
         * tap.
         */
        public void setGrayed(boolean grayed) {
            this.grayed = grayed;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            Logger.info("VideoPlaySubtitlesDialog", "VideoPlaySubtitlesDialog   getItem");
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Logger.info("VideoPlaySubtitlesDialog", "VideoPlaySubtitlesDialog   getView");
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

            // type here is the enclosing sheet's field. The AI icon shows only on mode-grid cells
            // whose position does not map to mode 2; it is always hidden on the transparency grid.
            if (showAiIcon && SubtitleModeHelper.positionToMode(position, type) != 2) {
                holder.aiIcon.setVisibility(View.VISIBLE);
            } else {
                holder.aiIcon.setVisibility(View.GONE);
            }

            // Four combinations: selected or not, grayed or not, each with its own background and
            // text color. The icon image follows only the selection.
            if (this.selectedIndex == position) {
                int bgId = grayed ? R.drawable.shape_small_lightblue_c56 : R.drawable.shape_small_blue_c56;
                convertView.setBackgroundResource(bgId);
                holder.titleView.setTextColor(context.getColor(grayed ? R.color.me_info_40blue : R.color.me_info_blue));
                // ai icon
                holder.aiIcon.setImageResource(R.drawable.icon_ai_caption_blue);
            } else {
                int bgId = grayed ? R.drawable.shape_small_lightgrey_c56 : R.drawable.shape_small_darkgrey_c56;
                convertView.setBackgroundResource(bgId);
                holder.titleView.setTextColor(context.getColor(grayed ? R.color.me_info_40black : R.color.black));
                // ai icon
                holder.aiIcon.setImageResource(R.drawable.icon_ai_caption_black);
            }
            // Text is set on every bind because a recycled cell may still show another position's
            // label.
            holder.titleView.setText(items.get(position));
            return convertView;
        }

        public class ViewHolder {
            public TextView titleView;

            public ImageView aiIcon;
        }
    }
}
