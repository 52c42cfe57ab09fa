/*
 * Shows the cities suggested for a search that came back empty and runs the same search again in
 * the city the user picks. The search parameters and the city list come from the intent, in
 * onCreate and again in onNewIntent, and a header row shows the city and keyword.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.app.GDActivity;
import com.autonavi.xmgd.app.PoiSearchState;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.view.GDTitle;

import org.json.JSONArray;
import org.json.JSONException;

public class SuggestCityActivity extends GDActivity {
    /**
     * Stays null when there are no extras or parsing fails on the first read.
     */
    JSONArray suggestions;
    private String keyWord;
    private String cityName;
    private LatLng aroundLoc;
    private int searchType;
    private String aroundCategory;
    private SuggestCityAdapter suggestAdapter;
    private TextView headerText;
    @Override
    protected void onSearchStateChanged(PoiSearchState state) {
        if (state == PoiSearchState.SUCCESS) {
            UTTracker.getInstance().trackEventOnPage("SUGGESTCITYYemian", "SUGGESTCITY_SEARCHSUCCESS", null);
        }else {
            UTTracker.getInstance().trackEventOnPage("SUGGESTCITYYemian", "SUGGESTCITY_SEARCHFAILED", null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.suggestcity);
        Intent intent = getIntent();
        // Runs before the header view exists, so its own showHeaderText call returns early here.
        readIntent(intent);
        GDTitle titleBar = (GDTitle) this.findViewById(R.id.gd_sw_title);
        titleBar.setText(R.string.btn_search_result);
        ListView suggestList = (ListView) findViewById(R.id.listview_search_result);
        LayoutInflater inflater = LayoutInflater.from(SuggestCityActivity.this);
        View headerView = inflater.inflate(R.layout.list_item_search_tip, null);
        headerText = (TextView) headerView.findViewById(R.id.search_tip_txt);
        // Fills the header now that headerText has been set.
        showHeaderText();
        suggestList.addHeaderView(headerView, null, false);
        suggestAdapter = new SuggestCityAdapter(this,this,suggestions);
        suggestList.setAdapter(suggestAdapter);
        suggestList.setOnItemClickListener(new SuggestCityItemClickListener(this));
    }
    
    /**
     * 跳转前Activity传进来的数据和搜索城市
     * @param intent
     */
    private void readIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle data = intent.getExtras();
        // Reset before the extras are read, so without extras the header shows an empty city; a
        // missing "cityName" key still sets it to null.
        cityName = "";
        if (data != null) {
            searchType = data.getInt("searchType", 0);
            // 0 means a keyword search; any other type reads an around category and location.
            if (searchType == 0) {
                keyWord = data.getString("keyWord");
            }else {
                aroundCategory = data.getString("aroundCategory");
                aroundLoc = data.getParcelable("aroundLoc");
            }
            cityName = data.getString("cityName");
            
            String poisJSONArray = data.getString("suggestionCity");
            AppLog.log("{?} onCreate suggestionCity: {?}", this, poisJSONArray);
            // 解析数据：
            try {
                // On a parse failure the field keeps its earlier value, so after a new intent the
                // previous city list stays.
                suggestions = new JSONArray(poisJSONArray);
            } catch (JSONException e) {
                AppLog.logException("{?} onCreate parse JSON error : {?}", e, poisJSONArray);
            }
        }
        showHeaderText();
        AppLog.log("{?} onCreate keyWord: {?} mCity: {?} poiItems: {?} mAroundLoc= {?}",
                this, keyWord, cityName, suggestions == null ? -1 : suggestions.length(), aroundLoc);
    }
    
    private void showHeaderText() {
        if (headerText == null) {
            return;
        }
        
        // The tip text is formatted from the city name and the keyword.
        String content = getString(R.string.msg_search_result_tip, cityName, keyWord);
        headerText.setText(content);
    }
    
    /**
     * 在选中的城市中重新搜索
     * @param city
     */
    void searchKeyword(String city) {
        // Reruns the search with the stored type, keyword, category and location, changing only
        // the city.
        startSearch(searchType, city, keyWord, aroundCategory, aroundLoc);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UTTracker.getInstance().trackEventOnPage("SUGGESTCITYYemian", "SUGGESTCITYPAGEEXIT", null);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the fields, the header text and the listed cities from the new intent.
        readIntent(intent);
        suggestAdapter = new SuggestCityAdapter(this,this,suggestions);
        ((ListView) findViewById(R.id.listview_search_result)).setAdapter(suggestAdapter);
    }
}
