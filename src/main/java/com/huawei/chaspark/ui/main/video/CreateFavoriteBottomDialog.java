/*
 * Shows a bottom sheet form that collects a name, a description and a public or other visibility
 * choice, then submits them through CreateFavoriteViewModel along with the id given at
 * construction. The id travels in the fragment arguments so onViewCreated can read it back after
 * re-creation. onViewCreated styles and expands the sheet, finds the views, sets the starting
 * counters and the disabled confirm state, then hands off to bindListeners. The confirm button
 * calls submitFavorite, which notifies the listener and dismisses on a "0" result code and
 * otherwise shows a toast. Most lifecycle overrides also report the event to the analytics
 * tracking helpers.
 */
package com.huawei.chaspark.ui.main.video;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import unnamed.CreateFavoriteViewModel;
import unnamed.ToastUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseSimpleResultEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Locale;

public class CreateFavoriteBottomDialog extends BottomSheetDialogFragment {
    /**
     * Called at most once per successful submit, before dismiss; may be null, in which case
     * success only closes the sheet.
     */
    public OnSuccessListener listener;
    public AppCompatButton confirmButton;
    public AppCompatEditText nameEditText;
    public AppCompatEditText descEditText;
    public RadioGroup visibilityGroup;
    public AppCompatTextView nameCounter;
    public AppCompatTextView descCounter;
    public CreateFavoriteViewModel viewModel;
    /**
     * Overwritten from the arguments in onViewCreated, so the arguments value is the one that gets
     * submitted.
     */
    public String favoriteId;
    /**
     * Set by the radio group listener to "1" for the public option and "0" for any other option,
     * then passed unchanged to createFavorite.
     */
    public String visibility;

    /**
     * Success callback for a create; it carries no data, so a receiver that needs the new item
     * must reload it.
     */
    public interface OnSuccessListener {
        void onSuccess();
    }

    /**
     * Used by the framework to re-create the dialog (rotation, process death). The favoriteId
     * comes back from the arguments in onViewCreated; the listener does not.
     */
    public CreateFavoriteBottomDialog() {
    }

