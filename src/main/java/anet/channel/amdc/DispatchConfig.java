/*
 * Holds the dispatch server address state: a domain, server and backup IP lists and an expiry
 * time. It builds request URLs from that state under a read lock, and every setter takes the write
 * lock, so a URL never mixes old and new values. ttl is an absolute time in milliseconds:
 * isExpired becomes true once the clock passes it. setDomain and removing the last server IP reset
 * ttl to 0, which marks the config expired at once. buildUrl also copies the signed parameters out
 * of the caller's map into the query string.
 */
package anet.channel.amdc;

import anet.channel.network.NetLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class DispatchConfig {

    /**
     * The system property that points the dispatch server at another one (e.g.
     * http://127.0.0.1:8765), read in this one place; unset, the configured server stays.
     */
    static final String SERVER_PROPERTY = "amdc.server";


    private List<String> backupIps = new ArrayList<String>();
    private List<String> serverIps = new ArrayList<String>();
    /**
     * Volatile so isExpired and the setters can exchange it even where no lock is taken.
     */
    private volatile long ttl = 0;
    private volatile String domain = "amdc.m.service.example";

    private String path = "/amdc/mobileDispatch";
    private String scheme = "http://";
    private int port = 80;
    private Random random;
    /**
     * A random start point from 0 to 99, fixed per instance, so different processes begin their IP
     * rotation at different entries.
     */
    private int ipOffset;


    private ReentrantReadWriteLock lock;
    private ReentrantReadWriteLock.ReadLock readLock;
    private ReentrantReadWriteLock.WriteLock writeLock;


    public static DispatchConfig getInstance() {
        return DispatchConfigHolder.instance;
    }

    DispatchConfig() {
        random = new Random();
        ipOffset = random.nextInt(100);
        lock = new ReentrantReadWriteLock();
        readLock = lock.readLock();
        writeLock = lock.writeLock();
    }

    /**
     * count shifts the choice of IP, so retries go to the next entry. Example: ipOffset 42, count
     * 1 and three server IPs give (42+1)%3 = 1, the second IP; count 2 gives the third. When the
     * override property is set, scheme, host and port are all replaced by its value, but the path
     * and query are still appended.
     */
    public String buildUrl(boolean isBackup, int count, Map<String, String> paramMap) {
        readLock.lock();
        StringBuilder urlStr = new StringBuilder(128);
        try {
            String server = System.getProperty(SERVER_PROPERTY);
            if (server != null && server.length() > 0) {
                urlStr.append(server);
            } else {
            urlStr.append(scheme);
            if (isBackup) {
                if (!backupIps.isEmpty()) {
                    urlStr.append(backupIps.get((ipOffset + count) % backupIps.size()));
                }
            } else {
                // With no server IPs, the request goes to the domain name instead.
                if (serverIps.isEmpty()) {
                    urlStr.append(domain);
                } else {
                    int alter = (ipOffset + count) % serverIps.size();
                    urlStr.append(serverIps.get(alter));
                }
            }
            urlStr.append(":");
            urlStr.append(port);
            }
            urlStr.append(path);
            if (paramMap != null) {
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append("?");
                    // Only domain, sign, t and appkey go into the query. Each is removed from the
                    // caller's map as it is written, so the map is changed and keeps only the
                    // other keys. Values have "+" replaced with "%20", so spaces appear as %20.
                    Iterator<Map.Entry<String, String>> it = paramMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        String key = entry.getKey();
                        if (key.equals("domain") || key.equals("sign") || key.equals("t") || key.equals("appkey")) {
                            sb.append(URLEncoder.encode(entry.getKey(), "utf-8")).append("=").append(URLEncoder.encode(entry.getValue(), "utf-8").replace("+", "%20")).append("&");
                            it.remove();
                        }
                    }
                    // Drops the trailing "&", or the lone "?" when none of the four keys was
                    // present.
                    sb.deleteCharAt(sb.length() - 1);
                    urlStr.append(sb.toString());
                } catch (UnsupportedEncodingException ue) {
                    // UTF-8 is a charset Java always supports, so this path is not reached in
                    // practice; if it were, the URL would end at the path.
                    ue.printStackTrace();
                }
            }
        } finally {
            readLock.unlock();
        }
        // Logged after the lock is released so logging never holds up writers.
        NetLog.debug("generate request url", null, "url", urlStr);
        return urlStr.toString();
    }


    /**
     * Clearing the IPs and zeroing ttl makes isExpired true right away and makes buildUrl use the
     * new domain until fresh IPs are set.
     */
    public void setDomain(String domain) {
        writeLock.lock();
        try {
            this.domain = domain;
            serverIps.clear();
            ttl = 0;
            NetLog.info("set server domain", null, "domain", domain);
        } finally {
            writeLock.unlock();
        }

    }

    /**
     * Keeps the given list itself, not a copy, and later removeServerIp calls modify it, so it
     * must be mutable. ttl must be an absolute time in milliseconds, as isExpired compares it with
     * currentTimeMillis.
     */
    public void setServerIps(List<String> serverList, long ttl) {
        writeLock.lock();
        try {
            serverIps = serverList;
            this.ttl = ttl;
            NetLog.info("set server domain", null, "serverIpList", serverList, "ttl", ttl);
        } finally {
            writeLock.unlock();
        }
    }


    /**
     * Removing an IP that is not present changes nothing; removing the last one zeroes ttl, so the
     * config reads as expired.
     */
    public void removeServerIp(String ip) {
        writeLock.lock();
        try {
            serverIps.remove(ip);
            if (serverIps.isEmpty()) {
                ttl = 0;
            }
        } finally {
            writeLock.unlock();
        }
    }


    /**
     * Reads without the lock; with ttl 0 this is always true.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() > ttl;
    }

    /**
     * A volatile read with no lock, so it can run while a write is in progress and see either
     * value.
     */
    public String getDomain() {
        return domain;
    }
}
