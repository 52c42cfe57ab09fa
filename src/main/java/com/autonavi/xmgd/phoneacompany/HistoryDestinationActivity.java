/*
 * Lists saved history destinations from a local POI table. A title button switches between
 * browsing and selecting, and a bottom bar either syncs the history to the server or deletes the
 * selected entries. initViews loads poiList and the parallel checkedList from PoiDao, gives both
 * to the adapter, then calls showListOrEmpty to choose which view is visible. applyEditState sets
 * the title button and the adapter mode, then calls applyBarState. applyBarState swaps the bar's
 * icon, text and click listener according to checkedCount. Pressing back while selecting clears
 * every check and returns to browse mode instead of closing the page.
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

import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.app.GDActivity;
import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.dto.SyncInfo;
import com.autonavi.xmgd.dto.aos.UserInfo;
import com.autonavi.xmgd.net.api.ApiFactory;
import com.autonavi.xmgd.net.api.AosApi;
import com.autonavi.xmgd.poidb.PoiDao;
import com.autonavi.xmgd.poidb.TableType;
import com.autonavi.xmgd.util.AppPreferences;
import com.autonavi.xmgd.util.DeviceUtil;
import com.autonavi.xmgd.view.GDDialog;
import com.autonavi.xmgd.view.GDTitle;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class HistoryDestinationActivity extends GDActivity {

	/**
	 * Reads and writes the history table (TableType.hisHisTable); created at the start of
	 * initViews, so every loading method needs initViews to have run.
	 */
	PoiDao historyDao;
	private UserInfo userInfo;

	/**
	 * poiList and checkedList are parallel: checkedList at index i is the selection flag of
	 * poiList at index i, and reloadPois keeps their lengths equal.
	 */
	List<PoiInfo> poiList;
	List<Boolean> checkedList;
	/**
	 * Read by applyBarState to decide whether the delete bar is active; reset to 0 whenever
	 * checkedList is cleared.
	 */
	int checkedCount = 0;

	private GDTitle titleBar;
	private Button rightButton;

	/**
	 * Current title-button state; onKeyDown reads it to tell whether a selection is in progress.
	 */
	HistoryButtonState editState;

	private View bottomBar;
	private ImageView barIcon;
	private TextView barText;
	private BarActionType barState;

	private ListView listView;
	HistoryDestinationAdapter adapter;

	private final int reserved = 0;
	Dialog deleteConfirmDialog;

	Handler handler;

	private View emptyView;

	public HistoryDestinationActivity() {
		// The handler is created in the constructor, so it exists before onCreate and any callback
		// that posts to it.
		handler = new HistoryDestinationHandler(this);
	}

	/**
	 * Shows either the list or the empty view depending on poiList. It also puts the title button
	 * back to its browse state. emptyView and adapter must already be set, so call this only after
	 * initViews().
	 */
	final void showListOrEmpty() {

		// A null or empty list hides the title button and shows the empty view, so the user never
		// enters edit mode with nothing to edit.
		if (null != poiList && poiList.size() > 0) {
			applyEditState(HistoryButtonState.btn_edit);

			emptyView.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.VISIBLE);

			adapter.setMode(0);

		} else {
			applyEditState(HistoryButtonState.btn_invisible);

			listView.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * btn_invisible and btn_edit show the sync bar (bar_sync). Only the two
	 * selection states switch the adapter to mode 1 and show the delete bar. btn_invisible does
	 * not change the adapter mode.
	 */
	void applyEditState(HistoryButtonState state) {
		editState = state;

		switch (editState) {
		case btn_invisible:
			rightButton.setVisibility(View.INVISIBLE);
			applyBarState(BarActionType.bar_sync);
			break;
		case btn_edit:
			// notifyDataSetChanged makes the rows redraw in the new mode; without it, rows already
			// on screen keep their old layout.
			adapter.setMode(0);
			adapter.notifyDataSetChanged();
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(R.string.agoo_button_edit);

			applyBarState(BarActionType.bar_sync);
			break;
		case btn_check_all:
			adapter.setMode(1);
			adapter.notifyDataSetChanged();
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(R.string.agoo_button_check_all);

			applyBarState(BarActionType.bar_del);
			break;
		case btn_invert_check:
			adapter.setMode(1);
			adapter.notifyDataSetChanged();
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(R.string.agoo_button_invert_check);

			applyBarState(BarActionType.bar_del);
			break;
		}
	}

	/**
	 * Restores black text and an enabled bar first, so a greyed-out delete state does not carry
	 * over into the sync bar or an active delete bar. Each call installs a new click listener,
	 * replacing the previous one.
	 */
	void applyBarState(BarActionType state) {
		barState = state;

		barText.setTextColor(Color.BLACK);
		bottomBar.setEnabled(true);

		switch (barState) {
		case bar_sync:
			bottomBar.setVisibility(View.VISIBLE);
			barIcon.setImageResource(R.drawable.icon_delete);
			barText.setText(R.string.agoo_bottom_bar_tip_sync);
			bottomBar.setOnClickListener(new HistorySyncClickListener(this));
			break;
		case bar_del:
			bottomBar.setVisibility(View.VISIBLE);
			// Example: with 2 rows checked, the bar shows the active delete icon and deletes on
			// click; with 0 checked it is disabled and greyed.
			if (checkedCount > 0) {
				barIcon.setImageResource(R.drawable.icon_delete_c);
				barText.setText(R.string.agoo_bottom_bar_tip_del);
				bottomBar.setOnClickListener(new HistoryDeleteClickListener(this));
			} else {
				// nothing selected: show the delete bar greyed out
				barIcon.setImageResource(R.drawable.icon_delete_disabled);
				barText.setText(R.string.agoo_bottom_bar_tip_del);
				bottomBar.setEnabled(false);
				barText.setTextColor(0x28000000);

				bottomBar.setOnClickListener(new HistoryEmptyClickListener(this));
			}
			break;
		}
	}

	/**
	 * Refills the existing lists in place rather than creating new ones, so the objects passed to
	 * the adapter stay the same. Example: 5 stored POIs give poiList of 5, checkedList of 5 false
	 * values and checkedCount 0.
	 */
	final void reloadPois() {
		if (null == poiList) {
			poiList = new ArrayList<PoiInfo>();
		}
		poiList.clear();
		poiList.addAll(historyDao.queryAllSorted());

		if (null == checkedList) {
			checkedList = new ArrayList<Boolean>();
		}
		checkedList.clear();
		for (int i = 0; i < poiList.size(); i++) {
			checkedList.add(false);
		}
		checkedCount = 0;
	}

	/**
	 * Shows a dialog that back can cancel but a touch outside cannot, then sends the history as a
	 * JSON array holding one SyncInfo object. userInfo must be non-null because its access token
	 * is read here. HistoryPoiCallback handles the reply.
	 */
	final void syncHistory() {
		GDDialog dialog = showDialogWithCancel(R.string.agoo_dialog_sync, new HistoryDialogDismissListener(this));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new HistoryCancelListener(this));

		AosApi<PoiInfo> aosApi = ApiFactory.create(this, PoiInfo.class);

		String openPois = this.buildSyncBody();
		String requeststring = "[" + openPois + "]";

		aosApi.request(requeststring, userInfo.access_token, new HistoryPoiCallback(this));
	}

	/**
	 * Builds a type-1 SyncInfo stamped with the current time and every POI from queryAllPois, then
	 * serialises it with Gson.
	 */
	private String buildSyncBody() {

		Gson gson = new Gson();
		SyncInfo info = new SyncInfo();
		info.type = 1;
		info.processTime = DeviceUtil.formatNow();

		info.poiList = historyDao.queryAllPois();

		return gson.toJson(info);
	}

	/**
	 * The DAO and login info are loaded first because later steps read them. The bottom bar starts
	 * GONE until showListOrEmpty makes it visible through applyBarState. reloadPois must run
	 * before the adapter is built, because the adapter receives the lists.
	 */
	private void initViews() {
		historyDao = new PoiDao(this, TableType.hisHisTable);
		
		AppPreferences store = new AppPreferences(this);
		userInfo = store.getLoginInfo();

		titleBar = (GDTitle) findViewById(R.id.title_bar);
		titleBar.setText(R.string.agoo_title);
		rightButton = titleBar.getRightButton();
		rightButton.setOnClickListener(new HistorySelectionModeListener(this));

		barText = (TextView) findViewById(R.id.agoo_bottom_bar_text);
		barIcon = (ImageView) findViewById(R.id.agoo_bottom_bar_icon);
		bottomBar = findViewById(R.id.agoo_bottom_bar);
		bottomBar.setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.agoo_list);

		reloadPois();

		adapter = new HistoryDestinationAdapter(this, this, poiList, checkedList, 0);

		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();


		// Must be found before showListOrEmpty(), which toggles its visibility.
		emptyView = findViewById(R.id.agoo_list_empty);

		showListOrEmpty();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_agoo);

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UTTracker.getInstance().trackEventOnPage("HISTORYDESTINATIONYemian", "HISTORYDESTINATION_PAGEEXIT", null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// back leaves selection mode instead of closing the page
			if (editState == HistoryButtonState.btn_check_all || editState == HistoryButtonState.btn_invert_check) {
				// Resets the count and every flag so that the next selection starts empty.
				// Returning true consumes the back key, so the activity stays open.
				checkedCount = 0;
				applyEditState(HistoryButtonState.btn_edit);
				adapter.setMode(0);
				for (int i = 0; i < checkedList.size(); i++) {
					checkedList.set(i, false);
				}
				UTTracker.getInstance().trackEventOnPage("HISTORYDESTINATIONYemian", "HISTORYDESTINATION_CANCELEDITPRESS", null);
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);

	}
}
