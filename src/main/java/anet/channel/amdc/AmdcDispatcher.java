/*
 * Accepts dispatch parameter maps and hands them to a single-threaded runner that signs and sends
 * them; the one shared instance is reached through getInstance. The enabled flag only gates new
 * submissions, so tasks already queued still run. setEnvironment picks the server domain and
 * writes it into the shared DispatchConfig, which also clears that config's server IPs. Apart from
 * that, it keeps a concurrent set of extra server IPs and a set of host names already seen; adding
 * IPs empties the seen set, so every host counts as unseen again.
 */
package anet.channel.amdc;

import anet.channel.status.AppEnv;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class AmdcDispatcher {


    private DiscardingTaskRunner executor;
    /**
     * Volatile so a setEnabled call on one thread is seen by later submitRequest calls on other
     * threads.
     */
    private volatile boolean enabled;
    private CopyOnWriteArraySet<String> serverIps;
    private Set<String> seenHosts;

    AmdcDispatcher() {
        enabled = true;
        executor = new DiscardingTaskRunner();
        serverIps = new CopyOnWriteArraySet<>();
        seenHosts = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    }

    public static AmdcDispatcher getInstance() {
        return AmdcDispatcherHolder.instance;
    }

    public void setEnvironment(AppEnv env) {
        String domain;
        if (env == AppEnv.TEST) {
            domain = "api.waptest.service.example";
        } else {
            // The env name is placed between the fixed "amdc." prefix and the suffix; only TEST
            // uses a separate host.
            domain = String.format("amdc.%s.service.example", env.getEnvName());
        }
        DispatchConfig.getInstance().setDomain(domain);
    }

    public void registerListener(DispatchListener listener) {
        DispatchRegistry.getInstance().registerListener(listener);
    }

    public void addServerIps(List<String> serverIps) {
        this.serverIps.addAll(serverIps);
        seenHosts.clear();
    }


    /**
     * The raw map is passed along untyped and later cast to Map<String,String> on the runner
     * thread; when the runner's queue is full it is dropped without any error.
     */
    public void submitRequest(Map param) {
        if (enabled) {
            executor.submit(param);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    /**
     * Returns false the first time a host name is given and true on every later call, until
     * addServerIps clears the set; the check and the insert are one atomic add.
     */
    public boolean markSeen(String hostName) {
        return !seenHosts.add(hostName);
    }


    /**
     * Returns the live set itself, so callers see later additions and can change it.
     */
    public Set<String> getServerIps() {
        return serverIps;
    }
}
