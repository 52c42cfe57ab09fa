/*
 * Connection types, each with a numeric id and a flag bit set. STANDARD_SSL and HTTPS share flags
 * 0x0022, so the flags alone cannot tell them apart.
 */
package anet.channel.status;

/**
 * 连接类型定义:
 *
 */
public enum ConnType {
    /**
     * 常规类型
     */
    Common(0, 0x0002),
    /**
     * 标准加密连接
     */
    STANDARD_SSL(1, 0x0022),
    /**
     * 轻量级安全传输连接
     */
    SLIGHTSSL(2, 0x0042),
    /**
     * ACCS连接
     */
    ACCS(3, 0x0010),
    /**
     * HTTP 连接
     */
    HTTP(5, 0x0001),

    HTTPS(6, 0x0022)
    ;

    private int typeId;

    private int flags;

    ConnType(int type, int flags) {
        this.typeId = type;
        this.flags=flags;
    }

    public int getFlags() {
        return flags;
    }

}
