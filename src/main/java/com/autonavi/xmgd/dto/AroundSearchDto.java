/*
 * Node in the tree of around-search categories: each category holds an id, a name and a drawable
 * resource name, and addChildDto appends subcategories to its list.
 */
package com.autonavi.xmgd.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边搜索的分类: id、名称、图标资源名和子分类。
 */
public class AroundSearchDto {

	private String id;
	private String name;
	private String drawable;
	/**
	 * Initialised eagerly and never replaced in this class; getChildList returns this same list,
	 * so changes made by callers alter the tree.
	 */
	public List<AroundSearchDto> childList = new ArrayList<AroundSearchDto>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDrawable() {
		return drawable;
	}

	public void setDrawable(String drawable) {
		this.drawable = drawable;
	}

	public void addChildDto(AroundSearchDto child) {
		childList.add(child);
	}

	public List<AroundSearchDto> getChildList() {
		return childList;
	}
}
