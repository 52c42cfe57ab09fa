/*
 * Runs the destination search screen. Typing swaps the history list for a suggestion list and asks
 * the map service for input tips scoped to the current location's city code. The history list
 * merges stored POIs with saved keyword records, sorted by time. A keyword search checks the input
 * and the network and then starts search type 0; an around search needs a known location and
 * starts type 1. Which row of shortcut buttons is shown depends on the factory mode.
 */
package com.autonavi.xmgd.phoneacompany;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.app.GDActivity;
import com.autonavi.xmgd.app.GDService;
import com.autonavi.xmgd.app.PoiSearchState;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.poidb.PoiDao;
import com.autonavi.xmgd.poidb.TableType;
import com.autonavi.xmgd.util.AppPreferences;
import com.autonavi.xmgd.util.DeviceUtil;
import com.autonavi.xmgd.view.GDEditText;
import com.autonavi.xmgd.view.GDImageTextButton;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class SearchActivity extends GDActivity implements TextWatcher, AdapterView.OnItemClickListener {
    /**
     * These values match the "searchType" extra that onCreate reads to pick the title.
     */
    private final int typeKeyword = 1;
    private final int typeAround = 2;
    private final int typeCategory = 3;

    View footerView;
    private View startLocationView;
    ListView historyList;
    SearchResultAdapter searchAdapter;
    /**
     * Holds mixed elements: entries from historyStore and keyword maps with the keys "keyWord" and
     * "keyWordOprtime".
     */
    List<Object> displayList;

    PoiDao historyStore;

    ListView suggestList;
    /**
     * Indexes follow the rows of suggestList, which onItemClick relies on.
     */
    List<String> suggestions = new ArrayList<String>();

    private View clearButton;
    GDEditText searchInput;
    String lastQuery;
    String pendingKeyword;
    AppPreferences preferences;
    private String currentCity = "厦门市";

    @Override
    protected void onSearchStateChanged(PoiSearchState state) {
        // 统计搜索结果
        if (state == PoiSearchState.SUCCESS) {
            // Any state other than SUCCESS is counted as a failed search.
            UTTracker.getInstance().trackEventOnPage("WHEREYemian", "WHERE_SEARCHSUCCESS", null);
        } else {
            UTTracker.getInstance().trackEventOnPage("WHEREYemian", "WHERE_SEARCHFAILED", null);
        }
    }

    // 搜索关键字
    void searchKeyword(String keyword) {
        // Input is checked before the network, so empty input gets the keyword message even when
        // offline.
        if (TextUtils.isEmpty(keyword)) {
            showToast(R.string.msg_keyword_cannot_empty);
            return;
        }
        if (!DeviceUtil.isNetworkAvailable(this.getApplicationContext())) {
            showToast(R.string.msg_network_fail);
            return;
        }
        // Type 0 is a keyword search with no category and no location.
        startSearch(0, getCurrentCity(), keyword, null, null);
        // The history is loaded again from the store and the preferences and handed to the
        // adapter, so the list shows the records as they are now.
        displayList = loadHistory();
        searchAdapter.setItems(displayList);
        searchAdapter.notifyDataSetChanged();
    }

    // 搜索周边
    void searchAround(String category) {
        if (!DeviceUtil.isNetworkAvailable(this.getApplicationContext())) {
            showToast(R.string.msg_network_fail);
            return;
        }
        // getLocation is checked before getCurrentLatLng is called.
        if (GDService.getInstance() == null || GDService.getInstance().getLocation() == null) {
            showToast(R.string.msg_your_location_unknown);
            return;
        }
        LatLng currentLocation = GDService.getInstance().getCurrentLatLng();
        // Type 1 is an around search: no keyword, the given category, and the current position.
        startSearch(1, getCurrentCity(), null, category, currentLocation);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.search);
        clearButton = this.findViewById(R.id.clear_btn);
        clearButton.setOnClickListener(new SearchButtonClickListener(this));
        searchInput = (GDEditText) this.findViewById(R.id.search_input_box_id);
        searchInput.addTextChangedListener(this);

        GDTitle titleBar = (GDTitle) this.findViewById(R.id.gd_sw_title);
        // 根据搜索类型设置标题
        int type = getIntent().getIntExtra("searchType", 1);
        // A missing extra defaults to 1, which falls through to the destination search title.
        if (type == 3) {
            titleBar.setText(R.string.btn_interest_search);
        } else if (type == 2) {
            titleBar.setText(R.string.btn_around_search);
        } else {
            titleBar.setText(R.string.title_activity_destination_search);
        }
        // Mode 0 shows only the around row and mode 1 only the locate row; any other mode hides
        // both.
        this.initAroundButtons();
        this.initLocateButtons();
        // preferences and historyStore must be set before loadHistory() below, since it reads both.
        preferences = new AppPreferences(this);
        historyStore = new PoiDao(this, TableType.hisHisTable);
        // Loaded before the list view exists; the adapter is given it further down.
        displayList = loadHistory();
        historyList = (ListView) findViewById(R.id.listview_history);
        suggestList = (ListView) findViewById(R.id.listview_suggest);
        // Stays hidden until text is typed.
        suggestList.setVisibility(View.GONE);// 默认隐藏
        suggestList.setOnItemClickListener(this);
        // getClearHistoryFooter caches its view, so repeated calls return the same footer, and the
        // count check keeps it from being added twice.
        footerView = getClearHistoryFooter();
        if (historyList.getFooterViewsCount() == 0) {
            // The footer goes on before setAdapter, an order that older Android versions require.
            historyList.addFooterView(footerView);
        }
        searchAdapter = new SearchResultAdapter(this, this);
        searchAdapter.setItems(displayList);
        historyList.setAdapter(searchAdapter);
        historyList.setOnItemClickListener(new SearchResultItemClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 合并历史目的地与搜索关键字
    final List<Object> loadHistory() {
        List<Object> poiInfo = new ArrayList<Object>();
        // 获得搜索关键字记录
        List<HashMap<String, String>> searchlist = loadKeywordHistory();
        poiInfo.addAll(historyStore.queryActivePois());
        poiInfo.addAll(searchlist);
        // 按时间排序
        Collections.sort(poiInfo, new PoiTimeComparator(this));
        return poiInfo;
    }

    // 获得搜索关键字记录
    private List<HashMap<String, String>> loadKeywordHistory() {
        List<HashMap<String, String>> searchlist = new ArrayList<HashMap<String, String>>();
        // 获取搜索记录中数据
        JSONArray keyWords = preferences.getSearchKeyWords();
        try {
            for (int i = 0; i < keyWords.length(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("keyWord", keyWords.getJSONObject(i).getString("keyWord"));
                map.put("keyWordOprtime", keyWords.getJSONObject(i).getString("keyWordOprtime"));
                searchlist.add(map);
            }
        } catch (Exception e) {
            AppLog.logException("KeyWordAdapter error :{?} ", e, keyWords);
        }
        return searchlist;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used as a direct index into suggestions.
        searchKeyword(suggestions.get(position));
    }

    final String getCurrentCity() {
        // A known location overwrites the cached city on each call. If that leaves it null or
        // empty, the city from saved weather info is used, if any (else the whole country is
        // searched). Without a location, or its service, the previous value stays, which starts
        // as the field's initial city.
        if (GDService.getInstance() != null && GDService.getInstance().getLocation() != null) {
            currentCity = GDService.getInstance().getLocation().getCity();
        }
        if (currentCity == null || currentCity.equals("")) {
            AppPreferences appPreferences = new AppPreferences(getApplicationContext());
            if (appPreferences.getWeatherInfo() != null) {
                currentCity = appPreferences.getWeatherInfo().getCity();
            }
        }
        return currentCity;
    }

    @Override
    public void afterTextChanged(Editable arg0) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs on every edit, including text set from code, so each change is counted.
        UTTracker.getInstance().trackEventOnPage("WHEREYemian", "WHERE_KEYWORDPRESS", null);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming makes input of spaces only count as empty, which brings the history list back.
        String key = s.toString().trim();
        if (key.length() > 0) {
            suggestList.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.GONE);
        } else {
            suggestList.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);
        }
        // A new tips request object is made on each change; the request goes out even for an empty
        // key whenever a location is known.
        Inputtips inputTips = new Inputtips(this, new SearchTipsListener(this));
        try {
            AMapLocation location = null;
            if(GDService.getInstance() != null){
                location = GDService.getInstance().getLocation();
                AppLog.logException("[SearchActivity] onTextChanged  : aMapLocation = ",null, location);
            }
            
            if(location == null){
                // With no location the toast is shown on every change and no tips are requested.
                showToast(R.string.msg_check_gps_connect);
            }else{
                inputTips.requestInputtips(key, location.getCityCode());
            }
        } catch (AMapException e) {
            AppLog.logException("[SearchActivity] onTextChanged  : AMapException = ",e, "");
        }

    }

    /**
     * Sets up the four around-search buttons, left, center, center, right, each with its own click
     * listener.
     */
    private void initAroundButtons() {
        int mode = getFactoryMode();
        if (mode != 0) {
            findViewById(R.id.top_mainmenu).setVisibility(View.GONE);
            return;
        }
        // 周边美食
        GDImageTextButton nearestFood = (GDImageTextButton) findViewById(R.id.agoo_searchinfo1);
        nearestFood.setBackgroundResource(R.drawable.n_button_style_3_left);
        nearestFood.setText(R.string.btn_nearest_food);
        nearestFood.setTextDrawableLeft(R.drawable.n_select_food_icon);
        nearestFood.setOnClickListener(new SearchRestaurantClickListener(this));
        // 加油
        GDImageTextButton goGas = (GDImageTextButton) findViewById(R.id.agoo_searchinfo2);
        goGas.setBackgroundResource(R.drawable.n_button_style_3_center);
        goGas.setText(R.string.btn_nearest_gas);
        goGas.setTextDrawableLeft(R.drawable.n_select_oil_icon);
        goGas.setOnClickListener(new SearchGasClickListener(this));
        // 停车场
        GDImageTextButton goPark = (GDImageTextButton) findViewById(R.id.agoo_searchinfo3);
        goPark.setBackgroundResource(R.drawable.n_button_style_3_center);
        goPark.setText(R.string.btn_nearest_parking_lot);
        goPark.setTextDrawableLeft(R.drawable.n_parking_icon);
        goPark.setOnClickListener(new SearchParkClickListener(this));

        GDImageTextButton more = (GDImageTextButton) findViewById(R.id.agoo_searchinfo4);
        more.setBackgroundResource(R.drawable.n_button_style_3_right);
        more.setText(R.string.btn_more_around_search);
        more.setTextDrawableLeft(R.drawable.n_another_icon);
        more.setOnClickListener(new SearchAroundClickListener(this));
    }

    /**
     * Sets up the three locate buttons, left, center, right, each with its own click listener.
     */
    private void initLocateButtons() {
        int mode = getFactoryMode();
        if (mode != 1) {
            findViewById(R.id.expand_mainmenu).setVisibility(View.GONE);
            return;
        }
        GDImageTextButton toASectionInfo = (GDImageTextButton) findViewById(R.id.free_searchinfo1);
        toASectionInfo.setBackgroundResource(R.drawable.n_button_style_3_left);
        toASectionInfo.setText(R.string.btn_navi_to_me);
        toASectionInfo.setTextDrawableLeft(R.drawable.latitude_and_longitude_icon);
        toASectionInfo.setOnClickListener(new SearchMyLocationClickListener(this));

        GDImageTextButton homeInto = (GDImageTextButton) findViewById(R.id.free_searchinfo2);
        homeInto.setBackgroundResource(R.drawable.n_button_style_3_center);
        homeInto.setText(R.string.btn_collect_my);
        homeInto.setTextDrawableLeft(R.drawable.collection_icon);
        homeInto.setOnClickListener(new SearchFavClickListener(this));

        GDImageTextButton area = (GDImageTextButton) findViewById(R.id.free_search_info3);
        area.setBackgroundResource(R.drawable.n_button_style_3_right);
        area.setText(R.string.btn_manual_locate);
        area.setTextDrawableLeft(R.drawable.map_icon);
        area.setOnClickListener(new SearchMapSelectClickListener(this));

    }

    /**
     * Inflates the footer on first use, with its text and clear-history listener, and reuses it
     * after that.
     */
    private View getClearHistoryFooter() {
        if (startLocationView == null) {
            startLocationView = View.inflate(this, R.layout.list_item_location, null);
            TextView startLocation = (TextView) startLocationView.findViewById(R.id.start_location_txt);
            startLocation.setText(R.string.btn_clear_history);
            startLocation.setOnClickListener(new ClearHistoryClickListener(this));
        }
        return startLocationView;
    }
}
