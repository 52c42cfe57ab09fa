/*
 * Holds one call's request and send settings as given, not copied, plus statistics that number it;
 * the static envMode is shared by all calls and is what SDKConfig.getGlobalEnvMode returns.
 */
package mtopsdk.mtop;

import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.MtopStatistics;

/**
 * One API call's request, how it is sent, and its statistics; the environment every call goes to.
 */
public class MtopProxyBase {

    public static volatile EnvModeEnum envMode = EnvModeEnum.ONLINE;

    protected final MtopRequest mtopRequest;
    protected final MtopNetworkProp property;
    /**
     * Made per instance, so each proxy draws a new sequence number.
     */
    public final MtopStatistics stat = new MtopStatistics();

    protected MtopProxyBase(MtopRequest mtopRequest, MtopNetworkProp property) {
        this.mtopRequest = mtopRequest;
        this.property = property;
    }

    public MtopRequest getMtopRequest() {
        return mtopRequest;
    }

    public MtopNetworkProp getProperty() {
        return property;
    }
}
