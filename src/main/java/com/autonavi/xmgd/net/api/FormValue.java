/*
 * Immutable holder for one FormRequest file part: the name sent as filename, the file whose bytes
 * are copied into the body, and the MIME type written as that part's Content-Type.
 */
package com.autonavi.xmgd.net.api;

import java.io.File;

/**
 * multipart 表单中的一个文件字段: 上传时的文件名、本地文件和 MIME 类型。
 */
class FormValue {

	final String fileName;
	final File file;
	final String mimeType;

	FormValue(String fileName, File file, String mimeType) {
		this.fileName = fileName;
		this.file = file;
		this.mimeType = mimeType;
	}
}
