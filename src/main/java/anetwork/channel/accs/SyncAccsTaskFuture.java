/*
 * Collects a synchronous AccsTask's reply. The task's callbacks write headers, body chunks and the
 * final code into it, and onFinish counts down a one-shot latch. That releases get(timeout, unit),
 * which builds a NetworkResponse from what was gathered; plain get is not supported.
 */
package anetwork.channel.accs;

import anetwork.channel.Response;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.entity.Result;
import anetwork.channel.statist.StatisticData;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class SyncAccsTaskFuture implements Future<Response> {

    private AccsTask accsTask;
    private boolean isCanceled;
    /**
     * Holds the body bytes from every chunk, or the single unpacked gzip block, appended in order.
     */
    private ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
    /**
     * Counted down by onFinish; any further calls leave it at zero.
     */
    private CountDownLatch countDownLatch = new CountDownLatch(1);
    private Result result = new Result();
    private boolean isDone;
    private StatisticData statisticData;

    public SyncAccsTaskFuture(AccsTask task) {
        this.accsTask = task;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Cancelling ends the task with -5, which also counts the latch down through onFinish.
        accsTask.onFinish(-5);
        isCanceled = true;
        return true;
    }

    @Override
    public Response get() {
        throw new RuntimeException("NOT SUPPORT!");
    }

    @Override
    public Response get(long timeout, TimeUnit unit) throws InterruptedException {
        // The await result is not checked. If the wait elapses, the response is built from
        // whatever code, headers and bytes have arrived so far; for example, the body is empty if
        // no chunk came.
        this.countDownLatch.await(timeout, unit);

        NetworkResponse response = new NetworkResponse(result.httpCode, bos.toByteArray(), result.header);
        response.setStatisticData(statisticData);
        return response;
    }

    @Override
    public boolean isCancelled() {
        return isCanceled;
    }

    @Override
    public boolean isDone() {
        return isDone;
    }

    public void onFinish(StatisticData statisticData) {
        this.statisticData = statisticData;
        isDone = true;
        this.countDownLatch.countDown();
    }

    public void writeData(byte[] data, int length) {
        bos.write(data, 0, length);
    }

    public void setHttpCode(int httpCode) {
        result.httpCode = httpCode;
    }

    public void setHeader(Map<String, List<String>> header) {
        result.header = header;
    }
}
