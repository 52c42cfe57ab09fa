/*
 * Keeps one process-wide set of FutureResponse objects backed by a ConcurrentHashMap, so removal
 * and lookup can run from any thread without locking.
 */
package anetwork.channel.aidl.adapter;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The remote tasks still registered, by their answers.
 */
public class RemoteGetterHelper {

    private static final Set<FutureResponse> tasks = Collections.newSetFromMap(new ConcurrentHashMap<FutureResponse, Boolean>());

    /**
     * True only if the response was in the set; a second removal of the same one answers false.
     */
    public static boolean removeTask(FutureResponse response) {
        return tasks.remove(response);
    }

    public static boolean containsTask(FutureResponse response) {
        return tasks.contains(response);
    }
}
