/*
 * Task run on the DiscardingTaskRunner thread: it signs the payload map and passes it to
 * DispatchRequester.sendRequest.
 */
package anet.channel.amdc;

import java.util.Map;

class SignRequestTask implements Runnable {

    final Object payload;
    final DiscardingTaskRunner owner;

    SignRequestTask(DiscardingTaskRunner owner, Object payload) {
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void run() {
        // The payload must be a string-to-string map; appendSignature adds "t" and "sign" to it
        // before it is sent.
        DispatchRequester.sendRequest(RequestSigner.getInstance().appendSignature((Map<String,String>) payload));
    }
}
