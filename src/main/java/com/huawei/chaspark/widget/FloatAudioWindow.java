/*
 * Shows a popup player bar pinned to the right edge of an activity's decor view while the shared
 * AudioManager is initialized, playing or paused, and tears it down on stop or destroy. One
 * instance lives per activity and follows its lifecycle. Position (offsetX, offsetY, minY, maxY)
 * and the expanded or collapsed mode sit in static fields, so every activity's window opens at the
 * same place and size. Player events refresh the title, cover and buttons, taps go through
 * onClick, drags through onTouch, and width changes run through the collapse and expand animators.
 * An expanded window collapses itself five seconds after the last interaction unless a touch,
 * pause or dismissal removes the pending callback.
 */
package com.huawei.chaspark.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerControlView;

import com.bumptech.glide.Glide;
import com.huawei.chaspark.R;
import com.huawei.chaspark.audio.AudioRecordManager;
import com.huawei.chaspark.manager.AudioManager;
import com.huawei.chaspark.ui.main.AudioMainActivity;
import com.huawei.chaspark.utilsecond.Utils;
import com.huawei.chaspark.widget.basewidget.DragLayout;

import unnamed.SpeakTypeSelector;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.DefaultLifecycleObserver;

/**
 * 悬浮音频窗<br/>
 * 有如下功能：
 * <ul>
 *     <li>跟随生命周期自动显示/隐藏</li>
 *     <li>手动拖拽</li>
 *     <li>自动/手动 展开收缩</li>
 *     <li>定位在屏幕右侧</li>
 *     <li>悬浮窗状态（当前是否是展开或者收缩状态）在多个页面中同步</li>
 * </ul>
 *
 */
public class FloatAudioWindow implements View.OnTouchListener, DefaultLifecycleObserver {

    private static final String TAG = "FloatAudioWindow";

    /**
     * Length in milliseconds of both the collapse and the expand width animation.
     */
    private static final int EXPAND_COLLAPSE_DURATION = 800;

    /**
     * Milliseconds an expanded window waits after the last interaction before collapsing on its
     * own; scheduleAutoCollapse posts this delay and cancelAutoCollapse removes it.
     */
    private static final int AUTO_COLLAPSE_DELAY = 5_000;

    /**
     * The location of the suspended window, initialized to the right edge of the screen.
     */
    public static int offsetX = 0;

    /**
     * The location of the suspended window, initialized near the bottom of the screen.
     */
    public static int offsetY = Utils.getScreenHeight() / 5 * 4;

    /**
     * Largest top offset a drag may reach. setMaxY stores the given value minus 56dp, so 2088
     * holds only until the first call.
     */
    public static int maxY = 2088;

    /**
     * Smallest top offset a drag may reach; onTouch clamps offsetY into [minY, maxY]. Both bounds
     * are static, so they apply to every instance.
     */
    public static int minY = 378;

    /**
     * A variable to record the Y coordinate offset during touch events.
     */
    public float touchOffsetY;

    /**
     * Host activity: it supplies the lifecycle this object observes, the decor view the popup
     * attaches to, and the context for drawables and navigation.
     */
    public ComponentActivity activity;

    /**
     * The render view of the suspended window.
     */
    public View contentView;

    /**
     * Created once by initViews from the constructor and never replaced; isShowing() is the check
     * used throughout to tell whether the window is on screen.
     */
    public PopupWindow popupWindow;

    public AudioManager audioManager;

    /**
     * Last width animator started by collapse or expand, replaced on each call. onPause and reset
     * cancel it, so its cancel listener snaps the window to the target width.
     */
    public ValueAnimator sizeAnimator;

    /**
     * Views are inflated before the LiveData observer is registered because an observed state can
     * call showWindow, which needs contentView and the popup. Registering as a lifecycle observer
     * ties onPause, onResume and onDestroy to the host activity.
     */
    public FloatAudioWindow(ComponentActivity activity) {
        this.activity = activity;

        initViews();

        audioManager = AudioManager.getInstance();
        audioManager.getStateLiveData().observe(activity, this::onAudioStateChanged);

        activity.getLifecycle().addObserver(this);
    }

