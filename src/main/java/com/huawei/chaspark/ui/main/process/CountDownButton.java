/*
 * Drives a verification-code button that disables itself on click, shows a per-second countdown,
 * and then returns to its idle label. startCountdown or resumeCountdown creates an Android
 * CountDownTimer. Its ticks store the remaining whole seconds and redraw the label through
 * updateCountText, and its finish calls resetState. The counting flag and remainingSeconds are the
 * shared state: they block a second start and are written into a CountDownButtonSavedState, so a
 * restored view resumes from the saved second count. Duration, labels and the two text colors can
 * come from XML attributes.
 */
package com.huawei.chaspark.ui.main.process;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.huawei.chaspark.R;

import java.util.Arrays;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

/**
 * 验证码倒计时按钮
 */
public final class CountDownButton extends AppCompatButton {
  public static final Companion Companion = new Companion(null);
  
  public long durationSeconds = 60;
  /**
   * Format applied to the remaining seconds; it needs exactly one integer conversion such as %d.
   */
  public String countingFormat = "重新获取(%ds)";
  public String idleText = "获取验证码";
  
  public int enabledTextColor;
  public int disabledTextColor;
  
  public CountDownTimer timer;
  public boolean counting;
  /**
   * Whole seconds left, updated on every tick and saved with the view state; 0 while idle.
   */
  public long remainingSeconds;
  
  public CountDownButton(Context context) {
    this(context, null, 0, 6, null);
  }

  public CountDownButton(Context context, AttributeSet attrs) {
    this(context, attrs, 0, 4, null);
  }

  public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    Intrinsics.checkNotNullParameter(context, "context");
    // These defaults are set before loadAttributes so the color attributes fall back to them when
    // absent.
    enabledTextColor = ContextCompat.getColor(context, android.R.color.white);
    disabledTextColor = ContextCompat.getColor(context, android.R.color.darker_gray);
    
