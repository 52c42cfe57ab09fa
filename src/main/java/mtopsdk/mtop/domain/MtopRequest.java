/*
 * A mutable bean filled through setters, as MtopBuilder does from a data object, and Serializable
 * so OfflineRequest can store it; the getters return the fields unchanged.
 */
package mtopsdk.mtop.domain;

import java.io.Serializable;

import mtopsdk.common.util.StringUtils;

/**
 * One API call: the API's name and version, its data as JSON text, and whether it needs the
 * encrypted channel or the user's session.
 */
public class MtopRequest implements Serializable {

    private String apiName;
    private String version;
    /**
     * Defaults to an empty JSON object, so a request that is never given data still sends valid
     * JSON text.
     */
    private String data = "{}";
    private boolean needEcode;
    private boolean needSession;

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** The API's key: name$version in lower case. */
    public String getKey() {
        // Recomputed on every call, so changing the name or version changes the key.
        return StringUtils.concatStr2LowerCase(apiName, version);
    }

    public boolean isNeedEcode() {
        return needEcode;
    }

    public void setNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
    }

    public boolean isNeedSession() {
        return needSession;
    }

    public void setNeedSession(boolean needSession) {
        this.needSession = needSession;
    }
}
