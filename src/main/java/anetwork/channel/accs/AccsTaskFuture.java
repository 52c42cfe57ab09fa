/*
 * Future handed out for listener-driven requests. Results reach the listener through the task, so
 * only cancel and isCancelled work, while get and isDone throw.
 */
package anetwork.channel.accs;

import anetwork.channel.Response;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class AccsTaskFuture implements Future<Response> {

    private AccsTask accsTask;
    private boolean isCanceled;

    public AccsTaskFuture(AccsTask task) {
        this.accsTask = task;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Cancelling finishes the task with -5 whatever its state, and the method always reports
        // success.
        accsTask.onFinish(-5);
        isCanceled = true;
        return true;
    }

    @Override
    public Response get() {
        throw new RuntimeException("NOT SUPPORT!");
    }

    @Override
    public Response get(long timeout, TimeUnit unit) {
        throw new RuntimeException("NOT SUPPORT!");
    }

    @Override
    public boolean isCancelled() {
        return isCanceled;
    }

    @Override
    public boolean isDone() {
        throw new RuntimeException("NOT SUPPORT!");
    }
}
