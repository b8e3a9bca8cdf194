/*
 * The constructor only stores its arguments. onCreate builds the grid and a ClarityAdapter whose
 * selectedIndex starts at the index of the current clarity. Tapping a cell moves the highlight,
 * passes the tapped string to the listener and closes the dialog. The ll_save row closes it
 * without any callback. The adapter recycles cells by keeping each cell's TextView in the view
 * tag.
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

import java.util.List;

import unnamed.ContextUtils;
import unnamed.ViewInflater;

/**
 * Full-screen dialog that lists the clarities a video offers in a grid, highlights the current one
 * and reports the tapped one to the listener before closing.
 */
public class ClarityDialog extends Dialog implements View.OnClickListener {

    public interface OnClarityListener {
        void onClarityChanged(String clarity);
    }

    public final Context context;
    public final String currentClarity;
    public final List<String> clarityList;
    public final OnClarityListener listener;

    /**
     * The raw list is stored as a List of String. The grid shows each element's text and the
     * listener receives the element itself, so every element must be a String.
     */
    public ClarityDialog(Context context, String currentClarity, List clarityList, OnClarityListener listener) {
        super(context, R.style.fullDialog);
        this.context = context;
        this.currentClarity = currentClarity;
        this.clarityList = clarityList;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before the window and views are used, so the findViewById calls below
        // find their views.
        setContentView(R.layout.video_play_horizontal_clarity_dialog);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(context.getDrawable(R.drawable.shape_video_right));
        // MATCH_PARENT in both directions makes the window fill the screen whatever size the style
        // would give it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        GridView clarityGrid = findViewById(R.id.grid_barrage);
        LinearLayout saveLayout = findViewById(R.id.ll_save);
        saveLayout.setOnClickListener(this);
        // indexOf gives -1 when currentClarity is not in the list. No position equals -1, so no
        // cell is highlighted. For example, the list [480P, 720P] with the current value 1080P
        // starts with nothing marked.
        ClarityAdapter adapter = new ClarityAdapter(context, clarityList, clarityList.indexOf(currentClarity));
        clarityGrid.setAdapter(adapter);
        clarityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                // The listener is optional. When it is null, a tap only moves the highlight and
                // closes the dialog.
                if (listener != null) {
                    listener.onClarityChanged(clarityList.get(position));
                }
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_save) {
            dismiss();
        }
    }

    public static class ClarityAdapter extends BaseAdapter {
        public final Context context;
        public final List<String> items;
        /**
         * The position of the highlighted cell, or -1 for none.
         */
        public int selectedIndex;

        public ClarityAdapter(Context context, List<String> items, int selectedIndex) {
            this.context = ContextUtils.wrap(context);
            this.items = items;
            this.selectedIndex = selectedIndex;
        }

        public void setSelectedPosition(int position) {
            selectedIndex = position;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView titleView;
            if (convertView == null) {
                convertView = ViewInflater.inflate(context, R.layout.item_video_speed);
                titleView = convertView.findViewById(R.id.tv_name);
                // Keeping the TextView in the tag lets recycled cells skip the findViewById
                // lookup.
                convertView.setTag(titleView);
            } else {
                titleView = (TextView) convertView.getTag();
            }
            // The background is set on every bind, so a recycled cell that was highlighted loses
            // the blue shape when it shows another clarity.
            titleView.setBackgroundResource(selectedIndex == position ? R.drawable.shape_small_blue_c4 : R.drawable.shape_small_videogrey_c4);
            titleView.setTextColor(context.getColor(R.color.white));
            titleView.setText(items.get(position));
            return convertView;
        }
    }
}
