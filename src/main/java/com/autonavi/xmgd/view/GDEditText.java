/*
 * A single-line text field: every constructor ends in the three-argument one, which uses the
 * platform edit-text style unless another is given and then forces one line.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text input of the search screen: a one-line EditText. The screen owns the clear button and
 * listens to the text itself.
 */
public class GDEditText extends EditText {

	public GDEditText(Context context) {
		this(context, null);
	}

	public GDEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public GDEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSingleLine(true);
	}
}
