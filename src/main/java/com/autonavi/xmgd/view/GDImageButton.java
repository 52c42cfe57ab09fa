/*
 * An image button whose image alpha follows its enabled state: full (255) when enabled and dimmed
 * (110) when disabled. The alpha is set both at construction and on every setEnabled call.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Image button of the map screens (e.g. locate). When disabled its image is dimmed, so a control
 * that has nothing to do (the map already centred on the position) looks off.
 */
public class GDImageButton extends ImageButton {

	public GDImageButton(Context context) {
		this(context, null);
	}

	public GDImageButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.imageButtonStyle);
	}

	public GDImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Matches the dimming to whatever enabled state construction left, before any setEnabled
		// call has been made.
		setImageAlpha(isEnabled() ? 255 : 110);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setImageAlpha(enabled ? 255 : 110);
	}
}
