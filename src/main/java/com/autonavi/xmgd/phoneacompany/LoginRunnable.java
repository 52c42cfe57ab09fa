/*
 * Runnable that advances the login activity's countdown by one tick each time it runs.
 */
package com.autonavi.xmgd.phoneacompany;

class LoginRunnable implements Runnable {

    final LoginActivity activity;

    LoginRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.tickCountdown();
    }

}
