/*
 * Shows a dialog holding one stored notice, picked at random and weighted by each notice's
 * percent. InfomationDialog first loads every row into list through getInfomation. setData then
 * builds a full-width WebView showing the entry that decideInfomation put into printMsg; list and
 * printMsg are shared fields, so that order must hold. Dismissing the dialog finishes the calling
 * activity, and when the table is empty no dialog is shown.
 */
package message_app.co.jp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.LinearLayout;

import talvobex.blue_sky.co.jp.R;

import java.util.List;

public class CreateDialog {

	//DB用
	private DBHelper dbh;
	//DB用
    private InfomationDataDao idd;
    //DB用
    private SQLiteDatabase sql;
    //DBからリスト取得用
    private List<InfomationData> list;
    //処理中のお知らせ番号
    private int printMsg;

	public CreateDialog(){
		
	}
	
	//アラートダイアログ作成及び表示処理
	public void InfomationDialog(final Activity activity){
		//アラートダイアログの中身を選択
		getInfomation(activity.getApplicationContext());
		//ダイアログの中身が空の時ダイアログの表示を行わない
		if(list.size() != 0){
			 LinearLayout linear = new LinearLayout(activity.getApplicationContext());
		     linear.setGravity(Gravity.CENTER);
		     linear.setOrientation(LinearLayout.VERTICAL);
		     //ダイアログに表示するデータをセット
		     setData(linear, activity);
		     OriginalDialog alertDialog = new OriginalDialog(activity, R.style.MyDialog);
		     alertDialog.setTitle(activity.getString(R.string.info));
		     alertDialog.setView(linear);
		        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		            @Override
		            public void onCancel(DialogInterface dialog) {
		            }
		        });
		        // Closing the dialog by any route, cancel included, ends up here and finishes the
		        // activity, so the dialog is the last thing that activity shows.
		        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
		            @Override
		            public void onDismiss(DialogInterface dialog) {
		               activity.finish();
		            }
		        });
		        alertDialog.show();

		}
	
	}
	
	
	//DBから内容取得
	private void getInfomation(Context context) {
		
		//DBデータ取得
		dbh = new DBHelper(context);
		sql = dbh.getReadableDatabase();
		idd = new InfomationDataDao(sql);
		// The database is closed right after this read; list holds objects built by selectAll, so
		// it stays usable afterwards.
		list = idd.selectAll();
		sql.close();
		dbh.close();
		
	}

	//ダイアログの中身をセット	
	private LinearLayout setData(LinearLayout linear, Activity activity){
		
		
		WebView web = new WebView(activity);
		//JavaScriptを有効にする
		web.getSettings().setJavaScriptEnabled(true);
		//表示するお知らせを決定する。
		decideInfomation();
		InfomationData infomation = list.get(printMsg);
        web.loadData(infomation.getHtml(), "text/html","UTF-8");
		
        DisplayMetrics metrics = new DisplayMetrics();
	    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(metrics.widthPixels, LinearLayout.LayoutParams.FILL_PARENT);
	    web.setLayoutParams(lparam);
		
		linear.addView(web);
		
				
		return linear;
	}
	
	private void decideInfomation(){
		
		int[] tmp = new int[list.size()];
		
		//表示割合をセット
		for(InfomationData infomation : list){
			
			// Each percent goes to index id-1, so ids must run from 1 to the list size without
			// gaps, as GetInfomationThread writes them.
			tmp[infomation.getId()-1] = infomation.getPercent();
						
		}
		//表示割合がない場合、つまり1つしかデータがないときは計算しない
		if(tmp.length > 1){
			//表示されるお知らせ決定処理			
			//現在時間を101で割った余りを求める
			Long localTime = (System.currentTimeMillis() % 101);
			
			int tmp_int = 0;
			
			//forの動きについて
			//割合を順に足し合わせた範囲内に余りが存在するお知らせを選びループを抜ける
			//最後のお知らせまで来た場合はそれを選ぶ
			for(int k = 0;k < tmp.length;k++){
				if(k == tmp.length - 1){
					printMsg = k;
					break;
				}
				if(k == 0){
					if(0 <= localTime && localTime <tmp[k]){
						printMsg = k;
						break;
					}
					tmp_int = tmp_int + tmp[k];
				}else{
					if(tmp_int <= localTime && localTime <(tmp[k] + tmp_int)){
						printMsg = k;
						break;
					}else{
						tmp_int = tmp_int + tmp[k];
					}
				}
			}
		}else{

		//データが1つの場合0番目の添え字を表示
		printMsg = 0;
		}
		
	}	

}
