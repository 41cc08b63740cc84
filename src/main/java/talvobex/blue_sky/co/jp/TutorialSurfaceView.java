/*
 * Draws the tutorial screen on a surface from a worker thread. surfaceCreated starts the thread,
 * and run polls until surfaceDestroyed clears the thread field. The public fields change_status,
 * info, infoFlg and skip_color choose what a frame shows. In GAME a frame holds the map, player,
 * status icons, key, tweet bitmap, the optional info panel and the skip button. In RETRY it holds
 * the info base with panel 16 on black.
 */
package talvobex.blue_sky.co.jp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * チュートリアル用SurfaceView
 *
 *
 */
public class TutorialSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable
{
	// 変更内容
	public int change_status;
	/**
	 * Values for change_status; run draws only for RETRY and GAME, and any other value posts a
	 * frame on which this class draws nothing.
	 */
	public final int
		RETRY = 1,
		RETRY_ANIME = 2,
		CHANGE = 3,
		GAME = 4,
		LANKUP = 5,
		TIMEOVER = 6;
	/**
	 * Tutorial playfield drawn on its own thread; each frame is drawn only when drawFlg is set,
	 * which it clears as it starts.
	 */
	private SurfaceHolder holder;
	// スレッド
	private volatile Thread thread;
	// コンテキスト
	public Context sv_context;
	// プレイヤーオブジェクト
	public Player playerObject;
	// マップオブジェクト
	public MapObject mapObject;
	// BGMオブジェクト
	public Bgm bgmObject;
	// ステータスオブジェクト
	public Status statusObject;
	// ボックス配置オブジェクト
	public PlaceBox placeBoxObject;
	// 画面サイズの取得用オブジェクト
	public DisplayMetrics metrics;

	// ランクアップ後アニメーション
	public int endinganime = 0;

	public Paint paint = new Paint();
	/**
	 * Shared by run and the draw methods; it is only valid between lockCanvas and
	 * unlockCanvasAndPost on the drawing thread.
	 */
	public Canvas canvas;

	// 描画フラグ(true=描く)
	public volatile boolean drawFlg;
	// デバッグフラグ
	public boolean debugFlg = false;
	// インフォメーションフラグ
	public boolean infoFlg = true;
	// インフォメーション用画像
	public Bitmap info_base;
	private Resources res;
	// ツイート
	public Bitmap tweet = null;
	public Bitmap prevTweet = null;

	/**
	 * Index into info_num, 0 to 23, choosing the panel drawn in GAME while infoFlg is set.
	 */
	public int info;
	/**
	 * Holds resource ids, not bitmaps, so the chosen panel is decoded again on every frame.
	 */
	private int[] info_num;
	public Bitmap[] skip = new Bitmap[2];
	public int skip_x, skip_y, skip_color;

	public TutorialSurfaceView(Context context, Player playerObject, MapObject mapObject, Bgm bgmObject, Status statusObject)
	{
		super(context);
		sv_context = context;
		this.playerObject = playerObject;
		this.mapObject = mapObject;
		this.bgmObject = bgmObject;
		this.statusObject = statusObject;
		// Starts in GAME with drawFlg false, so nothing is drawn until a frame is requested.
		change_status = GAME;
		drawFlg = false;
		initialize();
	}

	/**
	 * サーフェースビューとして必要な事前準備
	 */
	private void initialize()
	{
		holder = getHolder();
		// サーフェスの種類を設定
		holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
		holder.addCallback(this);
		holder.setFixedSize(getWidth(), getHeight());
		// Resources are decoded here, so TalvoBexActivity's display size must already be set
		// before construction.
		getInfomation();
		setFocusable(true);
		requestFocus();
	}

