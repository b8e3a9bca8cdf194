/*
 * Builds a list of report reasons inside a fragment: onCreate reads the "content_id" argument into
 * contentId, and onCreateView inflates a container layout and adds one row per string of the
 * report_reason array. Each row reuses the settings list item layout with its description text set
 * to the reason.
 */
package com.huawei.chaspark.ui.main.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.huawei.chaspark.R;

public class ReportFragment extends Fragment {

    public String contentId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // contentId stays null when no arguments were supplied or the key is missing.
            contentId = getArguments().getString("content_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        LinearLayout rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_report_dialog, null);
        String[] array = getResources().getStringArray(R.array.report_reason);
        for (int i = 0;i<array.length;i++) {
            View itemView = inflater.inflate(R.layout.item_setting_list, null);
            TextView textView = itemView.findViewById(R.id.setting_description);
            textView.setText(array[i]);
            // Inserting at index i puts the reason rows, in array order, before any views the
            // container layout already contains.
            rootLayout.addView(itemView, i);
        }

        return rootLayout;
    }
}
