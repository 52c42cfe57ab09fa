/*
 * Each run creates a new SpeedMeterProbe, records it on the meter as its current asyncTask, then
 * executes it.
 */
package anetwork.channel.monitor.speed;

/**
 * One round of the meter's repeating task: starts a probe in the background.
 */
class SpeedMeterTask implements Runnable {

    final SpeedMeter meter;

    SpeedMeterTask(SpeedMeter meter) {
        this.meter = meter;
    }

    @Override
    public void run() {
        SpeedMeterProbe probe = new SpeedMeterProbe(this);
        meter.asyncTask = probe;
        probe.execute();
    }
}