	/**
	 * インフォメーション取得処理
	 */
	public void getInfomation()
	{
		res = sv_context.getResources();
		info_base = BitmapFactory.decodeResource(res, R.drawable.tutorial_base);
		info_num = new int[24];
		info_num[0] = R.drawable.tutorial_000;
		info_num[1] = R.drawable.tutorial_001;
		info_num[2] = R.drawable.tutorial_002;
		info_num[3] = R.drawable.tutorial_003;
		info_num[4] = R.drawable.tutorial_004;
		info_num[5] = R.drawable.tutorial_005;
		info_num[6] = R.drawable.tutorial_006;
		info_num[7] = R.drawable.tutorial_007;
		info_num[8] = R.drawable.tutorial_008;
		info_num[9] = R.drawable.tutorial_009;
		info_num[10] = R.drawable.tutorial_010;
		info_num[11] = R.drawable.tutorial_011;
		info_num[12] = R.drawable.tutorial_012;
		info_num[13] = R.drawable.tutorial_013;
		info_num[14] = R.drawable.tutorial_014;
		info_num[15] = R.drawable.tutorial_015;
		info_num[16] = R.drawable.tutorial_016;
		info_num[17] = R.drawable.tutorial_017;
		info_num[18] = R.drawable.tutorial_018;
		info_num[19] = R.drawable.tutorial_019;
		info_num[20] = R.drawable.tutorial_000;
		info_num[21] = R.drawable.tutorial_021;
		info_num[22] = R.drawable.tutorial_022;
		info_num[23] = R.drawable.tutorial_023;
		skip[0] = BitmapFactory.decodeResource(res, R.drawable.skip_000);
		skip[1] = BitmapFactory.decodeResource(res, R.drawable.skip_001);
		skip_color = 0;
		// The skip image is centred horizontally: a 480-pixel display and a 120-pixel image give x
		// = 240 - 60 = 180, with y flush against the bottom edge.
		skip_x = TalvoBexActivity.displayWidth / 2 - skip[0].getWidth() / 2;
		skip_y = TalvoBexActivity.displayHeight - skip[0].getHeight();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{

	}

	// サーフェース生成時スレッドの処理を生成する
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// スレッドを生成してスタート
		thread = new Thread(this);
		// A new thread starts on every surface creation; surfaceDestroyed nulls the field, which
		// is what ends the run loop, and waits for that thread to end.
		thread.start();
	}

	/**
	 * サーフェース廃棄時
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// スレッドを廃棄
		Thread drawing = thread;
		thread = null;
		try
		{
			drawing.join();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
	}

	/**
	 * スレッド処理
	 */
	@Override
	public void run()
	{
		canvas = null;
		while (thread != null)
		{
			if (drawFlg)
			{
				// lockCanvas returns null when the surface is not ready; the frame is then tried
				// again. A request made while the frame is drawn is kept for the next pass.
				canvas = holder.lockCanvas();
				if (canvas == null)
				{
					continue;
				}
				drawFlg = false;
				canvas.save();
				switch (change_status)
				{
				case RETRY:
					drawWait();
					break;
				case GAME:
					drawGame();
					break;
				}
				canvas.restore();
				holder.unlockCanvasAndPost(canvas);
			}
		}
		// Runs once the loop has ended, after surfaceDestroyed cleared the field.
		playerObject.now = "run";
	}

