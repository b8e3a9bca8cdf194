/*
 * Fetches the user's issued invite codes as soon as the sheet is constructed and fills an inner
 * adapter that reads the dialog's own list. Success, a non-success result and an error all end in
 * showCodes, which replaces the list contents and toggles the empty text. The request is disposed
 * when the sheet is dismissed. A row tap reports the code and then closes the sheet.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.beansecond.HistoryInvitationCodeBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Bottom sheet listing every invite code the user has issued, with its creation time and state.
 * The code shown on the invite screen is highlighted; tapping a row reports it to the listener and
 * closes the sheet.
 */
public class HistoryCodeDialog extends BottomSheetDialog {

    public interface OnSelectListener {
        void onSelect(HistoryInvitationCodeBean code);
    }

    /**
     * Compared against each row's code to choose the highlight colour. It may be null, in which
     * case it matches no row.
     */
    private final String currentCode;

    private final OnSelectListener listener;

    /**
     * Owned by the dialog and read by the adapter. showCodes only replaces its contents, never the
     * list itself.
     */
    private final List<HistoryInvitationCodeBean> codes = new ArrayList<>();

    private final TextView emptyView;

    private final CodeAdapter adapter = new CodeAdapter();

    private Disposable loadDisposable;

    public HistoryCodeDialog(Context context, String currentCode, OnSelectListener listener) {
        super(context, R.style.BottomSheetDialog);
        this.currentCode = currentCode;
        this.listener = listener;
        // The content view must be set first, because every findViewById call below looks up views
        // inside it.
        setContentView(R.layout.dialog_history_code);
        RecyclerView listView = (RecyclerView) findViewById(R.id.rv_history_code);
        emptyView = (TextView) findViewById(R.id.tv_history_empty);
        emptyView.setText(R.string.empty_tips);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        // Disposing the pending request on dismissal keeps a late result from updating a closed
        // sheet.
        setOnDismissListener(d -> {
            if (loadDisposable != null) {
                loadDisposable.dispose();
            }
        });
        // Loading starts in the constructor rather than on show, so the request is already under
        // way even if the sheet is never shown.
        loadCodes();
    }

    private void loadCodes() {
        // The request runs on the io scheduler and results arrive on the main thread, where the
        // views are updated. A failure is logged and shows the empty state instead of keeping the
        // old list.
        loadDisposable = ApiClientFactory.INSTANCE.create(InviteCodeApi.class).getHistoryCodes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCodesLoaded, throwable -> {
                    Logger.errorThrowable("HistoryCodeDialog", throwable);
                    showCodes(new ArrayList<>());
                });
    }

    private void onCodesLoaded(BaseResultEntity<List<HistoryInvitationCodeBean>> result) {
        // Only result code "0" counts as success. Any other code, or a null payload, shows the
        // empty state.
        List<HistoryInvitationCodeBean> data = "0".equals(result.getCode()) ? result.getData() : null;
        showCodes(data == null ? new ArrayList<>() : data);
    }

    private void showCodes(List<HistoryInvitationCodeBean> data) {
        // The data is copied into the owned list, so the adapter always reads the same list
        // instance.
        codes.clear();
        codes.addAll(data);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(codes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private String stateText(HistoryInvitationCodeBean code) {
        // State 1 with expiration flag 1 reads as expired, state 1 alone as in use, and any other
        // state as disabled.
        if (code.getCodeState() == 1 && code.getIsCodeExpiration() == 1) {
            return getContext().getString(R.string.code_state_expired);
        }
        return getContext().getString(code.getCodeState() == 1 ? R.string.code_state_use : R.string.code_state_disabled);
    }

    private final class CodeAdapter extends RecyclerView.Adapter<CodeViewHolder> {
        @NonNull
        @Override
        public CodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_history_code_item, parent, false);
            return new CodeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CodeViewHolder holder, int position) {
            HistoryInvitationCodeBean code = codes.get(position);
            holder.codeView.setText(code.getCode());
            holder.timeView.setText(code.getCreateTime());
            holder.stateView.setText(stateText(code));
            // The null check means a row without a code is never compared; only an exact string
            // match turns the code blue.
            boolean current = code.getCode() != null && code.getCode().equals(currentCode);
            holder.codeView.setTextColor(getContext().getColor(current ? R.color.me_info_blue : R.color.black));
            // The listener is optional; the sheet closes after every row tap either way.
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSelect(code);
                }
                dismiss();
            });
        }

        @Override
        public int getItemCount() {
            return codes.size();
        }
    }

    private static final class CodeViewHolder extends RecyclerView.ViewHolder {
        final TextView codeView;
        final TextView timeView;
        final TextView stateView;

        CodeViewHolder(View view) {
            super(view);
            codeView = (TextView) view.findViewById(R.id.tv_history_code);
            timeView = (TextView) view.findViewById(R.id.tv_history_time);
            stateView = (TextView) view.findViewById(R.id.tv_history_state);
        }
    }
}
