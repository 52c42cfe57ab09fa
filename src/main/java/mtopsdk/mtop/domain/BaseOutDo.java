/*
 * An immutable pair set once in the constructor; data is an untyped Object, so readers cast it to
 * what they expect.
 */
package mtopsdk.mtop.domain;

/**
 * An API's answer as its caller reads it: the API's name and the answer's data.
 */
public class BaseOutDo {

    private final String api;
    private final Object data;

    public BaseOutDo(String api, Object data) {
        this.api = api;
        this.data = data;
    }

    public String getApi() {
        return api;
    }

    public Object getData() {
        return data;
    }
}
