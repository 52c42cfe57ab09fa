/*
 * A Toast that shows the custom_toast layout, centered with a vertical offset, with both setText
 * overloads writing into that layout's text view.
 */
package com.autonavi.xmgd.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.phoneacompany.R;

public class CustomToast extends Toast {
	private Context context;
	private LayoutInflater inflater;
	private TextView textView;
	
	public CustomToast(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		
		View toastView = inflater.inflate(R.layout.custom_toast, null);
		textView = (TextView) toastView.findViewById(R.id.text);

		setView(toastView);
		setGravity(Gravity.CENTER, 0, -50);
		setDuration(LENGTH_SHORT);
	}
	
	@Override
	public void setText(int resId) {
		// Resolves the resource through the stored context, then goes through the CharSequence
		// overload.
		setText(context.getString(resId));
	}
	
	@Override
	public void setText(CharSequence s) {
		textView.setText(s);
	}

}
