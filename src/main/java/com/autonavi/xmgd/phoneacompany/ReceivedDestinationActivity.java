/*
 * Shows the destinations stored in revPoiTable and switches between browsing and multi-select
 * deletion. reloadPois fills pois and checkedStates in place, and the adapter shares those same
 * list objects. updateEditState drives the title button, the adapter mode and the bottom bar
 * together, and updateBarState installs the bar listener for the current state. Row and button
 * listeners reach back into this activity's package-private fields, so they share its state
 * directly.
 */
package com.autonavi.xmgd.phoneacompany;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.app.GDActivity;
import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.poidb.PoiDao;
import com.autonavi.xmgd.poidb.TableType;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the destinations received by push (RevPoiTable). Browse mode (adapter mode 0) sends a row
 * to the car or opens it on the map, the bottom bar reloads the list; selection mode (adapter mode
 * 1) deletes the checked rows. pois and checkedStates are kept the same length, index for index.
 */
public class ReceivedDestinationActivity extends GDActivity {

	/**
	 * The DAO over TableType.revPoiTable, opened in onCreate.
	 */
	PoiDao historyDb;
	List<PoiInfo> pois;
	List<Boolean> checkedStates;
	/**
	 * Shown in the delete bar and decides whether deleting is enabled; reloadPois and the Back
	 * handler reset it to 0 together with the checks.
	 */
	int checkedCount = 0;

	/**
	 * Last state passed to updateEditState; onKeyDown reads it to detect selection mode.
	 */
	ReceivedDestButtonState editState;
	private ReceivedDestBarAction barState;

	ReceivedDestinationAdapter adapter;
	Handler handler;
	Dialog deleteConfirmDialog;

	// Set by the row send listeners just before sendToCar.
	AMapLocation location;
	PoiItem selectedPoi;

	private Button editButton;
	private ListView listView;
	private View emptyView;
	private View bottomBar;
	private ImageView barIcon;
	private TextView barText;

	public ReceivedDestinationActivity() {
		// Created in the constructor, before onCreate; onDestroy removes all its pending callbacks
		// and messages.
		handler = new ReceivedDestHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_received_destination);

		historyDb = new PoiDao(this, TableType.revPoiTable);

		GDTitle titleBar = (GDTitle) findViewById(R.id.rev_title);
		titleBar.setText(R.string.rev_title);
		editButton = titleBar.getRightButton();
		editButton.setOnClickListener(new SelectionModeClickListener(this));

		bottomBar = findViewById(R.id.rev_bottom_bar);
		barIcon = (ImageView) findViewById(R.id.rev_bar_icon);
		barText = (TextView) findViewById(R.id.rev_bar_text);
		listView = (ListView) findViewById(R.id.rev_list);
		emptyView = findViewById(R.id.rev_empty);

		// The adapter is handed the lists reloadPois fills, so it runs first.
		reloadPois();
		// Starts in mode 0. showListOrEmpty then sets the real mode through updateEditState, which
		// needs adapter to exist already.
		adapter = new ReceivedDestinationAdapter(this, this, pois, checkedStates, 0);
		listView.setAdapter(adapter);