    loadAttributes(attrs);
    // Runs after loadAttributes so the idle label and colors from XML are the first ones shown.
    setupAppearance();
    setOnClickListener(v -> handleClick(this, v));
  }
  
  public CountDownButton(Context context, AttributeSet attrs,
      int defStyleAttr, int defStyleRes, DefaultConstructorMarker maybe) {
    // Mask bits: 2 discards attrs and 4 resets defStyleAttr to 0; the one-argument constructor
    // passes 6 to default both.
    this(context, (defStyleRes & 2) != 0 ? null : attrs, (defStyleRes & 4) != 0 ? 0 : defStyleAttr);
  }
  
  public final OnCountDownStartListener getOnCountDownStartListener() {
    return null;
  }
  
  public final void setOnCountDownStartListener(OnCountDownStartListener listener) {
  }
  
  public final OnCountDownFinishListener getOnCountDownFinishListener() {
    return null;
  }
  
  public final void setOnCountDownFinishListener(OnCountDownFinishListener listener) {
  }
  
  public static final void handleClick(CountDownButton this$0, View it) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    // Clicks during a countdown are ignored, so a click never starts a second timer.
    if (!this$0.counting) {
      this$0.startCountdown();
    }
  }
  
  public static final void onCountdownFinished(CountDownButton button) {
    button.resetState();
  }
  
  public static final void updateRemainingSeconds(CountDownButton button, long seconds) {
    button.remainingSeconds = seconds;
  }
  
  public static final void refreshCountText(CountDownButton button) {
    button.updateCountText();
  }
  
  public final void loadAttributes(AttributeSet attrs) {
    if (attrs != null) {
      TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CountDownButton);
      Intrinsics.checkNotNullExpressionValue(a, "obtainStyledAttributes(...)");
      durationSeconds = a.getInt(R.styleable.CountDownButton_cdb_durationSeconds, 60);
      String countingText = a.getString(R.styleable.CountDownButton_cdb_countingFormat);
      if (countingText == null) {
        countingText = "重新获取(%ds)";
      }
      countingFormat = countingText;
      String idleLabel = a.getString(R.styleable.CountDownButton_cdb_idleText);
      if (idleLabel == null) {
        idleLabel = "获取验证码";
      }
      idleText = idleLabel;
      enabledTextColor = a.getColor(R.styleable.CountDownButton_cdb_enabledTextColor, enabledTextColor);
      disabledTextColor = a.getColor(R.styleable.CountDownButton_cdb_disabledTextColor, disabledTextColor);
      // Missing strings fall back to the same defaults as the field initializers, and a missing
      // duration stays 60 seconds.
      a.recycle();
    }
  }
  
  public final void setupAppearance() {
    setEnabledState(true);
    setText(idleText);
    setBackgroundColor(getResources().getColor(R.color.transparent));
  }
  
  private void setEnabledState(boolean enabled) {
    this.setEnabled(enabled);
    // The label color follows the enabled state, so it shows whether clicks are accepted.
    this.setTextColor(enabled ? enabledTextColor : disabledTextColor);
  }
  
  public final void startCountdown() {
    if (this.counting) {
      return;
    }
    
    this.counting = true;
    // Starting at the full duration means a state save before the first tick still records the
    // whole count.
    this.remainingSeconds = this.durationSeconds;
    this.setEnabledState(false);
    
    // Example: the default 60 seconds gives a 60000 ms timer ticking every 1000 ms.
    long durationMs = (long) (this.durationSeconds * 1000);
    long tickIntervalMs = 1000L;
    timer = new CountDownTimer(durationMs, tickIntervalMs) {
      @Override
      public void onTick(long millisUntilFinished) {
        // Integer division truncates, so a tick with 42999 ms left stores 42.
        CountDownButton.updateRemainingSeconds(CountDownButton.this, millisUntilFinished / 1000);
        CountDownButton.refreshCountText(CountDownButton.this);
      }

      @Override
      public void onFinish() {
        CountDownButton.onCountdownFinished(CountDownButton.this);
      }
    }.start();
  }
  
  public final void cancelCountdown() {
    this.stopTimer();
    this.counting = false;
    this.remainingSeconds = 0;
    this.setEnabledState(true);
    this.setText(idleText);
  }
  
  public final void stopTimer() {
    if (timer != null) {
      timer.cancel();
    }
    // Resetting here leaves the button enabled and idle after stopTimer, even when no timer
    // exists.
    this.resetState();
  }
  
  public final void resetState() {
    this.counting = false;
    this.remainingSeconds = 0L;
    this.setEnabledState(true);
    this.setText(idleText);
  }
  
  public final void updateCountText() {
    Object[] args = new Object[]{remainingSeconds};
    StringCompanionObject strCompanion = StringCompanionObject.INSTANCE;
    // With the default format and remainingSeconds 42 this yields "重新获取(42s)", formatted in the
    // default locale.
    String text = String.format(countingFormat, Arrays.copyOf(args, args.length));
    Intrinsics.checkNotNullExpressionValue(text, "format(format, *args)");
    this.setText(text);
  }
  
  public final void resumeCountdown() {
    // With nothing left to count, the button goes straight back to idle instead of starting a
    // zero-length timer.
    if (this.remainingSeconds <= 0L) {
      cancelCountdown();
      return;
    }
    
    this.counting = true;
    this.setEnabledState(false);
    
    // Restarts from whole seconds: a saved value of 42 creates a fresh 42000 ms timer, so any
    // fraction of a second is dropped.
    long durationMs = this.remainingSeconds * 1000;
    long tickIntervalMs = 1000L;
    timer = new CountDownTimer(durationMs, tickIntervalMs) {
      @Override
      public void onTick(long millisUntilFinished) {
        CountDownButton.updateRemainingSeconds(CountDownButton.this, millisUntilFinished / 1000);
        CountDownButton.refreshCountText(CountDownButton.this);
      }

      @Override
      public void onFinish() {
        CountDownButton.onCountdownFinished(CountDownButton.this);
      }
    }.start();
  }
  
  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (timer != null) {
      // Cancelling on detach stops ticks from updating a view that has left the window; counting
      // and remainingSeconds keep their values.
      timer.cancel();
    }
  }
  
  @Override
  public void onRestoreInstanceState(Parcelable state) {
    if (state instanceof CountDownButtonSavedState) {
      CountDownButtonSavedState savedState = (CountDownButtonSavedState) state;
      // The wrapped parent state is passed on so the base button restores its own fields.
      super.onRestoreInstanceState(savedState.getSuperState());
      this.counting = savedState.isCounting();
      this.remainingSeconds = savedState.getRemainingSeconds();
      
      // A restored countdown continues only with time left; otherwise the button is reset to idle.
      if (this.counting && this.remainingSeconds > 0) {
        resumeCountdown();
      } else {
        cancelCountdown();
      }
    } else {
      super.onRestoreInstanceState(state);
    }
  }
  
  @Override
  public Parcelable onSaveInstanceState() {
    Parcelable parent = super.onSaveInstanceState();
    CountDownButtonSavedState saved = new CountDownButtonSavedState(parent);
    // Only counting and remainingSeconds are saved; duration, texts and colors are rebuilt from
    // attributes when the view is constructed.
    saved.setCounting(counting);
    saved.setRemainingSeconds(remainingSeconds);
    return saved;
  }
  
  /**
   * 开始倒计时监听器
   */
  public interface OnCountDownStartListener {
  }
  
  /**
   * 倒计时结束监听器
   */
  public interface OnCountDownFinishListener {
  }
  
  public static final class CountDownButtonSavedState extends BaseSavedState {
    public static final Companion Companion = new Companion(null);

    public static final Parcelable.Creator<CountDownButtonSavedState> CREATOR =
        new Parcelable.Creator<>() {
      @Override
      public CountDownButtonSavedState createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        return new CountDownButtonSavedState(parcel);
      }

      @Override
      public CountDownButtonSavedState[] newArray(int size) {
        return new CountDownButtonSavedState[size];
      }
    };
    
    public boolean counting;
    public long remainingSeconds;
    
    public CountDownButtonSavedState(Parcelable superState) {
      super(superState);
    }
    
    public CountDownButtonSavedState(Parcel source) {
      super(source);
      Intrinsics.checkNotNullParameter(source, "parcel");
      // Fields are read in the order writeToParcel writes them: a byte for counting, then a long.
      counting = source.readByte() != 0;
      remainingSeconds = source.readLong();
    }
    
    public final boolean isCounting() {
      return this.counting;
    }
    
    public final void setCounting(boolean counting) {
      this.counting = counting;
    }
    
    public final long getRemainingSeconds() {
      return this.remainingSeconds;
    }
    
    public final void setRemainingSeconds(long remainingSeconds) {
      this.remainingSeconds = remainingSeconds;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
      Intrinsics.checkNotNullParameter(dest, "out");
      super.writeToParcel(dest, flags);
      // The boolean is stored as byte 1 or 0, and this order must stay in step with the Parcel
      // constructor.
      dest.writeByte(counting ? (byte) 1 : (byte) 0);
      dest.writeLong(remainingSeconds);
    }
    
    public static final class Companion {
      public Companion(DefaultConstructorMarker constructorMarker) {
        this();
      }
      
      public Companion() {
      }
    }
  }
  
  public static final class Companion {
    public Companion(DefaultConstructorMarker constructorMarker) {
      this();
    }
    
    public Companion() {
    }
  }
}
