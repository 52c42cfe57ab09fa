// Stand-in for the push SDK's answer callback of a request sent through its channel.
package org.android.agoo.client;

public interface MtopProxyResponseHandler {

	void onSuccess(String content);

	void onFailure(String errCode, String errDesc);
}
