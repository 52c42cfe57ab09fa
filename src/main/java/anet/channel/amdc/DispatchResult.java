/*
 * Parses the dispatch server's JSON answer into a map from host name to its strategies, kept in
 * the order the server listed them.
 */
package anet.channel.amdc;

import anet.channel.status.ConnType;
import anet.channel.strategy.ConnStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host-dispatch server's answer: per host, the ways to reach it. As JSON:
 * {"dns":[{"host":"h","strategies":[{"ip":"1.2.3.4","port":80,"connType":"Common"}]}]},
 * connType a ConnType name.
 */
public class DispatchResult {

    public final Map<String, List<ConnStrategy>> strategies = new HashMap<String, List<ConnStrategy>>();

    /**
     * A missing key, a wrong type or an unknown connType name makes the whole parse fail, with
     * JSONException or with IllegalArgumentException from valueOf. A host listed twice keeps its
     * last list, and an empty strategies array maps the host to an empty list.
     */
    public DispatchResult(String json) throws JSONException {
        JSONArray hosts = new JSONObject(json).getJSONArray("dns");
        for (int i = 0; i < hosts.length(); i++) {
            JSONObject host = hosts.getJSONObject(i);
            JSONArray items = host.getJSONArray("strategies");
            List<ConnStrategy> list = new ArrayList<ConnStrategy>();
            for (int j = 0; j < items.length(); j++) {
                JSONObject item = items.getJSONObject(j);
                list.add(new ConnStrategy(item.getString("ip"), item.getInt("port"), ConnType.valueOf(item.getString("connType"))));
            }
            strategies.put(host.getString("host"), list);
        }
    }
}
