/*
 * Shows feedback records in a RecyclerView, choosing a text row or a voice row for each record by
 * whether it has a voice id. Records arrive through setRecords or addRecords, and each bind passes
 * the holder the record plus whether it is the final row. Every holder fills the author name, the
 * time and the divider in the shared base bind. The text holder then adds the picture, the content
 * and one row per attachment, while all voice holders attach to the one Player given to the
 * constructor.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.media3.common.Player;
import androidx.media3.common.util.Util;
import androidx.media3.ui.PlayerControlView;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.mine.model.MineFeedbackCommentInfo;
import com.huawei.chaspark.ui.main.mine.model.MineFeedbackRecordDetailsBean;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class FeedbackRecordAdapter extends RecyclerView.Adapter<FeedbackRecordAdapter.RecordViewHolder> {

    /**
     * View type codes that getItemViewType returns and onCreateViewHolder checks to pick the
     * binding and holder class.
     */
    private final static int TYPE_TEXT = 0;

    private final static int TYPE_VOICE = 1;

    public Context context;

    /**
     * The same instance is handed to every voice holder, so all voice rows control one shared
     * playback.
     */
    public Player player;

    public List<MineFeedbackRecordDetailsBean> records = new ArrayList<>();

    public OnFileClickListener listener;

    public FeedbackRecordAdapter(Context context, Player player) {
        this.context = context;
        this.player = player;
    }

    /**
     * Only a non-empty batch is appended, but the whole list is redrawn either way. With 10
     * records plus 5 more, row 9 is no longer last and shows its divider again when it is rebound.
     */
    public void addRecords(List<MineFeedbackRecordDetailsBean> moreRecords) {
        if (moreRecords != null && moreRecords.size() > 0) {
            records.addAll(moreRecords);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty voice id gives a text row; any non-empty id gives a voice row.
        if (TextUtils.isEmpty(records.get(position).getVoiceId())) {
            return TYPE_TEXT;
        } else {
            return TYPE_VOICE;
        }
    }

    @Override
    public int getItemCount() {
        return records != null ? records.size() : 0;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Text holders take the listener current at creation time, so holders inflated before
        // setOnFileClickListener keep the earlier value.
        if (viewType == TYPE_TEXT) {
            MineFeedbackRecordTextItemBinding binding = MineFeedbackRecordTextItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            return new TextViewHolder(binding, listener);
        } else {
            MineFeedbackRecordAudioItemBinding binding = MineFeedbackRecordAudioItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false
            );
            return new VoiceViewHolder(binding, player);
        }
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        bindRecord(holder, position);
    }

    public void bindRecord(RecordViewHolder holder, int position) {
        // With 3 records only position 2 counts as last, so only the bottom row hides its divider.
        boolean isLast = position == records.size() - 1;
        holder.bind(context, records.get(position), isLast);
    }

    public void setRecords(List<MineFeedbackRecordDetailsBean> moreRecords) {
        // The old list is replaced, not cleared, so a list a caller handed to an earlier
        // setRecords keeps its contents.
        // The adapter adopts the caller's list rather than copying it, so later changes to that
        // list show up here; a null list makes getItemCount report 0.
        records = moreRecords;
        notifyDataSetChanged();
    }

    /**
     * Only holders created after this call receive the new listener; existing holders keep the one
     * they were built with.
     */
    public void setOnFileClickListener(OnFileClickListener listener) {
        this.listener = listener;
    }

    public interface OnFileClickListener {
        void onFileClick(String fid);
    }

    public static abstract class RecordViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView nameText;

        public AppCompatTextView timeText;

        public View divider;

        /**
         * The shared views are looked up by id here, and TextViewHolder later reassigns them from
         * its binding.
         */
        public RecordViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time);
            divider = itemView.findViewById(R.id.line);
        }

        public void bind(Context context, MineFeedbackRecordDetailsBean item, boolean isLast) {
            if(item.getCreatorInfo() != null) {
                String name = item.getCreatorInfo().getName();
                // If the creator's nid matches the logged-in user's nid, the feedback_me string is
                // appended to the name.
                if (item.getCreatorInfo().getNid().equals(LoginManager.getInstance().getUserInfo().getNid())) {
                    name = name + context.getString(R.string.feedback_me);
                }
                nameText.setText(name);
            } else {
                // Without creator info, the raw creator value is shown, always followed by the
                // feedback_me suffix.
                nameText.setText(item.getCreator() + context.getString(R.string.feedback_me));
            }
            // createTime must parse as a decimal long; otherwise Long.parseLong throws
            // NumberFormatException.
            timeText.setText(DateUtils.formatDateTimeSeconds(Long.parseLong(item.getCreateTime())));
            // INVISIBLE keeps the divider's space, so the last row keeps the same height as the
            // others.
            divider.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public static class TextViewHolder extends RecordViewHolder {

        public RelativeLayout pictureContainer;

        public LinearLayout attachmentsLayout;

        public AppCompatTextView contentText;

        public AppCompatImageView pictureView;

        public OnFileClickListener listener;

        public TextViewHolder(MineFeedbackRecordTextItemBinding binding,  OnFileClickListener listener) {
            super(binding.getRoot());
            this.pictureContainer = binding.rlPicture;
            this.attachmentsLayout = binding.llAttachments;
            this.contentText = binding.tvContent;
            this.nameText = binding.tvName;
            this.pictureView = binding.ivPicture;
            this.timeText = binding.tvTime;
            this.divider = binding.line;
            this.listener = listener;
        }

        @Override
        public void bind(Context context, MineFeedbackRecordDetailsBean item, boolean isLast) {
            super.bind(context, item, isLast);
            // bindContent empties the attachment layout left over from the previously bound
            // record, so the loop below starts from no rows.
            bindContent(context, item);
            if (item.getAttachmentResDto() != null && item.getAttachmentResDto().size() > 0) {
                attachmentsLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < item.getAttachmentResDto().size(); i++) {
                    View temp = LayoutInflater.from(context).inflate(R.layout.mine_feedback_atachments_item_layout, null);
                    AppCompatTextView tvName = temp.findViewById(R.id.tv_name);
                    AppCompatTextView tvTitleStar = temp.findViewById(R.id.tv_titlestar);
                    AppCompatTextView tvTitleEnd = temp.findViewById(R.id.tv_titleend);
                    tvName.setText(context.getString(R.string.feedback_attachment) + "：");
                    // Only the first attachment row shows the label; the rest use INVISIBLE, so
                    // their label space remains and the file names line up.
                    if (i == 0) {
                        tvName.setVisibility(View.VISIBLE);
                    } else {
                        tvName.setVisibility(View.INVISIBLE);
                    }
                    String fileName = item.getAttachmentResDto().get(i).getFileName();
                    String fid = item.getAttachmentResDto().get(i).getId();
                    // The last three characters before the dot and the extension go to the end
                    // view. "report2024.pdf" gives "report2" and "024.pdf", while "abc.txt" or a
                    // name with no dot stays whole, leaving the end view empty.
                    int index = fileName.lastIndexOf(".");
                    String star = fileName;
                    String end = "";
                    if (index >= 0 && fileName.substring(0, index).length() > 3) {
                        star = fileName.substring(0, index - 3);
                        end = fileName.substring(index - 3);
                    }
                    tvTitleStar.setText(star);
                    tvTitleEnd.setText(end);
                    // fid and fileName are taken afresh on each pass, so each row opens its own
                    // attachment.
                    temp.setOnClickListener(v -> openFilePreview(context, fid, fileName, v));
                    attachmentsLayout.addView(temp);
                }
            }
        }

        public final void onPictureClick(MineFeedbackRecordDetailsBean item, View v) {
            // Passes the first picture's file name to the listener.
            listener.onFileClick(item.getPicturePos().get(0).getFileName());
        }

        public final void bindContent(Context context, MineFeedbackRecordDetailsBean item) {
            // Recycled holders may still show a previous record's picture, so it is hidden until
            // this record proves it has one.
            pictureView.setVisibility(View.GONE);

            List<MineFeedbackCommentInfo> picturePos = item.getPicturePos();
            // Only the first picture entry is used, and only when its file name is non-empty.
            if (picturePos != null && item.getPicturePos().size() > 0 && !TextUtils.isEmpty(item.getPicturePos().get(0).getFileName())) {
                ImageLoader.getInstance().load(context, item.getPicturePos().get(0).getFileName(), pictureView);
                pictureView.setVisibility(View.VISIBLE);
                pictureView.setOnClickListener(v -> onPictureClick(item, v));
            }

            String content = null;
            // The comment takes priority; the problem description is used only when the comment is
            // empty.
            if (!TextUtils.isEmpty(item.getComment())) {
                content = item.getComment();
            } else if (!TextUtils.isEmpty(item.getProblemDescription())) {
                content = item.getProblemDescription();
            }

            if (!TextUtils.isEmpty(content)) {
                // The text is prepared, formatted and has faces replaced, then converted to HTML
                // and back in compact mode before it is shown.
                CharSequence sequence = CommentTextUtils.facesReplace(context,
                        CommentTextUtils.formatText(CommentTextUtils.prepareText(content)));
                contentText.setText(Html.fromHtml(Html.toHtml(new SpannableString(sequence), Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE), Html.FROM_HTML_MODE_COMPACT));
            } else {
                contentText.setText("");
            }
            // The view is hidden whenever the final text is empty, including when neither source
            // had content.
            contentText.setVisibility(TextUtils.isEmpty(contentText.getText()) ? View.GONE : View.VISIBLE);

            attachmentsLayout.removeAllViews();
            attachmentsLayout.setVisibility(View.GONE);
        }

        public static void openFilePreview(Context context, String fid, String fileName, View v) {
            Intent intent = new Intent(context, MyH5WebViewActivity.class);
            // For example, fid "42" and name "a.pdf" give the base URL followed by
            // "#/filePreview/42?name=a.pdf".
            intent.putExtra("webview_url", EnvManager.getBaseUrl() + "#/filePreview/" + fid + "?name=" + fileName);
            intent.putExtra("title_bar", 0);
            context.startActivity(intent);
        }

    }

    public static class VoiceViewHolder extends RecordViewHolder {

        public Player player;

        public PlayerControlView playerView;

        /**
         * This is the listener added by this holder's latest bind, kept so the next bind can
         * remove it from the shared player.
         */
        private Player.Listener playingListener;

        public VoiceViewHolder(MineFeedbackRecordAudioItemBinding binding, Player player) {
            super(binding.getRoot());
            this.playerView = binding.audioFeedbackPlayController;
            this.player = player;
        }

        @Override
        public void bind(Context context, MineFeedbackRecordDetailsBean item, boolean isLast) {
            super.bind(context, item, isLast);
            // Recycled holders are pointed at the shared player again on every bind.
            playerView.setPlayer(player);
            ImageButton playBtn = playerView.findViewById(R.id.exo_extra_play_pause);
            // A click starts or pauses the shared player through the media3 Util helper, depending
            // on its current state.
            playBtn.setOnClickListener(v -> togglePlayback(v));
            // The listener from this holder's previous bind is removed before a new one is added
            // to the shared player.
            if (playingListener != null) {
                player.removeListener(playingListener);
            }
            // Swaps this row's button icon between pause and play as the shared player's playing
            // state changes.
            playingListener = new Player.Listener() {

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    playBtn.setImageResource(isPlaying ? R.drawable.ic_audio_feedback_pause : R.drawable.ic_audio_feedback_play);
                }
            };
            player.addListener(playingListener);
        }

        public final void togglePlayback(View v) {
            Util.handlePlayPauseButtonAction(player);
        }
    }
}
