/*
 * Holds one alarm sample as a begin (success) flag, an error flag and an optional error code and
 * message. createFromMap rebuilds it from a flat log-field map (EVENTID, PAGE, ARG1 to ARG3, plus
 * the "arg", "errorCode" and "errorMsg" keys), and toEventLog writes the same fields back into a
 * pooled EventLog, so the two form a round trip. clean resets every alarm field so a pooled
 * instance starts empty.
 */
package com.alibaba.mtl.appmonitor.event;

import com.alibaba.mtl.appmonitor.pool.ReusePool;
import com.alibaba.mtl.appmonitor.util.NumberUtils;
import com.alibaba.mtl.appmonitor.util.StringUtils;
import com.ut.mini.base.UTLogFieldsScheme;

import java.util.Map;

public class AlarmEvent extends BaseEvent implements Loggable{
    /**
     * Either 0 or 1; only markBegin sets it to 1, and only clean puts it back to 0.
     */
    private int beginFlag = 0;
    /**
     * Either 0 or 1; only setError sets it to 1.
     */
    private int errorFlag = 0;
    
    private String errorCode;
    private String errorMsg;
    
    public static AlarmEvent createFromMap(Map<String,String> map){
        Integer eventId = NumberUtils.parseInteger(map.get(UTLogFieldsScheme.EVENTID.toString()));
        String module = map.get(UTLogFieldsScheme.PAGE.toString());
        String monitorPoint = map.get(UTLogFieldsScheme.ARG1.toString());
        Integer beginFlag = NumberUtils.parseInteger(map.get(UTLogFieldsScheme.ARG2.toString()));
        Integer errorFlag = NumberUtils.parseInteger(map.get(UTLogFieldsScheme.ARG3.toString()));
        String arg = map.get("arg");
        AlarmEvent event = ReusePool.getInstance().poll(AlarmEvent.class, eventId, module, monitorPoint,arg);
        // Any nonzero integer counts as set, so an ARG2 of "2" still calls markBegin, while a
        // missing or unparsed value (null) leaves the flag at 0.
        if(beginFlag != null && beginFlag != 0){
            event.markBegin();
        }
        // The error code and message keys are read only when ARG3 is a nonzero integer; otherwise
        // they are ignored even if present.
        if(errorFlag != null && errorFlag != 0){
            event.setError(map.get("errorCode"), map.get("errorMsg"));
        }
        return event;
    }
    
    @Override
    public EventLog toEventLog(){
        EventLog el = ReusePool.getInstance().poll(EventLog.class);
        el.eventId = eventId;
        el.page = module;
        el.arg1 = monitorPoint;
        // The flags are written as "0" or "1", which createFromMap reads back into the same flags.
        el.arg2 = String.valueOf(beginFlag);
        el.arg3 = String.valueOf(errorFlag);
        // A null or empty code or message is left out of args, but arg is added whenever it is
        // non-null, even if empty.
        if(StringUtils.isNotEmpty(errorCode)){
            el.args.put("errorCode", errorCode);
        }
        if(StringUtils.isNotEmpty(errorMsg)){
            el.args.put("errorMsg", errorMsg);
        }
        if(arg != null){
            el.args.put("arg", arg);
        }
        return el;
    }
    
    public String getErrorCode(){
        return errorCode;
    }
    
    public String getErrorMsg(){
        return errorMsg;
    }
    
    /**
     * Only errorFlag changes here, so an event can carry both flags; EventManager then counts it
     * as a success and a failure.
     */
    public void setError(String errCode,String errMsg){
        this.errorFlag = 1;
        errorCode = errCode;
        errorMsg = errMsg;
    }
    
    @Override
    public void clean(){
        super.clean();
        this.beginFlag = 0;
        this.errorFlag = 0;
        this.errorCode = null;
        this.errorMsg = null;
    }
    
    public int getBeginFlag(){
        return beginFlag;
    }
    
    public int getErrorFlag(){
        return errorFlag;
    }
    
    public void markBegin(){
        this.beginFlag = 1;
    }
}
