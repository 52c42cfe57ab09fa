/*
 * A Future that is complete from construction, used when no network is available. The constructor
 * records a NO_NET exception and fires the finish event on the repeater at once. get then returns
 * a fixed -1 response without waiting.
 */
package anetwork.channel.anet;

import anetwork.channel.Response;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.entity.Repeater;
import anetwork.channel.statist.StatisticData;
import anetwork.channel.statist.Statistics;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 错误响应包装
 *
 */
public class ErrorFutureResponse implements Future<Response> {
    NetworkResponse response = null;

    public ErrorFutureResponse(int error, Repeater forward, Statistics statistcs) {
        // The response status is -1 whatever error is passed in; error only goes into the finish
        // event, which carries null statistics when statistcs is null.
        response = new NetworkResponse(-1);
        if (null != forward) {
            StatisticData statdata = null;
            if (statistcs != null) {
                statistcs.onException("NO_NET");
                statdata = statistcs.getStatisticData();
            }
            forward.onFinish(new DefaultFinishEvent(error, statdata));//无网络立即回调
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public Response get() {
        return response;
    }

    @Override
    public Response get(long timeout, TimeUnit unit) {
        return response;
    }


    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

}
