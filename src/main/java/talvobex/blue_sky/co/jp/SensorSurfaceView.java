/*
 * Draws the game's screens onto a SurfaceView from a worker thread, which starts when the surface
 * is created and stops when it is destroyed. Other code sets drawFlg and change_status. run() then
 * locks a canvas into the shared canvas field and calls one draw method, so the draw methods may
 * only run while that field holds a locked canvas. The game frame draws the visible map cells
 * column by column, then the player, status icons, time, stage and score, while the other screens
 * loop through frame sequences. selectMiddleTweet and retryTweet pick a random tweet bitmap, and
 * selectMiddleTweet also loads the frame set that getMiddleAnimation steps through one frame per
 * call.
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

import java.util.Random;

/**
 * A SurfaceView game screen that redraws on its own thread. Each pass of run() draws one frame for
 * the current change_status, but only when drawFlg has been set, and clears the flag as it starts.
 */
public class SensorSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	//	**********************************************************************************************
	//	*
	//	*	画面クラス
	//	*
	//	**********************************************************************************************
	
	private volatile Thread thread;
	/**
	 * Registered with this view as callback in initialize(); run() locks and posts every frame
	 * through it.
	 */
	private SurfaceHolder holder;
	/**
	 * Shared with every draw method: run() stores the locked canvas here before calling them, and
	 * they draw through this field rather than a parameter.
	 */
	public Canvas canvas;
	
	public Context sv_context;
	
	public Player playerObject;																//	プレイヤークラス
	public MapObject mapObject;																//	マップクラス
	public PlaceBox placeBoxObject;															//	置くブロッククラス
	public Bgm bgmObject;																	//	ＢＧＭクラス
	public Status statusObject;																//	状態クラス
	
	public DisplayMetrics metrics;
	
	/**
	 * Picks the screen that run() draws; RETRY, RETRY_ANIME, CHANGE and GAME each have a case
	 * there, any other value posts a frame with nothing drawn.
	 */
	public int change_status;
	public int endinganime = 0;
	
	public Paint paint = new Paint();
	public boolean debugFlg = false;														//	デバッグするかフラグ
	
	/**
	 * Volatile because another thread sets it to ask for a frame and the drawing thread clears it;
	 * nothing is drawn while it stays false.
	 */
	public volatile boolean drawFlg;														//	画面更新フラグ
	
	/**
	 * Index into middleAnimation of the next frame getMiddleAnimation returns; reset to 0 whenever
	 * a new frame set is loaded.
	 */
	private int animecount;																	//	中間アニメの画像ナンバー
	/**
	 * Null until selectMiddleAnimation has loaded a set; getMiddleAnimation needs it loaded.
	 */
	private Bitmap[] middleAnimation;														//	ステージクリアから背景でアニメさせる画像
	/**
	 * Alternates between 0 and 1 in drawWait to pick one of two stage-start images.
	 */
	private int stageanimecount;															//	ステージ開始時のアニメ画像ナンバー
	
	/**
	 * Read by run() and drawChange to choose a layout; drawRetryAnime needs it to be non-null.
	 */
	public Bitmap tweet = null;																//	つぶやき(ゲームオーバー)時のツイート画像
	/**
	 * Holds the last bitmap returned by selectMiddleTweet or retryTweet, so the next pick differs
	 * from it by reference.
	 */
	public Bitmap prevTweet = null;															//	 前回のつぶやき(ゲームオーバー)
	
	//	ステータスフラグ
	public final int RETRY = 1;																//	ゲームオーバーフラグ
	public final int RETRY_ANIME = 2;														//	ゲームオーバーアニメスフラグ
	public final int CHANGE = 3;															//	ステージ移行時フラグ
	public final int GAME = 4;																//	ゲーム中フラグ
	/**
	 * run() has no case for LANKUP or TIMEOVER; in this class they only choose frame sets in
	 * selectMiddleAnimation.
	 */
	public final int LANKUP = 5;															//  ステージがランクアップ
	public final int TIMEOVER = 6;															//　タイムオーバー
	
	//	----------------------------------------------------------------------------------------------------
	//	コンストラクタ
	//	
	//	引数	コンテキスト
	//			プレイヤー、マップ、ＢＧＭ、状態の各クラス
	//	戻り値	なし
	//	
	//	----------------------------------------------------------------------------------------------------
	public SensorSurfaceView(Context context, Player playerObject, MapObject mapObject, Bgm bgmObject, Status statusObject) {
		super(context);
		
		sv_context = context;
		
		this.playerObject = playerObject;
		this.mapObject = mapObject;
		this.bgmObject = bgmObject;
		this.statusObject = statusObject;
		
		// The view starts in the game screen, but with drawFlg false the thread draws nothing
		// until a frame is requested.
		change_status = GAME;
		drawFlg = false;
		initialize();
	}
	
	//	----------------------------------------------------------------------------------------------------
	//	初期化処理
	//	
	//	引数	なし
	//	戻り値	なし
	//	
	//	----------------------------------------------------------------------------------------------------
	private void initialize(){
		
		holder = getHolder();
		holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
		// Registering this view is what makes surfaceCreated start the drawing thread and
		// surfaceDestroyed stop it.
		holder.addCallback(this);
		holder.setFixedSize(this.getWidth(), this.getHeight());								//	縦横同じサイズ
		
		// フォーカス可能に
		setFocusable(true);
		requestFocus();
	}
	
	
	//	----------------------------------------------------------------------------------------------------
	//	SurfaceViewに変更があった時
	//	
	//	引数	SurfaceHolder
	//			フォーマット
	//			幅
	//			高さ
	//			
	//	戻り値	なし
	//	
	//	----------------------------------------------------------------------------------------------------
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	//	----------------------------------------------------------------------------------------------------
	//	SurfaceViewが作られた時
	//	
	//	引数	SurfaceHolder
	//			
	//	戻り値	なし
	//	
	//	----------------------------------------------------------------------------------------------------
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		//	スレッド開始
		thread = new Thread(this);
		// A new thread is made on each surface creation, and run() keeps looping only while the
		// field still refers to a thread.
		thread.start();
	}

	//	----------------------------------------------------------------------------------------------------
	//	SurfaceViewが破棄された時
	//	
	//	引数	SurfaceHolder
	//			
	//	戻り値	なし
	//	
	//	----------------------------------------------------------------------------------------------------
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the field is what stops the loop in run(); the thread is joined so that it no
		// longer draws once the surface is gone.
		Thread drawing = thread;
		thread = null;
		try {
			// If the wait is interrupted, the stack trace is printed and the method returns
			// without waiting further.
			drawing.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	//	----------------------------------------------------------------------------------------------------
	//	画面のサイズを変更した時
	//	
	//	引数	幅
	//			高さ
	//			旧幅
	//			旧高さ
	//			
	//	戻り値	なし
	//	
	//	----------------------------------------------------------------------------------------------------
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
	}

	//	----------------------------------------------------------------------------------------------------
	//	スレッド処理
	//	
	//	引数	なし
	//			
	//	戻り値	なし
	//	
	//	----------------------------------------------------------------------------------------------------
	@Override
	public void run() {
		
		canvas = null;
		// The loop polls without sleeping; when drawFlg is false it just checks again.
		while(thread != null){
			
			//	フラグがオンの時
			if(drawFlg){
				
				// lockCanvas returns null when the surface is not ready; the frame is then tried
				// again. A request made while the frame is drawn is kept for the next pass.
				canvas = holder.lockCanvas();
				if(canvas == null) continue;
				drawFlg = false;
				// save and restore bracket the draw methods, so any canvas state they change is
				// undone before posting.
				canvas.save();
					switch(change_status){
					
						case RETRY :
						
							//	ステージ開始のアニメを表示
							drawWait();
							break;
							
						case RETRY_ANIME:
							
							//	リトライのアニメを表示
							//	つぶやきある時
							if(tweet != null){
								// Without a tweet bitmap the retry screen is skipped and an
								// untouched canvas is posted.
								drawRetryAnime();
							}
							break;
						
						case CHANGE :
							
							//	ステージクリア画面表示
							drawChange();
							break;
							
						case GAME :
							
							//	ゲームの描画
							drawGame();
							break;
					}
				canvas.restore();
				holder.unlockCanvasAndPost(canvas);
			}
		}
		// Marks that the loop has ended; the debug overlay shows this value as the current method.
		playerObject.now = "run";
	}
	
	//	----------------------------------------------------------------------------------------------------
	//	ゲーム画面描画
	//	
	//	引数	なし
	//			
	//	戻り値	なし
	//	
	//	----------------------------------------------------------------------------------------------------
	public void drawGame(){
		//	アンチエイリアスオフ/黒の四角形描画(背景)
		paint.setAntiAlias(false);
		paint.setColor(Color.BLACK);
		// The background is filled first because every later bitmap is drawn over it in order:
		// map, player, icons, then the time, stage and score images.
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		
		//	マップ描画
		drawMap();
		
		int[] playerLocation = playerObject.getPixelLocation();
		Resources res = playerObject.player_context.getResources();
		// The player image is decoded from the resource id in animeImage on every frame, at the
		// pixel position the player object computes.
		canvas.drawBitmap(BitmapFactory.decodeResource(res, playerObject.animeImage), playerLocation[0], playerLocation[1], null);
		
		// Right-edge x for the action icons: with a display width of 480 and iconWidth 64, the
		// icon is drawn from x 416.
		float icondrawx = TalvoBexActivity.displayWidth - mapObject.iconWidth;
		
		//	アイテム取得アイコンフラグがオンの時
		//	上げている状態の時
		if(playerObject.status == Player.NOMAL){
			
			// The pickup and break icons only show while the player status is NOMAL; pickup and
			// place share the right-hand spot.
			if(playerObject.icon_Pickup_drawFlg){ canvas.drawBitmap(mapObject.icon_Pickup[0], icondrawx, 0, null);}
			if(playerObject.icon_Break_drawFlg){ canvas.drawBitmap(mapObject.icon_Break[0], 0, 0, null);}
		}
		if(playerObject.icon_Place_drawFlg){
			
			playerObject.icon_Place_drawFlg = true;
			// Drawn after the pickup icon, so the place icon covers it when both flags are on.
			canvas.drawBitmap(mapObject.icon_Put[0], icondrawx, 0, null);
		}
		
		if(playerObject.keyFlg){
			// The key icon sits at the bottom edge, indented by half its own width.
			canvas.drawBitmap(mapObject.icon_Key[0], (mapObject.icon_Key[0].getWidth() / 2), (TalvoBexActivity.displayHeight - mapObject.icon_Key[0].getHeight()), null );
		}
		
		if(playerObject.tweet != null){
			// The player tweet starts right of the key icon at one and a half key widths: a
			// 40-pixel key puts it at x 60, bottom-aligned.
			canvas.drawBitmap(playerObject.tweet, mapObject.icon_Key[0].getWidth() / 2 + mapObject.icon_Key[0].getWidth() , TalvoBexActivity.displayHeight - playerObject.tweet.getHeight(), null );
		}
		
		if(this.debugFlg){ displayDebug(canvas, paint);}
		
		Bitmap elapsedTime = TalvoBexActivity.DisplayInformationObject.elapsedTimeBitmap(statusObject.time, false);
		// Centred at the top: a 480 display and a 100-pixel time image give x 190.
		canvas.drawBitmap(elapsedTime, TalvoBexActivity.displayWidth / 2 - elapsedTime.getWidth() / 2, 0, null);
		
		Bitmap stage = TalvoBexActivity.DisplayInformationObject.stageNoView(statusObject.stage);
		// Stage and score are both right-aligned; the stage image sits two of its heights above
		// the bottom and the score one height above, so they stack when their heights match.
		canvas.drawBitmap(stage, TalvoBexActivity.displayWidth - stage.getWidth(), (TalvoBexActivity.displayHeight - stage.getHeight() * 2), null);
	
		Bitmap point = TalvoBexActivity.DisplayInformationObject.scoreBitmap(statusObject.score);
		canvas.drawBitmap(point, TalvoBexActivity.displayWidth - point.getWidth(), (TalvoBexActivity.displayHeight - point.getHeight()), null);
		}
	
	//	----------------------------------------------------------------------------------------------------
	//	ステージ開始時のアニメ画面描画
	//	
	//	引数	なし
	//			
	//	戻り値	なし
	//	
	//	----------------------------------------------------------------------------------------------------
	public void drawWait(){
		
		
		//	アンチエイリアスオフ/黒の四角形描画(背景)
		paint.setAntiAlias(false);
		paint.setColor(Color.BLACK);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		
		//	ステージのアニメを表示
		int stage = R.drawable.stage_dash_000;
		Resources res = sv_context.getResources();
		// The image id is stage_dash_000 plus the counter, so frames alternate between that id and
		// the one after it.
		Bitmap stageNoImage = BitmapFactory.decodeResource(res, (stage + stageanimecount));
		
		//	ステージ番号の画像
		Bitmap stageNo = TalvoBexActivity.DisplayInformationObject.stageNoBitmap(statusObject.stage);
		canvas.drawBitmap(stageNoImage, (TalvoBexActivity.displayWidth / 2) - (stageNoImage.getWidth() / 2), (TalvoBexActivity.displayHeight / 2) - (stageNoImage.getHeight() / 2), null);
		// The stage number is drawn from the screen centre down, offset right by a quarter of its
		// own width, next to the centred dash image.
		canvas.drawBitmap(stageNo, (TalvoBexActivity.displayWidth / 2) + (stageNo.getWidth() / 4), (TalvoBexActivity.displayHeight / 2), null);
		
		stageanimecount++;
		// Wrapping at 2 keeps the counter at 0 or 1 across calls.
		if(stageanimecount == 2){
			
			stageanimecount = 0;
		}
		
		if(this.debugFlg){ displayDebug(canvas, paint);}
	}
	
	//	----------------------------------------------------------------------------------------------------
	//	ステージクリア画面描画
	//	
	//	引数	なし
	//			
	//	戻り値	なし
	//	
	//	----------------------------------------------------------------------------------------------------
	public void drawChange(){
		
		//	アンチエイリアスオフ/黒の四角形描画(背景)
		paint.setAntiAlias(false);
		paint.setColor(Color.BLACK);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		
		Resources res = sv_context.getResources();
		
		//	ステージクリア時のロゴデータを取得
		Bitmap stageClear = BitmapFactory.decodeResource(res, R.drawable.stage_clear);
		
		//	ステージ時間取得
		Bitmap elapsedTime = TalvoBexActivity.DisplayInformationObject.elapsedTimeBitmap(statusObject.time, true);
		
		//	ステージスコア
		Bitmap point = TalvoBexActivity.DisplayInformationObject.score(statusObject.score);
		// The score label comes from the status object; point holds the value image, and the two
		// are joined at colon_x below.
		Bitmap score = statusObject.getScoreBitmap();
		// Integer division happens before the float conversion: a height of 802 gives 200, not
		// 200.5.
		float stageInfoDrawY = (TalvoBexActivity.displayHeight / 4);			//	ステージ情報の高さ
		
		//	ステージクリアのロゴ画像
		canvas.drawBitmap(stageClear, (TalvoBexActivity.displayWidth / 2) - (stageClear.getWidth() / 2),  (stageInfoDrawY - stageClear.getHeight()), null);
		
		// The logo's bottom edge sits on the quarter line; the elapsed time starts 10 pixels below
		// it, and the score row another 10 pixels below the time.
		stageInfoDrawY += 10;
		
		//	経過時間の表示位置計算
		int elapsedTime_x = TalvoBexActivity.displayWidth / 2 - elapsedTime.getWidth() / 2;
		
		//	経過時間を描画
		canvas.drawBitmap(elapsedTime, elapsedTime_x, stageInfoDrawY, null);
		
		stageInfoDrawY += 10;
		
		// Splits the score row at the right edge of the status object's elapsed-time bitmap: the
		// label ends there and the value begins there.
		int colon_x = elapsedTime_x + statusObject.getElapsedTimeBitmap().getWidth();
		canvas.drawBitmap(score, colon_x - score.getWidth(), elapsedTime.getHeight() + stageInfoDrawY, null);
		canvas.drawBitmap(point, colon_x, elapsedTime.getHeight() + stageInfoDrawY, null);
		
		// Called once per frame, so each stage-clear frame advances the loaded animation by one
		// image.
		Bitmap image = getMiddleAnimation();
		
		//	つぶやきある時
		if(tweet != null){
			final int blank = 10;
			int player_x = (TalvoBexActivity.displayWidth / 2) + blank;
			// The animation sits 20 pixels above the bottom, to the right of centre, leaving room
			// for the tweet on the left.
			int player_y = (TalvoBexActivity.displayHeight - 20) - image.getHeight();
			canvas.drawBitmap(image, player_x, player_y, null);
			
			// The tweet is centred vertically on a point 10 pixels below the animation's top: a
			// 100-pixel tweet over player_y 500 starts at 460.
			int tweet_y = player_y + blank - (tweet.getHeight() / 2);
			canvas.drawBitmap(tweet, (TalvoBexActivity.displayWidth / 2) - tweet.getWidth() - blank, tweet_y, null);
		}
		else{
			int player_x = (TalvoBexActivity.displayWidth / 2) - (image.getWidth() / 2);
			// With no tweet, the animation is centred horizontally and its bottom edge sits at
			// three quarters of the screen height.
			canvas.drawBitmap(image, player_x, ((TalvoBexActivity.displayHeight / 4) * 3) - image.getHeight(), null);
		}
		
		if(this.debugFlg){ displayDebug(canvas, paint);}
	}
	
	//	----------------------------------------------------------------------------------------------------
	//	リトライ時のアニメ描画
	//	
	//	引数	なし
	//			
	//	戻り値	なし
	//	
	//	----------------------------------------------------------------------------------------------------
	public void drawRetryAnime(){
		
		//	アンチエイリアスオフ/黒の四角形描画(背景)
		paint.setAntiAlias(false);
		paint.setColor(Color.BLACK);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		
		// Needs a frame set to have been loaded first; otherwise middleAnimation is null here.
		Bitmap image = getMiddleAnimation();
		
		final int blank = 10;
		final int tuning = 30;
		
		int player_x = (TalvoBexActivity.displayWidth / 2) + blank;
		int player_y = (TalvoBexActivity.displayHeight / 2);
		
		// The tweet ends 10 pixels left of the animation: with a 480 display, player_x is 250 and
		// a 200-pixel tweet starts at 40.
		int tweet_x = (player_x - tweet.getWidth()) - blank;
		// The tweet's bottom edge sits 30 pixels below player_y, so it overlaps the animation's
		// upper part.
		int tweet_y = (player_y - tweet.getHeight()) + tuning;
	
		canvas.drawBitmap(tweet, tweet_x, tweet_y, null);
		canvas.drawBitmap(image, player_x, player_y, null);
		
		if(this.debugFlg){ displayDebug(canvas, paint);}
	}
	
	
	//	----------------------------------------------------------------------------------------------------
	//	マップ描画処理
	//	
	//	引数	なし
	//	戻り値	なし
	//	
	//	----------------------------------------------------------------------------------------------------
	public void drawMap(){

		int box_noX = 0;
		int box_noY = 0;
		
		// Columns start left of the screen by tuning_X, so the first column can be partly
		// off-screen.
		int pixel_X = -mapObject.tuning_X;
		// Start y of the bottom row: one cell above the screen bottom, moved down by tuning_Y.
		int pixel_Y = TalvoBexActivity.displayHeight - mapObject.objectHeight + mapObject.tuning_Y;
		
		int MapY = mapObject.Start_mapChip_Y;
		// The row range reaches one row past Start_mapChip_Y when that row exists, and never below
		// index 0.
		if(MapY > 0){
			MapY--;
		}
		
		//	縦の内容物を描画
		for(box_noX = mapObject.Start_mapChip_X; box_noX <= mapObject.End_mapChip_X; box_noX++){
			
			//	ナンバーをもとに画像を描画
			for(box_noY = mapObject.End_mapChip_Y; box_noY >= MapY; box_noY--){
				
				// Runs before the cell is read, so any change it makes to the map shows in this
				// same frame.
				mapObject.checkDropBox(box_noY, box_noX);
				// SPACE cells draw nothing, but the y still moves up a row for them.
				if(mapObject.map[box_noY][box_noX] != MapObject.SPACE){
					
					//	落ちるブロックがあった時
					if(mapObject.map[box_noY][box_noX] < 0){
						
						int box = MapObject.BOX;
						
						//	地面のブロック
						if((mapObject.map[box_noY][box_noX] % MapObject.SOLID_BOX) == 0){ box = MapObject.SOLID_BOX;}
						
						// boxDrop gets the negated chip id and the row just past the visible
						// range, and returns a pixel offset that lowers the chip: with an offset
						// of 12, a chip at y 400 draws at 412.
						int fall = mapObject.boxDrop(box_noY, box_noX, -box, mapObject.End_mapChip_Y + 1);
						canvas.drawBitmap(mapObject.mapChip[box], pixel_X, pixel_Y + fall, null);	
					}
					else if(mapObject.map[box_noY][box_noX] >= MapObject.POINT){
						
						//	ポイント画像
						canvas.drawBitmap(mapObject.pointChip[mapObject.map[box_noY][box_noX] - MapObject.POINT], pixel_X, pixel_Y, null);
					}
					else if(mapObject.map[box_noY][box_noX] >= MapObject.ITEM && mapObject.map[box_noY][box_noX] < MapObject.POINT){
						
						//	アイテム
						canvas.drawBitmap(mapObject.itemChip[mapObject.map[box_noY][box_noX] - MapObject.ITEM].getImage(), pixel_X, pixel_Y, null);
					}
					else if(mapObject.map[box_noY][box_noX] == MapObject.KEY){
						
						//	鍵
						canvas.drawBitmap(mapObject.key.getImage(), pixel_X, pixel_Y, null);
					}
					else{
						
						// Any other positive value is used directly as the index into mapChip.
						canvas.drawBitmap(mapObject.mapChip[mapObject.map[box_noY][box_noX]], pixel_X, pixel_Y, null);
					}
				}
				
				// Rows are drawn bottom to top, so y shrinks by one cell height per row.
				pixel_Y -= mapObject.objectHeight;
			}
			
			// Called once after each column is drawn, with the same lower row bound used for
			// drawing.
			mapObject.changePlace(MapY, box_noX);
			
			pixel_X += mapObject.objectWidth;
			// The next column starts one cell width to the right, and y returns to the bottom row.
			pixel_Y = TalvoBexActivity.displayHeight - mapObject.objectHeight + mapObject.tuning_Y;
		}
	}
	
	//	----------------------------------------------------------------------------------------------------
	//	つぶやきステート時
	//	
	//	引数	なし
	//			
	//	戻り値	tweet 画像
	//	
	//	----------------------------------------------------------------------------------------------------
	public Bitmap selectMiddleTweet(){
		
		//	タイムオーバー時とランクアップ時のつぶやき画像
		Bitmap[] tweetTime = new Bitmap[4];
		Bitmap[] tweetStageRankUp = new Bitmap[3];
		Random rnd = new Random();
		// All seven candidate images are decoded on every call, whichever branch is taken.
		Resources res = sv_context.getResources();
		
		Bitmap tweet = null;
		
		tweetTime[0] = BitmapFactory.decodeResource(res, R.drawable.n_word2);
		tweetTime[1] = BitmapFactory.decodeResource(res, R.drawable.n_word3);	
		tweetTime[2] = BitmapFactory.decodeResource(res, R.drawable.n_word4);
		tweetTime[3] = BitmapFactory.decodeResource(res, R.drawable.n_word5);
		
		tweetStageRankUp[0] = BitmapFactory.decodeResource(res, R.drawable.n_nanido1);
		tweetStageRankUp[1] = BitmapFactory.decodeResource(res, R.drawable.n_nanido2);	
		tweetStageRankUp[2] = BitmapFactory.decodeResource(res, R.drawable.n_nanido3);
		
		do{
			// クリアステージが5の倍数の場合
			if(statusObject.stage % 5 == 0 && statusObject.stage > 0){

				// nextInt(3) gives 0 to 2, so every array entry can be chosen.
				int ran = rnd.nextInt(tweetStageRankUp.length);
				tweet = tweetStageRankUp[ran];
				selectMiddleAnimation(LANKUP);
			}
			// クリアした時間が許容タイムを超えた場合
			else if(statusObject.time / 10 > statusObject.target_time){

				int ran = rnd.nextInt(tweetTime.length);
				tweet = tweetTime[ran];
				selectMiddleAnimation(TIMEOVER);
			}
			else{
				// どちらも満たさない場合は、つぶやきなしでステージクリアのアニメにする
				selectMiddleAnimation(CHANGE);
			// This branch leaves the loop at once, so tweet stays null and null is returned, which
			// callers read as no tweet.
			break;
			}
		}while(prevTweet == tweet);

		// Remembered even when null, so a later pick is only compared with the latest result.
		prevTweet = tweet;
		return tweet;
	}
	
	//	----------------------------------------------------------------------------------------------------
	//	リトライステート時
	//	
	//	引数	なし
	//			
	//	戻り値	tweet 画像
	//	
	//	----------------------------------------------------------------------------------------------------
	public Bitmap retryTweet(){
		
		// Unlike selectMiddleTweet, this loads no frame set; middleAnimation is left as it was.
		Bitmap [] retry = new Bitmap[4];
		
		Resources res = sv_context.getResources();
		Random rnd = new Random();

		retry[0] = BitmapFactory.decodeResource(res, R.drawable.n_retry1);
		retry[1] = BitmapFactory.decodeResource(res, R.drawable.n_retry2);	
		retry[2] = BitmapFactory.decodeResource(res, R.drawable.n_retry3);
		retry[3] = BitmapFactory.decodeResource(res, R.drawable.n_retry4);
		
		Bitmap tweet;
	
		do{		
			int ran  = rnd.nextInt(retry.length);
			tweet = retry[ran];		
		}while(prevTweet == tweet);

		prevTweet = tweet;
		return tweet;
	}
	
	//	----------------------------------------------------------------------------------------------------
	//	つぶやきとは別のアニメーションを選択する
	//	
	//	引数	アニメーションの種類
	//			
	//	戻り値	なし
	//	
	//	----------------------------------------------------------------------------------------------------
	public void selectMiddleAnimation(int middle){
		
		// Cleared first so any value without a case, such as GAME, leaves no frame set;
		// getMiddleAnimation would then fail.
		middleAnimation = null;
		
		Resources res = sv_context.getResources();
		
		switch(middle){
			
			//	リトライアニメーション
			case RETRY_ANIME :
				middleAnimation = new Bitmap[6];
				middleAnimation[0] = BitmapFactory.decodeResource(res, R.drawable.retray_select_000);
				middleAnimation[1] = BitmapFactory.decodeResource(res, R.drawable.retray_select_001);
				middleAnimation[2] = BitmapFactory.decodeResource(res, R.drawable.retray_select_002);
				middleAnimation[3] = BitmapFactory.decodeResource(res, R.drawable.retray_select_003);
				middleAnimation[4] = BitmapFactory.decodeResource(res, R.drawable.retray_select_004);
				middleAnimation[5] = BitmapFactory.decodeResource(res, R.drawable.retray_select_005);
				break;
				
			//	ステージクリアアニメーション
			case CHANGE :
				
				middleAnimation = new Bitmap[8];
				middleAnimation[0] = BitmapFactory.decodeResource(res, R.drawable.stage_clear_000);
				middleAnimation[1] = BitmapFactory.decodeResource(res, R.drawable.stage_clear_001);
				middleAnimation[2] = BitmapFactory.decodeResource(res, R.drawable.stage_clear_002);
				middleAnimation[3] = BitmapFactory.decodeResource(res, R.drawable.stage_clear_003);
				middleAnimation[4] = BitmapFactory.decodeResource(res, R.drawable.stage_clear_004);
				middleAnimation[5] = BitmapFactory.decodeResource(res, R.drawable.stage_clear_005);
				middleAnimation[6] = BitmapFactory.decodeResource(res, R.drawable.stage_clear_006);
				middleAnimation[7] = BitmapFactory.decodeResource(res, R.drawable.stage_clear_007);
				break;
			
			//	タイムオーバー
			case TIMEOVER :
				
				middleAnimation = new Bitmap[8];
				middleAnimation[0] = BitmapFactory.decodeResource(res, R.drawable.time_over_reaction_000);
				middleAnimation[1] = BitmapFactory.decodeResource(res, R.drawable.time_over_reaction_001);
				middleAnimation[2] = BitmapFactory.decodeResource(res, R.drawable.time_over_reaction_002);
				middleAnimation[3] = BitmapFactory.decodeResource(res, R.drawable.time_over_reaction_003);
				middleAnimation[4] = BitmapFactory.decodeResource(res, R.drawable.time_over_reaction_004);
				middleAnimation[5] = BitmapFactory.decodeResource(res, R.drawable.time_over_reaction_005);
				middleAnimation[6] = BitmapFactory.decodeResource(res, R.drawable.time_over_reaction_006);
				middleAnimation[7] = BitmapFactory.decodeResource(res, R.drawable.time_over_reaction_007);
				break;
				
			case LANKUP :
				
				middleAnimation = new Bitmap[6];
				middleAnimation[0] = BitmapFactory.decodeResource(res, R.drawable.rank_up_000);
				middleAnimation[1] = BitmapFactory.decodeResource(res, R.drawable.rank_up_001);
				middleAnimation[2] = BitmapFactory.decodeResource(res, R.drawable.rank_up_002);
				middleAnimation[3] = BitmapFactory.decodeResource(res, R.drawable.rank_up_003);
				middleAnimation[4] = BitmapFactory.decodeResource(res, R.drawable.rank_up_004);
				middleAnimation[5] = BitmapFactory.decodeResource(res, R.drawable.rank_up_005);
				break;
		}
		
		// Starting at 0 makes a newly loaded set begin with its first frame, not where the old set
		// stopped.
		animecount = 0;
	}
	
	//	----------------------------------------------------------------------------------------------------
	//	中間アニメーションの画像取得
	//	
	//	引数	なし
	//			
	//	戻り値	アニメーション画像
	//	
	//	----------------------------------------------------------------------------------------------------
	public Bitmap getMiddleAnimation(){
		
		// Returns the current frame, then advances; with 8 frames the calls give 0 to 7 and then 0
		// again.
		Bitmap image = middleAnimation[animecount];
		if(animecount == (middleAnimation.length - 1)){
			
			animecount = 0;
		}
		else{
			
			animecount++;
		}
			
		return image;
	}
	
	//	----------------------------------------------------------------------------------------------------
	//	デバッグ情報を表示
	//	
	//	引数	キャンバス
	//			ペイント
	//			
	//	戻り値	なし
	//	
	//	----------------------------------------------------------------------------------------------------
	public void displayDebug(Canvas canvas, Paint paint){
		
		paint.setColor(Color.WHITE);
		
		// The division runs on whole numbers before the float conversion: 123,456,789 bytes give
		// 123, and the bar is that many units times scale wide.
		float mem = (TalvoBexActivity.mi.availMem / (1000 * 1000));
		// The bar starts at the left edge, and its height runs from 10 pixels above the view's
		// bottom to below it.
		canvas.drawRect(0, getHeight() - 10, mem * TalvoBexActivity.scale, getHeight() + 10, paint);
		
		paint.setColor(Color.GREEN);
		
		// Text lines start at y 150 and move down 10 pixels each, in the order written.
		int debug_y = 150;
		paint.setColor(Color.WHITE);
		canvas.drawText("stage : " + statusObject.stage, 10, debug_y, paint); debug_y += 10;
		canvas.drawText("map_X : " + playerObject.map_X, 10, debug_y, paint); debug_y += 10;
		canvas.drawText("map_Y : " + playerObject.map_Y, 10, debug_y, paint); debug_y += 10;
		canvas.drawText("location_X : " + playerObject.location_X, 10, debug_y, paint); debug_y += 10;
		canvas.drawText("location_Y : " + playerObject.location_Y, 10, debug_y, paint); debug_y += 10;
		
		canvas.drawText("マップY : " + playerObject.map_Y, 10, debug_y, paint); debug_y += 10;
		canvas.drawText("調整X : " + mapObject.tuning_X, 10, debug_y, paint); debug_y += 10;
		canvas.drawText("誤差X : " + mapObject.Display_tuning_X, 10, debug_y, paint); debug_y += 10;
		canvas.drawText("誤差Y : " + mapObject.Display_tuning_Y, 10, debug_y, paint); debug_y += 10;
		canvas.drawText("範囲X : " + mapObject.Start_mapChip_X, 10, debug_y, paint); debug_y += 10;
		canvas.drawText("範囲X : " + mapObject.End_mapChip_X, 10, debug_y, paint); debug_y += 10;
		canvas.drawText("rows : " + mapObject.rows, 10, debug_y, paint); debug_y += 10;
		canvas.drawText("誤差Y : " + mapObject.tuning_Y, 10, debug_y, paint); debug_y += 10;
		canvas.drawText("action : " + playerObject.animeCheck, 10, debug_y, paint); debug_y += 10;
		canvas.drawText("stop : " + playerObject.moveStopFlg, 10, debug_y, paint); debug_y += 10;
	
		canvas.drawText("プレイヤーの高さ : " + playerObject.status, 10, debug_y, paint); debug_y += 10;
		canvas.drawText("playerWidth : " + playerObject.playerWidth, 10, debug_y, paint); debug_y += 10;
		canvas.drawText("playerHeight : " + playerObject.playerHeight, 10, debug_y, paint); debug_y += 10;
		canvas.drawText("傾きZ : " + playerObject.angle_Z, 10, debug_y, paint); debug_y += 10;
		canvas.drawText("Z : " + playerObject.zz, 10, debug_y, paint); debug_y += 10;
		
		// The same difference in both signs, so one line shows it positive whichever way the tilt
		// changed.
		int a = playerObject.zz - playerObject.p_Z;		//	傾きの差分を計算
		int b = playerObject.p_Z - playerObject.zz;
		
		canvas.drawText("傾き差分+ : " + a, 10, debug_y, paint); debug_y += 10;
		canvas.drawText("傾き差分- : " + b, 10, debug_y, paint); debug_y += 10;
		canvas.drawText("傾きX : " + playerObject.angle_X, 10, debug_y, paint); debug_y += 10;
		canvas.drawText("in_Place_drawFlg : " + playerObject.icon_Place_drawFlg, 10, debug_y, paint); debug_y += 10;
		canvas.drawText("availMem : " + TalvoBexActivity.mi.availMem, 10, debug_y, paint); debug_y += 10;
		canvas.drawText("lowMemory : " + TalvoBexActivity.mi.lowMemory, 10, debug_y, paint); debug_y += 10;
		canvas.drawText("threshold : " + TalvoBexActivity.mi.threshold, 10, debug_y, paint); debug_y += 10;
		canvas.drawText("anime : " + playerObject.animeCheck, 10, debug_y, paint); debug_y += 10;
		canvas.drawText("メソッド : " + playerObject.now, 10, debug_y, paint); debug_y += 10;
		
		canvas.drawText("moveStopFlg : " + playerObject.moveStopFlg, 10, debug_y, paint); debug_y += 10;
		canvas.drawText("satus : " + playerObject.status, 10, debug_y, paint); debug_y += 10;
		canvas.drawText("animecheck : " + playerObject.animeCheck, 10, debug_y, paint); debug_y += 10;
	
	}
	
	//	----------------------------------------------------------------------------------------------------
	//	画面再描画
	//	
	//	引数	なし
	//			
	//	戻り値	なし
	//	
	//	----------------------------------------------------------------------------------------------------
    public void repaint(){
    	
		Canvas canvas = null;
		SurfaceHolder surfaceHolder = getHolder();
		try {
			// A separate path from run(): it locks the holder directly and needs neither drawFlg
			// nor the shared canvas field.
			canvas = surfaceHolder.lockCanvas();
			
			// キャンバスが取得できない時
			if (canvas == null) {
				// Returning inside try still runs finally, which skips the unlock because canvas
				// is null.
				return;
			}
			
			// 同期を図る
			synchronized (surfaceHolder) {
				// Renders the view's own draw() onto the surface canvas while holding the holder's
				// lock.
				draw(canvas);
			}
		} finally {
			if (canvas != null) {
				// Posting only a canvas that was locked keeps each lock matched with exactly one
				// unlock, even when draw throws.
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
    }

}
