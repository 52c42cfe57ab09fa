/*
 * Serves as Volley's image cache. Bitmaps are held in a shared in-memory LRU keyed by URL, and the
 * one whose URL contains the logged-in user's avatar is also written to a PNG data file. The
 * single instance is created on the first getInstance call and reused afterwards.
 */
package com.autonavi.xmgd.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.autonavi.xmgd.app.GDApplication;
import com.autonavi.xmgd.dto.aos.UserInfo;
import com.autonavi.xmgd.log.AppLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapCache
  implements ImageCache
{

  /**
   * Keyed by request URL; evictAll in clearMemoryCache empties it but leaves the avatar file on
   * disk.
   */
  private LruCache<String, Bitmap> memoryCache;
  private long lastFileKey;
  private static BitmapCache instance;

  private BitmapCache()
  {
    // 0xa00000 is 10,485,760 bytes: BitmapLruCache sizes each entry by its pixel bytes.
    memoryCache = new BitmapLruCache(this, 0xa00000);
  }

  public static BitmapCache getInstance()
  {
    if (instance == null)
    {
      instance = new BitmapCache();
    }
    return instance;
  }

  public void clearMemoryCache()
  {
    AppLog.debug("remove all bitmap cache", new Object[0]);
    memoryCache.evictAll();
  }

  @Override
  public Bitmap getBitmap(String url)
  {
    // Each memoryCache.get here counts as a use in LRU order.
    AppLog.debug("get bitmap cache with url : {?} && cache:{?}", new Object[] {
        url, memoryCache.get(url)
    });
    return (Bitmap) memoryCache.get(url);
  }

  @Override
  public void putBitmap(String url, Bitmap bitmap)
  {
    AppLog.debug("put bitmap cache with url : {?}", new Object[] {
        url
    });
    // A fresh AppPreferences is built on each put to read the current login info.
    AppPreferences preferences = new AppPreferences(GDApplication.getAppContext());
    UserInfo userInfo = preferences.getLoginInfo();
    // 当前用户的头像同时写入文件
    if (url.contains(userInfo.avatar))
    {
      // Old data files are deleted first so only the newest avatar file remains; lastFileKey
      // records the date part of its name.
      DataFileManager.deleteDataFiles();
      FileOutputStream outputStream = null;
      File bitmapDataFile = DataFileManager.createDataFile();
      if (bitmapDataFile.exists()) bitmapDataFile.delete();
      try
      {
        outputStream = new FileOutputStream(bitmapDataFile);
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, outputStream);
        lastFileKey = DataFileManager.getDateFromFileName(bitmapDataFile.getName());
        // The bitmap enters memory only after compress returns; if the file cannot be opened, the
        // error is printed and the bitmap is not cached at all.
        memoryCache.put(url, bitmap);
        AppLog.debug("write bitmap file with url : {?}", new Object[] {
            url
        });
      } catch (FileNotFoundException e)
      {
        e.printStackTrace();
      } finally
      {
        if (outputStream != null)
        {
          try
          {
            outputStream.flush();
            outputStream.close();
          } catch (IOException e)
          {
            e.printStackTrace();
          }
        }
      }
    }
    else
    {
      memoryCache.put(url, bitmap);
    }
  }

}
