/*
 * Receives xcmd push events as a single shared listener and handles each one on the config-center
 * executor. A command is parsed from JSON into XcmdContent and its av and cv are joined into a
 * version string. A blank action counts as "u", and only "u" leads on to checkUpdate. There the
 * pushed group entities are filtered down to those whose local cache needs refreshing. If any
 * remain, an XcmdSyncRequest is issued with them and the version; if none remain, the version is
 * only saved through XcmdUtils.
 */
package com.taobao.wswitch.xcmd.listener;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.ValidConfig;
import com.taobao.wswitch.model.XcmdContent;
import com.taobao.wswitch.model.XcmdGroupEntity;
import com.taobao.wswitch.net.request.XcmdSyncRequest;
import com.taobao.wswitch.util.ConfigCenterExecutorFactory;
import com.taobao.wswitch.util.ConfigStatusUtil;
import com.taobao.wswitch.util.EntityHelper;
import com.taobao.wswitch.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.xcommand.NewXcmdEvent;
import mtopsdk.mtop.xcommand.NewXcmdListener;

/**
 * 接收xcmd推送 设计为单例模式，遍历和通信等耗资源操作在子线程中执行
 */
public class WswitchXcmdExListener implements IMTOPDataObject, NewXcmdListener {

    private static final String TAG = "wswitch.WswitchXcmdExListener";

    /**
     * Created eagerly when the class loads.
     */
    private static WswitchXcmdExListener instance = new WswitchXcmdExListener();

    public static WswitchXcmdExListener getInstance() {
        return instance;
    }

