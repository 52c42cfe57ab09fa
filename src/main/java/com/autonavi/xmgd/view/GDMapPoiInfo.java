/*
 * A vertical card that inflates its own layout, shows one PoiItem, and forwards button presses and
 * horizontal flings to listeners that the screen sets. setPoi stores the item that all four action
 * buttons later pass on, so a press before the first setPoi hands the listener null. Every touch
 * goes to a GestureDetector in dispatchTouchEvent before normal dispatch, so a fling is seen even
 * when it starts on a button. Either listener may be null, and then presses or flings are ignored.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.autonavi.xmgd.phoneacompany.R;
import com.autonavi.xmgd.util.MapUtil;

/**
 * The POI card shown over the map: name, address, distance, and the actions add to journey,
 * around search, favourite and navigate / send to car. Each action hands the shown POI to the
 * {@link OnPoiClick} listener. A horizontal fling over the card calls {@link OnPoiFling}: to the
 * left onFlingLeft, to the right onFlingRight.
 */
public class GDMapPoiInfo extends LinearLayout {

	public interface OnPoiClick {
		void onClickAdd2Journey(PoiItem poi);

		void onClickAround(PoiItem poi);

		void onClickFavorite(PoiItem poi);

		void onClickSend2Car(PoiItem poi);
	}

	public interface OnPoiFling {
		void onFlingLeft();

		void onFlingRight();
	}

	private final TextView nameView;
	private final TextView addressView;
	private final TextView distanceView;
	private final Button journeyButton;
	private final Button favoriteButton;
	private final Button sendButton;
	private final GestureDetector gestureDetector;

	private PoiItem poi;
	private OnPoiClick onPoiClick;
	private OnPoiFling onPoiFling;

	public GDMapPoiInfo(Context context) {
		this(context, null);
	}

	public GDMapPoiInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.view_poi_info, this, true);
		// A background from XML is kept; white is only the fallback, so the map does not show
		// through the card.
		if (getBackground() == null) {
			setBackgroundColor(0xFFFFFFFF);
		}
		nameView = (TextView) findViewById(R.id.view_poi_name);
		addressView = (TextView) findViewById(R.id.view_poi_address);
		distanceView = (TextView) findViewById(R.id.view_poi_distance);
		journeyButton = (Button) findViewById(R.id.view_poi_journey);
		favoriteButton = (Button) findViewById(R.id.view_poi_favorite);
		sendButton = (Button) findViewById(R.id.view_poi_send);

		journeyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read when the click happens, so one set after construction still
				// applies.
				if (onPoiClick != null) {
					onPoiClick.onClickAdd2Journey(poi);
				}
			}
		});
		findViewById(R.id.view_poi_around).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onPoiClick != null) {
					onPoiClick.onClickAround(poi);
				}
			}
		});
		favoriteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onPoiClick != null) {
					onPoiClick.onClickFavorite(poi);
				}
			}
		});
		sendButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onPoiClick != null) {
					onPoiClick.onClickSend2Car(poi);
				}
			}
		});

		// A fling must travel at least three touch slops horizontally; with a slop of 8 px, for
		// example, that is 24 px.
		final int minDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
		final int minVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// e1 can be null when the detector has no start event for the gesture; without a
				// listener there is nothing to call.
				if (e1 == null || onPoiFling == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				// Rejects moves that are mostly vertical, too short or too slow. Example with
				// minDistance 24 and minVelocity 150: dx -120, dy 30, velocityX -900 passes, and
				// because dx is negative it calls onFlingLeft.
				if (Math.abs(dx) <= Math.abs(dy) || Math.abs(dx) < minDistance
						|| Math.abs(velocityX) < minVelocity) {
					return false;
				}
				if (dx < 0) {
					onPoiFling.onFlingLeft();
				} else {
					onPoiFling.onFlingRight();
				}
				return true;
			}
		});
	}

	/** Every touch over the card, buttons included, also goes to the fling detector. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector's result is ignored, so spotting a fling never stops the event from
		// reaching the buttons.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Shows a POI. The address is its snippet, or city and district when it has none; the distance
	 * shows when the POI carries one. Factory mode 1 (the phone navigates itself) offers add to
	 * journey; mode 0 (the phone sends to the car) hides it.
	 */
	public void setPoi(PoiItem poi, int factoryMode) {
		// poi must not be null: it is read right below and kept for the action buttons.
		this.poi = poi;
		nameView.setText(poi.getTitle());
		String address = poi.getSnippet();
		if (TextUtils.isEmpty(address)) {
			// Null parts become empty, so a city with no district shows the city alone, and both
			// null give an empty line.
			address = (poi.getCityName() == null ? "" : poi.getCityName())
					+ (poi.getAdName() == null ? "" : poi.getAdName());
		}
		addressView.setText(address);
		// A distance of 0 or less counts as unknown; GONE also removes the field's space from the
		// card.
		if (poi.getDistance() > 0) {
			distanceView.setText(MapUtil.formatDistance(poi.getDistance()));
			distanceView.setVisibility(View.VISIBLE);
		} else {
			distanceView.setVisibility(View.GONE);
		}
		// Any factoryMode other than 1 hides the button.
		journeyButton.setVisibility(factoryMode == 1 ? View.VISIBLE : View.GONE);
	}

	public void setFavState(boolean isFavorite) {
		// Selected state and label are changed together so they always agree.
		favoriteButton.setSelected(isFavorite);
		favoriteButton.setText(isFavorite ? R.string.view_poi_favorited : R.string.view_poi_favorite);
	}

	public void setNaviOrSendText(int resId) {
		sendButton.setText(resId);
	}

	/**
	 * Replaces any earlier listener; null turns the four actions off.
	 */
	public void setOnPoiClick(OnPoiClick onPoiClick) {
		this.onPoiClick = onPoiClick;
	}

	/**
	 * Replaces any earlier listener; null makes flings do nothing.
	 */
	public void setOnPoiFling(OnPoiFling onPoiFling) {
		this.onPoiFling = onPoiFling;
	}
}
