/*
 * Offers a single-choice dialog of the AudioSpeakType voices and checks the one saved in
 * preferences. On a choice it applies that voice to the AudioManager singleton, then tells the
 * listener.
 */
package unnamed;

import android.content.Context;

import com.huawei.chaspark.R;
import com.huawei.chaspark.manager.AudioManager;
import com.huawei.chaspark.repository.TTSRepository;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class SpeakTypeSelector {
    public Context context;
    public SingleChoiceDialog dialog;
    public OnSpeakTypeSelectedListener listener;

    public SpeakTypeSelector(Context context) {
        this.context = context;

        // Items are built once here, so the check mark reflects the stored preference at
        // construction time.
        dialog = new SingleChoiceDialog(context, context.getString(R.string.audio_voice_setting_title), createItems());
        dialog.setOnItemClickListener((position, item) -> onItemSelected(position, item));
    }

    public final List<SingleChoiceDialog.Item> createItems() {
        // Reads the stored voice type, which is 1 when unset; the item whose getType() equals it
        // is checked, so a stored 2 checks the voice with type 2.
        int currentType = (int) SharedPreferencesUtils.getParam("audio_play_voice ", 1);
        return Arrays.stream(TTSRepository.AudioSpeakType.values())
                .map(type -> createItem(currentType, type))
                .collect(Collectors.toList());
    }

    public final SingleChoiceDialog.Item createItem(int currentType, TTSRepository.AudioSpeakType type) {
        boolean isSelected = type.getType() == currentType;
        return new SingleChoiceDialog.Item(
                context.getString(type.getResourceId()), isSelected);
    }

    public final void onItemSelected(int position, SingleChoiceDialog.Item item) {
        // Positions map to enum indexes, which holds because the items were created from values()
        // in the same order; positions out of range are ignored.
        if (position < 0 || TTSRepository.AudioSpeakType.values().length <= position) {
            return;
        }

        TTSRepository.AudioSpeakType selectedType = TTSRepository.AudioSpeakType.values()[position];
        // The voice is applied before the listener hears of it.
        applyVoiceType(selectedType);

        if (listener != null) {
            listener.onSpeakTypeSelected(selectedType);
        }
    }

    public void setListener(OnSpeakTypeSelectedListener listener) {
        this.listener = listener;
    }

    public final void applyVoiceType(TTSRepository.AudioSpeakType type) {
        AudioManager.getInstance().setVoiceType(type);
    }

    public void show() {
        dialog.show();
    }

    public interface OnSpeakTypeSelectedListener {

        void onSpeakTypeSelected(TTSRepository.AudioSpeakType type);

    }
}