	public void drawGame()
	{
		paint.setAntiAlias(false);
		paint.setColor(Color.BLACK);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		// マップを表示
		drawMap();
		// プレイヤーを表示
		// X座標・Y座標を、ドット数で算出する
		int[] playerLocation = playerObject.getPixelLocation();
		// プレイヤー画像を描画する
		Bitmap playerImage = BitmapFactory.decodeResource(res, playerObject.animeImage);
		// The player bitmap is decoded from its animeImage resource on every frame and drawn at
		// the pixel position getPixelLocation gives.
		canvas.drawBitmap(playerImage, playerLocation[0], playerLocation[1], null);
		// アイコン系表示
		float icondrawx = TalvoBexActivity.displayWidth - mapObject.iconWidth;
		// Pickup and break icons show only in the NOMAL state; the place icon depends on its own
		// flag alone.
		if (playerObject.status == Player.NOMAL)
		{
			if (playerObject.icon_Pickup_drawFlg)
			{
				canvas.drawBitmap(mapObject.icon_Pickup[0], icondrawx, 0, null);
			}
			if (playerObject.icon_Break_drawFlg)
			{
				canvas.drawBitmap(mapObject.icon_Break[0], 0, 0, null);
			}
		}
		if (playerObject.icon_Place_drawFlg)
		{
			playerObject.icon_Place_drawFlg = true;
			canvas.drawBitmap(mapObject.icon_Put[0], icondrawx, 0, null);
		}
		if (playerObject.keyFlg)
		{
			canvas.drawBitmap(
					mapObject.icon_Key[0],
					(mapObject.icon_Key[0].getWidth() / 2),
					TalvoBexActivity.displayHeight - mapObject.icon_Key[0].getHeight(), null);
		}
		if (playerObject.tweet != null)
		{
			// The tweet image sits just right of the key icon. With a 64-pixel key, the key is
			// drawn at x 32 and the tweet at 32 + 64 = 96, both flush with the bottom.
			canvas.drawBitmap(
					playerObject.tweet,
					mapObject.icon_Key[0].getWidth() / 2 + mapObject.icon_Key[0].getWidth(),
					TalvoBexActivity.displayHeight - playerObject.tweet.getHeight(), null);
		}
		// インフォメーションを表示
		if (infoFlg)
		{
			// The base is centred horizontally 10 pixels from the top, and the chosen panel is
			// drawn over it at the same point.
			int x = TalvoBexActivity.displayWidth / 2 - info_base.getWidth() / 2;
			canvas.drawBitmap(info_base, x, 10, null);
			canvas.drawBitmap(BitmapFactory.decodeResource(res, info_num[info]), x, 10, null);
		}
		canvas.drawBitmap(skip[skip_color], skip_x, skip_y, null);
	}

	public void drawWait()
	{
		paint.setAntiAlias(false);
		paint.setColor(Color.BLACK);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		int x = TalvoBexActivity.displayWidth / 2 - info_base.getWidth() / 2;
		canvas.drawBitmap(info_base, x, 10, null);
		// Always shows panel 16, whatever info holds.
		canvas.drawBitmap(BitmapFactory.decodeResource(res, info_num[16]), x, 10, null);
	}

