/*
 * Static helpers that copy bytes between arrays, files and streams. Failures are logged and
 * reported as false or null rather than thrown. filetoByte opens the file and delegates reading to
 * streamToByte, then closes the stream itself.
 */
package anetwork.channel.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import mtopsdk.common.util.TBSdkLog;

public class FileUtil {
    private static final String TAG = "ANet.FileUtil";

    //byte to file
    public static boolean byteToFile(byte[] data, File file) {
        boolean result = false;
        // Null data or file returns false without touching the file system.
        if (data == null || file == null || file == null) {
            return result;
        }
        // Any existing file is deleted first, so the write starts from an empty file.
        if (file.exists()) {
            file.delete();
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            if (os != null) {
                os.write(data);
                os.flush();
            }
            // Reached only when the write and the flush both succeed. A later failure in close is
            // printed but leaves the result true.
            result = true;
        } catch (Throwable t) {
            TBSdkLog.e(TAG, "write file error", t);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    //file to byte
    public static byte[] filetoByte(File file) {
        byte[] content = null;
        // A missing file yields null, the same as a read failure, so callers cannot tell the two
        // apart.
        if (file == null || !file.exists()) {
            return content;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            content = streamToByte(is);
        } catch (Throwable t) {
            TBSdkLog.e(TAG, "FileInputStream error", t);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    //stream to byte
    public static byte[] streamToByte(InputStream is) {
        byte[] data = null;
        if (is == null) {
            return data;
        }
        ByteArrayOutputStream bos = null;
        // Reads in 2048-byte chunks. A 5000-byte stream could arrive as 2048, 2048 and 904 bytes,
        // each appended using the count read returned.
        byte[] tempByte = new byte[2048];
        int readLength = 0;
        try {
            bos = new ByteArrayOutputStream();
            while ((readLength = is.read(tempByte)) != -1) {
                bos.write(tempByte, 0, readLength);
            }
            // If reading throws partway, data stays null and the bytes read so far are discarded.
            data = bos.toByteArray();
        } catch (Throwable t) {
            TBSdkLog.e(TAG, "streamToByte error", t);
        } finally {
            // Only the buffer is closed here; the caller still owns the input stream and must
            // close it.
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
            }
        }
        return data;
    }

    //url to byte
    public static byte[] urlToByte(URL url) {
        return null;
    }

}
