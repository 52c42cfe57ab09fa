/*
 * Streams a fixed request body into buffers supplied by the network layer, one piece per read
 * call, keeping the offset already copied. Once the whole array has been copied, or a call arrives
 * with no usable buffer or body, a completion flag is set. isCompleted reports that flag once and
 * then resets both flag and offset, so the same body can be read again from byte 0.
 */
package mtopsdk.mtop.network;

import anetwork.channel.IBodyHandler;

/**
 * requestBody读取流程回调的默认实现类.
 * 包含请求体填充数据、指示上传数据结束
 *
 */
public class DefaultBodyHandlerImpl implements IBodyHandler {
    private static final String TAG    = "mtopsdk.DefaultHttpBodyHandler";

    /**
     * 是否上传完数据
     */
    private boolean isCompleted  = false;
    /**
     * 已经读取转发数据大小
     */
    private int     postedLength = 0;
    /**
     * 请求体数据
     */
    private byte[]  postData;

    /**
     * 默认构造函数
     *
     * @param postData 请求数据
     */
    public DefaultBodyHandlerImpl(byte[] postData) {
        this.postData = postData;
    }

    @Override
    public boolean isCompleted() {
        // Reports completion only once, then clears the flag and rewinds the offset, so the next
        // read call starts sending the body from the start again.
        boolean completed = false;

        if (isCompleted) {
            completed = true;
            isCompleted = false;
            postedLength = 0;
        }

        return completed;
    }

    @Override
    public int read(byte[] data) {
        int length = 0;

        // A null or empty buffer, or a null body, ends the upload at once and returns 0.
        if (data != null && postData != null && data.length != 0) {
            /* 本次转发数据总大小 */
            int totalLength = postData.length;

            // A read after everything was sent copies nothing and returns 0.
            if (postedLength >= totalLength) {
                isCompleted = true;
            } else {
                int sentLength = data.length;
                int remainLen = (totalLength - postedLength);

                /* 如果剩余转发数据不足一次性转发data,则只转发剩余数据大小;否则按照data的长度转发 */
                length = remainLen >= sentLength ? sentLength : remainLen;
                // Example with a 10-byte body and a 4-byte buffer: successive reads return 4, 4
                // and 2, and the third one sets the completion flag.
                System.arraycopy(postData, postedLength, data, 0, length);
                postedLength = (postedLength + length);

                /* 如果已经转发的已大于数据总大小，则数据转发完毕*/
                if (postedLength >= totalLength) {
                    isCompleted = true;
                }
            }
        } else {
            isCompleted = true;
        }
        return length;
    }


}
