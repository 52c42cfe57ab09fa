/*
 * Accumulates alarm outcomes for one key between flushes. Callers bump the success and failure
 * counts and record errors, and toEventLog turns the totals into a log record. Errors are counted
 * per code and written as JSON under the errors arg. clean resets everything so the pooled
 * instance can serve another key.
 */
package com.alibaba.mtl.appmonitor.event;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * The alarms recorded for one module/monitorPoint/arg: successes and failures, written as arg2
 * and arg3 like an AlarmEvent, and the failures per error code.
 */
public class AlarmAggregator extends BaseEvent implements Loggable{
    private int successCount;
    private int failureCount;
    private Map<String,ErrorCount> errors = new HashMap<String,ErrorCount>();

    /**
     * How often an error code was recorded, with its last message.
     */
    private static class ErrorCount{
        String errorMsg;
        int count;
    }

    public synchronized void addSuccess(){
        successCount++;
    }

    public synchronized void addFailure(){
        failureCount++;
    }

    public synchronized void addError(String errorCode,String errorMsg){
        // A repeated code increments its count and overwrites its message; for example, E1 with
        // "a" and then "b" gives count 2 and message "b".
        ErrorCount error = errors.get(errorCode);
        if(error == null){
            error = new ErrorCount();
            errors.put(errorCode, error);
        }
        error.errorMsg = errorMsg;
        error.count++;
    }

    @Override
    public synchronized EventLog toEventLog(){
        EventLog el = newEventLog();
        el.arg2 = String.valueOf(successCount);
        el.arg3 = String.valueOf(failureCount);
        // The errors arg is left out, rather than written empty, when no error was recorded.
        if(!errors.isEmpty()){
            el.args.put("errors", JSON.toJSONString(errors));
        }
        return el;
    }

    @Override
    public void clean(){
        super.clean();
        successCount = 0;
        failureCount = 0;
        errors.clear();
    }
}
