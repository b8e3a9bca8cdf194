/*
 * Shows a bottom sheet listing the current user's favorite folders for contentId, so the user can
 * pick one. onViewCreated sets up the RecyclerView and FolderAdapter, initView configures the
 * sheet and its buttons, and initData asks CollectViewModel to load folders and observes the
 * result. The add button hands the adapter's selected folder to FolderSelectListener, and the
 * create-folder icon opens CreateFavoriteBottomDialog, reloading the folders when it succeeds.
 * Lifecycle overrides also report visibility to the Sensors Data tracking helper.
 */
package com.huawei.chaspark.ui.main.video;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import unnamed.FolderAdapter;
import unnamed.CollectViewModel;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.huawei.chaspark.R;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.video.model.Favorites;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

public class CollectBottomSheetDialog extends BottomSheetDialogFragment {

    /**
     * Read when the view is created, so it must be set before then for the load and the create
     * dialog to use it.
     */
    public String contentId;

    public CollectViewModel viewModel;
    public FolderAdapter adapter;

    /**
     * When null, the add button only records the click.
     */
    public FolderSelectListener folderListener;

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Returns a BottomSheetDialog, so initView can cast getDialog() back to it.
        return new BottomSheetDialog(getContext(), 2132017376);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, since the dialog supplies the container.
        return inflater.inflate(2131558460, null, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ViewModel is scoped to this fragment.
        viewModel = new ViewModelProvider(this).get(CollectViewModel.class);

        RecyclerView recyclerView = view.findViewById(R.id.collect_dialog_favorites_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FolderAdapter();
        recyclerView.setAdapter(adapter);

        // Runs after the adapter exists, because the button listeners and the favorites observer
        // both use it.
        initView(view);
        initData();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    public final void initData() {
        // Loads for this content and the current user id. The observer is tied to the view
        // lifecycle, so updates stop once the view is destroyed.
        viewModel.loadFavorites(contentId, LoginManager.getInstance().getUserId());
        viewModel.getFavorites().observe(getViewLifecycleOwner(), folderList -> {
            // Marks the first folder as selected before handing the list to the adapter, so one
            // folder is preselected whenever any exist.
            if (folderList != null){
                if (!folderList.getFolders().isEmpty()) {
                    ((Favorites.FoldersBean) folderList.getFolders().get(0)).selected = true;
                }

                adapter.setData(folderList.getFolders());
            }
        });
    }

    public final void initView(View view) {
        // The sheet container gets a transparent background so the inflated layout's own
        // background shows, and the sheet opens fully expanded.
        BottomSheetDialog bottomSheet = (BottomSheetDialog) getDialog();
        bottomSheet.getWindow().findViewById(R.id.design_bottom_sheet)
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        FrameLayout bottomSheetLayout = bottomSheet.getDelegate().findViewById
                (R.id.design_bottom_sheet);
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) bottomSheetLayout.getLayoutParams();
        bottomSheetLayout.setLayoutParams(layoutParams);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheetLayout);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // Outside taps and the back key don't close the sheet, so it closes only through its
        // buttons.
        bottomSheet.setCanceledOnTouchOutside(false);
        bottomSheet.setCancelable(false);

        view.findViewById(R.id.collect_dialog_create_folder_tv).setOnClickListener(v -> {
            bottomSheet.dismiss();
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.collect_dialog_cancel_iv).setOnClickListener(v -> {
            bottomSheet.dismiss();
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.collect_dialog_create_folder_tv).setOnClickListener(v -> {
            bottomSheet.dismiss();
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Sends whatever the adapter reports as selected, which starts as the first folder marked
        // in initData.
        view.findViewById(R.id.collect_dialog_add_tv).setOnClickListener(v -> {
            if (folderListener != null) {
                folderListener.onFolderSelected(adapter.getSelectedFolder());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.collect_dialog_create_folder_iv).setOnClickListener(v -> {
            // The child dialog gets the same contentId. On success, initData reloads the list and
            // marks the first folder selected again.
            CreateFavoriteBottomDialog bottomDialog = new CreateFavoriteBottomDialog(contentId);
            bottomDialog.setListener(new CreateFavoriteBottomDialog.OnSuccessListener() {
                @Override
                public void onSuccess() {
                    initData();
                }
            });
            bottomDialog.show(getChildFragmentManager(), "dialog");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    /**
     * Receives the folder chosen when the add button is pressed.
     */
    public interface FolderSelectListener {
        void onFolderSelected(Favorites.FoldersBean folder);
    }
}
