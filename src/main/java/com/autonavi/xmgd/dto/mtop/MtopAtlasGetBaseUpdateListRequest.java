/*
 * Data object for one update-check request: the API name and version identify the call, and the
 * four setters fill its parameters.
 */
package com.autonavi.xmgd.dto.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request of the app update check (API mtop.atlas.getBaseUpdateList, version 1.0): the app's
 * group and name, its version name and the Android SDK level. The mtop client sends every field
 * but API_NAME and VERSION as a parameter.
 */
public class MtopAtlasGetBaseUpdateListRequest implements IMTOPDataObject {

	private String API_NAME = "mtop.atlas.getBaseUpdateList";
	private String VERSION = "1.0";

	/**
	 * A parameter whose setter is never called stays null.
	 */
	private String androidVersion = null;
	private String group = null;
	private String name = null;
	private String version = null;

	public void setAndroidVersion(String androidVersion) {
		this.androidVersion = androidVersion;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
