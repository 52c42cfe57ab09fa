package mtopsdk.mtop.intf;

import android.content.Context;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Entry point of the mtop client: builds requests to the mtop gateway. The gateway's base URL is
 * the system property {@value #GATEWAY_PROPERTY} (e.g. {@code http://127.0.0.1:8080/gw}), read
 * when a request is sent; unset, every request ends as a network error.
 */
public class Mtop {

	public static final String GATEWAY_PROPERTY = "mtop.gateway";

	private static Mtop instance;

	private Mtop() {
	}

	/** The one client. The context is not needed: the gateway comes from a system property. */
	public static synchronized Mtop instance(Context context) {
		if (instance == null) {
			instance = new Mtop();
		}
		return instance;
	}

	/** The gateway's base URL, or null when none is set. */
	static String getGatewayUrl() {
		String url = System.getProperty(GATEWAY_PROPERTY);
		return url == null || url.length() == 0 ? null : url;
	}

	/**
	 * A request for the given data object.
	 *
	 * @param ttid channel id sent as parameter {@code ttid}; null sends none
	 */
	public MtopBuilder build(IMTOPDataObject mtopRequestData, String ttid) {
		return new MtopBuilder(mtopRequestData, ttid);
	}
}
