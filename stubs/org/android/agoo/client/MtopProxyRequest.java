// Stand-in for the push SDK's request sent through its channel: API name, version and string
// parameters.
package org.android.agoo.client;

import java.util.HashMap;
import java.util.Map;

public class MtopProxyRequest {

	private String api;
	private String v;
	private final Map<String, String> params = new HashMap<String, String>();

	public String getApi() {
		return api;
	}

	public void setApi(String api) {
		this.api = api;
	}

	public String getV() {
		return v;
	}

	public void setV(String v) {
		this.v = v;
	}

	public Map<String, String> getParams() {
		return params;
	}
}
