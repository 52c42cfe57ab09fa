/*
 * Holds the gateway dispatch settings that the SDK keeps as its global config, persists as JSON,
 * and restores from storage. isValid decides whether a parsed instance may replace the current
 * one. The degraded flag is read elsewhere, and DispatchConfigManager sets it back to true once
 * failures pass the threshold.
 */
package mtopsdk.mtop.dispatch;

import java.io.Serializable;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class DispatchConfig implements Serializable, IMTOPDataObject {

    private static final long serialVersionUID = -6455831092302149596L;

    /**
     * Gateway kinds matched case-insensitively against the first field of the dispatch header.
     * Only ASERVER is ever chosen by the parser; any other value keeps the WJAS default.
     */
    public enum DomainTypeEnum {
        ASERVER("aserver"), WJAS("wjas"), DEFAULT("default");
        private String domainType;
        DomainTypeEnum(String type){
            this.domainType = type;
        }
        public String getDomainType(){
            return this.domainType;
        }
    }

    /**
     * version
     **/
    public String version;

    /**
     * 当前节点接入服务器环境
     **/
    public EnvModeEnum envMode;

    /**
     * 服务器网关类型
     **/
    public DomainTypeEnum domainType = DomainTypeEnum.WJAS;

    /**
     * Second comma field of the dispatch header entry; it must be non-blank for isValid to pass.
     */
    public String domain;

    /**
     * 当前接入机器是否是降级网关
     **/
    public boolean degraded = true;

    /**
     * 失败降级策略
     **/
    public FailOverStrategy failOverStrategy;

    /**
     * Defaults envMode to ONLINE. The parser then overwrites it with the proxy's current
     * environment.
     */
    public DispatchConfig() {
        this.envMode = EnvModeEnum.ONLINE;
    }

    /**
     * Update and storage require a non-blank version and domain and a non-null envMode; domainType
     * and failOverStrategy are not checked.
     */
    public boolean isValid(){
        return StringUtils.isNotBlank(version) && StringUtils.isNotBlank(domain) && envMode != null;
    }

    @Override
    public String toString() {
        StringBuilder tempBuilder = new StringBuilder("DispatchConfig [");
        tempBuilder.append(" version=").append(this.version);
        tempBuilder.append(", domain=").append(this.domain);
        tempBuilder.append(", domainType=").append(this.domainType);
        tempBuilder.append(", envMode=").append(this.envMode);
        tempBuilder.append(", degraded=").append(this.degraded);
        tempBuilder.append(", failOverStrategy=").append(this.failOverStrategy);
        tempBuilder.append("]");
        return tempBuilder.toString();
    }

}
