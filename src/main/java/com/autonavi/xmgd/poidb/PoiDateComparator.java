/*
 * Orders PoiInfo objects, which are cast from Object. With equal subtypes, larger oprtime comes
 * first. Otherwise subtype 2 goes first and the rest go by descending subtype, so subtypes 1, 2
 * and 3 sort as 2, 3, 1.
 */
package com.autonavi.xmgd.poidb;

import com.autonavi.xmgd.dto.PoiInfo;

import java.util.Comparator;

/**
 * subtype相同时按操作时间倒序，否则subtype为2的排在前面，其余按subtype倒序
 */
class PoiDateComparator implements Comparator<Object>
{
	final PoiDao dao;
	PoiDateComparator(PoiDao classzz)
	{
		super();
		dao = classzz;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		int ret = 0;
		PoiInfo p1 = (PoiInfo)arg0;		
		PoiInfo p2 = (PoiInfo)arg1;
		
		ret = p1.getSubtype() - p2.getSubtype();
		
		if(ret == 0)
		{	
			Long l1 = new Long(p2.getOprtime());
	        Long l2 = new Long(p1.getOprtime());
	        return l1.compareTo(l2);
		}
		else 
		{
			// Reached only when the subtypes differ, so at most one side can be 2.
			ret = p1.getSubtype() == 2 ? -1 : p2.getSubtype() == 2 ? 1 : p2.getSubtype() - p1.getSubtype();
		}
		
        return ret;
    }
}
