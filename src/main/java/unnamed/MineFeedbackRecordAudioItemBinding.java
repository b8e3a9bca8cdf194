/*
 * Holds typed references to the views of the mine_feedback_record_details_list_audio_item row: a
 * PlayerControlView, a plain View, a nested RelativeLayout and two text views, beside the
 * RelativeLayout root. inflate always goes through bind, which looks each child up by ID and
 * throws a NullPointerException naming the first one missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.media3.ui.PlayerControlView;

import com.huawei.chaspark.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MineFeedbackRecordAudioItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final PlayerControlView audioFeedbackPlayController;
    @NonNull
    public final View line;
    @NonNull
    public final RelativeLayout llUser;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final AppCompatTextView tvName;
    @NonNull
    public final AppCompatTextView tvTime;

    public MineFeedbackRecordAudioItemBinding(@NonNull RelativeLayout rootView,
                                               @NonNull PlayerControlView audioFeedbackPlayController,
                                               @NonNull View line, @NonNull RelativeLayout llUser,
                                               @NonNull RelativeLayout rootLayout,
                                               @NonNull AppCompatTextView tvName,
                                               @NonNull AppCompatTextView tvTime) {
        this.rootView = rootView;
        this.audioFeedbackPlayController = audioFeedbackPlayController;
        this.line = line;
        this.llUser = llUser;
        this.rootLayout = rootLayout;
        this.tvName = tvName;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MineFeedbackRecordAudioItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root receives no container layout params and stays detached.
        return inflate(inflater, null, false);
    }


    @NonNull
    public static MineFeedbackRecordAudioItemBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent,
                                                             boolean attachToParent) {
        // Inflated detached and added by hand so bind always receives this root; attachToParent
        // true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.mine_feedback_record_details_list_audio_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MineFeedbackRecordAudioItemBinding bind(@NonNull View rootView) {
        // id is assigned before each lookup so the break path knows which view was missing.
        int id;
        missingId:
        {
            // Order matters for the error text: with both line and tv_time absent, only line is
            // reported.
            id = R.id.audio_feedback_play_controller;
            PlayerControlView audioFeedbackPlayController = ViewBindings.findChildViewById(rootView, id);
            if (audioFeedbackPlayController == null) {
                break missingId;
            }

            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.ll_user;
            RelativeLayout llUser = ViewBindings.findChildViewById(rootView, id);
            if (llUser == null) {
                break missingId;
            }

            // rootLayout is not looked up: it is the root itself, so rootView and rootLayout refer
            // to the same object; the cast throws ClassCastException if the layout root is another
            // type.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = R.id.tv_name;
            AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_time;
            AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            return new MineFeedbackRecordAudioItemBinding((RelativeLayout) rootView, audioFeedbackPlayController,
                    line, llUser, rootLayout, tvName, tvTime);
        }
        // Reached only by break; the numeric ID is turned into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
