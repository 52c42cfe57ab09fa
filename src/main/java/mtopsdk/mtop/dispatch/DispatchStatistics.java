/*
 * Counts requests and failures within fixed time windows and reports when failures in the current
 * window reach a threshold. A window is the current time in milliseconds divided by interval. Each
 * counting or checking call compares that value with the stored one, and the caller that advances
 * it by compare-and-set clears the counters first. Callers that lose that race, or that see the
 * same window, count as usual. Counters and the error-code list are shared across threads through
 * atomics and a copy-on-write list.
 */
package mtopsdk.mtop.dispatch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class DispatchStatistics implements IMTOPDataObject {

    private static final String TAG = "mtopsdk.DispatchStatistics";

    private long interval = 1000*60;
    private long threshold = 5;
    /**
     * 请求总次数
     */
    private AtomicLong total = new AtomicLong(0);
    /**
     * 请求失败次数
     */
    private AtomicLong failed = new AtomicLong(0);
    /**
     * 当前时区
     */
    private AtomicLong timezone;

    /**
     * 失败请求的失败码
     */
    private List<Integer> errorCodeList;

    /**
     * interval is taken in seconds and stored in milliseconds; zero or negative keeps 60000.
     * Example: interval 30 gives 30000, and at time 95000 ms the window index is 3. Threshold is
     * stored as given, even zero or negative.
     */
    public DispatchStatistics(long interval, long threshold) {
        if (interval > 0) {
            this.interval = interval * 1000;
        }
        this.timezone = new AtomicLong(System.currentTimeMillis() / this.interval);
        errorCodeList = new CopyOnWriteArrayList<Integer>();
        this.threshold = threshold;
    }

    private void log(String type) {
        if (TBSdkLog.isLogEnable(LogEnable.ErrorEnable)) {
            StringBuilder builder = new StringBuilder("[DispatchStatistics(");
            builder.append("threshold=").append(this.threshold);
            builder.append(",interval=").append(this.interval / 1000);
            builder.append(")]");
            builder.append("  type=").append(type);
            builder.append(", total=").append(this.total.get());
            builder.append(", failed=").append(this.failed.get());
            builder.append(", timezone=").append(this.timezone.get());
            builder.append(", errcodeList=").append(this.errorCodeList);
            TBSdkLog.e(DispatchStatistics.TAG, builder.toString());
        }
    }

    /**
     * Returns the failure count after this call. The error code is kept in the same window that is
     * counted, and a new window starts from a cleared list, so the list holds only this window's
     * codes unless another thread races the reset.
     */
    public long failed(int failedFlag) {
        long tmpTimezone = this.timezone.get();
        long currentTimezone = System.currentTimeMillis() / this.interval;
        long ret = 0;
        if (tmpTimezone == currentTimezone) {
            errorCodeList.add(failedFlag);
            ret = this.failed.incrementAndGet();
        } else if (this.timezone.compareAndSet(tmpTimezone, currentTimezone)) {
            reset();
            errorCodeList.add(failedFlag);
            ret = this.failed.incrementAndGet();
        } else {
            errorCodeList.add(failedFlag);
            ret = this.failed.incrementAndGet();
        }
        return ret;
    }

    public List<Integer> getErrorCodeList() {
        return this.errorCodeList;
    }

    public long incr() {
        long tmpTimezone = this.timezone.get();
        long currentTimezone = System.currentTimeMillis() / this.interval;
        long ret = 0;
        if (tmpTimezone == currentTimezone) {
            ret = this.total.incrementAndGet();
        } else if (this.timezone.compareAndSet(tmpTimezone, currentTimezone)) {
            this.reset();
            ret = this.total.incrementAndGet();
        } else {
            ret = this.total.incrementAndGet();
        }
        return ret;
    }

    /**
     * In a new window that this call claims, it logs, clears the counters and returns false even
     * if failures were high before. If another thread claimed the window first, it compares
     * whatever count is present.
     */
    public boolean isOverThreshold() {
        boolean isOver = false;
        long tmpTimezone = this.timezone.get();
        long currentTimezone = System.currentTimeMillis() / this.interval;
        if (tmpTimezone == currentTimezone) {
            if (this.failed.get() >= this.threshold) {
                isOver = true;
            }
            if (isOver) {
                log("OverThreshold");
            }
        } else if (this.timezone.compareAndSet(tmpTimezone, currentTimezone)) {
            log("OverTimezone");
            this.reset();
        } else if (this.failed.get() >= this.threshold) {
            isOver = true;
        }
        return isOver;
    }

    /**
     * The window value is not touched. Callers that reset after a degrade keep the same window but
     * start its counts again from zero.
     */
    public void reset() {
        this.total.set(0);
        this.failed.set(0);
        errorCodeList.clear();
    }

}
