/*
 * Stores and reads long values in the private "network" SharedPreferences file through a static
 * Context, which init must set before use. get returns 0 before init but -1 for a missing key, so
 * the two cases stay distinct.
 */
package anetwork.channel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

@SuppressWarnings("unused")
public class NetworkSharePerferenceMgr {
    private static Context mContext = null;

    public static void init(Context context){
        mContext = context;
    }

    public static long get(String key){
        if(mContext == null){
            return 0L;
        }
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("network", Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key,-1L);
    }

    public static boolean put(String key,long value){
        if(mContext == null){
            return false;
        }
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("network", Context.MODE_PRIVATE);
        if(sharedPreferences == null){
            return false;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key,value);
        // On API 9 and above, apply writes asynchronously, so true means the value is queued, not
        // that it is already on disk.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        }else{
            editor.commit();
        }

        return true;
    }
}
