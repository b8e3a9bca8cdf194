/*
 * Binds a list header row that invites the user to pick focus areas. The close icon hides the row
 * and stores false under a preference key built from the logged-in user's id. The button fetches
 * the "hotspots" field list on a new thread and delivers the result on the main thread.
 * HotspotsCallback then opens SelectFieldDialog with the context and selection callback, which it
 * reads through the two static getters, and failures go to HotspotsErrorCallback.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class AreasFocusBinder extends ItemDelegate {
    public final Context mContext;
    public final SelectFieldDialog.SelectionCallback submitSelectFieldListener;

    public AreasFocusBinder(Context mContext,SelectFieldDialog.SelectionCallback submitSelectFieldListener) {
        this.mContext = mContext ;
        this.submitSelectFieldListener = submitSelectFieldListener;
    }

    public static final Context getContext(AreasFocusBinder binder) {
        return binder.mContext;
    }

    public static final SelectFieldDialog.SelectionCallback getSubmitListener(AreasFocusBinder binder) {
        return binder.submitSelectFieldListener;
    }

    /**
     * Any view lookup that returns null skips that part. Binding again replaces the earlier click
     * listeners on the same views.
     */
    public void bindItem(@NonNull DelegateViewHolder holder, @NonNull HeaderItem item, int position) {
        RelativeLayout relativeAreasFocus = holder.getView(R.id.relative_areasfocus);
        AppCompatImageView imageClose = holder.getView(R.id.image_close);
        if (imageClose != null) {
            imageClose.setOnClickListener(v -> {
                if (relativeAreasFocus != null ) {
                    relativeAreasFocus.setVisibility(View.GONE);
                }
                // The key is per user, e.g. user id 42 gives "NOTFOCUSEDAREAS_TAG_42", so hiding
                // the row under one account does not touch another account's setting.
                SharedPreferencesUtils.setParam("NOTFOCUSEDAREAS_TAG_" + LoginManager.getInstance().getUserId(), false);
            });
        }
        AppCompatButton btnAreasFocus = holder.getView(R.id.btn_areasfocus);
        if (btnAreasFocus != null) {
            btnAreasFocus.setOnClickListener(v -> ApiClientFactory.INSTANCE.create(FollowService.class)
                    .getFieldList("hotspots")
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HotspotsCallback(this), HotspotsErrorCallback.INSTANCE));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_follow_areasfous;
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder holder, Object item, int position) {
        // The item must be a HeaderItem, or the cast throws.
        bindItem(holder, (HeaderItem) item, position);
    }
}
