/*
 * Lists the user's favourite POIs from a local table, switches between a plain list and a
 * multi-select delete mode, and sends local changes to a sync service. reloadFavorites refills
 * favorites and a parallel checked list of equal length, and the list adapter works on those same
 * two list objects. setEditState sets the edit button label and the adapter mode, then calls
 * setBarState, which makes the bottom bar either a sync action or a delete action enabled by
 * selectedCount. syncFavorites is guarded by the syncing flag, shows a cancelable progress dialog
 * and sends the JSON from buildSyncBody with the login's access token to a callback. The static
 * needsRefresh flag makes the next onResume reload the list.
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
import com.autonavi.xmgd.dto.aos.UserInfo;
import com.autonavi.xmgd.dto.aos.favorite.FavoriteItem;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.net.api.ApiFactory;
import com.autonavi.xmgd.poidb.PoiDao;
import com.autonavi.xmgd.poidb.TableType;
import com.autonavi.xmgd.util.AppPreferences;
import com.autonavi.xmgd.util.MapUtil;
import com.autonavi.xmgd.view.GDDialog;
import com.autonavi.xmgd.view.GDTitle;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyFavActivity extends GDActivity {
    PoiDao favDb;
    private Button editButton;
    private ListView listView;
    private View emptyView;
    /**
     * Parallel to favorites: entry i is the selection state of favorites.get(i), and
     * reloadFavorites rebuilds both together.
     */
    List<Boolean> checked;
    ButtonState editState;
    PoiListAdapter adapter;
    private ImageView actionIcon;
    private TextView actionLabel;
    private BarAction barState;
    private View bottomBar;
    private GDTitle titleBar;
    /**
     * Created in the constructor; onDestroy removes every pending callback and message from it.
     */
    Handler handler;
    private final int initialSelection = 0;
    /**
     * Number of checked entries; setBarState enables delete only when it is above zero.
     */
    int selectedCount = 0;
    List<PoiInfo> favorites;
    private UserInfo userInfo;
    /**
     * Set by syncFavorites so that a second call makes no new request while it stays true.
     */
    boolean syncing;
    Dialog deleteConfirmDialog;
    /**
     * Static, so it is shared by every instance; onResume reloads only when it is true and then
     * sets it back to false.
     */
    public static boolean needsRefresh = false; 

    public MyFavActivity() {
        handler = new MyFavHandler(this);
    }

    /**
     * The text colour and enabled state are reset on each call because the disabled-delete branch
     * changes both; each call also sets a new click listener in place of the old one.
     */
    void setBarState(BarAction action) {
        barState = action;
        actionLabel.setTextColor(Color.BLACK);
        bottomBar.setEnabled(true);
        switch (barState) {
        case bar_sync:
            actionIcon.setImageResource(R.drawable.gd_common_sync);
            actionLabel.setText(R.string.fav_refresh);
            bottomBar.setOnClickListener(new FavSyncClickListener(this));
            break;
        case bar_del:
            if (selectedCount > 0) {
                actionIcon.setImageResource(R.drawable.gd_common_del);
                actionLabel.setText(R.string.fav_delete);
                bottomBar.setOnClickListener(new FavDeleteClickListener(this));
            } else {
                actionIcon.setImageResource(R.drawable.gd_common_del_disable);
                actionLabel.setText(R.string.fav_delete);
                // Black with alpha 0x28 (40 of 255, about 16 percent opacity) greys out the label
                // while the bar is disabled.
                actionLabel.setTextColor(0x28000000);
                bottomBar.setEnabled(false);
                bottomBar.setOnClickListener(new NoOpClickListener(this));
            }
            break;
        }
    }

    void setEditState(ButtonState state) {
        editState = state;
        // In factory mode 1 the edit button and bottom bar are hidden whatever the state is, and
        // neither the adapter mode nor the bar action changes.
        if (getFactoryMode() == 1){
            editButton.setVisibility(View.INVISIBLE);
            bottomBar.setVisibility(View.GONE);
        }else{
            switch (state) {
            case btn_invisible:
                editButton.setVisibility(View.INVISIBLE);
                setBarState(BarAction.bar_sync);
                break;
            case btn_edit:
                // Mode 0 is used for btn_edit and mode 1 for the two selecting states;
                // notifyDataSetChanged makes the rows redraw in the new mode.
                adapter.setMode(0);
                adapter.notifyDataSetChanged();
                editButton.setVisibility(View.VISIBLE);
                editButton.setText(R.string.fav_edit);
                setBarState(BarAction.bar_sync);
                break;
            case btn_check_all:
                adapter.setMode(1);
                adapter.notifyDataSetChanged();
                editButton.setVisibility(View.VISIBLE);
                editButton.setText(R.string.fav_select_all);
                setBarState(BarAction.bar_del);
                break;
            case btn_invert_check:
                adapter.setMode(1);
                adapter.notifyDataSetChanged();
                editButton.setVisibility(View.VISIBLE);
                editButton.setText(R.string.fav_cancel_select);
                setBarState(BarAction.bar_del);
                break;
            }
        }
    }

    /**
     * A null or empty favorites list hides the list and edit button and shows the empty view with
     * the sync action.
     */
    final void showListOrEmpty() {
        if (favorites!=null&&favorites.size() > 0) {
            setEditState(ButtonState.btn_edit);
            emptyView.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
            adapter.setMode(0);
        } else {
            setEditState(ButtonState.btn_invisible);
            listView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * reloadFavorites must run before the adapter is built, because the adapter receives these
     * same favorites and checked lists. emptyView must be found before showListOrEmpty uses it.
     */
    private void initViews(){
        favDb = new PoiDao(this, TableType.favPoiTable);
        userInfo = (new AppPreferences(this)).getLoginInfo();
        titleBar = (GDTitle) this.findViewById(R.id.fav_title);
        titleBar.setText(R.string.fav_center);
        editButton = titleBar.getRightButton();
        editButton.setOnClickListener(new EditModeClickListener(this));
        actionLabel = (TextView) findViewById(R.id.fav_tv_label);
        actionIcon = (ImageView) findViewById(R.id.fav_img_action_icon);
        bottomBar = findViewById(R.id.fav_bottom_bar);
        listView = (ListView) findViewById(R.id.fav_lv_list);
        reloadFavorites();
        adapter = new PoiListAdapter(this, this, favorites, checked, 0);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        emptyView = findViewById(R.id.fav_empty_container);
        showListOrEmpty();
        syncFavorites();        
    }

    /**
     * The lists are cleared and refilled, never replaced, because the adapter holds these same
     * objects; new lists would leave it showing stale data. All checks are cleared, so the
     * selection count goes back to initialSelection.
     */
    final void reloadFavorites() {
        if (favorites == null) {
            favorites = new ArrayList<PoiInfo>();
        }
        favorites.clear();
        favorites.addAll(favDb.queryAllSorted());
        if (checked == null) {
            checked = new ArrayList<Boolean>();
        }
        checked.clear();
        for (int i = 0; i < favorites.size(); i++) {
            checked.add(false);
        }
        selectedCount = initialSelection;
    }
    
    final void scheduleSyncFlagReset() {
        // Runs ResetFlagRunnable after 100 ms; if the activity is destroyed first, onDestroy
        // removes it before it runs.
        handler.postDelayed(new ResetFlagRunnable(this), 100);
    }
    
    final void syncFavorites() {
        if (!syncing) {
            syncing = true;
            final GDDialog dialog = showDialogWithCancel(R.string.fav_refreshing,
                    new CancelSyncDialogListener(this));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new CancelSyncDismissListener(this));
            // Sends only entries changed since the stored login timestamp, using the access token
            // of the login read in initViews.
            ApiFactory.create(this, PoiInfo.class).sync(buildSyncBody(),
                    userInfo.access_token, new FavSyncCallback(this));
        }
    }
    
    // Builds a JSON array of the favorites changed since the last sync time
    private String buildSyncBody() {
        Gson gson = new Gson();
        AppPreferences settings = new AppPreferences(this);
        userInfo = settings.getLoginInfo();
        // The stored timestamp is multiplied by 1000 before the query, so 12.5 becomes 12500.
        long ts = (long)(userInfo.ts*1000.0);
        List<PoiInfo> needAddsort = favDb.queryPoisSince(ts);
        StringBuffer bf = new StringBuffer("");
        bf.append("[");
        for (int i = 0; i < needAddsort.size(); i++) {
            PoiInfo item = needAddsort.get(i);
            // Entries with operation type 3 are sent as just their id and type,
            // {"ac":3,"id":...,"data":""}, while all others are sent as a full FavoriteItem built
            // by Gson.
            if (item.getOprtype() == 3) {
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("ac", item.getOprtype());
                    jo.put("id", item.getId());
                    jo.put("data", "");
                    // A comma follows every element except the last, so three entries give
                    // "[a,b,c]" and no changes give "[]".
                    if (i == needAddsort.size() - 1) {
                        bf.append(jo.toString());
                    } else {
                        bf.append(jo.toString() + ",");
                    }
                } catch (Exception e) {
                    AppLog.logError("getMessageBody  error {?}", e, e.getMessage());

                }

            } else {
                if (i == needAddsort.size() - 1) {
                    FavoriteItem b = MapUtil.poiInfoToFavorite(item);
                    bf.append(gson.toJson(b, FavoriteItem.class));
                } else {
                    FavoriteItem b = MapUtil.poiInfoToFavorite(item);
                    bf.append(gson.toJson(b, FavoriteItem.class) + ",");
                }
            }

        }
        bf.append("]");
        return bf.toString();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fav);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        UTTracker.getInstance().trackEventOnPage("FAVOURITEYemian",
                "FAVOURITE_PAGEEXIT", null);
    }

    /**
     * Back in either selecting state leaves selection mode instead of closing: it resets the
     * count, returns to btn_edit, unchecks every entry and consumes the key; any other key goes to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean overried = false;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && (editState == ButtonState.btn_check_all || editState == ButtonState.btn_invert_check)) {
            selectedCount = 0;
            setEditState(ButtonState.btn_edit);
            adapter.setMode(0);
            for (int i = 0; i < checked.size(); i++) {
                checked.set(i, false);
            }
            UTTracker.getInstance().trackEventOnPage(
                    "FAVOURITEYemian",
                    "FAVOURITE_CANCELEDITPRESS", null);
            overried = true;
        } else {
            overried = super.onKeyDown(keyCode, event);
        }
        return overried;
    }

    /**
     * Reloads, redraws and switches between list and empty view only when some other code has set
     * needsRefresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(needsRefresh){
            reloadFavorites();
            adapter.notifyDataSetChanged();
            showListOrEmpty();
            needsRefresh = false;
        }
    }
}
