/*
 * Shows the full-screen audio player. It binds the AudioManager singleton's player to the layout's
 * player view, keeps the play/pause icon and the previous/next buttons in step with player events,
 * and offers speed and voice pickers. On creation the saved speed and voice codes are read from
 * SharedPreferences to label the current choices. Picking a speed updates both the label and the
 * manager, while picking a voice only updates the label in this class. The title follows the
 * manager's state LiveData, and on destroy the player listener and the view's player are released.
 */
package com.huawei.chaspark.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.manager.AudioManager;
import com.huawei.chaspark.repository.TTSRepository;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import unnamed.AudioMainBinding;
import unnamed.ImageViewUtils;
import unnamed.SpeakTypeSelector;
import unnamed.SingleChoiceDialog;

public class AudioMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Inflated in onCreate; every view lookup below goes through it, so it must be set before
     * initPlayer runs.
     */
    public AudioMainBinding binding;
    public TextView speedTXT;

    public TextView voiceTXT;
    /**
     * Assigned in initPlayer; openDetailUrl, applySpeed and onDestroy all dereference it.
     */
    public AudioManager audioManager;
    /**
     * Kept so onDestroy can remove exactly the listener registered in initPlayer.
     */
    public Player.Listener playerListener;

    private void close() {
        this.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    /**
     * 初始化播放器。
     */
    public final void initPlayer() {
        audioManager = AudioManager.getInstance();
        audioManager.bindPlayerView(binding.playerView);
        // The player is read back from the view after binding, and both update calls draw the
        // buttons once now so they are correct before the first event arrives.
        final Player player = binding.playerView.getPlayer();
        updatePlayPause(player);
        updateSkipButtons(player);
        audioManager.addPlayerListener(playerListener = new Player.Listener() {
            @Override
            public void onEvents(Player player, Player.Events events) {
                // The play/pause icon depends on playback state, play-when-ready and command
                // availability; the skip buttons depend on anything that can change which items
                // neighbour the current one.
                if (events.containsAny(
                        Player.EVENT_PLAYBACK_STATE_CHANGED,
                        Player.EVENT_PLAY_WHEN_READY_CHANGED,
                        Player.EVENT_AVAILABLE_COMMANDS_CHANGED)) {
                    refreshPlayPause(AudioMainActivity.this, player);
                }
                if (events.containsAny(Player.EVENT_REPEAT_MODE_CHANGED,
                        Player.EVENT_SHUFFLE_MODE_ENABLED_CHANGED,
                        Player.EVENT_POSITION_DISCONTINUITY,
                        Player.EVENT_TIMELINE_CHANGED,
                        Player.EVENT_SEEK_BACK_INCREMENT_CHANGED,
                        Player.EVENT_SEEK_FORWARD_INCREMENT_CHANGED,
                        Player.EVENT_AVAILABLE_COMMANDS_CHANGED)) {
                    refreshSkipButtons(AudioMainActivity.this, player);
                }
            }
        });
    }

    /**
     * 刷新切换按钮状态。
     *
     * @param owner  所属页面
     * @param player 播放器
     */
    public static void refreshSkipButtons(final AudioMainActivity owner, final Player player) {
        owner.updateSkipButtons(player);
    }

    /**
     * 刷新播放/暂停按钮状态。
     *
     * @param owner  所属页面
     * @param player 播放器
     */
    public static void refreshPlayPause(final AudioMainActivity owner, final Player player) {
        owner.updatePlayPause(player);
    }

    /**
     * 构建 SpeedItem 列表数据。
     */
    public final List<SingleChoiceDialog.Item> buildSpeedItems() {
        // The saved speed defaults to 1.0 when none is stored; items keep Speed declaration order,
        // which onSpeedSelected relies on to map a position back to a constant.
        final float current = (float) SharedPreferencesUtils.getParam("audio_play_speed", 1.0f);
        return Arrays.stream(Speed.values())
                .map(item -> createSpeedItem(current, item))
                .collect(Collectors.toList());
    }

    public final void openDetailUrl() {
        MediaItem curMediaItem = audioManager.getCurrentMediaItem();
        // Returns silently when nothing is current or the item has no extras, so no page opens.
        if (curMediaItem == null) {
            return;
        }
        Bundle bundle = curMediaItem.mediaMetadata.extras;
        if (bundle == null) {
            return;
        }
        // Bundle.getString yields null when the key is absent, and that value is passed on as it
        // is.
        String detailUrl = bundle.getString("extra_detail_url");
        String webTitle = curMediaItem.mediaMetadata.title.toString();
        Intent intent = new Intent(this, MyH5WebViewActivity.class);
        intent.putExtra("webview_url", detailUrl);
        intent.putExtra("title", webTitle);
        startActivity(intent);
        // This page finishes right after starting the web page.
        finish();
    }

    /**
     * 构建 SpeedItem 对象。
     *
     * @param current 当前的 speed。
     * @param speed   {@link Speed} 枚举值。
     * @return SpeedItem。
     */
    public final SingleChoiceDialog.Item createSpeedItem(final float current, final Speed speed) {
        // Selection needs an exact float match; for example, a stored 1.25 selects THIRD.
        final boolean selected = Float.compare(speed.value, current) == 0;
        // Only NORMAL has a %s slot, filled here with the localized normal label for the dialog
        // text.
        final String desc = speed == Speed.NORMAL
                ? String.format(speed.description, getString(R.string.audio_speed_setting_normal))
                : speed.description;
        return new SingleChoiceDialog.Item(desc, selected);
    }

    /**
     * Speed 变更回调。
     *
     * @param position 下标
     * @param item     选定的的数据
     */
    public final void onSpeedSelected(final int position, final SingleChoiceDialog.Item item) {
        // Out-of-range positions, including negatives, are ignored.
        if (position >= 0 && Speed.values().length > position) {
            applySpeed(Speed.values()[position]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_to_source:
                openDetailUrl();
                break;
            case R.id.close:
                close();
                break;
            case R.id.audio_speed_setting:
                final SingleChoiceDialog speedSelector = new SingleChoiceDialog(
                        this, getString(R.string.audio_speed_setting_title), buildSpeedItems());
                speedSelector.show();
                // The listener is attached after show; a tapped position maps by index onto
                // Speed.values().
                speedSelector.setOnItemClickListener((position, item) -> onSpeedSelected(position, item));
                break;
            case R.id.audio_voice_setting:
                final SpeakTypeSelector speakTypeSelector = new SpeakTypeSelector(this);
                speakTypeSelector.show();
                // The chosen voice only relabels the voice text through onVoiceSelected.
                speakTypeSelector.setListener(speak -> onVoiceSelected(speak));
                break;
            case R.id.exo_extra_prev: {
                AudioManager.getInstance().skipPrevious();
                break;
            }
            case R.id.exo_extra_next: {
                AudioManager.getInstance().skipNext();
                break;
            }
            case R.id.exo_extra_play_pause: {
                // Toggles only from PAUSED or PLAYED; in any other state the tap does nothing.
                if (AudioManager.getInstance().getState() == AudioManager.State.PAUSED) {
                    AudioManager.getInstance().play();
                } else if (AudioManager.getInstance().getState() == AudioManager.State.PLAYED) {
                    AudioManager.getInstance().pause();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AudioMainBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());
        initPlayer();
        binding.close.setOnClickListener(this);

        binding.playerView.findViewById(R.id.audio_speed_setting).setOnClickListener(this);
        binding.playerView.findViewById(R.id.audio_voice_setting).setOnClickListener(this);
        binding.goToSource.setOnClickListener(this);

        binding.playerView.findViewById(R.id.exo_extra_prev).setOnClickListener(this);
        binding.playerView.findViewById(R.id.exo_extra_next).setOnClickListener(this);
        binding.playerView.findViewById(R.id.exo_extra_play_pause).setOnClickListener(this);

        float current = (float) SharedPreferencesUtils.getParam("audio_play_speed", 1.0f);
        // The saved speed must equal one of the Speed values exactly, because get() throws
        // NoSuchElementException when the filter finds none.
        Speed speed = (Speed) Arrays.stream(Speed.values()).filter(s -> isSpeedSelected(current, s)).findFirst().get();
        speedTXT = binding.playerView.findViewById(R.id.audio_speed_description);
        // Strips NORMAL's (%s) placeholder for the short label, giving 1.0X.
        speedTXT.setText(speed == Speed.NORMAL
                ? speed.description.replaceAll("\\(%s\\)", "")
                : speed.description);

        int CurrentAudioSpeak = (int) SharedPreferencesUtils.getParam("audio_play_voice ", 1);
        // The same rule applies to the saved voice code, which defaults to 1: it must match some
        // AudioSpeakType or get() throws.
        TTSRepository.AudioSpeakType audioSpeakType = (TTSRepository.AudioSpeakType) Arrays.stream(TTSRepository.AudioSpeakType.values()).filter(s -> isVoiceSelected(CurrentAudioSpeak, s)).findFirst().get();
        voiceTXT = binding.playerView.findViewById(R.id.audio_voice_setting_description);
        voiceTXT.setText(audioSpeakType.getResourceId());

        float screenHeightDpi = ImageViewUtils.getScreenHeightDpi();
        Log.d("AudioMainActivity", "screen height dpi:" + screenHeightDpi);
        // The title line limit steps with the value from getScreenHeightDpi: 750 or more gives 5,
        // above 560 gives 3, otherwise 1. For example, 600 gives 3.
        if (screenHeightDpi >= 750) {
            binding.titleLabel.setMaxLines(5);
        } else if (screenHeightDpi > 560) {
            binding.titleLabel.setMaxLines(3);
        } else {
            binding.titleLabel.setMaxLines(1);
        }
        // With this activity as the LiveData owner, updates follow its lifecycle, and the title is
        // redrawn for each state the manager publishes.
        audioManager.getStateLiveData().observe(this, state -> {
            updateTitle(state);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared controller outlives this page: its listener and the player view are let go.
        audioManager.removePlayerListener(playerListener);
        binding.playerView.setPlayer(null);
    }

    /**
     * 判断该朗读类型是否已被选中。
     *
     * @param current 当前的朗读类型
     * @param value   检测的朗读类型
     * @return boolean
     */
    public static boolean isVoiceSelected(int current, TTSRepository.AudioSpeakType value) {
        return value.getType() == current;
    }

    /**
     * 判断该对象是否已被选中。
     *
     * @param current 当前的 speed
     * @param value   检测的 Speed 对象
     * @return boolean
     */
    public static boolean isSpeedSelected(final float current, final Speed value) {
        return Float.compare(value.value, current) == 0;
    }

    /**
     * 速度定义。
     */
    public enum Speed {
        /**
         * Declaration order is the dialog order, fastest first; value is the rate passed to
         * setSpeed, and description is the label text.
         */
        FIRST("2.0X", 2),
        SECOND("1.5X", 1.5f),
        THIRD("1.25X", 1.25f),
        NORMAL("1.0X(%s)", 1f),
        FIFTH("0.75X", 0.75f),
        SIXTY("0.5X", 0.5f);
        float value;
        String description;

        private Speed(String description, float value) {
            this.description = description;
            this.value = value;
        }


    }

    /**
     * Relabels first using the same NORMAL stripping as onCreate, then passes the rate to the
     * manager.
     */
    public final void applySpeed(final Speed speed) {
        speedTXT.setText(speed == Speed.NORMAL
                ? speed.description.replaceAll("\\(%s\\)", "")
                : speed.description);
        audioManager.setSpeed(speed.value);
    }

    public final void onVoiceSelected(TTSRepository.AudioSpeakType audioSpeakType) {
        voiceTXT.setText(audioSpeakType.getResourceId());
    }

    public final void updateTitle(AudioManager.State state) {
        binding.titleLabel.setText(state.getTitle());
    }

    /**
     * Each button is disabled when there is no player or no item in its direction.
     */
    private void updateSkipButtons(Player player) {
        ((ImageButton) binding.playerView.findViewById(R.id.exo_extra_prev))
                .setEnabled(player != null && player.hasPreviousMediaItem());
        ((ImageButton) binding.playerView.findViewById(R.id.exo_extra_next))
                .setEnabled(player != null && player.hasNextMediaItem());
    }

    private void updatePlayPause(Player player) {
        ImageView playPause = binding.playerView.findViewById(R.id.exo_extra_play_pause);
        // Shows the pause icon whenever the player intends to play, even while buffering, because
        // it checks play-when-ready rather than isPlaying.
        if (player != null && player.getPlayWhenReady()) {
            playPause.setImageDrawable(AudioMainActivity.this.getDrawable(R.drawable.audio_pause));
        } else {
            playPause.setImageDrawable(AudioMainActivity.this.getDrawable(R.drawable.audio_play));
        }
    }
}
