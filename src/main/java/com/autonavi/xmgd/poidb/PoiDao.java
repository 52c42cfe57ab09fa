/*
 * Keeps POI records for the logged-in phone number in one of three SQLite tables that share a
 * layout, with the table picked when the object is built. Each method takes the database from
 * PoiDbHelper, runs one statement or query, and closes it again, so no connection is held between
 * calls. Deletion is mostly soft: the mark methods set oprtype to 3 with the current time, while
 * the active-record reads accept oprtype 1 or 2. Reads copy every column into a new PoiInfo.
 * findPoi, matchPoi and mergePoi look for an existing row and write its _id and id back into the
 * object passed in.
 */
package com.autonavi.xmgd.poidb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.autonavi.xmgd.app.GDApplication;
import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.dto.PoiRemark;
import com.autonavi.xmgd.dto.aos.UserInfo;
import com.autonavi.xmgd.util.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PoiDao {
    private PoiDbHelper dbHelper;
    /**
     * Set once by the constructor. It is concatenated into every statement, so it must be one of
     * the three table names that PoiDbHelper creates.
     */
    private String tableName;
    /**
     * Stays "" when no login info is stored. Inserts stamp this value, and the list queries filter
     * on it, so rows saved under another number are not returned.
     */
    private String phoneNo = "";

	
	/**
	 * 构造函数
	 * @param context
	 * @param type 表格类型
	 */
	public PoiDao(Context context, TableType type)
	{
		dbHelper = new PoiDbHelper(context);
		UserInfo loginfo = new AppPreferences(GDApplication.getAppContext()).getLoginInfo();
		if (loginfo != null)
		{
			phoneNo = loginfo.phone_no;
		}
		// Each TableType constant maps to one table. Note that hisHisTable maps to HisPoiTable.
		switch (type)
		{
			case revPoiTable:
				tableName = "RevPoiTable";
				break;
			case favPoiTable:
				tableName = "FavPoiTable";
				break;
			case hisHisTable:
				tableName = "HisPoiTable";
				break;
		}
	}

	/**
	 * 批量添加POI项
	 * @param infos
	 */
	public void addPois(List<PoiInfo> infos) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// All inserts in the batch commit together. An exception from any row skips
		// setTransactionSuccessful, so endTransaction rolls back every row of the batch.
		db.beginTransaction();
		try {
			for (PoiInfo info : infos)
			{
				// An oprtime below 1 counts as unset and is replaced by the current epoch
				// milliseconds. The object passed in is changed, not a copy.
				if(info.getOprtime() < 1)
				{
					info.setOprtime(new Date().getTime());
				}
				
				info.setPhone_no(phoneNo);
				// The leading null lets the AUTOINCREMENT _id be assigned. The 14 parameters must
				// follow the column order in PoiDbHelper.onCreate. getRemark() must not be null,
				// since toString is called on it.
				db.execSQL(
						"INSERT INTO " + tableName + " VALUES(null,?,?,?, ?, ?,?,?,?,?,?,?,?,?,?)",
						new Object[] { info.getPhone_no(), info.getId(), info.getX(), info.getY(), info.getName(), 
								info.getAddress(), info.getTel(), info.getAdcode(), info.getEdogtype(), info.getOprtype(), info.getOprtime(), info.getProcessTime(), info.getSubtype(), info.getRemark().toString() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		db.close();
	}

	/**
	 * 添加单个POI项
	 * 
	 * @param info
	 */
	public void addPoi(PoiInfo info) {
		// Overwrites any phone_no the caller set with the logged-in number. Unlike addPois, this
		// insert runs without an explicit transaction.
		info.setPhone_no(phoneNo);

		if(info.getOprtime() < 1)
		{
			info.setOprtime(new Date().getTime());
		}
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// 参数个数与字段要保持一致
		db.execSQL(
				"INSERT INTO " + tableName + " VALUES(null,?,?, ?, ?, ?,?,?,?,?,?,?,?,?,?)",
				new Object[] { info.getPhone_no(), info.getId(), info.getX(), info.getY(), info.getName(), 
						info.getAddress(), info.getTel(), info.getAdcode(), info.getEdogtype(), info.getOprtype(), info.getOprtime(), info.getProcessTime(), info.getSubtype(), info.getRemark().toString() });
		db.close();
	}

	/**
	 * 删除所有POI
	 * 
	 */
	public void deleteAll() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		new StringBuffer();
		// Hard delete with no phone_no filter, so rows of every account in this table are removed.
		db.execSQL("DELETE FROM " +tableName);
		db.close();
	}

	/**
	 * 根据数据库的Id删除
	 * 
	 * @param ids
	 */
	public void deleteByIds(List<String> ids) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		StringBuffer sb = new StringBuffer();
		// Matches the text column id, not _id. Each value gets single quotes, and embedded quotes
		// are doubled. For example, ["a", "b'c"] becomes 'a','b''c'.
		for (int i = 0; i < ids.size(); i++) {
			// 转义单引号
			String id = String.valueOf(ids.get(i)).replace("'", "''");
			if (i == ids.size() - 1) {
				sb.append("'" + id + "'");
			} else {
				sb.append("'" + id + "',");
			}
		}
		db.execSQL("DELETE FROM " + tableName + " WHERE id IN (" + sb.toString() + ")");
		db.close();
	}

	/**
	 * 按坐标、名称和类型查找有效的POI，找到时回填其_id和id
	 * 
	 * @param poiInfo
	 * @param isMatchpInfo 为false时不按类型查找
	 * @return
	 */

	public boolean findPoi(PoiInfo poiInfo, boolean isMatchpInfo) {
		// Always takes the flag at face value. The subtype filter is added only when isMatchpInfo
		// is true; otherwise the call goes to matchPoi.
		boolean isRecordFind = true;
		if(!isMatchpInfo)
		{
			isRecordFind = matchPoi(poiInfo);
		}
		else
		{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM " + tableName + " WHERE ");
		// Only rows with oprtype 1 can match. Rows with oprtype 2 or 3 are never found here.
		sb.append("phone_no = ? AND x = ? AND y = ? AND name = ? AND oprtype = 1 AND " + "subtype = " + poiInfo.getSubtype());
		// Binds the phone_no carried by poiInfo, not the logged-in number in phoneNo. x and y are
		// bound as their string forms.
		Cursor cursor = db.rawQuery(sb.toString(), new String[] { String.valueOf(poiInfo.getPhone_no()), String.valueOf(poiInfo.getX()), String.valueOf(poiInfo.getY()), poiInfo.getName() });

		// Only the first matching row is used. If a row is found, its _id and id overwrite the
		// ones in poiInfo.
		if (cursor.moveToNext()) {
			isRecordFind = true;
			poiInfo.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
			poiInfo.setId(cursor.getString(cursor.getColumnIndex("id")));
		} else {
			isRecordFind = false;
		}
		cursor.close();
		db.close();
		}
		return isRecordFind;

	}
	
	
	/**
	 * Same lookup as findPoi without the subtype condition. It returns true and fills _id and id
	 * from the first row with oprtype 1 at the same phone_no, coordinates and name.
	 */
	public boolean matchPoi(PoiInfo poiInfo) {
		boolean isRecordFind = true;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM " + tableName + " WHERE ");
		sb.append("phone_no = ? AND x = ? AND y = ? AND name = ? AND oprtype = 1");
		Cursor cursor = db.rawQuery(sb.toString(), new String[] { String.valueOf(poiInfo.getPhone_no()), String.valueOf(poiInfo.getX()), String.valueOf(poiInfo.getY()), poiInfo.getName() });

		if (cursor.moveToNext()) {
			isRecordFind = true;
			poiInfo.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
			poiInfo.setId(cursor.getString(cursor.getColumnIndex("id")));
		} else {
			isRecordFind = false;
		}
		cursor.close();
		db.close();
		return isRecordFind;
	}
	
	/**
	 * 更新数据到数据库
	 * 
	 * @param info
	 */
	public void updatePoi(PoiInfo info) {
		// Rewrites every column of the row whose _id equals info.get_id(), including phone_no from
		// info. An unset oprtime is first replaced by the current time.
		if(info.getOprtime() < 1)
		{
			info.setOprtime(new Date().getTime());
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("UPDATE " + tableName + " SET " + "phone_no=?," + "id=?," + "x= ?," + "y=?," + "name=?," + "address=?," 
					+ "tel=?," + "adcode=?," + "edogtype=?," + "oprtype=?," + "oprtime=?," + "processTime=?," + "subtype=?," + "remark=? "
					+ "WHERE _id = ?",
						new Object[] { info.getPhone_no(), info.getId(), info.getX(), info.getY(), info.getName(), 
								info.getAddress(), info.getTel(), info.getAdcode(), info.getEdogtype(), info.getOprtype(), info.getOprtime(), info.getProcessTime(), info.getSubtype(), info.getRemark().toString(), info.get_id() });
		db.close();
	}

	/**
	 * 根据ID标记删除一条Poi
	 * 
	 * @param id
	 */
	public void markDeletedById(int id){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Soft delete: the row stays, with oprtype 3 and the current time as oprtime, so
		// queryPoisSince still returns it.
		db.execSQL("UPDATE " + tableName + " SET oprtype='3',oprtime=?" + " WHERE _id = ?",
				new Object[] { new Date().getTime(), id });
		db.close();
	}
	
	/**
	 * 标记删除所有Poi
	 */
	public void markAllDeleted() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// No WHERE clause, so this marks rows of every phone_no in the table.
		db.execSQL("UPDATE " + tableName + " SET oprtype='3',oprtime=? ",
				new Object[] { new Date().getTime() });
		db.close();
	}
	
	/**
	 * 查询所有数据库中的Poi
	 * 
	 * @return
	 */
	public List<PoiInfo> queryAllPois() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		List<PoiInfo> list = new ArrayList<PoiInfo>();
		 // Returns rows of every oprtype, including those marked deleted, in whatever order SQLite
		 // yields without an ORDER BY.
		 Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " WHERE phone_no = ?", new String[] { String.valueOf(phoneNo) });
		
		while (cursor.moveToNext()) {
			PoiInfo info = new PoiInfo();

			info.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
			info.setPhone_no(cursor.getString(cursor.getColumnIndex("phone_no")));
			info.setId(cursor.getString(cursor.getColumnIndex("id")));
			info.setX(cursor.getInt(cursor.getColumnIndex("x")));
			info.setY(cursor.getInt(cursor.getColumnIndex("y")));
			info.setName(cursor.getString(cursor.getColumnIndex("name")));
			info.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			info.setTel(cursor.getString(cursor.getColumnIndex("tel")));
			info.setAdcode(cursor.getString(cursor.getColumnIndex("adcode")));
			info.setEdogtype(cursor.getInt(cursor.getColumnIndex("edogtype")));
			info.setOprtype(cursor.getInt(cursor.getColumnIndex("oprtype")));
			info.setOprtime(cursor.getLong(cursor.getColumnIndex("oprtime")));
			info.setProcessTime(cursor.getString(cursor.getColumnIndex("processTime")));
			info.setSubtype(cursor.getInt(cursor.getColumnIndex("subtype")));
			// The stored remark text is turned back into a PoiRemark. This mirrors the toString()
			// used when writing.
			info.setRemark(new PoiRemark(cursor.getString(cursor.getColumnIndex("remark"))));

			list.add(info);
		}

		cursor.close();
		db.close();

		return list;
	}
	
	/**
	 * 查询有效的的Poi
	 * 
	 * @return
	 */
	public List<PoiInfo> queryActivePois() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		List<PoiInfo> list = new ArrayList<PoiInfo>();
		// Live rows are those with oprtype 1 or 2. Rows marked 3 are left out.
		Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " WHERE (oprtype = '1' OR oprtype = '2') AND phone_no = ?", new String[] { String.valueOf(phoneNo) });
		
		while (cursor.moveToNext()) {
			PoiInfo info = new PoiInfo();
			
			info.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
			info.setPhone_no(cursor.getString(cursor.getColumnIndex("phone_no")));
			info.setId(cursor.getString(cursor.getColumnIndex("id")));
			info.setX(cursor.getInt(cursor.getColumnIndex("x")));
			info.setY(cursor.getInt(cursor.getColumnIndex("y")));
			info.setName(cursor.getString(cursor.getColumnIndex("name")));
			info.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			info.setTel(cursor.getString(cursor.getColumnIndex("tel")));
			info.setAdcode(cursor.getString(cursor.getColumnIndex("adcode")));
			info.setEdogtype(cursor.getInt(cursor.getColumnIndex("edogtype")));
			info.setOprtype(cursor.getInt(cursor.getColumnIndex("oprtype")));
			info.setOprtime(cursor.getLong(cursor.getColumnIndex("oprtime")));
			info.setProcessTime(cursor.getString(cursor.getColumnIndex("processTime")));
			info.setSubtype(cursor.getInt(cursor.getColumnIndex("subtype")));
			info.setRemark(new PoiRemark(cursor.getString(cursor.getColumnIndex("remark"))));
			
			list.add(info);
		}
		
		cursor.close();
		db.close();
		
		return list;
	}
	
	
	/**
	 * 查询指定时间之后操作过的Poi
	 * 
	 * @param sinceDate
	 * @return
	 */
	public List<PoiInfo> queryPoisSince(long sinceDate) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		List<PoiInfo> list = new ArrayList<PoiInfo>();
		// The comparison is strict, and rows of any oprtype are included. For example, sinceDate
		// 1000 returns rows with oprtime 1001 or later, including soft-deleted ones.
		Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " WHERE phone_no = ? AND oprtime > " + sinceDate + " " , new String[] { String.valueOf(phoneNo) });
		
		while (cursor.moveToNext()) {
			PoiInfo info = new PoiInfo();
			
			info.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
			info.setPhone_no(cursor.getString(cursor.getColumnIndex("phone_no")));
			info.setId(cursor.getString(cursor.getColumnIndex("id")));
			info.setX(cursor.getInt(cursor.getColumnIndex("x")));
			info.setY(cursor.getInt(cursor.getColumnIndex("y")));
			info.setName(cursor.getString(cursor.getColumnIndex("name")));
			info.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			info.setTel(cursor.getString(cursor.getColumnIndex("tel")));
			info.setAdcode(cursor.getString(cursor.getColumnIndex("adcode")));
			info.setEdogtype(cursor.getInt(cursor.getColumnIndex("edogtype")));
			info.setOprtype(cursor.getInt(cursor.getColumnIndex("oprtype")));
			info.setOprtime(cursor.getLong(cursor.getColumnIndex("oprtime")));
			info.setProcessTime(cursor.getString(cursor.getColumnIndex("processTime")));
			info.setSubtype(cursor.getInt(cursor.getColumnIndex("subtype")));
			info.setRemark(new PoiRemark(cursor.getString(cursor.getColumnIndex("remark"))));
			
			list.add(info);
		}
		
		cursor.close();
		db.close();
		
		return list;
	}
	
	
	/**
	 * 查询按照subtype有效的Poi
	 * 
	 * @return
	 */
	public List<PoiInfo> queryPoisBySubtype(int subType) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		List<PoiInfo> list = new ArrayList<PoiInfo>();
		// Unlike queryActivePois, only oprtype 1 is accepted here, not 2.
		Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " WHERE subtype = ?" + " AND oprtype = '1'" + " AND phone_no = ?", new String[] { String.valueOf(subType), String.valueOf(phoneNo) });
		while (cursor.moveToNext()) {
			PoiInfo info = new PoiInfo();

			info.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
			info.setPhone_no(cursor.getString(cursor.getColumnIndex("phone_no")));
			info.setId(cursor.getString(cursor.getColumnIndex("id")));
			info.setX(cursor.getInt(cursor.getColumnIndex("x")));
			info.setY(cursor.getInt(cursor.getColumnIndex("y")));
			info.setName(cursor.getString(cursor.getColumnIndex("name")));
			info.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			info.setTel(cursor.getString(cursor.getColumnIndex("tel")));
			info.setAdcode(cursor.getString(cursor.getColumnIndex("adcode")));
			info.setEdogtype(cursor.getInt(cursor.getColumnIndex("edogtype")));
			info.setOprtype(cursor.getInt(cursor.getColumnIndex("oprtype")));

			info.setOprtime(cursor.getLong(cursor.getColumnIndex("oprtime")));
			info.setProcessTime(cursor.getString(cursor.getColumnIndex("processTime")));
			info.setSubtype(cursor.getInt(cursor.getColumnIndex("subtype")));
			info.setRemark(new PoiRemark(cursor.getString(cursor.getColumnIndex("remark"))));

			list.add(info);
		}

		cursor.close();
		db.close();

		return list;
	}

	/**
	 * 按照类型和时间排序查询有效的POI
	 * 
	 * @return
	 */
	public List<PoiInfo> queryAllSorted() {
		List<PoiInfo> poiInfos = queryActivePois();
		// Active rows come first by subtype, with subtype 2 at the front, and then newest oprtime
		// first within a subtype.
		Collections.sort(poiInfos, new PoiDateComparator(this));
		return poiInfos;
	}

	/**
	 * Returns null when no row has oprtype 1 with this subtype. Otherwise it returns the first row
	 * in query order; no ORDER BY is applied.
	 */
	public PoiInfo getFirstPoiBySubtype(int subType) {
		List<PoiInfo> poiInfos = queryPoisBySubtype(subType);
		if(poiInfos.size() > 0)
		{
			return poiInfos.get(0);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * 根据IDs标记删除一些Poi
	 * 
	 * @param ids
	 */
	public void markDeletedByIds(List<Integer> ids) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		StringBuffer sb = new StringBuffer();

		// Joins the _id values with commas. For example, [4, 7] becomes "4,7", giving WHERE _id IN
		// (4,7). All rows in the list share one timestamp.
		for (int i = 0; i < ids.size(); i++) {
			if (i == ids.size() - 1) {
				sb.append(ids.get(i));
			} else {
				sb.append(ids.get(i) + ",");
			}
		}
		db.execSQL("UPDATE " + tableName + " SET oprtype='3',oprtime=? "+" WHERE _id IN (" + sb.toString() + ")", new Object[] { new Date().getTime() });
		db.close();
	}
	
	
	
	/**
	 * 查找可与该POI合并的记录，找到时回填其_id和id
	 * 
	 * @param tempPoi
	 * @return
	 */
	public boolean mergePoi(PoiInfo tempPoi) {
		// Looks for a row tempPoi can merge into and returns true when found, filling _id and id
		// from it. When tempPoi's subtype is not 2 or 3, it uses the first same-name row with
		// oprtype 1, or the last same-name row if none is active, and copies that row's subtype
		// into tempPoi. When the subtype is 2 or 3, it prefers the first row with that subtype and
		// may first soft-delete same-name rows of other subtypes.
		boolean isMerged = true;
		
		boolean isHaveNameContition = false;
		boolean isHaveTypeCondition = false;
		Cursor cursorWithoutSubtypeCondition = null;
		Cursor cursorWithSubtypeCondition = null;
		Cursor resultCursor = null;
		/** 0: 未同时找到同名记录和同类型记录
		 *	1: 同名记录与同类型记录为同一条
		 *	2: 同名记录的subtype为2或3
		 *	3: 标记删除同名且subtype不为2或3的记录
		 */
		int updateType = 0;
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM " + tableName + " WHERE ");
		sb.append("phone_no = ? AND x = ? AND y = ? AND name = ?");
		// "Same name" means the same phone_no, coordinates and name, at any oprtype and any
		// subtype.
		cursorWithoutSubtypeCondition = db.rawQuery(sb.toString(), new String[] { String.valueOf(tempPoi.getPhone_no()), String.valueOf(tempPoi.getX())
				, String.valueOf(tempPoi.getY()), tempPoi.getName() });
		
		//查找坐标和名称相同的记录
		if (cursorWithoutSubtypeCondition.moveToNext()) {
			isHaveNameContition = true;
		}
		int lastSubType = 1;
		if (isHaveNameContition)
		{
			// Taken from the first same-name row. It stays 1 when there is none, which the later
			// checks treat as not being 2 or 3.
			lastSubType = cursorWithoutSubtypeCondition.getInt(cursorWithoutSubtypeCondition.getColumnIndex("subtype"));
		}
		
		//当Subtype不等于2或3时，取同名有效记录的subtype
		if (tempPoi.getSubtype() != 2 && tempPoi.getSubtype() != 3)
		{
			if (!isHaveNameContition)
			{
				isMerged = false;
			}
			else
			{	
				// Starts at the first same-name row and advances until it finds oprtype 1, or
				// until moveToNext fails and leaves the cursor after the last row.
				while (1 != cursorWithoutSubtypeCondition.getInt(cursorWithoutSubtypeCondition.getColumnIndex("oprtype")))
				{
					if (!cursorWithoutSubtypeCondition.moveToNext())
					{
						break;
					}
				}
				// If no same-name row is active, the last same-name row becomes the merge target,
				// and tempPoi keeps its own subtype.
				if (cursorWithoutSubtypeCondition.isAfterLast())
				{
					cursorWithoutSubtypeCondition.moveToLast();
				}
				else
				{
					int subtype = cursorWithoutSubtypeCondition.getInt(cursorWithoutSubtypeCondition.getColumnIndex("subtype"));
					tempPoi.setSubtype(subtype);
				}
				resultCursor = cursorWithoutSubtypeCondition;
			}
		}
		else 
		{
			//当Subtype等于2或3时，按类型进行寻找。
			sb = new StringBuffer();
			sb.append("SELECT * FROM " + tableName + " WHERE ");
			sb.append("phone_no = ? AND subtype = ?");
			// Finds any row for this phone_no with the same subtype, whatever its coordinates,
			// name or oprtype.
			cursorWithSubtypeCondition = db.rawQuery(sb.toString(), new String[] { String.valueOf(tempPoi.getPhone_no())
					, String.valueOf(tempPoi.getSubtype())});
			
			if (cursorWithSubtypeCondition.moveToNext())
			{
				isHaveTypeCondition = true;
			}
			
			if (isHaveNameContition && isHaveTypeCondition)
			{
				// Compares the first row of each cursor. Same _id gives 1; otherwise a first
				// same-name row with subtype 2 or 3 gives 2, and any other gives 3. For example,
				// _id 5 against 9 with lastSubType 1 gives 3.
				updateType = (cursorWithoutSubtypeCondition.getInt(cursorWithoutSubtypeCondition.getColumnIndex("_id"))
						== cursorWithSubtypeCondition.getInt(cursorWithSubtypeCondition.getColumnIndex("_id")))? 1 : (lastSubType == 2 || lastSubType == 3)? 2 : 3;
			}
			
			if (isHaveTypeCondition)
			{
				if (3 == updateType)
				{
					// Walks from the first same-name row to the end. Each row whose subtype is not
					// 2 or 3 is soft-deleted through markDeletedById.
					while(!cursorWithoutSubtypeCondition.isAfterLast())
					{
						int subType = cursorWithoutSubtypeCondition.getInt(cursorWithoutSubtypeCondition.getColumnIndex("subtype"));
						
						if (subType != 2 && subType != 3)
						{
							int recordId = cursorWithoutSubtypeCondition.getInt(cursorWithoutSubtypeCondition.getColumnIndex("_id"));
							markDeletedById(recordId);
						}
						cursorWithoutSubtypeCondition.moveToNext();
					}
				}
				// Whenever a same-subtype row exists, its first row is the merge target, whatever
				// updateType is.
				resultCursor = cursorWithSubtypeCondition;
			}
			else if (isHaveNameContition)
			{
				// With no same-subtype row, a same-name row that is itself subtype 2 or 3 blocks
				// the merge. Any other same-name row is used.
				if (lastSubType == 2 || lastSubType == 3)
				{
					isMerged = false;
				}
				else
				{
					resultCursor = cursorWithoutSubtypeCondition;
				}
			}
			else 
			{
				isMerged = false;
			}
		}
		
		if (isMerged)
		{
		// The row the result cursor points at now supplies _id and id, so the caller can update
		// that row rather than insert a new one.
		tempPoi.set_id(resultCursor.getInt(resultCursor.getColumnIndex("_id")));
		tempPoi.setId(resultCursor.getString(resultCursor.getColumnIndex("id")));
		}
		
		cursorWithoutSubtypeCondition.close();
		if (cursorWithSubtypeCondition != null)
		{
			cursorWithSubtypeCondition.close();
		}
		db.close();
		
		return isMerged;
	}

}
