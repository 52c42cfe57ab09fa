package mtopsdk.mtop.common;

/**
 * Hears how an async API call ended.
 */
public interface MtopListener {

    /**
     * The call's answer is in the event; runs on the SDK's worker thread.
     */
    void onFinished(MtopFinishEvent mtopFinishEvent, Object context);
}