		showListOrEmpty();
	}

	/**
	 * Reloads the received destinations in place (the adapter holds these list objects), all
	 * unchecked.
	 */
	final void reloadPois() {
		if (pois == null) {
			pois = new ArrayList<PoiInfo>();
		}
		pois.clear();
		pois.addAll(historyDb.queryAllSorted());
		if (checkedStates == null) {
			checkedStates = new ArrayList<Boolean>();
		}
		checkedStates.clear();
		// Example: a table of 3 rows leaves pois with 3 items and checkedStates as [false, false,
		// false].
		for (int i = 0; i < pois.size(); i++) {
			checkedStates.add(false);
		}
		checkedCount = 0;
	}

	/**
	 * Shows the list in browse mode, or the empty view with no edit button when nothing was
	 * received.
	 */
	final void showListOrEmpty() {
		if (pois.size() > 0) {
			updateEditState(ReceivedDestButtonState.btn_edit);
			emptyView.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.VISIBLE);
		} else {
			updateEditState(ReceivedDestButtonState.btn_invisible);
			listView.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/** Bottom bar click in browse mode: reads the table again. */
	final void refreshList() {
		reloadPois();
		// The notify follows the reload so rows redraw from the refilled lists; showListOrEmpty
		// then switches to the empty view if the table is now empty.
		adapter.notifyDataSetChanged();
		showListOrEmpty();
	}

	final void updateEditState(ReceivedDestButtonState state) {
		editState = state;
		// Each case sets the button and the bar action together. btn_edit means browse mode with a
		// reload bar; the two check states mean selection mode with a delete bar.
		switch (state) {
		case btn_invisible:
			editButton.setVisibility(View.INVISIBLE);
			updateBarState(ReceivedDestBarAction.bar_refresh);
			break;
		case btn_edit:
			adapter.setMode(0);
			editButton.setVisibility(View.VISIBLE);
			editButton.setText(R.string.rev_edit);
			updateBarState(ReceivedDestBarAction.bar_refresh);
			break;
		case btn_check_all:
			adapter.setMode(1);
			editButton.setVisibility(View.VISIBLE);
			editButton.setText(R.string.rev_check_all);
			updateBarState(ReceivedDestBarAction.bar_del);
			break;
		case btn_invert_check:
			adapter.setMode(1);
			editButton.setVisibility(View.VISIBLE);
			editButton.setText(R.string.rev_invert_check);
			updateBarState(ReceivedDestBarAction.bar_del);
			break;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * bar_refresh reloads the list; bar_del deletes the checked rows and shows their count, greyed
	 * out while none is checked. Called after checkedCount changes.
	 */
	final void updateBarState(ReceivedDestBarAction action) {
		barState = action;
		// Color, enabled state and visibility are reset first, so a bar left greyed out by a
		// zero-count delete state returns to normal.
		barText.setTextColor(Color.BLACK);
		bottomBar.setEnabled(true);
		bottomBar.setVisibility(View.VISIBLE);
		switch (barState) {
		case bar_refresh:
			barIcon.setImageResource(R.drawable.rev_bar_refresh);
			barText.setText(R.string.rev_bar_refresh);
			bottomBar.setOnClickListener(new ReceivedDestinationButtonListener(this));
			break;
		case bar_del:
			// The checked count is formatted into the rev_bar_delete string, for example 3 when
			// three rows are checked.
			barText.setText(getString(R.string.rev_bar_delete, checkedCount));
			if (checkedCount > 0) {
				barIcon.setImageResource(R.drawable.rev_bar_del);
				bottomBar.setOnClickListener(new DeleteClickListener(this));
			} else {
				barIcon.setImageResource(R.drawable.rev_bar_del_disabled);
				barText.setTextColor(0x28000000);
				bottomBar.setEnabled(false);
				// The bar is disabled and its click goes to EmptyClickListener, so
				// DeleteClickListener is installed only while checkedCount is above 0.
				bottomBar.setOnClickListener(new EmptyClickListener(this));
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token clears every callback and message, so none reaches the activity after it is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		UTTracker.getInstance().trackEventOnPage("RECEIVEDDESTINATIONYemian",
				"RECEIVEDDESTINATION_PAGEEXIT", null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in selection mode leaves it with nothing checked instead of closing the page.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& (editState == ReceivedDestButtonState.btn_check_all || editState == ReceivedDestButtonState.btn_invert_check)) {
			// Checks are cleared before updateEditState, so the notify it triggers draws every row
			// unchecked.
			for (int i = 0; i < checkedStates.size(); i++) {
				checkedStates.set(i, false);
			}
			checkedCount = 0;
			updateEditState(ReceivedDestButtonState.btn_edit);
			UTTracker.getInstance().trackEventOnPage("RECEIVEDDESTINATIONYemian",
					"RECEIVEDDESTINATION_CANCELEDITPRESS", null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
