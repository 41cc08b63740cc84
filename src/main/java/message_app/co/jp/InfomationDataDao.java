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

	
	public long insert(InfomationData id) {
		
		ContentValues values = new ContentValues();
		values.put(COLUMN_ID, id.getId());
		values.put(COLUMN_PERCENT, id.getPercent());
		values.put(COLUMN_HTML, id.getHtml());
		return db.insert(TABLE_NAME, null, values);
	}
	
	public int update(InfomationData id) {
		
		ContentValues values = new ContentValues();
		values.put(COLUMN_ID, id.getId());
		values.put(COLUMN_PERCENT, id.getPercent());
		values.put(COLUMN_HTML, id.getHtml());

		String whereClause = COLUMN_ID + " = " + id.getId();
		return db.update(TABLE_NAME, values, whereClause, null);
	}
	
	public  List<InfomationData> selectAll() {
		
		String sqlstr = "select * from "+TABLE_NAME;
		List<InfomationData> infomations = new ArrayList<InfomationData>();
		Cursor cursor = db.rawQuery(sqlstr, null);
		try {
			while (cursor.moveToNext()) {
				InfomationData id = new InfomationData();
				id.setId(cursor.getInt(0));
				id.setPercent(cursor.getInt(1));
				id.setHtml(cursor.getString(2));
				infomations.add(id);
			}
		} catch (SQLException e) {
			infomations = null;
		}finally{
			cursor.close();
		}
		
		return infomations;
	}	
	
	public void deleteAll(){
		
		String sqlstr = "delete from "+TABLE_NAME;
		try{
			db.execSQL(sqlstr);

		}catch(SQLException e){
		}
		
	}
}
