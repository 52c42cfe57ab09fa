/*
 * Caches per-host strategy lists fed by dispatch answers. On a miss for a host that the dispatcher
 * lists, it asks the dispatcher for that host. getInstance creates the singleton lazily and
 * registers it as a listener in the same synchronized step, so every answer after the first call
 * reaches the cache. A miss returns an empty list at once, and later calls see the answer once
 * onResult has stored it.
 */
package anet.channel.strategy;

import anet.channel.AppConfig;
import anet.channel.amdc.AmdcDispatcher;
import anet.channel.amdc.DispatchListener;
import anet.channel.amdc.DispatchResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ways to reach each host, as the host-dispatch server last gave them.
 */
public class StrategyCenter implements DispatchListener {

    private static StrategyCenter instance;
    private final Map<String, List<ConnStrategy>> strategies = new ConcurrentHashMap<String, List<ConnStrategy>>();

    public static synchronized StrategyCenter getInstance() {
        if (instance == null) {
            instance = new StrategyCenter();
            AmdcDispatcher.getInstance().registerListener(instance);
        }
        return instance;
    }

    /**
     * The host's strategies; empty when the server gave none. The first time a host of the
     * dispatcher's list is asked for without any, the dispatch server is asked for it.
     */
    public List<ConnStrategy> getStrategiesByHost(String host) {
        List<ConnStrategy> list = strategies.get(host);
        AmdcDispatcher dispatcher = AmdcDispatcher.getInstance();
        // The request goes out only when markSeen returns false. Because it is checked last,
        // markSeen is called only for listed hosts that have no cached list.
        if (list == null && dispatcher.getServerIps().contains(host) && !dispatcher.markSeen(host)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("domain", host);
            params.put("appkey", AppConfig.getAppKey());
            dispatcher.submitRequest(params);
        }
        // The empty list is immutable, so callers must not add to it.
        return list == null ? Collections.<ConnStrategy>emptyList() : list;
    }

    /** The hosts in the result take its strategies. */
    @Override
    public void onResult(DispatchResult result) {
        // Hosts in the answer have their lists replaced whole; hosts absent from it keep the lists
        // they had.
        strategies.putAll(result.strategies);
    }
}
