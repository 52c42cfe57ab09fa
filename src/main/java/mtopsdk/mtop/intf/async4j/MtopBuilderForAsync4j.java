/*
 * Extends MtopBuilder so a request can opt into async4j polling. If enablePolling(true) was called
 * before asyncRequest, the builder swaps its listener for an Async4jInterceptor that wraps the
 * original listener. It then tags the first request with the "m-async" header value 10.
 * cancelRequest stops the interceptor's polling.
 */
package mtopsdk.mtop.intf.async4j;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.DefaultMtopCallback;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * 交易异步化MtopBuilder
 */

public class MtopBuilderForAsync4j extends MtopBuilder {

    private boolean enablePolling;

    private Async4jInterceptor interceptor;

    public MtopBuilderForAsync4j(IMTOPDataObject requestData, String ttid) {
        super(requestData, ttid);
    }

    public MtopBuilderForAsync4j(MtopRequest request, String ttid) {
        super(request, ttid);
    }

    private void intercept() {
        interceptor = new Async4jInterceptor();
        interceptor.setOriginalRequest(request);
        interceptor.setTtid(mtopProp.ttid);
        // The cast requires the listener already set on the builder to be a DefaultMtopCallback;
        // any other listener type throws here.
        interceptor.setCallback((DefaultMtopCallback) listener);
        // Replacing the listener makes the base request deliver its result to the interceptor
        // rather than to the caller.
        listener = interceptor;
    }

    @Override
    public ApiID asyncRequest() {
        if (enablePolling) {
            intercept();

            Map<String, String> headers = new HashMap<>();
            headers.put(Async4jInterceptor.ASYNC4J_HEADER_KEY, Async4jInterceptor.ASYNC4J_REQUEST_TRADE);
            super.headers(headers);
        }
        return super.asyncRequest();
    }

    public void cancelRequest() {
        // interceptor is created only when polling was enabled for asyncRequest, so otherwise
        // cancelling does nothing.
        if (interceptor != null) {
            interceptor.cancelPolling();
        }
    }

    public void enablePolling(boolean enablePolling) {
        this.enablePolling = enablePolling;
    }
}