	public void drawMap()
	{
		// 描画位置
		int pixel_X = -mapObject.tuning_X;
		// Screen y of the bottom visible row: display height 800, chip height 40 and tuning_Y 0
		// give 760, and each row up subtracts 40.
		int pixel_Y = (TalvoBexActivity.displayHeight - mapObject.objectHeight) + mapObject.tuning_Y;
		// マップを全部回して
		// それぞれの対応する画像をBitmapとして設定し
		// それを表示させる
		int status_drop_graphic, offset_y;
		int Start_Chip_Y = mapObject.Start_mapChip_Y;
		if (Start_Chip_Y > 0)
		{
			// Draws one extra row above the first visible chip row when there is one.
			Start_Chip_Y--;
		}
		// Columns run left to right and, within each, rows run from End_mapChip_Y upward. pixel_Y
		// is therefore reset after every column while pixel_X moves one chip width right.
		for (int box_noX = mapObject.Start_mapChip_X; box_noX <= mapObject.End_mapChip_X; box_noX++)
		{
			for (int box_noY = mapObject.End_mapChip_Y; box_noY >= Start_Chip_Y; box_noY--)
			{
				mapObject.checkDropBox(box_noY, box_noX);
				// SPACE and values of 100 or more draw nothing but still use up a row of height.
				if (mapObject.map[box_noY][box_noX] != MapObject.SPACE && mapObject.map[box_noY][box_noX] < 100)
				{
					// 落下アニメーション
					// 落下アニメーションをする場合は通常のブロックよりも数値を小さくして保持する
					if (mapObject.map[box_noY][box_noX] < 0)
					{
						// Negative values mark a falling box, drawn as BOX unless the value is a
						// multiple of SOLID_BOX. boxDrop gets the positive graphic and the row
						// below the bottom visible one, and returns the vertical offset to draw
						// at.
						status_drop_graphic = MapObject.BOX;
						if (mapObject.map[box_noY][box_noX] % MapObject.SOLID_BOX == 0)
						{
							status_drop_graphic = MapObject.SOLID_BOX;
						}
						// 落下させる処理
						offset_y = mapObject.boxDrop(box_noY, box_noX, -status_drop_graphic, mapObject.End_mapChip_Y + 1);
						// ブロックを表示させる
						// 落下中(負数が入っている場合）は負数を無視したものを表示する
						canvas.drawBitmap(mapObject.mapChip[status_drop_graphic], pixel_X, pixel_Y + offset_y, null);
					}
					else if (mapObject.map[box_noY][box_noX] >= MapObject.POINT)
					{
						// チェックポイント
						canvas.drawBitmap(mapObject.pointChip[mapObject.map[box_noY][box_noX] - MapObject.POINT], pixel_X, pixel_Y, null);
					}
					else if (mapObject.map[box_noY][box_noX] >= MapObject.ITEM && mapObject.map[box_noY][box_noX] < MapObject.POINT)
					{
						// アイテム
						canvas.drawBitmap(mapObject.itemChip[mapObject.map[box_noY][box_noX] - MapObject.ITEM].getImage(), pixel_X, pixel_Y, null);
					}
					else if (mapObject.map[box_noY][box_noX] == MapObject.KEY)
					{
						// 鍵
						canvas.drawBitmap(mapObject.key.getImage(), pixel_X, pixel_Y, null);
					}
					else
					{
						// ブロック
						canvas.drawBitmap(mapObject.mapChip[mapObject.map[box_noY][box_noX]], pixel_X, pixel_Y, null);
					}
				}
				// 描画位置を一マス分上に移動
				pixel_Y -= mapObject.objectHeight;
			}
			// Called once per column, after all its rows are drawn, with the first drawn row.
			mapObject.changePlace(Start_Chip_Y, box_noX);
			// 次の列へ移動
			pixel_X += mapObject.objectWidth;
			pixel_Y = (TalvoBexActivity.displayHeight - mapObject.objectHeight) + mapObject.tuning_Y;
		}
	}

	/**
	 * デバッグ表示
	 * @param canvas
	 * @param paint
	 */
	public void displayDebug(Canvas canvas, Paint paint)
	{
		paint.setColor(Color.GREEN);
		// Writes five labelled values 10 pixels apart from y 150, on the canvas and paint passed
		// in rather than the shared fields.
		int debug_y = 150;
		paint.setColor(Color.WHITE);
		canvas.drawText("info : " + info, 10, debug_y, paint);
		debug_y += 10;
		canvas.drawText("anime : " + playerObject.animeCheck, 10, debug_y, paint);
		debug_y += 10;
		canvas.drawText("map_X : " + playerObject.map_X, 10, debug_y, paint);
		debug_y += 10;
		canvas.drawText("map_Y : " + playerObject.map_Y, 10, debug_y, paint);
		debug_y += 10;
		canvas.drawText("infoFlg : " + infoFlg, 10, debug_y, paint);
		debug_y += 10;
	}

	public void repaint()
	{
		// Draws the view through View.draw on a freshly locked canvas, outside the run loop. It
		// returns without drawing if no canvas is available, and only a canvas that was locked is
		// posted.
		Canvas canvas = null;
		SurfaceHolder surfaceHolder = getHolder();
		try
		{
			canvas = surfaceHolder.lockCanvas();
			if (canvas == null)
			{
				return;
			}
			synchronized (surfaceHolder)
			{
				draw(canvas);
			}
		}
		finally
		{
			if (canvas != null)
			{
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}
}
