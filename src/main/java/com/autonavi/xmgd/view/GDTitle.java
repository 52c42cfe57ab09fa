/*
 * A title bar that inflates its back control, centred title and right button into itself, falls
 * back to a blue background, takes a 48 dp minimum height and uses android:text from XML as the
 * title. The back click checks withBack when it happens and finishes the Activity found by walking
 * the context's wrappers. findActivity is package-visible so GDTitleRoutePlan uses the same walk.
 * Screens change the right button and back control through the getters.
 */
package com.autonavi.xmgd.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xmgd.phoneacompany.R;

/**
 * Title bar of the screens: a back control on the left, the title in the middle and a button on
 * the right that is hidden until a screen shows it. While with-back is on (the default) the back
 * control finishes the Activity that holds the bar. The title can also be given in XML with
 * android:text.
 */
public class GDTitle extends RelativeLayout {

	private final View leftView;
	private final TextView titleView;
	private final Button rightButton;
	private boolean withBack = true;

	public GDTitle(Context context) {
		this(context, null);
	}

	public GDTitle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GDTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.view_gdtitle, this, true);
		leftView = findViewById(R.id.gdtitle_left);
		titleView = (TextView) findViewById(R.id.gdtitle_text);
		rightButton = (Button) findViewById(R.id.gdtitle_rightBtn);
		if (getBackground() == null) {
			setBackgroundColor(0xFF1E4F8C);
		}
		// Converts 48 dp to pixels, rounded to nearest: density 1.33 gives 63.84 + 0.5, truncated
		// to 64.
		setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density + 0.5f));

		// Only android:text is read; a later setText replaces it. The array is recycled once the
		// text has been taken out.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
		CharSequence text = a.getText(0);
		a.recycle();
		if (text != null) {
			titleView.setText(text);
		}

		leftView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (withBack) {
					Activity activity = findActivity(getContext());
					// When no Activity is found the click does nothing.
					if (activity != null) {
						activity.finish();
					}
				}
			}
		});
	}

	/** Finds the Activity behind a (possibly wrapped) context, or null. */
	static Activity findActivity(Context context) {
		// Peels off ContextWrapper layers, such as a theme wrapper around the Activity, until an
		// Activity appears; a context chain with no Activity ends the loop and returns null.
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	public void setText(int resId) {
		titleView.setText(resId);
	}

	public void setText(CharSequence text) {
		titleView.setText(text);
	}

	public Button getRightButton() {
		return rightButton;
	}

	public View getLeftView() {
		return leftView;
	}

	/** On: the left control finishes the Activity. Off: it does nothing. */
	public void setWithBack(boolean withBack) {
		// Read on every click, so switching it takes effect at once.
		this.withBack = withBack;
	}
}
