/*
 * Shows a full-height bottom-sheet search for colleges. Typing schedules a delayed query, the
 * query runs as an Rx request off the main thread, and the results fill a RecyclerView with the
 * matched text highlighted. Choosing a row, or pressing back with non-empty text, dismisses the
 * sheet and reports a name and id to the Builder's listener. A Handler carries two delayed
 * messages, one to focus the field after showing and one to start a search. The results list is
 * shared by the adapter, the click handler and the network callback.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.ui.puzzle.bean.CollegeSearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

final public class SearchCollegeDialog {

    public final Builder builder;
    public final Context context;
    public final LayoutInflater inflater;

    /**
     * Backs the adapter. It is cleared on every keystroke and refilled only by a successful
     * response, so adapter positions index straight into it.
     */
    public final List results = new ArrayList<>();
    /**
     * A Handler built with only a Callback binds to the Looper of the thread that creates the
     * dialog.
     */
    public final Handler handler = new Handler(new MessageHandler());
    public final CollegeAdapter adapter = new CollegeAdapter();

    public TextView titleView;
    public TextView subtitleView;
    public EditText searchEditText;
    public RecyclerView resultList;

    public BottomSheetDialog dialog;
    public BottomSheetBehavior behavior;

    /**
     * Holds the search in flight. Each new search replaces it, and cancelSearch disposes it.
     */
    public Disposable disposable;

    public static Builder newBuilder(Context context) {
        return new Builder(ContextUtils.unwrap(context));
    }

    public SearchCollegeDialog(Builder builder) {
        this.builder = builder;
        this.context = builder.context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Does nothing when no search has started or the last one is already disposed.
     */
    public final void cancelSearch() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public final void buildDialog(){
        View view = inflater.inflate(R.layout.puzzle_search_college_dialog_layout, null);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A minimum height of the full screen height makes the sheet fill the display.
        view.setMinimumHeight(dm.heightPixels);

        titleView = view.findViewById(R.id.tv_title);
        subtitleView = view.findViewById(R.id.tv_subtitle);
        titleView.setText(builder.title);
        subtitleView.setText(builder.title);

        searchEditText = view.findViewById(R.id.et_college);
        // The 200-character filter is set before the builder's text is applied.
        searchEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        searchEditText.setText(builder.text);
        searchEditText.setHint(builder.hint);

        resultList = view.findViewById(R.id.rv_college_list);
        resultList.setLayoutManager(new LinearLayoutManager(context));
        resultList.setAdapter(adapter);

        dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.setOnShowListener(this::onShow);
        dialog.setOnDismissListener(this::onDismiss);

        // The content view's parent is the bottom-sheet container only after setContentView, so
        // this must come after it.
        behavior = BottomSheetBehavior.from((View) view.getParent());
        // Swiping the sheet hidden goes through dismiss, so the dialog is dismissed and the sheet
        // state reset the same way as a button close.
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // Expanded with collapsing skipped, so dragging the sheet down goes straight to hidden.
        behavior.setSkipCollapsed(true);

        view.findViewById(R.id.iv_back).setOnClickListener(backClickListener);
        view.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
        // The watcher is added after the initial setText, so the preset text does not start a
        // search.
        searchEditText.addTextChangedListener(textWatcher);
    }

    public void show() {
        // The dialog view is built once on first show and reused afterwards.
        if (dialog == null) {
            buildDialog();
        }

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Requires buildDialog to have run. Dismissing fires onDismiss, which drops pending messages
     * and the running search.
     */
    public final void dismiss() {
        dialog.dismiss();
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
    /**
     * Keeps the current list when the result is null or its code is not "0". Otherwise it stamps
     * each item with the query that produced it, which bindItem uses for highlighting, then
     * replaces the list.
     */
    public final void updateResults(String searchText, BaseResultEntity result) {
        if (result == null) {
            return;
        }
        if (!"0".equals(result.getCode())) {
            return;
        }

        List collegeResults = (List) result.getData();
        if (collegeResults != null) {
            for (int i = 0; i < collegeResults.size(); i++) {
                CollegeSearchResult csr = (CollegeSearchResult) collegeResults.get(i);
                csr.searchText = searchText;
            }

            results.clear();
            results.addAll(collegeResults);
            adapter.notifyDataSetChanged();
        }
    }

    public final void onShow(DialogInterface dialogInterface) {
        // Focus and the keyboard are requested 100 ms after the sheet shows, not at once.
        handler.sendEmptyMessageDelayed(MessageHandler.TYPE_FOCUS_EDITTEXT, 100);
    }

    /**
     * Drops both pending message types so a delayed focus or search cannot run after dismissal.
     */
    public final void onDismiss(DialogInterface dialogInterface) {
        handler.removeMessages(MessageHandler.TYPE_FOCUS_EDITTEXT);
        handler.removeMessages(MessageHandler.TYPE_SEARCH_COLLEGE);
        cancelSearch();
    }

    public final void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Delays each search until typing pauses. Every change clears the list and cancels the pending
     * search, then posts a new one 500 ms out. Typing "a" then "ab" within 500 ms searches only
     * "ab". Empty text posts nothing.
     */
    public final SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            results.clear();
            adapter.notifyDataSetChanged();

            handler.removeMessages(MessageHandler.TYPE_SEARCH_COLLEGE);
            String searchText = Optional.ofNullable(s).map(CharSequence::toString).orElse("");
            if (!searchText.isEmpty()) {
                Message msg = handler.obtainMessage(MessageHandler.TYPE_SEARCH_COLLEGE);
                msg.obj = searchText;
                handler.sendMessageDelayed(msg, 500);
            }
        }
    };

    /**
     * Dismisses, then reports the trimmed typed text with an empty id. Nothing is reported when
     * the text is blank or no listener is set.
     */
    public final android.view.View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();

            Editable e = searchEditText.getText();
            String college = e == null ? "" : e.toString().trim();
            if (builder.listener != null && !TextUtils.isEmpty(college)) {
                // return raw college if no college is selected.
                builder.listener.onCollegeSelected(college, "");
            }
        }
    };

    /**
     * bindItem tags each row with its holder, so the position is read at click time.
     */
    public final android.view.View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof CollegeViewHolder) {
                CollegeViewHolder holder = (CollegeViewHolder) tag;
                int position = holder.getBindingAdapterPosition();
                // The position comes from the holder when clicked, so it follows any list changes
                // since binding. It is NO_POSITION (-1) while the list is being redrawn, and such a
                // click is ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                CollegeSearchResult college = (CollegeSearchResult) results.get(position);

                // From here on, edits to the field no longer schedule searches.
                searchEditText.removeTextChangedListener(textWatcher);
                dismiss();

                if (builder.listener != null) {
                    builder.listener.onCollegeSelected(college.collegeName, college.id);
                }
            }
        }
    };

    /**
     * Returning true marks each message as handled, so the Handler's own handleMessage is not
     * called.
     */
    public final class MessageHandler implements Handler.Callback {
        public static final int TYPE_FOCUS_EDITTEXT = 0;
        public static final int TYPE_SEARCH_COLLEGE = 1;
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == TYPE_FOCUS_EDITTEXT) {
                searchEditText.requestFocus();
                // The cursor is moved to the end so the user continues typing after any preset
                // text.
                KeyboardUtils.showKeyboard(searchEditText);

                // move cursor to the end
                Editable e = searchEditText.getText();
                if (e != null && e.length() > 0) {
                    searchEditText.setSelection(e.length());
                }

            } else if (msg.what == TYPE_SEARCH_COLLEGE) {
                String text = (String) msg.obj;
                searchColleges(text);
            }
            return true;
        }
    }

    /**
     * Cancels the previous request so only the latest query can update the list. The work runs on
     * the io scheduler and results arrive on the main thread, where updateResults touches views.
     * Errors are only logged, and the list stays as the last keystroke left it, which is empty.
     */
    public final void searchColleges(String searchText) {
        cancelSearch();
        SearchApi api = (SearchApi) ApiClientFactory.INSTANCE.create(SearchApi.class);
        // searchText is captured in the callback, so results are tagged with the query that
        // produced them.
        disposable = api.search("puzzleRecommend", searchText)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> updateResults(searchText, (BaseResultEntity) result),
                        throwable -> Logger.error("SearchCollegeDialog", "searchCollege(), throwable = " + throwable)
                );
    }

    public final class CollegeAdapter extends RecyclerView.Adapter {

        public CollegeAdapter() { }

        @Override
        public int getItemCount() {
            return results.size();
        }

        @NonNull
        @Override
        public CollegeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with a null parent ignores the item root's layout params.
            View itemView = inflater.inflate(R.layout.puzzle_search_college_list_item_layout, null);
            return new CollegeViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((CollegeViewHolder) holder, position);
        }

        /**
         * Highlights the first case-sensitive match of the item's query. For example, "Peking
         * University" with "king" gives hitAt 2 and hitTo 6, producing "Pe", then "king" in a
         * black font tag, then " University". Each part is HTML-escaped before Html.fromHtml. The
         * text is shown plain when there is no query, the name is null or empty, or there is no
         * match.
         */
        public void bindItem(@NonNull CollegeViewHolder holder, int position) {
            CollegeSearchResult csr = (CollegeSearchResult) results.get(position);
            String searchText = csr.searchText;
            boolean noHighlight = TextUtils.isEmpty(searchText) || csr.collegeName == null;
            if (noHighlight || TextUtils.isEmpty(csr.collegeName)){
                holder.textView.setText(csr.collegeName);
            } else {
                int hitAt = csr.collegeName.indexOf(searchText);
                String text = csr.collegeName;
                holder.textView.setText(text);
                if (hitAt >= 0) {
                    int hitTo = hitAt + searchText.length();
                    StringBuilder sb = new StringBuilder();
                    if (csr.collegeName.length() >= hitAt) {
                        sb.append(TextUtils.htmlEncode(csr.collegeName.substring(0, hitAt)));
                    }
                    sb.append("<font color=\"#000\">");
                    if (csr.collegeName.length() >= hitTo) {
                        sb.append(TextUtils.htmlEncode(csr.collegeName.substring(hitAt, hitTo)));
                    }
                    sb.append("</font>");
                    if (csr.collegeName.length() >= hitTo) {
                        sb.append(TextUtils.htmlEncode(csr.collegeName.substring(hitTo)));
                    }
                    holder.textView.setText(Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_COMPACT));
                }
            }

            // The holder is stored as the tag so itemClickListener can get its current adapter
            // position.
            holder.itemView.setTag(holder);
            holder.itemView.setOnClickListener(itemClickListener);

            // Hides the divider on the last row, where position equals size − 1.
            holder.divider.setVisibility(position >= results.size() - 1 ? View.GONE : View.VISIBLE); // hide last item's divider
        }
    }

    public final class CollegeViewHolder extends RecyclerView.ViewHolder {

        public final TextView textView;
        public final View divider;

        public CollegeViewHolder(@NonNull View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.text);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * All strings default to empty, and setText turns null into "".
     */
    final public static class Builder {
        public final Context context;
        public String title = "";
        public String hint = "";
        public String text = "";
        public OnCollegeSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(@StringRes int titleResId) {
            title = context.getString(titleResId);
            return this;
        }

        public Builder setHint(@StringRes int strResId) {
            hint = context.getString(strResId);
            return this;
        }

        public Builder setText(@Nullable String text) {
            this.text = text == null ? "" : text;
            return this;
        }

        public Builder setListener(OnCollegeSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call creates and shows a new dialog from this builder's current settings.
         */
        public void show() {
            SearchCollegeDialog dialog = new SearchCollegeDialog(this);
            dialog.show();
        }
    }

    /**
     * collegeId is empty when the back button reports the raw typed text.
     */
    public interface OnCollegeSelectedListener {
        void onCollegeSelected(String name, String collegeId);
    }

}
