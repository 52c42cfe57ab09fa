/*
 * Keeps a short list of receipt records in memory and mirrors it to a file, one record per line
 * with fields joined by "|". init must run first: it resolves the storage directory, turns the
 * file name into a full path and reloads up to 200 lines from disk, and every other method does
 * nothing until it has run. addReceipt appends a record, dropping the oldest past ten, and
 * rewrites the whole file. getAndClearReceiptInfoListInJson turns the list into JSON with
 * fastjson, then empties both the list and the file. All entry points lock on the class because
 * they share the static list, path and flag.
 */
package com.taobao.wswitch.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.model.ReceiptInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;

/**
 * 记录 receipt
 */
public class ReceiptUtil {

    private static final String TAG = "wswitch.ReceiptUtil";

    /**
     * Caps both the list length in addReceipt and the number of records encode writes.
     */
    private static final int MAX_NUM = 10;

    /**
     * Stays null until init opens an existing file or addReceipt first runs.
     */
    private static List<ReceiptInfo> receiptInfoList;

    private static String DIR = "wswitch3";

    /**
     * init prefixes this with the absolute directory path once, so it is only a full path after a
     * successful init.
     */
    private static String FILE = "/receipt.d";

    /**
     * init sets this before any directory or file work, so it stays true even when that work
     * fails.
     */
    private static boolean inited = false;

    public static synchronized void addReceipt(ReceiptInfo receiptInfo) {
        if (!inited || receiptInfo == null) {
            return;
        }

        if (receiptInfoList == null) {
            receiptInfoList = new ArrayList<ReceiptInfo>();
        }
        // 控制大小
        if (receiptInfoList.size() >= MAX_NUM) {
            // Removing index 0 drops the oldest record: with ten entries, adding an eleventh
            // removes the first and the size stays ten.
            receiptInfoList.remove(0);
        }
        receiptInfoList.add(receiptInfo);

        // The file is rewritten from the full list each time, not appended to.
        write(encode(receiptInfoList));
    }

    /**
     * 清除本地保存的 receipt 信息
     */
    public static synchronized void clear() {
        if (!inited || receiptInfoList == null || receiptInfoList.isEmpty()) {
            return;
        }

        receiptInfoList.clear();
        // encode returns null for the now empty list and write turns that into "", which truncates
        // the file.
        write(encode(receiptInfoList));
    }

    /**
     * Builds lines of g|v|t|i|e joined by newlines, at most MAX_NUM of them; null entries are
     * skipped without using up a slot, and a null or empty list yields null.
     */
    private static String encode(List<ReceiptInfo> info) {
        if (info == null || info.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int num = MAX_NUM;
        for (ReceiptInfo i : info) {
            if (num <= 0) {
                break;
            }
            if (i != null) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(i.g).append("|").append(i.v).append("|").append(i.t).append("|")
                        .append(i.i).append("|").append(i.e);
                num--;
            }
        }
        return sb.toString();
    }

    public static synchronized String getAndClearReceiptInfoListInJson() {
        if (!inited || receiptInfoList == null || receiptInfoList.isEmpty()) {
            return null;
        }
        try {
            // The JSON is built before clear so that it still holds the records; if serialization
            // throws, the list and file are kept and null is returned.
            String result = JSON.toJSONString(receiptInfoList);
            clear();
            return result;
        } catch (Exception e) {
        }
        return null;
    }

    public static synchronized void init(Context context, String id) {
        if (inited) {
            return;
        }
        // Set first so that a second call returns at once, even when this one failed partway.
        inited = true;
        try {
            DIR = CCFileUtil.getFilePath(context, id);
            File dir = new File(DIR);
            if (!dir.exists()) {
                dir.mkdir();
            }
            // For a directory "/data/x" this gives "/data/x/receipt.d".
            FILE = dir.getAbsolutePath() + FILE;
        } catch (Exception e) {
            TBSdkLog.w(TAG, "[init]mkdir " + DIR + " failed ", e);
        }

        FileInputStream is = null;

        try {
            is = new FileInputStream(FILE);
            // The list is replaced only once the file opens; when it is missing the list keeps its
            // old value and addReceipt creates one later.
            receiptInfoList = new ArrayList<ReceiptInfo>();
            String line = "";
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            // At most 200 lines are read, and blank lines count toward that limit.
            int num = 200;
            try {
                while (reader.ready() && line != null) {
                    if (num <= 0) {
                        break;
                    }
                    num--;
                    line = reader.readLine();
                    if (StringUtils.isBlank(line)) {
                        continue;
                    }

                    // The split is on a literal "|"; lines with fewer than five fields are
                    // dropped, and any extra fields are ignored.
                    String[] arr = line.split("\\|");
                    if (arr.length >= 5) {
                        ReceiptInfo info = new ReceiptInfo();
                        info.g = arr[0];
                        info.v = EntityHelper.toLong(arr[1], null);
                        info.t = EntityHelper.toLong(arr[2], null);
                        info.i = EntityHelper.toLong(arr[3], null);
                        info.e = arr[4];
                        receiptInfoList.add(info);
                    }
                }
            } catch (Exception e) {
                TBSdkLog.w(TAG, "[init]decode file " + FILE + " failed ", e);
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        } catch (Exception e) {
            TBSdkLog.w(TAG, "[init] open  Receipt file error." + "---" + e.getMessage());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * 写磁盘
     */
    private static synchronized void write(String content) {
        // Overwrites the file in UTF-8 with the given text; failures are only logged.
        if (!inited) {
            return;
        }
        if (content == null) {
            content = "";
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(FILE);
            fileOutputStream.write(content.getBytes("UTF-8"));
            fileOutputStream.flush();
        } catch (Exception e) {
            TBSdkLog.w(TAG, "[write]save file " + FILE + " failed ", e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
