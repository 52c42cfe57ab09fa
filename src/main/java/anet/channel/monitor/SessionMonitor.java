/*
 * Registers the session metric schema with AppMonitor under module "networkPrefer" and point
 * "session". Thirteen dimensions describe one connection: endpoint, close reason, retries, error
 * code, SDK version, connection kind, proxy, tunnel and keep-alive flags, result and background
 * state. Measures cover setup timings, lifetime, request counts, heartbeat statistics and traffic
 * totals. Some measures are built as Measure objects and the rest are added by name.
 */
package anet.channel.monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;

public class SessionMonitor extends BaseMonitor {

    public static void registerSession() {
        DimensionSet dimensionSet = DimensionSet.create();

        dimensionSet.addDimension("host"); // 主机host
        dimensionSet.addDimension("ip"); // 主机IP
        dimensionSet.addDimension("port"); // 主机端口
        dimensionSet.addDimension("closeReason"); // 关闭原因
        dimensionSet.addDimension("retryTimes"); // 当前重试次数
        dimensionSet.addDimension("errorCode"); // 错误码
        dimensionSet.addDimension("sdkv"); // sdk版本号
        dimensionSet.addDimension("conntype"); // 连接类型
        dimensionSet.addDimension("isProxy"); // 是否通过代理
        dimensionSet.addDimension("isTunnel"); // 是否是隧道连接
        dimensionSet.addDimension("isKL"); // 是否是保活
        dimensionSet.addDimension("ret"); // 连接结果
        dimensionSet.addDimension("isBackground"); // 是否为后台请求

        MeasureSet measureSet = MeasureSet.create();

        // The timing measures share the extra arguments 0, 1 and 15000, while liveTime below ends
        // with 86400 instead.
        Measure connectionTime = new Measure("connectionTime", 0d, 1d, 15000d); // 建连耗时
        Measure authTime = new Measure("authTime", 0d, 1d, 15000d); // 验权耗时
        Measure sslTime = new Measure("sslTime", 0d, 1d, 15000d); // ssl耗时
        Measure liveTime = new Measure("liveTime", 0d, 1d, 86400d); // 存活时间
        // The two request counters take a single extra argument rather than three.
        Measure requestCount = new Measure("requestCount", 1d); // 总请求数
        Measure stdRCount = new Measure("stdRCount", 1d); // 标准通道请求数
        Measure sslCalTime = new Measure("sslCalTime", 0d, 1d, 15000d); // 计算ssl实际耗时

        // Object-built and name-only measures are mixed freely here, so the order of addMeasure
        // calls does not follow the construction order above.
        measureSet.addMeasure(connectionTime);
        measureSet.addMeasure(authTime);
        measureSet.addMeasure(sslTime);
        measureSet.addMeasure(liveTime);
        measureSet.addMeasure(requestCount);
        measureSet.addMeasure("cfRCount");
        measureSet.addMeasure(stdRCount);
        measureSet.addMeasure("ppkgCount"); // 心跳包数量
        measureSet.addMeasure("pRate"); // ping 帧成功率
        measureSet.addMeasure("ackTime"); // 心跳ack耗时
        measureSet.addMeasure("lastPingInterval"); // 心跳发包间隔
        measureSet.addMeasure(sslCalTime);
        measureSet.addMeasure("sendSizeCount"); // 发送流量
        measureSet.addMeasure("recvSizeCount"); // 接收流量
        measureSet.addMeasure("inceptCount");

        // Only the point name "session" separates this schema from the one NetworkPreferMonitor
        // registers under the same module.
        AppMonitor.register("networkPrefer", "session", measureSet, dimensionSet);
    }
}