    /**
     * Inflates the layout and builds the popup only on the first call; the later calls from
     * showWindow and reset do nothing. The popup wraps its content, and the real width is applied
     * afterwards from measureWidths.
     */
    private void initViews() {
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.audio_float_windows_expand_layout, null);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            playerControlView = contentView.findViewById(R.id.float_window_play_controller);
            expandCollapseSwitch = contentView.findViewById(R.id.expand_collapse_switch);
            collapseIcon = contentView.findViewById(R.id.collapse_icon);
        }
    }

    public static void setOffsetY(int offsetY) {
        FloatAudioWindow.offsetY = offsetY;
    }

    /**
     * Writes the mode that every instance reads in attachWindow and syncState, so one window's
     * collapse or expand carries over to windows in other activities.
     */
    public static void setExpandCollapseState(FloatAudioWindow.State expandCollapseState) {
        FloatAudioWindow.expandCollapseState = expandCollapseState;
    }

    /**
     * Example: setMaxY(2400) on a screen with density 3 stores 2400 - 168 = 2232.
     */
    public static void setMaxY(int maxY) {
        FloatAudioWindow.maxY = maxY - Utils.dpToPxRounded(56.0F);
    }

    public static void setMinY(int minY) {
        FloatAudioWindow.minY = minY;
    }

    /**
     * Returns early when already showing, so repeated INITIALIZED, PLAYED or PAUSED updates add
     * the player listener only once. The popup itself appears later, because attachWindow posts
     * showPopup.
     */
    public final void showWindow() {
        initViews();

        if (popupWindow.isShowing()) {
            return;
        }

        attachWindow();
        audioManager.addPlayerListener(playerListener);
        audioManager.bindPlayerView(playerControlView);

        Player player = audioManager.getPlayer();
        // refreshViews does nothing until the popup is showing, and showPopup is posted, so the
        // first refresh is delayed by 10 ms instead of running now.
        if (player != null) {
            // refresh the views shortly after showing
            contentView.postDelayed(() -> refreshViewsLater(player), 10);
        }

        // Listeners are reassigned on every show; all five buttons share onClick, which dispatches
        // on the view id.
        contentView.findViewById(R.id.close).setOnClickListener(clickListener);
        contentView.findViewById(R.id.exo_extra_play_pause).setOnClickListener(clickListener);
        contentView.findViewById(R.id.exo_extra_next).setOnClickListener(clickListener);
        contentView.findViewById(R.id.go_to_audio_main).setOnClickListener(clickListener);
        contentView.findViewById(R.id.voice_setting).setOnClickListener(clickListener);
    }

    public final void refreshViewsLater(Player player) {
        refreshViews(player);
    }

    /**
     * INITIALIZED, PLAYED and PAUSED show the window, STOPPED and DESTROYED tear it down, and any
     * other state leaves it as it is.
     */
    public final void onAudioStateChanged(AudioManager.State state) {
        if (state == AudioManager.State.INITIALIZED || state == AudioManager.State.PLAYED ||
                state == AudioManager.State.PAUSED) {
            showWindow();
        } else if (state == AudioManager.State.STOPPED || state == AudioManager.State.DESTROYED) {
            reset();
        }
    }

    /**
     * Cancels the animator and the pending auto-collapse, then dismisses the popup and detaches
     * the player listener. The shared mode goes back to EXPANDED, so the next window opened in any
     * activity starts expanded.
     */
    private void reset() {
        initViews();

        if (sizeAnimator != null) {
            sizeAnimator.cancel();
        }
        cancelAutoCollapse();
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            audioManager.removePlayerListener(playerListener);
        }
        expandCollapseState = State.EXPANDED;

        Log.d(TAG, "update sExpandCollapseState: " + expandCollapseState + " ---" + activity.getLocalClassName());
    }

    /**
     * Width mode of the window: COLLAPSED shows only collapseIcon at collapsedWidth, EXPANDED
     * shows playerControlView at expandedWidth.
     */
    public enum State {
        COLLAPSED,
        EXPANDED,
    }

    /**
     * The state of this view is also shared among others
     */
    public static State expandCollapseState = State.EXPANDED;

    /**
     * This instance's own mode. It can lag behind the static expandCollapseState while the
     * activity is in the background, and attachWindow and syncState copy the shared value in.
     */
    public State currentState = FloatAudioWindow.State.EXPANDED;

    public View expandCollapseSwitch;

    public View collapseIcon;

    /**
     * Pixel widths of the two modes, filled by measureWidths when the popup is shown; both are 0
     * before that.
     */
    public int expandedWidth = 0;
    public int collapsedWidth = 0;

    /**
     * Listener for the collapse animator only. The switch is disabled while the width changes, so
     * the switch cannot start a second animator on top of the running one.
     */
    private class MyAnimatorAdapter implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
            expandCollapseSwitch.setEnabled(false);
        }

        /**
         * On a normal end the last animated frame has already applied collapsedWidth, so update()
         * only applies the swapped views.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            expandCollapseSwitch.setEnabled(true);
            if (popupWindow.isShowing()) {
                collapseIcon.setVisibility(View.VISIBLE);
                playerControlView.setVisibility(View.GONE);
                popupWindow.update();
            }
        }

        /**
         * A cancel from onPause or reset can stop partway, so the collapsed width is set
         * explicitly. MATCH_PARENT is -1, which PopupWindow.update treats as leaving the height
         * unchanged.
         */
        @Override
        public void onAnimationCancel(Animator animation) {
            expandCollapseSwitch.setEnabled(true);
            if (popupWindow.isShowing()) {
                collapseIcon.setVisibility(View.VISIBLE);
                playerControlView.setVisibility(View.GONE);
                popupWindow.update(collapsedWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

    }

    public PlayerControlView playerControlView;

    /**
     * Kept in a field so removeCallbacks matches the same instance that postDelayed queued.
     */
    public Runnable autoCollapseRunnable = this::onAutoCollapse;
    /**
     * Collapses only if the window is still expanded when the delayed callback fires.
     */
    public final void onAutoCollapse(){
        Log.d(TAG, "callback runnable execute, state is: " + currentState.name() +
                " ---" + activity.getLocalClassName());
        if (currentState == State.EXPANDED) {
            collapse();
        }
    }

    /**
     * Refreshes the views on each player event unless the manager reports DESTROYED; refreshViews
     * also does nothing while the popup is hidden.
     */
    public Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onEvents(Player player, Player.Events events) {
            if (audioManager.getState() != AudioManager.State.DESTROYED) {
                refreshViews(player);
            }
        }
    };

    public View.OnClickListener clickListener = this::onClick;
    /**
     * Play/pause and next count as interaction and restart the auto-collapse countdown; close,
     * navigation and voice setting do not.
     */
    public final void onClick(View view) {
        AudioManager audioManager = AudioManager.getInstance();
        switch (view.getId()) {
            case R.id.close: {
                AudioRecordManager.resumeCache();
                audioManager.stop();
                break;
            }
            case R.id.exo_extra_play_pause: {
                onUserAction();

                // The icon switches to the opposite action at once instead of waiting for the
                // player event. In any state other than PAUSED or PLAYED the tap only restarts the
                // countdown.
                if (audioManager.getState() == AudioManager.State.PAUSED) {
                    ImageButton imageButton = (ImageButton) view;
                    imageButton.setImageDrawable(
                            activity.getDrawable(R.drawable.audio_float_window_pause));
                    audioManager.play();
                } else if (audioManager.getState() == AudioManager.State.PLAYED){
                    ImageButton imageButton = (ImageButton) view;
                    imageButton.setImageDrawable(
                            activity.getDrawable(R.drawable.audio_float_window_play));
                    audioManager.pause();
                }
                break;
            }
            case R.id.exo_extra_next: {
                onUserAction();
                // The next button clears the playlist through the manager; updateNextButton
                // enables it only when the player has a next item.
                audioManager.clearPlaylist();
                break;
            }
            case R.id.go_to_audio_main: {
                Intent intent = new Intent(activity, AudioMainActivity.class);
                // Opens AudioMainActivity with a scene-transition bundle built from the current
                // activity.
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity);
                activity.startActivity(intent, options.toBundle());
                break;
            }
            case R.id.voice_setting: {
                new SpeakTypeSelector(activity).show();
                break;
            }
        }

    }

    /**
     * Restarts the auto-collapse timer; play/pause and next call it.
     */
    public void onUserAction() {
        scheduleAutoCollapse();
    }

    /**
     * Measures the content once in each mode by toggling which child is visible. It leaves the
     * expanded arrangement in place, and showPopup then sets the visibilities to match
     * currentState.
     */
    public final void measureWidths() {
        // measure collapsed width
        collapseIcon.setVisibility(View.VISIBLE);
        playerControlView.setVisibility(View.GONE);
        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        collapsedWidth = contentView.getMeasuredWidth();

        // measure expanded width
        collapseIcon.setVisibility(View.GONE);
        playerControlView.setVisibility(View.VISIBLE);
        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        expandedWidth = contentView.getMeasuredWidth();
    }

    /**
     * TOP|RIGHT gravity makes offsetX the distance from the right edge and offsetY the distance
     * from the top, so offsetX 0 pins the window to the right side. Widths are measured first
     * because the update calls below need them.
     */
    public final void showPopup(View parent) {
        measureWidths();

        popupWindow.setElevation(24);
        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, offsetX, offsetY);

        if (currentState == State.COLLAPSED) {
            playerControlView.setVisibility(View.GONE);
            collapseIcon.setVisibility(View.VISIBLE);
            popupWindow.update(collapsedWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (currentState == State.EXPANDED) {
            playerControlView.show();
            collapseIcon.setVisibility(View.GONE);
            popupWindow.update(expandedWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public final void cancelAutoCollapse() {
        contentView.removeCallbacks(autoCollapseRunnable);
    }

    /**
     * Removes any pending callback first, so at most one countdown exists. A collapsed window gets
     * no new one, which makes this call a cancel in that mode.
     */
    public final void scheduleAutoCollapse() {
        contentView.removeCallbacks(autoCollapseRunnable);
        if (currentState == State.EXPANDED) {
            Log.d(TAG, "addCallback");
            contentView.postDelayed(autoCollapseRunnable, AUTO_COLLAPSE_DELAY);
        }
    }

    /**
     * Toggles the mode, then reschedules: after expand a fresh five-second countdown starts, after
     * collapse the pending one is only removed.
     */
    public final void onSwitchClick(View v) {
        if (currentState == State.EXPANDED) {
            collapse();
        } else {
            expand();
        }

        scheduleAutoCollapse();
    }

    /**
     * Called from onDestroy. The listener is removed only when the popup was showing, which
     * matches the add in showWindow.
     */
    public final void dismissPopup() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                audioManager.removePlayerListener(playerListener);
            }
        }
    }

    /**
     * Attach Window to decorView, which will be removed when lifecycle Owner destroy.
     */
    public final void attachWindow() {
        // 每次打开悬浮窗时都读取一次静态字段中保存的状态
        currentState = FloatAudioWindow.expandCollapseState;

        Log.d(TAG, "update mCurrentExpandCollapseState : " + currentState + " ---" + activity.getLocalClassName());
        // show the popup on the decor view
        View root = activity.getWindow().getDecorView();
        // View.post holds the task until the decor view is attached, so showAtLocation has a
        // window to anchor to even when this runs during activity creation.
        root.post(() -> showPopup(root));

        // Dragging is wired only when the inflated root is a DragLayout; otherwise onTouch
        // receives no events.
        if (contentView instanceof DragLayout) {
            DragLayout dragLayout = (DragLayout) contentView;
            dragLayout.setOnTouch(this);
        }

        // The countdown starts now, before the posted showPopup has run.
        scheduleAutoCollapse();

        expandCollapseSwitch.setOnClickListener(this::onSwitchClick);
    }


    /**
     * The guard skips all updates when there is no player or the window is hidden; each helper
     * looks up its view by id.
     */
    public final void refreshViews(Player player) {
        if (player != null && popupWindow.isShowing()) {
            updatePlayPauseButton(player);
            updateNextButton(player);
            updateTitle(player);
            updateCover(player);
        }
    }

    /**
     * Applies a mode that another activity's window changed while this one was paused. The switch
     * is immediate, with no animation, and uses the widths measured in showPopup.
     */
    public final void syncState() {
        if (expandCollapseState == currentState) {
            return;
        }
        // 根据保存的状态来同步悬浮窗自身的状态，更新 UI (宽度)
        currentState = expandCollapseState; // 同步状态
        if (currentState == State.COLLAPSED) {
            playerControlView.setVisibility(View.GONE);
            collapseIcon.setVisibility(View.VISIBLE);
            popupWindow.update(collapsedWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (currentState == State.EXPANDED) {
            playerControlView.show();
            collapseIcon.setVisibility(View.GONE);
            popupWindow.update(expandedWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * A TextView marquee scrolls only while the view is selected or focused, so selecting the
     * title starts the scrolling.
     */
    public static void enableMarquee(TextView title) {
        title.setSelected(true);
    }

    /**
     * Skipped once the activity is destroyed. A playing player gets the animated GIF; otherwise
     * Glide loads the same resource as a still bitmap, so the icon stops moving on pause.
     */
    public final void updateCover(Player player) {
        if (activity.isDestroyed()) {
            return;
        }
        ImageView imageView = contentView.findViewById(R.id.play_gif_icon);
        if (player.isPlaying()) {
            Glide.with(activity.getApplicationContext())
                    .asGif()
                    .load(R.drawable.audio_float_window_gif_icon)
                    .into(imageView);
        } else {
            Glide.with(activity.getApplicationContext())
                    .asBitmap()
                    .load(R.drawable.audio_float_window_gif_icon)
                    .into(imageView);
        }
    }

    public final void updateNextButton(Player player) {
        ImageButton next = contentView.findViewById(R.id.exo_extra_next);
        next.setImageDrawable(activity.getDrawable(R.drawable.audio_float_window_next_bg));
        if (player.hasNextMediaItem()) {
            next.setEnabled(true);
        } else {
            next.setEnabled(false);
        }
    }

    public final void updatePlayPauseButton(Player player) {
        ImageButton playPauseButton = contentView.findViewById(R.id.exo_extra_play_pause);
        // Shows the play icon only when not playing and not buffering.
        if (!player.isPlaying() && player.getPlaybackState() != Player.STATE_BUFFERING) {
            playPauseButton.setImageDrawable(activity.getDrawable(R.drawable.audio_float_window_play));
        } else {
            playPauseButton.setImageDrawable(activity.getDrawable(R.drawable.audio_float_window_pause));
        }
    }

    public final void updateTitle(Player player) {
        TextView title = contentView.findViewById(R.id.title);
        // The title is rewritten only when it differs, so frequent player events leave the text
        // alone; a new title also posts enableMarquee again.
        if (player.getCurrentMediaItem() == null) {
            title.setText("");
        } else if (!title.getText().equals(player.getCurrentMediaItem().mediaMetadata.title)) {
            title.setText(player.getCurrentMediaItem().mediaMetadata.title);
            title.post(() -> enableMarquee(title));
        }
    }

    /**
     * Cancelling the animator fires its cancel listener, which snaps the window to the target
     * width, so a half-finished resize does not persist while another activity is in front. The
     * countdown is removed too and restarted in onResume.
     */
    @Override
    public void onPause(LifecycleOwner owner) {
        // cancel the animations
        if (sizeAnimator != null) {
            sizeAnimator.cancel();
        }

        // cancel the auto-collapse callback
        if (popupWindow != null && popupWindow.isShowing()) {
            cancelAutoCollapse();
        }
    }

    /**
     * Another activity's window may have been dragged meanwhile, so the shared offsets are applied
     * first; width and height of -1 leave the size unchanged. The mode is then synced and the
     * countdown restarted.
     */
    @Override
    public void onResume(LifecycleOwner owner) {
        Log.d(TAG, "onResume: " + activity.getLocalClassName());
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.update(offsetX, offsetY, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            syncState();
            scheduleAutoCollapse();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        dismissPopup();
    }

    /**
     * Moves the window vertically only; offsetX never changes. DOWN stores the gap between finger
     * and window top, and MOVE and UP place the top at finger plus gap, clamped to [minY, maxY].
     * Example: offsetY 1600 and DOWN at rawY 1650 give touchOffsetY -50; MOVE to rawY 1400 gives
     * 1350, and MOVE to rawY 300 gives 250, which clamps up to 378 with the default minY.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                setOffsetY((int) (event.getRawY() + touchOffsetY));
                Log.d(TAG, "after move: mCurrentY: " + offsetY);
                // keep within [minY, maxY]
                if (offsetY < minY) {
                    setOffsetY(minY);
                } else if (offsetY > maxY) {
                    setOffsetY(maxY);
                }
                Log.d(TAG, "motionEvent action move: x: " + event.getRawX() + "; y: " + event.getRawY());

                popupWindow.update(offsetX, offsetY,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                break;
            }
            // UP repeats the MOVE placement, so a release without a final MOVE still lands in
            // bounds, then restarts the countdown that DOWN removed.
            case MotionEvent.ACTION_UP: {
                setOffsetY((int) (event.getRawY() + touchOffsetY));
                // keep within [minY, maxY]
                if (offsetY < minY) {
                    setOffsetY(minY);
                } else if (offsetY > maxY) {
                    setOffsetY(maxY);
                }
                popupWindow.update(offsetX, offsetY,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Log.d(TAG, "motion end, minY:" + minY + "; sMaxY: " + maxY + ", location Y: " + offsetY);
                Log.d(TAG, "motionEvent action up: x: " + event.getRawX() + "; y: " + event.getRawY());

                scheduleAutoCollapse();
                break;
            }
            // The countdown is removed for the whole drag so the width does not animate under the
            // finger.
            case MotionEvent.ACTION_DOWN: {
                touchOffsetY = offsetY - event.getRawY();
                Log.d(TAG, "motionEvent action down: x: " + event.getRawX() + "; y: " + event.getRawY());

                cancelAutoCollapse();

                break;
            }
            // CANCEL keeps the last MOVE position and only restarts the countdown.
            case MotionEvent.ACTION_CANCEL: {
                Log.d(TAG, "motionEvent action cancel: x: " + event.getRawX() + "; y: " + event.getRawY());
                scheduleAutoCollapse();
                break;
            }
        }
        // Returning true consumes every event, so this listener receives the whole gesture after
        // DOWN.
        return true;
    }

    /**
     * Animates the width from expandedWidth down to collapsedWidth over 800 ms on a linear curve;
     * MyAnimatorAdapter swaps the views to the icon only at the end or on cancel. The local and
     * shared modes flip as soon as the animation starts, so anything that reads the mode during
     * the animation already sees COLLAPSED.
     */
    public void collapse() {
        sizeAnimator = ValueAnimator.ofInt(
                expandedWidth, collapsedWidth);
        sizeAnimator.setDuration(EXPAND_COLLAPSE_DURATION);
        sizeAnimator.setInterpolator(new LinearInterpolator());
        sizeAnimator.addUpdateListener(this::onCollapseUpdate);
        sizeAnimator.addListener(new MyAnimatorAdapter());

        sizeAnimator.start();

        currentState = FloatAudioWindow.State.COLLAPSED;
        setExpandCollapseState(FloatAudioWindow.State.COLLAPSED);
    }

    /**
     * Applies each animated width; frames that arrive after the popup was dismissed are ignored.
     */
    public final void onCollapseUpdate(ValueAnimator animation) {
        if (popupWindow.isShowing()) {
            popupWindow.update((Integer)animation.getAnimatedValue(), ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Same as collapse but reversed and with a decelerating curve. The controls are shown at the
     * start so they appear while the width grows, and at the end the icon is hidden and the title
     * marquee is started again.
     */
    public void expand() {
        sizeAnimator = ValueAnimator.ofInt(
                collapsedWidth, expandedWidth);
        sizeAnimator.setDuration(EXPAND_COLLAPSE_DURATION);
        sizeAnimator.setInterpolator(new DecelerateInterpolator());
        sizeAnimator.addUpdateListener(this::onExpandUpdate);
        sizeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                expandCollapseSwitch.setEnabled(false);
                playerControlView.show();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (popupWindow.isShowing()) {
                    expandCollapseSwitch.setEnabled(true);
                    collapseIcon.setVisibility(View.GONE);
                    TextView textView = contentView.findViewById(R.id.title);
                    textView.post(() -> enableMarquee(textView));
                    popupWindow.update(expandedWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (popupWindow.isShowing()) {
                    expandCollapseSwitch.setEnabled(true);
                    collapseIcon.setVisibility(View.GONE);
                    TextView textView = contentView.findViewById(R.id.title);
                    textView.post(() -> enableMarquee(textView));
                    popupWindow.update();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        sizeAnimator.start();

        currentState = FloatAudioWindow.State.EXPANDED;
        setExpandCollapseState(FloatAudioWindow.State.EXPANDED);
    }

    public final void onExpandUpdate(ValueAnimator animation) {
        if (popupWindow.isShowing()) {
            popupWindow.update((Integer)animation.getAnimatedValue(), ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
