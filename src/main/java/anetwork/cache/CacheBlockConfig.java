/*
 * Serializable settings for one named cache block: a size limit plus flags for compression,
 * encryption and automatic removal, with a toString for logging.
 */
package anetwork.cache;

import java.io.Serializable;

/**
 * 本地缓存分块配置对象
 */
public class CacheBlockConfig implements Serializable {

    /**
     * Identifies the block these settings apply to.
     */
    public String blockName;

    /**
     * 最大缓存空间
     */
    public long blockSize;

    /**
     * 是否压缩存放
     */
    public boolean isCompress;

    /**
     * 是否加密存放
     */
    public boolean isEncrypt;

    /**
     * 是否可由系统自动清理
     */
    public boolean isRemovable;
    
    /**
     * Leaves the name null, the size at zero and all three flags false.
     */
    public CacheBlockConfig() {
    }

    public CacheBlockConfig(String blockName, long blockSize, boolean isCompress, boolean isEncrypt,
                            boolean isRemovable) {
        this.blockName = blockName;
        this.blockSize = blockSize;
        this.isCompress = isCompress;
        this.isEncrypt = isEncrypt;
        this.isRemovable = isRemovable;
    }

    @Override
    public String toString() {
        return "CacheBlockConfig [blockName=" + blockName + ", blockSize=" + blockSize + ", isCompress="
               + isCompress + ", isEncrypt=" + isEncrypt + ", isRemovable=" + isRemovable + "]";
    }

}
