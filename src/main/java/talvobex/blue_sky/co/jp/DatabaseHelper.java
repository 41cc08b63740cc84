/*
 * Creates and upgrades the game's SQLite database, which holds six tables: game status, two
 * rankings, maps, a user name and a first-run time. On creation, and on upgrade from version 1, it
 * fetches a time value over HTTP and stores it in upfirst. When the fetch fails or the body is not
 * a number, it falls back to the device clock in seconds. Each path runs in a transaction, so an
 * exception rolls back the table creation and the insert together.
 */
package talvobex.blue_sky.co.jp;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.UnsupportedEncodingException;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	// データベース名
	public final static String DATABASE_NAME = "sg201002";
	// データベースバージョン
	private final static int DATABASE_VERSION = 2;
	// gamestatusテーブル作成用SQL文
    private final static String CREATE_GAMESTATUS_TABLE_SQL =
        "create table gamestatus " +
        "(rowid integer primary key autoincrement, " +
        "stage integer not null," +
        "retry integer not null, " +
        "time integer not null, " +
        "score integer not null)";
	// totalrankingテーブル作成用SQL文
    private final static String CREATE_TOTALRANKING_TABLE_SQL =
        "create table totalranking " +
        "(rowid integer primary key autoincrement, " +
        "time integer not null, " +
        "score integer not null)";
	// stagerankingテーブル作成用SQL文
    private final static String CREATE_STAGERANKING_TABLE_SQL =
        "create table stageranking " +
        "(rowid integer primary key autoincrement, " +
        "stage integer not null, " +
        "time integer not null, " +
        "score integer not null)";
	// mapテーブル作成用SQL文
    private final static String CREATE_MAP_TABLE_SQL =
        "create table map "+
        "(rowid integer primary key autoincrement, "+
        "stage integer not null, "+
        "target integer not null, "+
        "data blob not null)";
	// userテーブル作成用SQL文
    private final static String CREATE_USER_TABLE_SQL =
        "create table user "+
        "(rowid integer primary key autoincrement, " +
        "name text not null)";
	// upfirstテーブル作成用SQL文
    private final static String CREATE_UPFIRST_TABLE_SQL =
        "create table upfirst "+
        "(rowid integer primary key autoincrement, " +
        "time long not null)";
    
	// gamestatusテーブル削除用SQL文
    private final static String DROP_GAMESTATUS_TABLE_SQL =
    	"drop table if exists gamestatus";
	// totalrankingテーブル削除用SQL文
    private final static String DROP_TOTALRANKING_TABLE_SQL =
    	"drop table if exists stageranking";
	// tageranking削除用SQL文
    private final static String DROP_STAGERANKING_TABLE_SQL =
    	"drop table if exists stageranking";
	// mapテーブル削除用SQL文
    private final static String DROP_MAP_TABLE_SQL =
    	"drop table if exists map";
	// userテーブル削除用SQL文
    private final static String DROP_USER_TABLE_SQL =
    	"drop table if exists user";
	// upfirstテーブル削除用SQL文
    private final static String DROP_UPFIRST_TABLE_SQL =
    	"drop table if exists upfirst";
    
	// コンストラクタ
    public DatabaseHelper(Context context) {
        // Version 2: opening a version-1 file runs onUpgrade, and a new file runs onCreate.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
	// DB作成
    @Override
    public void onCreate(SQLiteDatabase db) {
    	db.beginTransaction();
    	try {
            Log.d("新規", "DB作成");
            
            // gamestatusテーブルを作成
            db.execSQL(CREATE_GAMESTATUS_TABLE_SQL);
            // totalrankingテーブルを作成
            db.execSQL(CREATE_TOTALRANKING_TABLE_SQL);
            // stagerankingテーブルを作成
            db.execSQL(CREATE_STAGERANKING_TABLE_SQL);
            // mapテーブルを作成
            db.execSQL(CREATE_MAP_TABLE_SQL);
            // userテーブルを作成
            db.execSQL(CREATE_USER_TABLE_SQL);
            // upfirstテーブルを作成
            db.execSQL(CREATE_UPFIRST_TABLE_SQL);
            
            // The network fetch runs while the transaction is still open.
            http http = new http();
	          byte[] src = http.getByteArrayFromURL("http://webapp.studio.example/firsts/");
	          String jsonstr = null;
	          try {
	        	  // A null result from the fetch leaves jsonstr null and skips parsing.
	        	  if(src != null) jsonstr = new String(src, "UTF-8");
	          } catch(UnsupportedEncodingException e) {
	            e.printStackTrace();
	          }
	          long server_t = 0;
	          // A body that is no number after trimming is taken as no response.
	          try {
	        	  if(jsonstr!=null) server_t = Long.valueOf(jsonstr.trim());
	          } catch(NumberFormatException e) {
	            e.printStackTrace();
	          }
      	      long now = System.currentTimeMillis();
      	      // Both a failed fetch and a body of "0" end here: for example, a clock of 12,345,678
      	      // ms stores 12,345.
      	      if(server_t == 0) {
      	    	  server_t = now / 1000;
      	      }
      	      
      		ContentValues values = new ContentValues();
      		values.put("time", server_t);
			// insert reports failure by returning -1 rather than throwing, so a failed insert
			// still lets the created tables commit.
			db.insert("upfirst", null, values);
			
        	db.setTransactionSuccessful();
	      } finally {
	          db.endTransaction();
	      }
    }

	// DBバージョンアップ(バージョンアップ時に発動)
    @Override
    public void onUpgrade(SQLiteDatabase db,
                          int oldVersion, int newVersion) {
    	// テーブルを削除して作り直す
    	boolean saisaku = false;	//←テーブル作り直すときはtrueにして、リリース時はfalseに戻す
    	// saisaku is false, so this drop-and-recreate block is skipped and upgrades keep existing
    	// data.
    	if(saisaku) {
	    	// gamestatusテーブルを削除
	        db.execSQL(DROP_GAMESTATUS_TABLE_SQL);
	    	// stagerankingテーブルを削除
	        db.execSQL(DROP_STAGERANKING_TABLE_SQL);
	    	// tageranking削除用SQL文
	        db.execSQL(DROP_STAGERANKING_TABLE_SQL);
	    	// mapテーブルを削除
	        db.execSQL(DROP_MAP_TABLE_SQL);
	    	// userテーブルを削除
	        db.execSQL(DROP_USER_TABLE_SQL);
	    	// upfirstテーブルを削除
	        db.execSQL(DROP_UPFIRST_TABLE_SQL);
	        
	        // テーブルを再作成
	        onCreate(db);
    	}
    	
    	// Only version 1 is migrated: it lacks upfirst, so the table is created and filled the
    	// same way as in onCreate. Any other oldVersion returns without changes.
    	if(oldVersion == 1) {
	    	db.beginTransaction();
	    	try {
	            // Only upfirst is created here; the other five tables are left as they are.
	            db.execSQL(CREATE_UPFIRST_TABLE_SQL);
	            
	            http http = new http();
		          byte[] src = http.getByteArrayFromURL("http://webapp.studio.example/firsts/");
		          String jsonstr = null;
		          try {
		        	  if(src != null) jsonstr = new String(src, "UTF-8");
		          } catch(UnsupportedEncodingException e) {
		            e.printStackTrace();
		          }
		          long server_t = 0;
		          try {
		        	  if(jsonstr!=null) server_t = Long.valueOf(jsonstr.trim());
		          } catch(NumberFormatException e) {
		            e.printStackTrace();
		          }
	      	      long now = System.currentTimeMillis();
	      	      if(server_t == 0) {
	      	    	  server_t = now / 1000;
	      	      }
	      	      
	      		ContentValues values = new ContentValues();
	      		values.put("time", server_t);
				db.insert("upfirst", null, values);
				
	        	db.setTransactionSuccessful();
		      } finally {
		          db.endTransaction();
		      }
    	}
    }
}
