/*
 * Orders search-history entries newest first by operation time. Entries are either PoiInfo
 * objects, whose time is read as epoch milliseconds, or maps whose "keyWordOprtime" string is
 * parsed with this instance's yyyyMMddHHmmss format.
 */
package com.autonavi.xmgd.phoneacompany;

import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.log.AppLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

class PoiTimeComparator implements Comparator<Object> {
    SimpleDateFormat dateFormat;
    final SearchActivity activity; 

    PoiTimeComparator(SearchActivity a) {
        this.activity = a; 
        this.dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    }

    private Date parseOprTime(Object item) throws ParseException {
        Date date;
        if((item instanceof PoiInfo)) {
            date = new Date();
            date.setTime(((PoiInfo)item).getOprtime());
        }
        else {
            String oprtime = (String)(((HashMap)item).get("keyWordOprtime"));
            date = this.dateFormat.parse(oprtime);
        }

        return date;
    }

    // 按操作时间倒序排列
    public int compare(Object first, Object second) {
        int result;
        try {
            // Second is compared to first, reversing the natural order: first at 1000 ms and
            // second at 2000 ms gives a positive result, so the later entry sorts ahead.
            result = this.parseOprTime(second).compareTo(this.parseOprTime(first));
        }
        catch(ParseException e) {
            AppLog.logError("[SearchActivity] SortByOprTime : ParseException = {?} ", e, new Object[] { "" });

            // An unparsable time string makes the first argument sort before the second.
            result = -1;
        }

        return result;
    }
}
