/*
 * MtopBuilder fills one per call and hands it to the proxy; OfflineRequest stores it by Java
 * serialization, so every field must stay serializable.
 */
package mtopsdk.mtop.common;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * How one API call is sent: the channel id (ttid), the app key its signatures are checked with,
 * the connect timeout (ms, 0 waits without limit) and extra request headers.
 */
public class MtopNetworkProp implements Serializable {

    public String ttid;
    public String mtopSignAppkey;
    public int connTimeout;
    public Map<String, String> requestHeaders = new HashMap<String, String>();
}
