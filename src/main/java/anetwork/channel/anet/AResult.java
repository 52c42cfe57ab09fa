/*
 * Blocking variant of AsyncResult that collects the response body in a byte buffer and keeps a
 * NetworkResponse whose status follows the stream and session callbacks. Callbacks change the
 * status only while the request is not done. get waits on the latch, settles the final status
 * through doFinish and returns the response with statistics attached.
 */
package anetwork.channel.anet;

import anetwork.channel.Response;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.entity.Repeater;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.statist.Statistics;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mtopsdk.common.util.TBSdkLog;

public class AResult extends AsyncResult {
    private static final String TAG = "ANet.AResult";
    /**
     * Starts at -10, the same status that doFinish and a timed-out get produce, so a response that
     * never hears back reads as -10.
     */
    private NetworkResponse mResponse = new NetworkResponse(-10);
    protected ByteArrayOutputStream mOutStream = new ByteArrayOutputStream();

    public AResult(RequestConfig config, Repeater forward, Statistics statistcs) {
        super(config, forward, statistcs);
    }

    /**
     * @Title: writeToResponse
     * @Description: 把接收到的数据保存到response中
     */
    private void writeToResponse() {
        // Runs at most once: after the buffer is copied it is set to null, and later calls find it
        // gone.
        if (!bDone) {
            if (mOutStream != null) {
                byte[] data = mOutStream.toByteArray();
                mResponse.setBytedata(data);
                mTotalLenght = data.length;
                try {
                    mOutStream.close();
                    mOutStream = null;
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (!bDone) {
            // Set before super.cancel marks the result done; a result that has already finished
            // keeps its status.
            mResponse.setStatusCode(-5);
        }
        return super.cancel(mayInterruptIfRunning);
    }

    @Override
    public void doFinish() {
        TBSdkLog.i(TAG, "[doFinish]");
        if (!bDone) {
            // A status of -1 is reported as -10; any other status is copied as is.
            if (statusCode == -1) {
                statusCode = -10;
            }
            mResponse.setStatusCode(statusCode);
        }
        super.doFinish();
    }

    @Override
    public Response get() {
        Response response = null;
        try {
            // Waits 20 seconds; an interruption returns null instead of throwing.
            response = get(20, TimeUnit.SECONDS);
        } catch (Exception e) {

        }
        return response;
    }

    @Override
    public Response get(long timeout, TimeUnit unit) throws InterruptedException {
        if (bDone) {
            mResponse.setStatisticData(mStatistcs.getStatisticData());
            return mResponse;
        } else {
            // If the wait times out, the request ends as -10, whatever status it had reached;
            // otherwise doFinish fixes the status reached, -10 if no callback set one.
            if (!mCountDownLatch.await(timeout, unit)) {
                statusCode = -10;
            }
            doFinish();
            bDone = true;
            mResponse.setStatisticData(mStatistcs.getStatisticData());
            return mResponse;
        }
    }

    @Override
    public void onDataFinished() {
        writeToResponse();
        super.onDataFinished();
    }

    @Override
    public void onDataReceiveSize(int totalSize, int dataSize, int extra, byte[] data) {
        if (!bDone) {
            // Only the first dataSize bytes of each chunk are appended, so a 4096-byte buffer with
            // dataSize 100 adds 100 bytes.
            mOutStream.write(data, 0, dataSize);
        }
        super.onDataReceiveSize(totalSize, dataSize, extra, data);
    }

    @Override
    public void onResponseCode(int responseCode, Map<String, List<String>> response) {
        super.onResponseCode(responseCode, response);
        if (!bDone) {
            // Copies the statusCode field, not the responseCode argument; the superclass method
            // called above does nothing with either.
            mResponse.setConnHeadFields(response);
            mResponse.setStatusCode(statusCode);
        }
    }

    @Override
    public void onSessionFailed(int errorCode) {
        if (!bDone) {
            // Session errors map to -13 for -2035, to -5 for -2005 (the reset code that cancel
            // uses) and to -11 for anything else.
            if (errorCode == -2035) {
                statusCode = -13;
            } else if (errorCode == -2005) {
                statusCode = -5;
            } else {
                statusCode = -11;
            }
            mResponse.setStatusCode(statusCode);
        }
        super.onSessionFailed(errorCode);
    }


    @Override
    public void onStreamCloseCallback(int errorCode) {
        if (!bDone) {
            TBSdkLog.i(TAG, "statusCode:" + errorCode);
            // 0 is a normal close and flushes the buffered body; -2005, the code cancel resets
            // with, becomes -5; every other code becomes -9.
            switch (errorCode) {
                case -2005:
                    mResponse.setStatusCode(-5);
                    break;
                case 0:
                    writeToResponse();
                    break;
                default:
                    mResponse.setStatusCode(-9);
            }
        }
        super.onStreamCloseCallback(errorCode);
    }
}
