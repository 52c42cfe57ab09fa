/*
 * A Runnable that, when run, calls runTask on the ClientIdUtil given at construction.
 */
package com.autonavi.xmgd.util;

class DeferredCall implements Runnable {

    final ClientIdUtil target;

    DeferredCall(ClientIdUtil target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.runTask();
    }

}
