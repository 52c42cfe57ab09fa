/*
 * A mutable holder that starts as not successful, with a null model, until its setters run.
 */
package mtopsdk.mtop.util;

/**
 * Whether a step succeeded, and what it gave.
 */
public class Result<T> {

    private boolean success;
    private T model;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getModel() {
        return model;
    }

    public void setModel(T model) {
        this.model = model;
    }
}
