/*
 * A bottom-sheet form for creating a favorite folder, with a name, an introduction and a
 * public/private choice; subclasses react to success through onFavoriteCreated. show() builds the
 * views on first use and wires them up. The submit button enables itself only while the name is
 * non-empty. Submitting posts the three fields for userId; on success the subclass hook runs and
 * the sheet closes, while any failure shows a toast, logs, and leaves the form open. At most one
 * request is live, because the previous one is disposed before each submit and on dismiss.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseSimpleResultEntity;
import com.huawei.chaspark.widget.basewidget.BottomSheetTitleLayout;
import com.huawei.chaspark.widget.basewidget.TextInput;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * 新建收藏夹的对话框。
 */
public abstract class NewFavoriteFolderDialog {

    public final Context context;

    public final LayoutInflater inflater;

    public final VideoService api;

    public BottomSheetBehavior sheetBehavior;

    public BottomSheetDialog dialog;

    public TextInput nameInput;

    public TextInput introInput;

    public RadioGroup visibilityGroup;

    public Button submitButton;

    public Disposable subscription;

    public final String userId;

    public NewFavoriteFolderDialog(Context context, String userId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.api = ApiClientFactory.INSTANCE.create(VideoService.class);
        this.userId = userId;
    }

    public final String getNameText() {
        return nameInput.getText();
    }

    public final String getIntroText() {
        return introInput.getText();
    }

    /**
     * "0" only when the public button is checked; any other state, including nothing checked (id
     * -1), sends "1".
     */
    public final String getVisibility() {
        return (visibilityGroup.getCheckedRadioButtonId() == R.id.rb_public) ? "0" : "1";
    }

    /**
     * Values are read when the request is built, so edits made after tapping submit are not sent.
     * Disposing first means repeated taps cancel the earlier request, and only the latest result
     * reaches the handlers.
     */
    private void createFavoriteFolder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", getNameText());
        params.put("introduction", getIntroText());
        params.put("visibleRange", getVisibility());

        disposeSubscription();

        subscription = api.createFavoriteFolder(userId, params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    // A null entity or a code other than "0" counts as a failure and keeps the
                    // dialog open. Only code "0" calls onFavoriteCreated, before the sheet is
                    // dismissed.
                    public void onResult(BaseSimpleResultEntity entity) {
                        if (entity == null) {
                            showAddLabelFailure();
                            Logger.info("NewFavoritesDialog", "createFavoriteFolder(), entity == null");
                        } else if (!"0".equals(entity.getCode())) {
                            showAddLabelFailure();
                            Logger.info("NewFavoritesDialog", "createFavoriteFolder(), code = " + entity.getCode()
                                    + ", message = " + entity.getMessage());
                        } else {
                            onFavoriteCreated();
                            dismissDialog();
                        }
                    }

                    @Override
                    public void accept(Object result) {
                        onResult((BaseSimpleResultEntity) result);
                    }
                }, new Consumer() {
                    public void onError(Throwable throwable) {
                        showAddLabelFailure();
                        Logger.info("NewFavoritesDialog", "createFavoriteFolder(), throwable = " + throwable);
                    }

                    @Override
                    public void accept(Object throwable) {
                        onError((Throwable) throwable);
                    }
                });
    }

    public abstract void onFavoriteCreated();

    /**
     * Clearing the field after disposing lets a later call start from a clean state and makes
     * repeated calls harmless.
     */
    public final void disposeSubscription() {
        if (subscription != null) {
            if (!subscription.isDisposed()) {
                subscription.dispose();
            }
            subscription = null;
        }
    }

    /**
     * Called after every edit of the name field; the enabled state and the primary or grey colour
     * always change together.
     */
    public final void refreshSubmitButton() {
        boolean enabled = !TextUtils.isEmpty(nameInput.getText());

        submitButton.setEnabled(enabled);

        int backgroundColor = context.getColor(enabled ? R.color.colorPrimary : R.color.btn_grey);
        TextStyleBase background = new TextStyleBase(backgroundColor, DensityUtils.dp2px(context, 20.0f));

        submitButton.setBackground(background);
    }

    public final void dismissDialog() {
        dialog.dismiss();
        // Reset to collapsed so a sheet that was swiped to hidden does not reopen hidden.
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * setupDialogViews must run first, because it assigns nameInput, submitButton and the dialog
     * that the listeners below use.
     */
    public final void buildDialog() {
        View view = inflater.inflate(R.layout.video_new_favorites_dialog_layout, null);
        int cornerRadius = DensityUtils.dp2px(context, 24.0f);

        setupDialogViews(view, cornerRadius);

        BottomSheetTitleLayout titleLayout = view.findViewById(R.id.title_layout);
        titleLayout.setOnBackClickListener(this::onBackClicked);
        titleLayout.setOnCloseClickListener(this::onCloseClicked);

        nameInput.setAfterTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                refreshSubmitButton();
            }
        });

        submitButton.setOnClickListener(new BaseClickListener() {
            @Override
            public void onClicked(View view) {
                createFavoriteFolder();
            }
        });
    }

    public final void onBackClicked(View view) {
        dismissDialog();
    }

    public final void onCloseClicked(View view) {
        dismissDialog();
    }

    public final void setupDialogViews(View view, int cornerRadius) {
        // Only the top corners are given the 24dp radius here through the third argument; the
        // field and button backgrounds use the two-argument form.
        view.setBackground(new TextStyleBase(Color.WHITE, cornerRadius, 0));

        nameInput = view.findViewById(R.id.input_name);
        introInput = view.findViewById(R.id.input_intro);

        nameInput.setBackground(createFieldBackground());
        introInput.setBackground(createFieldBackground());

        visibilityGroup = view.findViewById(R.id.radio_group);

        submitButton = view.findViewById(R.id.bt_create);
        // The button starts grey, matching refreshSubmitButton's look for an empty name.
        int backgroundColor = context.getColor(R.color.btn_grey);
        TextStyleBase background = new TextStyleBase(backgroundColor, DensityUtils.dp2px(context, 20.0f));
        submitButton.setBackground(background);

        // The window is only available after super.onCreate, so the dim flag is cleared there and
        // the content behind the sheet is not darkened.
        dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog) {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                Window window = getWindow();
                if (window != null) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            }
        };

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                disposeSubscription();
            }
        });

        // Taken after setContentView so the parent is the sheet container; reaching STATE_HIDDEN
        // goes through dismissDialog.
        sheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismissDialog();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // Ignore.
            }
        });
    }

    /**
     * Returns a new drawable on every call, so the two input fields do not share one background
     * instance.
     */
    public final Drawable createFieldBackground() {
        int cornerRadius = DensityUtils.dp2px(context, 16.0f);
        int backgroundColor = context.getColor(R.color.me_info_5black);
        return new TextStyleBase(backgroundColor, cornerRadius);
    }

    public void show() {
        if (dialog == null) {
            buildDialog();
        }

        // The isShowing guard keeps repeated show() calls from showing an already visible sheet
        // again.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Shared by every failure path: a null entity, a code other than "0", or a thrown error.
     */
    public final void showAddLabelFailure() {
        Toast.makeText(context, R.string.publish_add_label_failed, Toast.LENGTH_SHORT).show();
    }
}
