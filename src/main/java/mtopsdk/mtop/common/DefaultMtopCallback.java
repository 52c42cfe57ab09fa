/*
 * asyncRequest calls onFinished on a worker thread with a null context; this body discards both.
 */
package mtopsdk.mtop.common;

/**
 * A listener that ignores the answer; callers override what they need.
 */
public class DefaultMtopCallback implements MtopListener {

    @Override
    public void onFinished(MtopFinishEvent mtopFinishEvent, Object context) {
    }
}
