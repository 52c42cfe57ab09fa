/*
 * Wraps a caller's mtop callback so that a result the server produces later can be fetched by
 * polling. Each finished response enters onFinished. API failures, and successes whose "m-async"
 * header is not 22, go straight to the wrapped callback. A 22 schedules startPolling on a Handler
 * after a delay taken from the response data, and the poll request registers this object as its
 * listener again, so the loop repeats. The callback, original request and ttid must be set before
 * any response arrives; cancelPolling stops the loop.
 */
package mtopsdk.mtop.intf.async4j;

import android.os.Handler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.DefaultMtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

import org.json.JSONObject;

/**
 * 用于轮询操作
 */

public class Async4jInterceptor extends DefaultMtopCallback {

    public static final String ASYNC4J_HEADER_KEY = "m-async";

    /**
     * 交易异步化，第一次请求
     */
    public static final String ASYNC4J_REQUEST_TRADE = "10";

    /**
     * mtop异步化，第一次请求
     */
    public static final String ASYNC4J_REQUEST_MTOP = "11";

    /**
     * 轮询请求（首次轮询和单纯的查询不区分）
     */
    public static final String ASYNC4J_REQUEST_POLL = "12";

    /**
     * 请求处理成功。调用监听器处理后续逻辑
     */
    public static final int ASYNC4J_RESPONSE_SUCCESS = 20;

    /**
     * 请求处理结果未生成，会在本次请求连接上服务器推送
     */
    public static final int ASYNC4J_RESPONSE_PUSH = 21;

    /**
     * 请求处理结果未生成, 需要开启轮询来获取结果
     */
    public static final int ASYNC4J_RESPONSE_POLL = 22;

    // 默认轮询间隔为 2000ms
    private static final int DEFAULT_TIME_INTERVAL = 2000;

    // 默认最大轮询次数为 5
    private static final int MAX_POLL_COUNT = 5;

    private boolean cancel = false;

    private boolean finished = false;

    private MtopRequest originalRequest;

    private String ttid;

    private DefaultMtopCallback callback;

    private String taskId;

    private int count = 0;

    private Handler handler;

    private Runnable runnable;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so each delayed poll
     * runs on that thread. A single Runnable is kept so that removeCallbacks in cancelPolling can
     * find and drop the pending poll.
     */
    public Async4jInterceptor() {
        super();
        this.handler = new Handler();
        this.runnable = new Runnable() {
            @Override
            public void run() {
                startPolling();
            }
        };
    }

    private void callbackOnFinished(MtopFinishEvent mtopFinishEvent, Object handler) {
        // Set before delivery so that a later cancelPolling becomes a no-op once the caller has
        // its result.
        finished = true;
        callback.onFinished(mtopFinishEvent, handler);
    }

    private void onFailure(MtopFinishEvent mtopFinishEvent, Object handler) {
        callbackOnFinished(mtopFinishEvent, handler);
    }

    private void onSuccess(MtopFinishEvent mtopFinishEvent, Object handler) {
        MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();

        // Status stays 0 when the header is absent or empty, which reaches the default branch and
        // passes the response through unchanged. A non-numeric header value throws, and the catch
        // below turns that into the internal error response.
        int status = 0;
        try {
            Map<String, List<String>> headerFields = mtopResponse.getHeaderFields();
            if (headerFields != null) {
                List<String> values = headerFields.get(ASYNC4J_HEADER_KEY);
                if (values != null && !values.isEmpty()) {
                    status = Integer.valueOf(values.get(0)).intValue();
                }
            }
            switch (status) {
                case ASYNC4J_RESPONSE_SUCCESS:
                    callbackOnFinished(mtopFinishEvent, handler);
                    break;
                case ASYNC4J_RESPONSE_POLL:
                    // Counts poll rounds. With a server tryTime of 3, the first three 22 replies
                    // raise count to 1, 2 and 3 and schedule polls. A fourth raises it to 4, which
                    // exceeds 3, so the caller gets the internal error instead.
                    count++;
                    if (!scheduleNextPolling(mtopResponse)) {
                        setResponseAsync4jInternalError(mtopFinishEvent);
                        callbackOnFinished(mtopFinishEvent, handler);
                    }
                    break;
                default:
                    callbackOnFinished(mtopFinishEvent, handler);
            }
        } catch (Throwable throwable) {
            setResponseAsync4jInternalError(mtopFinishEvent);
            callbackOnFinished(mtopFinishEvent, handler);
        }
    }

