// Stand-in for the nbcache library's MultiNBCache (com.taobao.nbcache, obfuscated f): a cache of
// named blocks of key-value entries. Here each block is a folder under the cache's folder in the
// app's files, each entry a file named by its URL-encoded key. A put that takes a block past its
// configured size is refused.
package com.taobao.nbcache;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class f {

    private static volatile File root;
    private static final Map<String, ConfigObject> configs = new ConcurrentHashMap<String, ConfigObject>();

    /** Whether the cache is open. */
    public static boolean a() {
        return root != null;
    }

    /** Opens the cache of the given name in the app's files. */
    public static synchronized boolean a(String name, Context context) {
        File dir = new File(context.getFilesDir(), name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        root = dir;
        return true;
    }

    /** Sets a block's settings; false while the cache is closed. */
    public static boolean a(String block, ConfigObject config) {
        if (root == null || config == null) {
            return false;
        }
        configs.put(block, config);
        return blockDir(block).isDirectory() || blockDir(block).mkdirs();
    }

    /** Stores the entry; the flag and the time to live of the library's put are not kept. */
    public static synchronized boolean b(String block, String key, byte[] value, boolean compress, int ttl) {
        if (root == null || key == null || value == null) {
            return false;
        }
        File dir = blockDir(block);
        ConfigObject config = configs.get(block);
        if (config != null && size(dir) + value.length > config.a * 1024L * 1024L) {
            return false;
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(entry(block, key))) {
            out.write(value);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The entry's bytes, or null. */
    public static byte[] b(String block, String key) {
        try {
            File file = root == null ? null : entry(block, key);
            return file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** The block's keys, or null when the cache is closed. */
    public static String[] b(String block) {
        if (root == null) {
            return null;
        }
        String[] names = blockDir(block).list();
        if (names == null) {
            return new String[0];
        }
        try {
            for (int i = 0; i < names.length; i++) {
                names[i] = URLDecoder.decode(names[i], "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }

    /** Removes the entry; false when there was none. */
    public static synchronized boolean d(String block, String key) {
        return root != null && entry(block, key).delete();
    }

    private static File blockDir(String block) {
        return new File(root, block);
    }

    private static File entry(String block, String key) {
        try {
            return new File(blockDir(block), URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long size(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }
}
