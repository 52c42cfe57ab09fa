/*
 * Carries an async call's response from the worker thread into MtopListener.onFinished;
 * asyncRequest builds one per finished call, and the setter lets the response be swapped.
 */
package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * The end of an async API call: its answer.
 */
public class MtopFinishEvent {

    private MtopResponse mtopResponse;

    public MtopFinishEvent(MtopResponse mtopResponse) {
        this.mtopResponse = mtopResponse;
    }

    public MtopResponse getMtopResponse() {
        return mtopResponse;
    }

    public void setMtopResponse(MtopResponse mtopResponse) {
        this.mtopResponse = mtopResponse;
    }
}
