/*
 * Shows POI search results passed in by intent and loads more pages on demand. The footer button
 * asks for the next page; onNextPageLoaded adds that page's items, with their distances from the
 * current position, to the same list the adapter shows, and takes the footer away once no more
 * pages should be offered.
 */
package com.autonavi.xmgd.phoneacompany;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.app.GDActivity;
import com.autonavi.xmgd.app.PoiSearchState;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.poidb.PoiDao;
import com.autonavi.xmgd.poidb.TableType;
import com.autonavi.xmgd.util.MapUtil;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends GDActivity {
    String keyWord;
    String aroundCategory;
    LatLng aroundLoc;
    /**
     * Set to one past the page number of the last loaded page.
     */
    int currentPage = 1;
    private View loadMoreFooter = null;
    PoiDao historyStore;
    
    String cityName;
    int searchType;

    private ListView resultList;
    private PoiResultAdapter resultAdapter;
    private ArrayList<PoiItem> poiItems;


    @Override
    protected void onSearchStateChanged(PoiSearchState state) {
        if (state == PoiSearchState.FAILED) {
            UTTracker.getInstance().trackEventOnPage("SEARCHRESULTYemian", "SEARCHRESULT_SEARCHFAILED", null);
        }
    }
    
    /**
     * Replaces each item's distance with its distance from the current position; a null list does
     * nothing.
     */
    void setDistances(List<PoiItem> items) {
        
        if(items != null) {
            for(int i=0; i<items.size(); i++) {
                PoiItem pi = items.get(i);
                int distance = MapUtil.distanceToCurrent(MapUtil.toLatLng(pi.getLatLonPoint()));
                pi.setDistance(distance);
            }
        }
    }
    
    @Override
    protected void onNextPageLoaded(Bundle data) {
        int nextPageNum = data.getInt("pageNum");
        // Example: a loaded pageNum of 2 sets currentPage to 3.
        currentPage = nextPageNum + 1;
        int pageCounts = data.getInt("pageCount");
        ArrayList<PoiItem> nextPois = data.getParcelableArrayList("poiItems");
        
        // 设置距离信息
        setDistances(nextPois);
        
        poiItems.addAll(nextPois);
        int poiCounts = poiItems.size();

        // The footer goes when a page holds fewer than 20 items, when currentPage equals the page
        // count, or when the list is over 500 items; e.g. pageNum 2 with pageCount 3 gives
        // currentPage 3, which equals 3.
        if (nextPois.size() != 20 || currentPage == pageCounts || poiCounts > 500) {
            resultList.removeFooterView(loadMoreFooter);
        }
       
        // The adapter was built on poiItems itself, so a notify is enough to show the added items.
        resultAdapter.notifyDataSetChanged();
        UTTracker.getInstance().trackEventOnPage("SEARCHRESULTYemian", "SEARCHRESULT_SEARCHSUCCESS", null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.search_result);
        Bundle data = getIntent().getExtras();
        int pageCount = 0;
        if (data != null) {
            // searchType 0 reads a keyword; any other value reads an around category and location.
            searchType = data.getInt("searchType",0);
            if(searchType == 0) {
                keyWord = data.getString("keyWord");
            }else {
                aroundCategory = data.getString("aroundCategory");
                aroundLoc = data.getParcelable("aroundLoc");
            }
            cityName = data.getString("cityName");
            poiItems = data.getParcelableArrayList("poiItems");
            pageCount = data.getInt("pageCount",0);
        }
        AppLog.log("{?} onCreate keyWord: {?} mCity: {?} , around =  {?}, poiItems: {?}", this,keyWord,
                aroundCategory, cityName, poiItems == null ? -1 : poiItems.size());

        GDTitle titleBar = (GDTitle) this.findViewById(R.id.gd_sw_title);
        titleBar.setText(R.string.btn_search_result);
        LayoutInflater inflater = LayoutInflater.from(this);
        loadMoreFooter = inflater.inflate(R.layout.list_item_more_req, null);
        Button refreshBtn = (Button) loadMoreFooter.findViewById(R.id.refresh_btn);
        refreshBtn.setOnClickListener(new SearchResultRefreshClickListener(this));
        resultList = (ListView) findViewById(R.id.listview_search_result);

        // poiItems must be non-null at this point. The footer is added only when the first page is
        // full at 20 items and more than one page exists.
        if (poiItems.size() == 20 && pageCount>1 ) {
            // Passing false makes the footer row not selectable as a list item.
            resultList.addFooterView(loadMoreFooter, null, false);
        }

        resultAdapter = new PoiResultAdapter(this, this, poiItems);

        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new SearchResultPoiClickListener(this));
        historyStore = new PoiDao(this, TableType.hisHisTable);
    }

    final void openPoiDetail(int position) {
        // The whole list and the index are passed on together with the chosen item.
        showPoiDetail(poiItems.get(position), poiItems, position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UTTracker.getInstance().trackEventOnPage("SEARCHRESULTYemian", "SEARCHRESULT_PAGEEXIT", null);
    }
}