    /**
     * Stores the id both in the field and under the "favorite_id" argument key; that key must
     * match the one read back in onViewCreated.
     */
    public CreateFavoriteBottomDialog(String s) {
        new ArrayList<>();
        this.favoriteId = s;
        Bundle args = new Bundle();
        args.putString("favorite_id", s);
        setArguments(args);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Applies the BottomSheetEdit theme; onViewCreated casts getDialog() back to
        // BottomSheetDialog, so this must keep returning that type.
        return new BottomSheetDialog(getContext(), R.style.BottomSheetEdit);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with no parent and not attached, because the dialog fragment places the
        // returned root view into the dialog itself.
        return inflater.inflate(R.layout.create_favorite_dialog, null, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so the view model lives as long as the dialog fragment.
        viewModel = new ViewModelProvider(this).get(CreateFavoriteViewModel.class);
        favoriteId = requireArguments().getString("favorite_id");
        BottomSheetDialog dialog = ((BottomSheetDialog) getDialog());
        Window window = dialog.getWindow();
        // Clears the sheet container's default background so the layout's own background and
        // corners show through.
        View sheetView = window.findViewById(R.id.design_bottom_sheet);
        sheetView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout bottom = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottom.getLayoutParams();
        bottom.setLayoutParams(layoutParams);
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottom);
        // Outside taps do not close the sheet, and it opens fully expanded rather than at its peek
        // height.
        dialog.setCanceledOnTouchOutside(false);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        confirmButton = view.findViewById(R.id.btn_confirm);
        nameEditText = view.findViewById(R.id.input_name);
        descEditText = view.findViewById(R.id.input_desc);
        visibilityGroup = view.findViewById(R.id.visibility_group);
        nameCounter = view.findViewById(R.id.name_count);
        descCounter = view.findViewById(R.id.desc_count);
        // The counter strings are format resources that take the count as a string argument;
        // Locale.ROOT keeps the formatting independent of the device locale.
        nameCounter.setText(String.format(Locale.ROOT, requireActivity().getString(R.string.text_counter), "0"));
        descCounter.setText(String.format(Locale.ROOT, requireActivity().getString(R.string.text_desc_counter), "0"));
        // Public starts preselected, and confirm starts disabled with the btn_dark_blue_pressed
        // background; from here on the name watcher switches both.
        visibilityGroup.check(R.id.option_public);
        confirmButton.setEnabled(false);
        confirmButton.setBackgroundDrawable(requireActivity().getDrawable(R.drawable.btn_dark_blue_pressed));
        // Binding comes last because the watchers and click handlers use the counter, button and
        // edit text fields assigned above.
        bindListeners(view, dialog, behavior);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Wires the close controls, the confirm button, both text watchers and the radio group. dialog
     * and behavior are the ones onViewCreated already looked up. Each close handler dismisses the
     * dialog and then sets the behavior to collapsed, and every click handler reports the click to
     * analytics after its own work.
     */
    public final void bindListeners(@NonNull View view, BottomSheetDialog dialog, BottomSheetBehavior<FrameLayout> behavior) {
        view.findViewById(R.id.shrink)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dialog.dismiss();
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        view.findViewById(R.id.goback)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dialog.dismiss();
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        view.findViewById(R.id.shrink)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dialog.dismiss();
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        view.findViewById(R.id.btn_confirm)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Submits on every tap; repeated taps send repeated requests. The button
                        // is only enabled while the name is non-empty.
                        submitFavorite();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        descEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the length of the whole description after each edit; typing "abc" and then
                // deleting one character shows 3, then 2.
                descCounter.setText(String.format(Locale.ROOT, requireActivity().getString(R.string.text_desc_counter), s.length() + ""));

            }
        });
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nameCounter.setText(String.format(Locale.ROOT, requireActivity().getString(R.string.text_counter), s.length() + ""));
                // Only the name gates confirm: the first character enables it with btn_gray, and
                // deleting back to zero disables it and restores btn_dark_blue_pressed.
                if (s.length() > 0) {
                    confirmButton.setEnabled(true);
                    confirmButton.setBackgroundDrawable(requireActivity().getDrawable(R.drawable.btn_gray));
                } else {
                    confirmButton.setEnabled(false);
                    confirmButton.setBackgroundDrawable(requireActivity().getDrawable(R.drawable.btn_dark_blue_pressed));
                }

            }
        });
        visibilityGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int i) {
                // Any checked id other than option_public maps to "0".
                visibility = (i == R.id.option_public) ? "1" : "0";
                SensorsDataAutoTrackHelper.trackRadioGroup(group, i);
            }
        });
    }

    /**
     * Passes the id, the description text, the name text and visibility to the view model in that
     * order, description before name, along with a result callback and an error callback.
     */
    public final void submitFavorite() {
        viewModel.createFavorite(favoriteId, descEditText.getEditableText()
                        .toString(),
                nameEditText.getEditableText()
                        .toString(), visibility, new Consumer<BaseSimpleResultEntity>() {
                    @Override
                    public void accept(BaseSimpleResultEntity favoriteResultEntity) throws Throwable {
                        // Only a code equal to "0" counts as success; comparing from the literal
                        // side means a null code falls to the toast branch rather than throwing.
                        if ("0".equals(favoriteResultEntity.getCode())) {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                            // The listener runs before dismiss, so the caller is notified while
                            // this fragment is still showing.
                            dismiss();
                        } else {
                            // For any other code the sheet stays open and shows the result's
                            // message, so the user can edit the fields and tap confirm again.
                            ToastUtils.showShortToast(requireContext(), favoriteResultEntity.getMessage());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // Errors from the call show a fixed short message instead of the
                        // throwable's text, and the sheet stays open.
                        ToastUtils.showShortToast(requireContext(), "失败");
                    }
                });

    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setListener(OnSuccessListener listener) {
        this.listener = listener;
    }

    /**
     * This and the following overrides call super first and then report the event to the analytics
     * fragment tracker.
     */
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
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
