/*
 * A CompoundButton that draws itself. The constructor removes the button drawable and the
 * background. onMeasure asks for a 52 by 30 dp box plus padding, and onDraw paints a rounded track
 * and a circular knob from the current checked and enabled state. Toggling and the listener call
 * come from CompoundButton.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch of the settings screen: a rounded track with a round knob, drawn in code. A tap
 * toggles it (CompoundButton), which calls the OnCheckedChangeListener. On: green track, knob on
 * the right. Off: grey track, knob on the left.
 */
public class SwitchButton extends CompoundButton {

	private static final int TRACK_ON = 0xFF4CAF50;
	private static final int TRACK_OFF = 0xFFBDBDBD;
	private static final int KNOB = 0xFFFFFFFF;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private final float density;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = getResources().getDisplayMetrics().density;
		setClickable(true);
		setFocusable(true);
		setButtonDrawable(null);
		setBackground(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// dp are rounded to pixels; density 2 gives 104 by 60 plus padding. resolveSize lets an
		// exact spec, or a smaller at-most spec, override this.
		int w = (int) (52 * density + 0.5f) + getPaddingLeft() + getPaddingRight();
		int h = (int) (30 * density + 0.5f) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		float height = bottom - top;
		// Half the height as radius makes both track ends full semicircles and sets the knob's
		// size.
		float radius = height / 2;
		track.set(left, top, right, bottom);
		paint.setColor(isChecked() ? TRACK_ON : TRACK_OFF);
		paint.setAlpha(isEnabled() ? 255 : 110);
		canvas.drawRoundRect(track, radius, radius, paint);
		// The knob radius is 2 dp less than the track's, so a rim of track shows around it.
		float inset = 2 * density;
		// The knob centre sits one radius in from the chosen end: a 104 by 60 track with no
		// padding puts it at 30 when off and 74 when on.
		float cx = isChecked() ? right - radius : left + radius;
		paint.setColor(KNOB);
		// The knob stays fully opaque even when a disabled track is dimmed to 110.
		paint.setAlpha(255);
		canvas.drawCircle(cx, top + radius, radius - inset, paint);
	}
}
