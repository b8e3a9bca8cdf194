/*
 * Turns a tap anywhere on this container into a synthetic click on its first child. While
 * simulation is on, onInterceptTouchEvent claims every touch and the OnTouchListener passes it to
 * a GestureDetector. onDown records the press point, and onSingleTapUp checks that the finger
 * stayed within the paging touch slop before sending a down/up pair to child 0 through
 * dispatchSimulatedClick. The press point and the click offset are fields shared by the gesture
 * listener and the dispatch method.
 */
package com.huawei.chaspark.widget.edit;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 单点点击事件转发布局.
 */
public class ClickDelegateLayout extends FrameLayout {

	/**
	 Touch 事件手势监听器
	 */
	private final GestureDetector gestureDetector;

	/**
	 是否启用了模拟点击
	 */
	private boolean simulateClickEnabled;

	/**
	 点击相对子控件的偏移量
	 */
	private int offsetX, offsetY;

	/**
	 手指按下时的位置
	 */
	private int downX, downY;

	/**
	 移动阈值
	 */
	private float touchSlop;

	public ClickDelegateLayout(@NonNull Context context) {
		this(context, null);
	}

	public ClickDelegateLayout(@NonNull Context context,
			@Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClickDelegateLayout(@NonNull Context context,
			@Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		gestureDetector = new GestureDetector(context, new GestureListener());
		// Paging slop is the tap tolerance used in onSingleTapUp; a release farther than this from
		// the press on either axis is not treated as a tap.
		touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();

		// Simulation starts enabled, so a new layout takes its children's touches until
		// setSimulateClickEnable(false) is called.
		setSimulateClickEnable(true);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true diverts the whole gesture from the children to this view's own touch
		// handling, where the listener installed by setSimulateClickEnable receives it.
		return simulateClickEnabled || super.onInterceptTouchEvent(ev);
	}

	/**
	 设置是否启用模拟点击功能.
	 如果需要在事件降序中由对应的子控件处理，则需要将模拟点击功能禁用，例如，
	 需要子控件要求父控件不拦截 Touch 事件，让它自己处理。
	 启用模拟点击功能后，将拦截 Touch 事件，并在合适的时候，由外部控制，触发
	 子控件的点击事件，而不走寻常的事件分发。

	 @param enable 为 true 时，启用模拟点击功能
	 */
	public void setSimulateClickEnable(boolean enable) {
		simulateClickEnabled = enable;
		if (simulateClickEnabled) {
			setOnTouchListener(new TouchListener());
		} else {
			setOnTouchListener(null);
		}
	}

	/**
	 设置点击事件相对于布局容器的偏移量.
	 在某些场景中，可能 clickDelegateLayout 容器并不处于子控件的正中央，
	 此时由容器接管 touch 事件，进而发送对应的子控件伪造点击事件时，
	 需要做对应的坐标偏移量。

	 @param x x-轴方向偏移量
	 @param y y-轴方向偏移量
	 */
	public void setSimulateClickOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	/**
	 转发 Touch 事件监听器
	 */
	private final class TouchListener implements
			View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return gestureDetector.onTouchEvent(event);
		}
	}

	/**
	 Touch 事件手势监听器
	 */
	private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			downX = (int) e.getX();
			downY = (int) e.getY();
			// With no children the down is not consumed, so no tap is reported for that gesture.
			return getChildCount() > 0;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			int upX = (int) e.getX();
			int upY = (int) e.getY();
			// Example: a press at (100, 50) and a release at (100, 90) with a slop of 32 px drift
			// 40 px in y, so no click is sent.
			if (Math.abs(upX - downX) > touchSlop || Math.abs(upY - downY) > touchSlop) {
				return false;
			}
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				dispatchSimulatedClick(child);
				return true;
			}
			return false;
		}
	}

	/**
	 将一个 Action_Down/Up Touch 事件按顺序分发给子控件，以模拟点击事件
	 @param view 子控件
	 */
	private void dispatchSimulatedClick(View view) {
		final long now = SystemClock.uptimeMillis();

		// Both events share one timestamp and sit at the child's left/top plus the offset from
		// setSimulateClickOffset; with left 0, top 0 and offset (10, 20) they land at (10, 20).
		MotionEvent event = MotionEvent.obtain(now, now,
				MotionEvent.ACTION_DOWN,
				view.getLeft() + offsetX, view.getTop() + offsetY, 0);
		view.dispatchTouchEvent(event);
		// Each obtained event is recycled right after dispatch so the pooled instance goes back to
		// the pool.
		event.recycle();

		// 考虑要不要再添加一个 Move 事件?

		event = MotionEvent.obtain(now, now,
				MotionEvent.ACTION_UP,
				view.getLeft() + offsetX,
				view.getTop() + offsetY, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

}
