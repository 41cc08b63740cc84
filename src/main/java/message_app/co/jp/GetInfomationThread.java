/*
 * Downloads the notice list for the current locale in a background run, checks its shape, and
 * replaces every stored notice with it. run holds lock for its whole body and sets endFlag when
 * done. threadWait blocks another thread on the same lock until that flag is set, so a caller can
 * start the thread and then wait for the result. getFlg is set only when rows were saved, and
 * isGetFlg reports it afterwards.
 */
package message_app.co.jp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app_config.blue_sky.co.Url;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * スレッド
 */
public class GetInfomationThread implements Runnable {

	private final int EVEN_NUMBER = 2;
	private Context context;
	private boolean getFlg;
	private Object lock = new Object();
	private boolean endFlag;
	private boolean lockWait;

	
	public GetInfomationThread(Context context) {
		this.context = context;
	}

	public void run() {

		HttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();

		StringBuffer sb = new StringBuffer();
		// The address is a base message URL from Url followed by the language part matching the
		// default locale.
		sb.append(Url.MESSAGE[Url.getUrlIndex()]);
		Locale locale = Locale.getDefault();
		String language = Url.LOCALE[Url.getLocaleIndex(locale)];
		sb.append(language);
		String url = sb.toString();
		HttpGet httpGet = new HttpGet(url);

		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
		HttpConnectionParams.setSoTimeout(httpParams, 8000);
		
		HttpResponse response = null;
		// Stays 0 when execute throws, so the status check fails and run goes straight to cleanup.
		int status = 0;
		
		//ロック処理
		synchronized(lock){
        try {
            response = httpClient.execute(httpGet);
            status = response.getStatusLine().getStatusCode();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (status == HttpStatus.SC_OK) {
            InfomationData infomation = new InfomationData();

            DBHelper dbh = new DBHelper(context);
            SQLiteDatabase sql = dbh.getReadableDatabase();

            InfomationDataDao infomationDataDao = new InfomationDataDao(sql);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            try {
                response.getEntity().writeTo(stream);
            } catch (IOException e) {
                e.printStackTrace();
                // A body cut short is left out, so it fails the check below.
                stream.reset();
            }

            String htmlstr = stream.toString();
            // The body is split on '|' into alternating html and percent fields; String.split
            // drops trailing empty fields, so a body ending in '|' loses that last empty piece.
            String html[] = htmlstr.split("\\|");

            //取得したデータの偶数奇数をチェックする。
            boolean checkFlg = dataCheck(html);
            //チェックに通らない場合DBにデータを保存しない
            if(!checkFlg){
            	sql.close();
            	dbh.close();
            	Log.d("92","Nocheck");
            	httpClient.getConnectionManager().shutdown();
            	//ロック解除
            	endFlag = true;
            	threadRestart();
            	return;
            }

            List<InfomationData> list  = infomationDataDao.selectAll();

            if (list.size() != 0) {
                // Old rows are removed only after the new data has passed the check, so a rejected
                // reply keeps the previous notices.
                infomationDataDao.deleteAll();
            }

            // Example: 'a|30|b|70|x' splits into 5 parts, giving 2 rows: id 1 with a and 30, and
            // id 2 with b and 70; the last part is never stored. One InfomationData is reused for
            // every row, which works because insert copies its fields into fresh ContentValues.
            for (int i = 0; i < (html.length - 1) / EVEN_NUMBER; i++) {
                infomation.setId(i + 1);
                infomation.setHtml(html[(i * EVEN_NUMBER)]);
                infomation.setPercent(Integer.valueOf(html[(i * EVEN_NUMBER) + 1]));
                infomationDataDao.insert(infomation);
            }

            sql.close();
            dbh.close();

            Log.d("106","close");

            //データを保存できたことを示すフラグを立てる
            setGetFlg(true);

        }
        httpClient.getConnectionManager().shutdown();
        //ロック解除
        endFlag = true;
        // Waiters are woken only if one registered through lockWait; a caller arriving later finds
        // endFlag already true and never waits.
        if(lockWait){
        	threadRestart();
        }
        return;
		}

	}


	//ロック処理の解除
	private void threadRestart(){
		lockWait = false;
		// Must be called while holding lock, which both calls in run do.
		lock.notifyAll();
		Log.d("UNLOOK","UNLOCK");
	}

	/**
	 * インフォメーションの取得処理が終わるまでスレッドを待ち状態にする
	 */
	public void threadWait() {

        synchronized(lock){
				while (!endFlag) {
					try {
						// lockWait is set before each wait so run knows to notify; the loop checks
						// endFlag again after every wakeup or interrupt.
						lockWait = true;
						lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
	}

	/**
     * ながさチェック及び数値チェックを行う。
     */
    private boolean dataCheck(String[] html){
    	 //偶数奇数チェック及び数値チェックを行う。
        if(html.length > 1 && ((html.length - 1) % EVEN_NUMBER) == 0){
        	//数値チェックを行う。
        	for(int m = 0;m < (html.length - 1) / EVEN_NUMBER;m++){
        		//パーセントのみ正規表現で数値であるか確認する。
	        	if(!html[(m * EVEN_NUMBER) + 1].matches("^[0-9]{1,9}$")){
	        		return false;
	        	}
        	}
        	return true;
        }else{
        	return false;
        }
    }
	
	public void setGetFlg(boolean getFlg) {
		this.getFlg = getFlg;
	}
	
	public boolean isGetFlg() {
		return this.getFlg;
	}
	
}
