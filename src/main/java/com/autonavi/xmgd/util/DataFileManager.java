/*
 * Manages data files named "HEAD" plus a millisecond timestamp, kept in a "DA" folder under the
 * first storage path from DeviceUtil.getStoragePaths. generateFileName supplies names for
 * getDataFilePath and createDataFile, listDataFiles finds them through HeadFileFilter,
 * deleteDataFiles removes them, and getDateFromFileName reads the timestamp back.
 */
package com.autonavi.xmgd.util;

import com.autonavi.xmgd.app.GDApplication;
import com.autonavi.xmgd.log.AppLog;

import java.io.File;
import java.util.Date;

public class DataFileManager {
	
	// 根据文件名获取时间
	public static long getDateFromFileName(String fileName){
		long fileDate=1;
		try {
			// Parses everything after the first "HEAD"; for example, "HEAD1500000000000" gives
			// 1500000000000. A null name or a non-numeric tail throws here, and the method then
			// returns 1.
			fileDate= Long.valueOf(fileName.substring(fileName.indexOf("HEAD") + "HEAD".length()));
		} catch (Exception e) {
			AppLog.log("getDateFromFileName exception with bad filename : {?}", fileName);
		}

		return fileDate;
	}
	
	public static String getDataDir() {
		// Assumes getStoragePaths returns at least one entry; a null or empty result throws here.
		return DeviceUtil.getStoragePaths(GDApplication.getAppContext()).get(0) + "/DA/";
	}

	//组织最终的存取路径
	public static String getDataFilePath() {
		return getDataDir() + generateFileName();
	}
	
	public static File createDataFile() {
		File file = new File(getDataFilePath());

		//如果文件父对象未创建，首先创建
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		return file;
	}

	public static File[] listDataFiles() {
		File file = new File(getDataDir());

		return file.listFiles(new HeadFileFilter());
	}

	public static String generateFileName(){
		return "HEAD" + new Date().getTime();
	}
	
	public static void deleteDataFiles() {
		File[] files = listDataFiles();
		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}
	}
}
