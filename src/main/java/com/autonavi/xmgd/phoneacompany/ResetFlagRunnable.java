package com.autonavi.xmgd.phoneacompany;

class ResetFlagRunnable
implements Runnable {
    final MyFavActivity activity;

    ResetFlagRunnable(MyFavActivity myFavActivity) {
        this.activity = myFavActivity;
    }

    @Override
    public void run() {
        // Clears the activity's syncing flag when run; nothing else is touched.
        this.activity.syncing = false;
    }
}
