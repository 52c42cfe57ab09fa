/*
 * Accepts names containing "HEAD" anywhere, not only at the start.
 */
package com.autonavi.xmgd.util;

import java.io.File;
import java.io.FilenameFilter;

final class HeadFileFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String filename) {
		return filename.contains("HEAD"); 
	}

}
