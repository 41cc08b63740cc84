/*
 * Loads the map for the stage after statusObject.stage on a worker thread, then prepares the
 * shared Status, MapObject and Player for it. When it is done it posts the activity's Runnable to
 * the handler. The map bytes come from the local map table when a row exists. Otherwise the map
 * and a checksum text are both fetched over HTTP, the CRC32 of the map bytes is checked against
 * the checksum, and a map that matches is stored in the table before use. On a failed fetch or a
 * checksum mismatch, err is set to -1 and the same Runnable is posted, so err is what tells the
 * two outcomes apart.
 */
package talvobex.blue_sky.co.jp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import java.util.zip.CRC32;

public class StageThread extends Thread{
    private Handler handler;
    private Runnable listener;
    public MapStageInfo[] stage=new MapStageInfo[1];
    private Context context;
    private TalvoBexActivity talvoBexActivity;
	private SQLiteOpenHelper dbHelper;
	private SQLiteDatabase db;
	private MapDao mapDao;
	private Status statusObject;
	private Player playerObject;
	private MapObject mapObject;

	// -1: ダウンロードできなかった
	public int err =0;

    public StageThread(Handler h,TalvoBexActivity activity,Context c,Player po,Status status,MapObject mapObject) {
        super();

        talvoBexActivity=activity;
        handler = h;
        listener= activity;
        context=c;
        playerObject=po;
        statusObject=status;
        this.mapObject=mapObject;

        err =0;
    }

    @Override
    public void run() {
		playerObject.now = "createStage";
        //ダウンロードクラスからロード
        http httpObject=new http();

        // The next stage is always the one prepared, so stage 4 in Status loads map 5.
        int download_stage=statusObject.stage+1;
		dbHelper = new DatabaseHelper(context);
		db = dbHelper.getWritableDatabase();
		mapDao = new MapDao(db, talvoBexActivity.getApplicationContext());

		Map mapdataObject=mapDao.selectByStage(download_stage);
		byte[] result;
        if(mapdataObject==null){
        	result=httpObject.getByteArrayFromURL("http://game-data.example/he/master/maps/"+download_stage+".txt");
			byte[] cs_byte=httpObject.getByteArrayFromURL("http://game-data.example/he/master/checksums/"+download_stage+".txt");

			// If either download fails, the thread stops before any map is built or any shared
			// object is initialized. The database is closed here because the early return skips
			// the close further down.
			if(result==null || cs_byte==null){
				db.close();
				mapDao=null;
				db=null;
				dbHelper=null;
				
				//このスレッドの終了	
				err =-1;
		        handler.post(listener);
				return;
			}

            if(result!=null){
				long checkSum_expected;
				try {
					// A checksum that cannot be parsed becomes -1, which a CRC32 value (always 0
					// to 2^32-1) can never equal, so such a map is rejected.
					checkSum_expected = Long.parseLong(new String(cs_byte).trim());
				} catch (NumberFormatException e) {
					checkSum_expected = -1;
				}

				CRC32 checkSum_calc = new CRC32();
				checkSum_calc.reset();
				checkSum_calc.update(result);
				if (checkSum_calc.getValue() != checkSum_expected) {
					db.close();
					mapDao=null;
					db=null;
					dbHelper=null;

					//このスレッドの終了
					err =-1;
					handler.post(listener);
					return;
				}

				//dbへ書き込み
				Map data=new Map(statusObject);
				data.setStage(download_stage);
				data.setData(result);
				mapDao.insert(data);
			}
		}else {
			result=mapdataObject.data;
		}
		// The cached path and the downloaded path both reach this point, so the database is closed
		// before the map is parsed.
		db.close();
		mapDao=null;
		db=null;
		dbHelper=null;

        // Row 0 of the result is used as a header and rows 1 onward as the map grid.
        int[][] map1=httpObject.henkan(result);

        					//マップ生成
			int[] mapSize = new int[2];
			mapSize[0] = map1[0][3];
			mapSize[1] = map1[0][2];

			// Header field 3 gives the number of rows. The rows are shared with map1, not copied,
			// starting at index 1, so a header value of 3 makes the grid map1[1] to map1[3].
			int[][] map = new int[mapSize[0]][mapSize[1]];
			int i2;
			for (i2 = 0; i2 < map.length; i2++) {
				map[i2] = map1[i2 + 1];
			}

			int read_stage= map1[0][0];
			statusObject.next_stage= map1[0][1];
			statusObject.target_time= map1[0][2];
			// A positive next_stage from header field 1 raises the stage number passed to
			// MapStageInfo by one.
			if (statusObject.next_stage> 0) {
				read_stage++;
			}

			stage[0] = new MapStageInfo(map, read_stage, 0.0f, 0.0f);

			// Player and MapObject are linked to each other before any initialize call. Status is
			// reset first, so the score restarts from total_score.
			playerObject.mapObject=mapObject;
			mapObject.playerObject=playerObject;

			statusObject.initialize();
			mapObject.initialize(stage[0].getMap(),stage[0].getNextStage());
			playerObject.initialize(stage[0].getLocationX(), stage[0].getLocationY());
		//このスレッドの終了
        handler.post(listener);
    }


}