    @Override
    public void onEvent(final NewXcmdEvent newXcmdEvent) {
        if (null == newXcmdEvent) {
            TBSdkLog.e(TAG, "[onEvent]xcmd obj is blank!");
            return;
        }
        try {
            // Parsing and network work run off the caller's thread; if submission throws, the
            // event is logged and dropped.
            ConfigCenterExecutorFactory.getDefaultScheduledExecutorService().submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        String xcmdCommand = newXcmdEvent.getCommand();
                        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                            TBSdkLog.d(TAG, "[onEvent]receive xcmd data: " + xcmdCommand);
                        }
                        xcmdActionCenter(xcmdCommand);
                    } catch (Exception e) {
                        TBSdkLog.w(TAG, "[onEvent]dealXcmd occurs error:" + e);
                    }
                }
            });
        } catch (Exception e) {
            TBSdkLog.w(TAG, "[onEvent]WswitchXcmdExListener submit onEvent Task error", e);
        }

    }

    /**
     * 推送中心，根据action分类进行处理
     * 
     * @param xcmdJson xcmd内容
     */
    public void xcmdActionCenter(String xcmdJson) {
        if (StringUtils.isBlank(xcmdJson)) {
            TBSdkLog.w(TAG, "[xcmdActionCenter]xcmd content is blank!");
            return;
        }

        // A parse failure yields null, and the command is then ignored.
        XcmdContent xcmdContent = getXcmdContent(xcmdJson);
        if (xcmdContent == null) {
            return;
        }
        String xcmdVersion = getXcmdVersion(xcmdContent);
        String action = xcmdContent.f;
        if (StringUtils.isBlank(action)) {
            action = "u";
        }
        List<XcmdGroupEntity> xcmdGroupEntities = xcmdContent.d;
        if (xcmdGroupEntities == null || xcmdGroupEntities.isEmpty()) {
            // Only logs; checkUpdate returns early on a missing or empty list, so no version is
            // saved then.
            TBSdkLog.w(TAG, "[xcmdActionCenter]xcmd action entities is blank!");
        }
        // The action is compared case-insensitively, and actions other than "u" are ignored.
        if ("u".equalsIgnoreCase(action)) {
            checkUpdate(xcmdGroupEntities, xcmdVersion);
        }
    }

    /**
     * 解析xcmd命令
     * 
     * @param xcmdJson xcmd命令
     */
    private XcmdContent getXcmdContent(String xcmdJson) {
        XcmdContent xcmdContent = null;

        if (StringUtils.isEmpty(xcmdJson)) {
            return xcmdContent;
        }

        try {
            xcmdContent = JSON.parseObject(xcmdJson, XcmdContent.class);
        } catch (Exception e) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                TBSdkLog.w("ConfigContainer", "xcmd response to Object list error," + "content:" + xcmdJson + "detail:", e);
            }
        }
        return xcmdContent;
    }

    /**
     * With av "1" and cv "5" this returns "1|5"; if either is blank it returns null, which
     * saveXcmdVersion ignores.
     */
    private String getXcmdVersion(XcmdContent xcmdContent) {
        if (!StringUtils.isBlank(xcmdContent.av) && !StringUtils.isBlank(xcmdContent.cv)) {
            return new StringBuilder(xcmdContent.av).append("|").append(xcmdContent.cv).toString();
        } else {
            return null;
        }
    }


    /**
     * 1、xcmd 数据用来判断本地的配置是否要更新（组件内部缓存不存在） 从配置中心获取最新的资源
     * 2、遍历xcmd中的所有实体，找到符合条件的entity
     * 3、同步资源
     */
    private void checkUpdate(List<XcmdGroupEntity> xcmgGroupList, String xcmdVersion) {

        if (xcmgGroupList == null || xcmgGroupList.isEmpty()) {
            return;
        }
        List<XcmdGroupEntity> updateXcmdEntities = getMissedXcmdEntities(xcmgGroupList);

        if (updateXcmdEntities == null || updateXcmdEntities.isEmpty()) {
            // The version is saved only when nothing needs syncing; otherwise it is handed to the
            // request together with the entities.
            XcmdUtils.saveXcmdVersion(xcmdVersion);
            TBSdkLog.d(TAG, "[checkUpdate]xcmd update entities is blank");
            return;
        }

        // 同步资源
        XcmdSyncRequest xcmdSyncRequest = null;
        try {
            TBSdkLog.d(TAG, "[checkUpdate]XcmdSyncRequest run");
            xcmdSyncRequest = new XcmdSyncRequest(updateXcmdEntities, xcmdVersion);
            // A fresh Object is passed as the request's execute argument.
            Object pushRegisterData = new Object();
            xcmdSyncRequest.execute(pushRegisterData);
        } catch (Exception e) {
            TBSdkLog.w(TAG, "[checkUpdate]sync resources from cdn error," + "detail:", e);
        }
    }

    /**
     * Entrance and barrier, guard Sync action. 检查xcmd推送的entity，是否本地已经存在资源，并比较版本判断是否需要更新
     */
    private List<XcmdGroupEntity> getMissedXcmdEntities(List<XcmdGroupEntity> xcmdGroupEntities) {
        // Returns null for missing or empty input, otherwise a list that may be empty.
        List<XcmdGroupEntity> resEntities = null;
        if (xcmdGroupEntities == null || xcmdGroupEntities.isEmpty()) {
            return resEntities;
        }

        resEntities = new ArrayList<XcmdGroupEntity>();

        for (XcmdGroupEntity xcmdGroupEntity : xcmdGroupEntities) {
            //1.检查entity是否合法
            if (!EntityHelper.isXcmdGroupEntityLegal(xcmdGroupEntity)) {
                continue;
            }
            String groupName = xcmdGroupEntity.g;
            //2.检查该组是否曾经请求过
            if (!ConfigContainer.getInstance().isGroupEverRequested(groupName)) {
                continue;
            }
            //3.检查entity是否包含强制更新版本
            if (EntityHelper.isForceUpdateNeeded(xcmdGroupEntity.s)) {
                resEntities.add(xcmdGroupEntity);
                continue;
            }
            //4.检查本地配置是否存在且entity的oi包含其id
            ValidConfig config = ConfigContainer.getInstance().getValidConfigByGroupName(groupName);
            // Only groups with a local config whose id is listed in the entity's oi go on to the
            // version check.
            if (config != null && xcmdGroupEntity.isOiContainsId(config.getId())) {
                long groupVersion = 0L;
                String version = xcmdGroupEntity.v;
                if (!StringUtils.isEmpty(version)) {
                    // A blank v counts as 0; a non-numeric v throws NumberFormatException, which
                    // leaves this loop and lands in the catch inside onEvent's task, so later
                    // entities in the same push are not checked.
                    groupVersion = Long.valueOf(version);
                }
                //5.检查同步队列
                if (ConfigStatusUtil.enqueueIfAbsent(null, groupName, version)) {
                    continue;
                }
                //6.检查是否本地版本已经最新
                if (ConfigContainer.getInstance().isGroupCacheMiss(groupName, xcmdGroupEntity.i, groupVersion)) {
                    // Added only when isGroupCacheMiss reports a miss for the entity's i and the
                    // parsed version.
                    resEntities.add(xcmdGroupEntity);
                }
            }
        }
        return resEntities;
    }

}
