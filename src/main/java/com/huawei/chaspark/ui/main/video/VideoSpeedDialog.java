/*
 * Shows a full-screen dialog with a grid of playback speed labels read from a string array, with
 * the index passed in at construction highlighted. onCreate inflates the layout, stretches the
 * window, finds the grid and the save row, and only then calls initSpeedGrid, which needs the grid
 * field set. A tap on a cell moves the highlight, hands the position and its label to the
 * listener, and closes the dialog. Tapping the save row closes the dialog without reporting
 * anything.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.chaspark.R;

import java.util.Arrays;
import java.util.List;

import unnamed.ContextUtils;
import unnamed.ViewInflater;

public class VideoSpeedDialog extends Dialog implements View.OnClickListener {

    public LinearLayout saveLayout;

    public GridView speedGrid;

    public Context context;

    /**
     * Highlighted position when the grid is first built; it is read once in initSpeedGrid, and
     * later taps update the adapter's own copy, not this field.
     */
    public int selectedIndex;

    public OnSpeedSelectListener listener;

    public interface OnSpeedSelectListener {
        /**
         * 切换倍速
         */
        void onSpeedSelected(int position, String speed);
    }

    /**
     * selectedPro becomes the initial highlight; listener is called directly on every cell tap
     * with no null check, so a null listener would throw on the first tap.
     */
    public VideoSpeedDialog(Context context, int selectedPro, OnSpeedSelectListener listener) {
        super(context, R.style.fullDialog);
        this.context = context;
        this.selectedIndex = selectedPro;
        this.listener = listener;
    }

    public final void initSpeedGrid() {
        // The array order defines positions: grid cell n and the position passed to the callback
        // both refer to element n of this list.
        List<String> items = Arrays.asList(context.getResources().getStringArray(R.array.races_speed));
        SpeedAdapter adapter = new SpeedAdapter(context, items, selectedIndex);
        speedGrid.setAdapter(adapter);
        speedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // For example, tapping the third cell reports position 2 with items.get(2), then
                // closes the dialog, so one opening yields at most one choice.
                adapter.setSelectedPosition(position);
                listener.onSpeedSelected(position, items.get(position));
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_save) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the lookups below, which search the inflated content for
        // the grid and save row.
        setContentView(R.layout.video_play_horizontal_clarity_dialog);

        super.onCreate(savedInstanceState);
        /**设置window属性*/

        getWindow().setBackgroundDrawable(context.getDrawable(R.drawable.shape_video_right));
        // MATCH_PARENT in both directions makes the dialog window cover the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        speedGrid = super.findViewById(R.id.grid_barrage);
        saveLayout = super.findViewById(R.id.ll_save);
        saveLayout.setOnClickListener(this);
        // Runs last because it dereferences speedGrid, which is only assigned just above.
        initSpeedGrid();

    }

    /**
     * Grid adapter holding its own selected index; setSelectedPosition changes it and
     * notifyDataSetChanged makes the grid rebind so only the new cell draws the selected
     * background.
     */
    public class SpeedAdapter extends BaseAdapter {
        public Context context;
        public int selectedIndex;
        public List<String> items;

        public SpeedAdapter(Context context, List<String> items, int selectedIndex) {
            this.context = ContextUtils.wrap(context);
            this.selectedIndex = selectedIndex;
            this.items = items;
        }

        public void setSelectedPosition(int pos) {
            this.selectedIndex = pos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the list has no other stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled cell carries its ViewHolder in its tag, so the tv_name lookup happens
            // only when a cell is first inflated.
            if (convertView == null) {
                convertView = ViewInflater.inflate(context, R.layout.item_video_speed);
                holder = new ViewHolder();
                holder.titleView = convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both branches set the background on every bind because a recycled view may still
            // carry the other state from its previous position.
            if (this.selectedIndex == position) {
                holder.titleView.setBackgroundResource(R.drawable.shape_small_blue_c4);
                holder.titleView.setTextColor(context.getColor(R.color.white));
            } else {
                holder.titleView.setBackgroundResource(R.drawable.shape_small_videogrey_c4);
                holder.titleView.setTextColor(context.getColor(R.color.white));
            }
            holder.titleView.setText(items.get(position));
            return convertView;
        }

        public class ViewHolder {
            public TextView titleView;
        }
    }
}