    private boolean scheduleNextPolling(MtopResponse mtopResponse) {
        JSONObject jsonObject = mtopResponse.getDataJsonObject();
        // Any exception thrown while reading the data object reaches the catch in onSuccess.
        // optString yields an empty id when rtId is absent, and an empty id stops polling.
        taskId = jsonObject.optString("rtId");
        int tryTime = jsonObject.optInt("tryTime");
        // tkStartTime is used as the delay in milliseconds. A missing or non-positive value falls
        // back to 2000 ms, and a missing tryTime falls back to 5 rounds.
        long timeInterval = jsonObject.optInt("tkStartTime");

        if (tryTime <= 0) {
            tryTime = MAX_POLL_COUNT;
        }
        if (timeInterval <= 0) {
            timeInterval = DEFAULT_TIME_INTERVAL;
        }
        // With the default of 5, polls are scheduled for counts 1 through 5, and the sixth 22
        // reply fails.
        if (count <= tryTime && !taskId.isEmpty()) {
            handler.postDelayed(runnable, timeInterval);
            return true;
        } else {
            return false;
        }
    }

    private void setResponseAsync4jInternalError(MtopFinishEvent mtopFinishEvent) {
        MtopResponse oldResponse = mtopFinishEvent.getMtopResponse();
        // A fresh response keeps only the API name and version, so the server's data and headers
        // are dropped and the caller sees only the error code and message.
        MtopResponse newResponse = new MtopResponse();
        newResponse.setApi(oldResponse.getApi());
        newResponse.setV(oldResponse.getV());
        newResponse.setRetCode("ANDROID_SYS_ASYNC4J_INTERNAL_ERROR");
        newResponse.setRetMsg("交易异步化内部错误");
        mtopFinishEvent.setMtopResponse(newResponse);
    }

    /**
     * 开始轮询
     */
    final void startPolling() {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(originalRequest.getApiName());
        mtopRequest.setVersion(originalRequest.getVersion());
        mtopRequest.setNeedEcode(originalRequest.isNeedEcode());
        mtopRequest.setNeedSession(originalRequest.isNeedSession());
        // Only the task id and the current count are sent, e.g. {"rtId":"abc","count":"2"} on the
        // second round.
        mtopRequest.setData(String.format("{\"rtId\":\"%s\",\"count\":\"%s\"}", taskId, count));

        Map<String, String> headers = new HashMap<>();
        headers.put(ASYNC4J_HEADER_KEY, ASYNC4J_REQUEST_POLL);

        MtopBuilder mtopBuilder = Mtop.instance(null).build(mtopRequest, ttid);
        mtopBuilder.headers(headers);
        // Listening again routes the poll response back through onFinished, which either delivers
        // it or schedules the next round.
        mtopBuilder.addListener(this);
        mtopBuilder.asyncRequest();
    }

    /**
     * 取消轮询请求
     */
    public void cancelPolling() {
        // Before completion, setting cancel makes onFinished discard any in-flight response, and
        // removing the Runnable drops a poll not yet started.
        if (!finished) {
            cancel = true;
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
        // Once cancelled, the wrapped callback is never invoked.
        if (!cancel) {
            MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
            if (mtopResponse.isApiSuccess()) {
                onSuccess(mtopFinishEvent, o);
            } else {
                onFailure(mtopFinishEvent, o);
            }
        }
    }

    public void setCallback(DefaultMtopCallback callback) {
        this.callback = callback;
    }

    public void setOriginalRequest(MtopRequest originalRequest) {
        this.originalRequest = originalRequest;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }
}
