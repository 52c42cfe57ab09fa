/*
 * Registers one metric schema with AppMonitor under module "networkPrefer" and point "network". It
 * has twelve dimensions describing how a request reached its server (endpoint, SSL, proxy, DNS,
 * protocol, retries, demotion, connection creation and network type) and nine timing or size
 * measures.
 */
package anet.channel.monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;

public class NetworkPreferMonitor extends BaseMonitor {

    public static void registerNetworkPrefer() {
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("host");
        dimensionSet.addDimension("ip");
        dimensionSet.addDimension("port");
        dimensionSet.addDimension("isSSL");
        dimensionSet.addDimension("isProxy");
        dimensionSet.addDimension("proxyType");
        dimensionSet.addDimension("isDNS");
        dimensionSet.addDimension("protocolType");
        dimensionSet.addDimension("retryTimes");
        dimensionSet.addDimension("isDemote");
        dimensionSet.addDimension("isCreateConn");
        dimensionSet.addDimension("netType");
        // Each measure is added by name alone, with none of the extra numeric arguments
        // SessionMonitor gives its timing measures.
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure("firstDataTime");
        measureSet.addMeasure("sendDataTime");
        measureSet.addMeasure("sendDataSize");
        measureSet.addMeasure("recDataTime");
        measureSet.addMeasure("recDataSize");
        measureSet.addMeasure("serverRT");
        measureSet.addMeasure("sendBeforeTime");
        measureSet.addMeasure("oneWayTime");
        measureSet.addMeasure("tcpLinkDate");
        // SessionMonitor registers under this same module name, so only the point name, "network"
        // here, keeps the two schemas apart.
        AppMonitor.register("networkPrefer", "network", measureSet, dimensionSet);
    }
}
