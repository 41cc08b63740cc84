/*
 * Reads and writes rows of the map table, each holding a stage, a target and a data blob, through
 * a database the caller opens and closes. Update, lookup and delete all match rows by stage; the
 * rowid is only read back. After each insert, update or delete, BackupManager is notified so the
 * platform can schedule a backup, even if no row changed.
 */
package talvobex.blue_sky.co.jp;

import android.app.backup.BackupManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class MapDao {

	private static final String TABLE_NAME = "map";

	private static final String COLUMN_ID = "rowid";
	private static final String COLUMN_STAGE = "stage";
	private static final String COLUMN_TARGET = "target";
	private static final String COLUMN_DATA = "data";
	
	/**
	 * This order fixes the cursor indices 0 to 3 used by selectAll and selectByStage, so
	 * reordering it breaks both reads.
	 */
	private static final String[] COLUMNS = {
		COLUMN_ID,
		COLUMN_STAGE,
		COLUMN_TARGET,
		COLUMN_DATA
	};

	private SQLiteDatabase db;
	private Context context;
	private BackupManager backupManager;
	
	public MapDao(SQLiteDatabase db, Context context) {
		this.db = db;
		this.context = context;
		this.backupManager = new BackupManager(context);
	}

	public long insert(Map map) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_STAGE, map.getStage());
		values.put(COLUMN_TARGET, map.getTarget());
		values.put(COLUMN_DATA, map.getData());
		// Returns the new row id, or -1 on failure; nothing stops a second row with the same
		// stage.
		long result = db.insert(TABLE_NAME, null, values);
		backupManager.dataChanged();
		return result;
	}

	public int update(Map map) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_STAGE, map.getStage());
		values.put(COLUMN_TARGET, map.getTarget());
		values.put(COLUMN_DATA, map.getData());
		// Changes every row with that stage and returns how many there were; if none match it
		// returns 0 and inserts nothing.
		String whereClause = COLUMN_STAGE + " = " + map.getStage();
		int result = db.update(TABLE_NAME, values, whereClause, null);
		backupManager.dataChanged();
		return result;
	}

	public List<Map> selectAll() {
		List<Map> mapList = new ArrayList<Map>();
		// Rows come back sorted by stage in ascending order, and the list is empty if the table
		// has no rows.
		Cursor cursor = db.query(TABLE_NAME, COLUMNS, null, null, null, null, COLUMN_STAGE);
		while (cursor.moveToNext()) {
			Map map = new Map();
			map.setRowid(cursor.getInt(0));
			map.setStage(cursor.getInt(1));
			map.setTarget(cursor.getInt(2));
			map.setData(cursor.getBlob(3));
			mapList.add(map);
		}
		cursor.close();
		return mapList;
	}
	
	/**
	 * Returns the first map of the stage, or null if there is none.
	 */
	public Map selectByStage(int stage) {
		String selection = COLUMN_STAGE + " = " + stage;
		// With duplicate stages, only the first row the query returns is used; no ordering is
		// given.
		Cursor cursor = db.query(TABLE_NAME, COLUMNS, selection, null, null, null, null);
		if (cursor.moveToNext()) {
			Map map = new Map();
			map.setRowid(cursor.getInt(0));
			map.setStage(cursor.getInt(1));
			map.setTarget(cursor.getInt(2));
			map.setData(cursor.getBlob(3));
			cursor.close();
			return map;
		} else {
			cursor.close();
			return null;		
		}
	}
	
	public int delete(int stage) {
		// Removes every row for the stage and returns the count, which is 0 when none exist.
		int result = db.delete(TABLE_NAME, COLUMN_STAGE + " = " + stage, null);
		backupManager.dataChanged();
		return result;
	}

}
