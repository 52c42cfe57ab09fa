/*
 * A horizontal, centred, clickable and focusable container that inflates its icon-and-word layout
 * into itself and keeps the TextView with id text_id. setText changes the word, and
 * setTextDrawableLeft makes the icon that TextView's left compound drawable, so icon and word stay
 * one centred unit.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.xmgd.phoneacompany.R;

/**
 * A button showing an icon and a word side by side, centred together. The screen sets the
 * background, the word (setText) and the icon (setTextDrawableLeft).
 */
public class GDImageTextButton extends LinearLayout {

	private final TextView textView;

	public GDImageTextButton(Context context) {
		this(context, null);
	}

	public GDImageTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		setClickable(true);
		setFocusable(true);
		// Passing this with attach true adds the inflated children directly to this layout, and
		// text_id must be among them for textView to be found.
		LayoutInflater.from(context).inflate(R.layout.view_image_text_button, this, true);
		textView = (TextView) findViewById(R.id.text_id);
	}

	public void setText(int resId) {
		textView.setText(resId);
	}

	public void setTextDrawableLeft(int resId) {
		// Only the left side gets a drawable; top, right and bottom are always cleared, and a
		// resId of 0 clears the icon as well.
		textView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}
}
