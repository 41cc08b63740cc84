/*
 * Maps info_data rows to InfomationData objects using a database handle supplied by the caller,
 * who also opens and closes it.
 */
package message_app.co.jp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * インフォメーションメッセージのDaoクラス
 * DBに対して実行する処理を記述
 */
public class InfomationDataDao {
	
	public static final String TABLE_NAME = "info_data";

	public static final String COLUMN_ID = "id";
	public static final String COLUMN_PERCENT = "percent";
	public static final String COLUMN_HTML = "html";

	public static final String[] COLUMNS = { COLUMN_ID,
		COLUMN_PERCENT, COLUMN_HTML};

	private SQLiteDatabase db;
	
	public InfomationDataDao(SQLiteDatabase db) {
		this.db = db;
	}

	
	public long insert(InfomationData infomation) {
		
		ContentValues values = new ContentValues();
		values.put(COLUMN_ID, infomation.getId());
		values.put(COLUMN_PERCENT, infomation.getPercent());
		values.put(COLUMN_HTML, infomation.getHtml());
		// Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails.
		return db.insert(TABLE_NAME, null, values);
	}
	
	public int update(InfomationData infomation) {
		
		ContentValues values = new ContentValues();
		values.put(COLUMN_ID, infomation.getId());
		values.put(COLUMN_PERCENT, infomation.getPercent());
		values.put(COLUMN_HTML, infomation.getHtml());

		// The id is an int, so concatenation yields a plain clause such as 'id = 3'; the method
		// returns how many rows changed.
		String whereClause = COLUMN_ID + " = " + infomation.getId();
		return db.update(TABLE_NAME, values, whereClause, null);
	}
	
	public  List<InfomationData> selectAll() {
		
		String sqlstr = "select * from "+TABLE_NAME;
		List<InfomationData> infomations = new ArrayList<InfomationData>();
		Cursor cursor = db.rawQuery(sqlstr, null);
		try {
			while (cursor.moveToNext()) {
				InfomationData infomation = new InfomationData();
				// Columns are read by position, so this relies on select * returning id, percent
				// and html in that order.
				infomation.setId(cursor.getInt(0));
				infomation.setPercent(cursor.getInt(1));
				infomation.setHtml(cursor.getString(2));
				infomations.add(infomation);
			}
		} catch (SQLException e) {
			// A query error returns null instead of a partial list.
			infomations = null;
		}finally{
			cursor.close();
		}
		
		return infomations;
	}	
	
	public void deleteAll(){
		
		String sqlstr = "delete from "+TABLE_NAME;
		try{
			// Errors are swallowed, so callers cannot tell whether the old rows remain.
			db.execSQL(sqlstr);

		}catch(SQLException e){
		}
		
	}
}
