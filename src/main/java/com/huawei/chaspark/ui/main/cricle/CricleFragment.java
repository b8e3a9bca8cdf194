/*
 * Inflates the fragment_cricle layout and keeps its section_label text view in step with the text
 * LiveData of a view model scoped to this fragment.
 */
package com.huawei.chaspark.ui.main.cricle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.chaspark.R;

import unnamed.CricleViewModel;
import androidx.lifecycle.Observer;

public class CricleFragment extends Fragment {
    public CricleViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoping to this fragment returns the same view model while the fragment lives, so its
        // text survives the view being rebuilt.
        viewModel = new ViewModelProvider(this).get(CricleViewModel.class);
        View root = inflater.inflate(R.layout.fragment_cricle, container, false);
        final TextView textView = root.findViewById(R.id.section_label);
        // Tied to the view lifecycle, the observer is dropped when the view is destroyed, so the
        // captured textView is not written afterwards; each value is cast to String.
        viewModel.getText().observe(getViewLifecycleOwner(), new Observer() {
            public void showText(String s) {
                textView.setText(s);
            }

            @Override
            public void onChanged(Object o) {
                showText((String) o);
            }
        });
        return root;
    }
}
