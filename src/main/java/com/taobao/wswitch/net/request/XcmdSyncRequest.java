/*
 * execute walks the command's groups in order, fetching each through ConfigDetaiInitRequest.fetch,
 * collecting those it had and writing receipts as it goes; after the loop one apply call saves and
 * puts in force the changed groups, and the command version is saved only if no fetch failed. Both
 * fields are fixed at construction and read only by execute.
 */
package com.taobao.wswitch.net.request;

import com.taobao.wswitch.model.ReceiptInfo;
import com.taobao.wswitch.model.ValidConfig;
import com.taobao.wswitch.model.XcmdGroupEntity;
import com.taobao.wswitch.util.ConfigStatusUtil;
import com.taobao.wswitch.util.EntityHelper;
import com.taobao.wswitch.util.ReceiptUtil;
import com.taobao.wswitch.util.UserTrackUtil;
import com.taobao.wswitch.xcmd.listener.XcmdUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sync of the groups a pushed command names: their content from the CDN by the refer it gives.
 */
public class XcmdSyncRequest {

    private final List<XcmdGroupEntity> xcmdGroupEntities;

    private final String xcmdVersion;

    public XcmdSyncRequest(List<XcmdGroupEntity> xcmdGroupEntities, String xcmdVersion) {
        this.xcmdGroupEntities = xcmdGroupEntities;
        this.xcmdVersion = xcmdVersion;
    }

    /**
     * Runs on the calling thread. The groups that changed are saved, put in force and broadcast; a
     * receipt is kept for each group whose update mode asks for one ("0" when it was had); the
     * command's version is kept once every group was had.
     */
    public void execute(Object pushRegisterData) {
        Map<String, ValidConfig> configs = new HashMap<String, ValidConfig>();
        boolean allHad = true;
        for (XcmdGroupEntity entity : xcmdGroupEntities) {
            // entity.v is text; when it yields no number, the config is fetched as version 0 while
            // the receipt below carries null.
            Long version = EntityHelper.toLong(entity.v, null);
            ValidConfig config = ConfigDetaiInitRequest.fetch(entity.g, entity.i, version == null ? 0L : version,
                    entity.r, UserTrackUtil.TBS_ARG1_XCMD);
            // Called for every group, whether its fetch worked or not.
            ConfigStatusUtil.dequeue(null, entity.g, entity.v);
            if (config == null) {
                // One failure is enough to keep the command version from being saved below, though
                // the groups that were had are still applied.
                allHad = false;
            } else {
                configs.put(EntityHelper.getConfigNameKey(null, entity.g), config);
            }
            // A group whose mode asks for a receipt and whose fetch failed leaves one with e "1";
            // a group whose mode needs none leaves nothing either way.
            if (EntityHelper.isReceiptedNeeded(entity.s)) {
                ReceiptInfo receipt = new ReceiptInfo();
                receipt.g = entity.g;
                receipt.v = version;
                receipt.t = System.currentTimeMillis();
                receipt.i = entity.i;
                receipt.e = config == null ? "1" : "0";
                ReceiptUtil.addReceipt(receipt);
            }
        }
        // Runs once for all groups had, after every receipt is written.
        ConfigDetaiInitRequest.apply(configs, UserTrackUtil.TBS_ARG1_UPDATE_XCMD);
        if (allHad) {
            // With an empty group list the loop never runs, allHad stays true, and the version is
            // saved.
            XcmdUtils.saveXcmdVersion(xcmdVersion);
        }
    }
}
