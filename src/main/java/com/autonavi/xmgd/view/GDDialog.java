/*
 * Wraps a platform Dialog in the app's own layout. The constructor inflates view_gddialog and
 * keeps its title, message and two buttons. setButton shows a button and wraps its listener in
 * ButtonClick, and showButtons keeps the button row's visibility in step with the buttons. Builder
 * only stores values until create, which applies them to a new dialog in the same way.
 */
package com.autonavi.xmgd.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.autonavi.xmgd.phoneacompany.R;

/**
 * The app's dialog: an optional title, a message and up to two buttons (negative on the left,
 * positive on the right). Built with {@link Builder}. A button calls its listener with the dialog
 * and BUTTON_POSITIVE or BUTTON_NEGATIVE and leaves closing the dialog to the listener; a button
 * given without a listener just closes it. Without buttons it is a plain message (e.g. "please
 * wait") that the code dismisses.
 */
public class GDDialog extends Dialog {

	private final TextView titleView;
	private final TextView messageView;
	private final Button negativeButton;
	private final Button positiveButton;

	public GDDialog(Context context) {
		// Theme_Dialog with FEATURE_NO_TITLE drops the platform title bar and lets titleView take
		// its place. requestWindowFeature must come before setContentView, or the platform throws.
		super(context, android.R.style.Theme_Dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_gddialog);
		titleView = (TextView) findViewById(R.id.dialog_title);
		messageView = (TextView) findViewById(R.id.dialog_message);
		negativeButton = (Button) findViewById(R.id.dialog_cancel);
		positiveButton = (Button) findViewById(R.id.dialog_submit);
		// Called once here so that a layout whose buttons start hidden also hides the button row
		// and gap.
		showButtons();
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		// A null or empty title collapses the title view with GONE, so the message moves up.
		titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setTitle(int titleId) {
		// getText keeps any styling in the resource text rather than flattening it to a String.
		setTitle(getContext().getText(titleId));
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
		// Any value other than BUTTON_POSITIVE, including BUTTON_NEUTRAL, selects the negative
		// button.
		Button button = whichButton == BUTTON_POSITIVE ? positiveButton : negativeButton;
		button.setText(text);
		button.setOnClickListener(new ButtonClick(this, whichButton, listener));
		button.setVisibility(View.VISIBLE);
		// showButtons runs after the button becomes visible, so the row appears as soon as the
		// first button is set.
		showButtons();
	}

	/** The button row and the line above it show only when a button is set. */
	private void showButtons() {
		boolean any = negativeButton.getVisibility() == View.VISIBLE
				|| positiveButton.getVisibility() == View.VISIBLE;
		findViewById(R.id.dialog_buttons).setVisibility(any ? View.VISIBLE : View.GONE);
		findViewById(R.id.dialog_gap).setVisibility(any ? View.VISIBLE : View.GONE);
	}

	private static final class ButtonClick implements View.OnClickListener {
		private final GDDialog dialog;
		private final int which;
		private final DialogInterface.OnClickListener listener;

		ButtonClick(GDDialog dialog, int which, DialogInterface.OnClickListener listener) {
			this.dialog = dialog;
			this.which = which;
			this.listener = listener;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				// which is the same constant given to setButton, so one listener can serve both
				// buttons.
				listener.onClick(dialog, which);
			} else {
				dialog.dismiss();
			}
		}
	}

	/** Collects title, message and buttons; create() makes the dialog, show() also shows it. */
	public static class Builder {
		/**
		 * The context resolves resource ids in the int setters at call time and builds the dialog
		 * in create.
		 */
		private final Context context;
		private CharSequence title;
		private CharSequence message;
		private CharSequence positiveText;
		private DialogInterface.OnClickListener positiveListener;
		private CharSequence negativeText;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(int titleId) {
			return setTitle(context.getText(titleId));
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(int messageId) {
			return setMessage(context.getText(messageId));
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			return setPositiveButton(context.getText(textId), listener);
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getText(textId), listener);
		}

		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public GDDialog create() {
			GDDialog dialog = new GDDialog(context);
			// setTitle runs even when no title was given, so a null title hides the title view.
			dialog.setTitle(title);
			dialog.setMessage(message);
			// A button is added only when its text is set; a listener given without text is
			// ignored.
			if (negativeText != null) {
				dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
			}
			if (positiveText != null) {
				dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
			}
			return dialog;
		}

		public GDDialog show() {
			GDDialog dialog = create();
			// show calls create each time, so every call builds and shows a new dialog.
			dialog.show();
			return dialog;
		}
	}
}
