/*
 * A title bar for route planning that inflates a back control and the by-car and on-foot image
 * buttons into itself. It uses the same blue fallback and 48 dp minimum height as GDTitle. Unlike
 * GDTitle it has no with-back switch, so back always tries to finish the hosting Activity. The two
 * buttons are handed out through getters for the screen to wire.
 */
package com.autonavi.xmgd.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.autonavi.xmgd.phoneacompany.R;

/**
 * Title bar of route planning and the route overview: a back control that finishes the Activity
 * and the by-car / on-foot pair in the middle. The screen wires and colours the two buttons.
 */
public class GDTitleRoutePlan extends RelativeLayout {

	private final ImageButton byCar;
	private final ImageButton onFoot;

	public GDTitleRoutePlan(Context context) {
		this(context, null);
	}

	public GDTitleRoutePlan(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GDTitleRoutePlan(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.view_gdtitle_routeplan, this, true);
		byCar = (ImageButton) findViewById(R.id.gdtitle_routeplan_bycar);
		onFoot = (ImageButton) findViewById(R.id.gdtitle_routeplan_onfoot);
		if (getBackground() == null) {
			setBackgroundColor(0xFF1E4F8C);
		}
		// 48 dp rounded to pixels the same way as GDTitle, e.g. density 1.33 gives 64.
		setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density + 0.5f));
		findViewById(R.id.gdtitle_routeplan_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reuses GDTitle's wrapper walk; when no Activity is found the click does nothing.
				Activity activity = GDTitle.findActivity(getContext());
				if (activity != null) {
					activity.finish();
				}
			}
		});
	}

	public ImageButton getByCar() {
		return byCar;
	}

	public ImageButton getOnFoot() {
		return onFoot;
	}
}
