/*
 * A Runnable that keeps the arguments of loadLocalAndRequestConfig and, on whatever thread runs
 * it, first loads the stored configs under the key prefix and then starts the sync. The local load
 * finishes fully before the sync request is sent.
 */
package com.taobao.wswitch.business;

import android.content.Context;

/**
 * Start task submitted by loadLocalAndRequestConfig: the stored configs under the prefix first,
 * then the sync with the server.
 */
class LoadLocalAndRequestConfigTask implements Runnable {

    private final ConfigContainer container;
    private final String sdkGroupNameKeyPrefix;
    private final Context context;
    private final String defaultConfirmGroupNameKey;

    LoadLocalAndRequestConfigTask(ConfigContainer container, String sdkGroupNameKeyPrefix, Context context, String defaultConfirmGroupNameKey) {
        this.container = container;
        this.sdkGroupNameKeyPrefix = sdkGroupNameKeyPrefix;
        this.context = context;
        this.defaultConfirmGroupNameKey = defaultConfirmGroupNameKey;
    }

    @Override
    public void run() {
        container.loadLocalConfig(context, sdkGroupNameKeyPrefix);
        // The confirm key goes on unchanged to sendConfigSyncRequest.
        container.sendConfigSyncRequest(defaultConfirmGroupNameKey);
    }
}
