/*
 * Compares the installed app's version code with a number fetched over HTTP. When the fetched
 * number is higher, it shows a dialog that cannot be cancelled; its OK button opens the market
 * search page and finishes the activity. run is meant to execute on a worker thread and stores the
 * response body in versionCode. versionCodeCheck blocks on the shared lock until the request has
 * begun and released it, then parses that text. GetFlg marks a 200 response and flag marks that a
 * request has started, and both are read under the same lock.
 */
package talvobex.blue_sky.co.jp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class GetVersionCode implements Runnable
{
	/**
	 * Set only on a 200 response, so versionCodeCheck skips the comparison after any failure.
	 */
	private boolean GetFlg = false;
	private String versionCode = null;
    /**
     * Becomes true only inside httpRequest, and versionCodeCheck waits until it is true, so run
     * must be started for that call to return.
     */
    private boolean flag;
    private Object lock = new Object();

	// 最新版のバージョンチェック先URL
	private String VERSION_CODE_URL = "http://version-check.example/he/master/version/version.html";
	// アプリマーケットのURL
	private final String MARKET_URL = "http://market.android.com/search?q=pname:talvobex.blue_sky.co.jp";

	@Override
	public void run()
	{
		// Overwrites versionCode with the body, or with an empty string when the request failed.
		versionCode = httpRequest( VERSION_CODE_URL );
	}

	// HTTP
	private String httpRequest( String requestURL )
	{
		HttpClient httpClient = new DefaultHttpClient();
		HttpParams params = httpClient.getParams();
		HttpGet request = new HttpGet( requestURL );

		// タイムアウトの設定
		HttpConnectionParams.setConnectionTimeout( params, 5000 );
		// Connecting gives up after 5000 ms and reading after 8000 ms; a timeout surfaces as an
		// exception and yields an empty string.
		HttpConnectionParams.setSoTimeout( params, 8000 );

		synchronized (lock)
		{
			flag = true;
			try
			{
				return httpClient.execute( request, new ResponseHandler<String>()
				{
					@Override
					public String handleResponse(HttpResponse response) throws ClientProtocolException,
							IOException
					{
						switch (response.getStatusLine().getStatusCode())
						{
							case HttpStatus.SC_OK:
								versionCode = EntityUtils.toString( response.getEntity() );
								GetFlg = true;
								return versionCode;
							case HttpStatus.SC_NOT_FOUND:
								// Both thrown errors are caught below, so any non-200 status ends
								// as an empty result with GetFlg left false.
								throw new RuntimeException( "Not_found" );
							default:
								throw new RuntimeException( "Exception!!" );
						}
					}
				} );
			}
			catch ( Exception e )
			{
				// 失敗した場合 空文字を返す
				return "";
			}
			finally
			{
				// Runs in finally so the client's connections are shut down on success and failure
				// alike.
				httpClient.getConnectionManager().shutdown();
				// Wakes versionCodeCheck, which reads versionCode, set above under the same lock.
				lock.notifyAll();
			}
		}
	}

    public boolean versionCodeCheck( Activity activity )
    {
        // Zero means the package info could not be read; the comparison below then shows no
        // dialog.
        int appVersionCode = getAppVersionCode( activity.getApplicationContext() );
        int version;
        boolean isErrDialog = false;

        synchronized (lock)
        {
            // Loops so that an interrupted wake-up re-checks flag; the interrupt is only printed
            // and the wait resumes.
            while ( ! flag )
            {
                try
                {
                    lock.wait();
                }
                catch ( InterruptedException e )
                {
                    e.printStackTrace();
                }
            }

            if ( GetFlg )
            {
                version = stringFormat();

                // Example: installed 3 and fetched 5 shows the dialog and returns true; a fetched
                // or installed value of 0 never does.
                if ( appVersionCode < version && version != 0 && appVersionCode != 0 )
                {
                    isErrDialog = true;
                    versionCheckErrorDialog( activity.getString( R.string.hope ),
                            activity.getString( R.string.update ), activity  );
                }
            }
        }
        return isErrDialog;
    }

	// バージョン情報を取得
	private int getAppVersionCode( Context context )
	{
		int version = 0;
		try
		{
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo( context.getPackageName(), PackageManager.GET_ACTIVITIES );
			version = packageInfo.versionCode;

		}
		catch ( NameNotFoundException e )
		{
		}
        catch ( Exception e1 )
        {
        }
		return version;
	}

    // 文字列整形
    private int stringFormat()
    {
        versionCode = versionCode.replaceAll( "\r", "" );
        versionCode = versionCode.replaceAll( "\n", "" );
        versionCode = versionCode.trim();
        // Expects key=value text, so "v=12" splits to ["v","12"] and parses to 12; text without
        // "=" or with a non-numeric second part leaves 0.
        String[] version = versionCode.split( "=" );
        int webVersion = 0;
        try
        {
            webVersion = Integer.valueOf( version[1] );
        }
        catch ( NumberFormatException e )
        {
        }
        catch ( ArrayIndexOutOfBoundsException e )
        {
        }
        return webVersion;
    }

	// ダイアログ生成
	private void versionCheckErrorDialog( String title, String message, final Activity activity )
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder( activity );
		dialog.setTitle( title );
		dialog.setMessage( message );
		dialog.setPositiveButton( "OK", new DialogInterface.OnClickListener()
		{
			public void onClick( DialogInterface dialog, int id )
			{
				Uri uri = Uri.parse( MARKET_URL );
				Intent i = new Intent( Intent.ACTION_VIEW, uri );
                activity.startActivity( i );
				// The market page is started before the activity finishes; setCancelable(false)
				// below makes OK the only way out of the dialog.
				activity.finish();
				dialog.dismiss();
			}
		});
        dialog.setCancelable( false );
		dialog.show();
	}
}
