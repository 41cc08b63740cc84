/*
 * Holds the player character's state and, once per frame through move, turns the tilt input into a
 * facing direction. It then picks an action from the tiles around the player, runs that action's
 * animation object, and finally collects items and keys at the new position. The constructor
 * builds one action object per kind of movement, each given this instance so it can change the
 * shared fields. initialize must run at each stage start before move, and mapObject must be
 * assigned first because every check reads its map grid. animeCheck is the shared switch: the
 * check methods set it and prepare the chosen object, and changePlayerAnime runs whichever object
 * it names.
 */
package talvobex.blue_sky.co.jp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Random;

public class Player {
	/*ステージアクション*/
	public static final int STOP = 0;//停止
	public static final int WALK = 1;//歩く
	public static final int RUN = 2;//走る
	public static final int BOX = 3;//箱を持ち上げる
	/**
	 * Equals RUN; status is compared with it to mean nothing is carried, and getPixelLocation also
	 * reads status as a height in tiles.
	 */
	public static final int NOMAL = 2;

	/*プレイヤーアニメ（プレイヤーの今の座標に置く画像）切り替わり番号*/
	public static final int NO_TOUCH = 0;
	public static final int SIT_DOWN = 1;//しゃがむ
	public static final int GOING1_UP = 3;//1ﾏｽ登る
	public static final int GOING2_UP = 4;//2ﾏｽ登る
	public static final int GOING1_DOWN = 5;//1ﾏｽ降りる
	public static final int GOING2_DOWN = 6;//2ﾏｽ降りる
	public static final int FALL = 7;//落ちる
	public static final int LADDER_UP =8;//梯子を上る
	public static final int LADDER_DOWN =9;//梯子を降りる
	public static final int KAIDANUP = 10;//階段を登る
	public static final int KAIDANDOWN = 11;//階段を降りる
	public static final int BREAK_BOX = 12;//箱を壊す
	public static final int PICKUP_BOX = 13;//箱を持ち上げる
	public static final int PLACE_BOX = 15;//箱を置く
	public static final int START = 16;//ゲーム開始
	public static final int GOOL =17;//ゴール
	public static final int STOP_ANIME = 18;//棒立ちアニメーション
	public static final int WAIT_BOX =19;//箱を着地したときの衝撃を暗示するアニメ維持

	/*アイコン状態*/
	public static final int ICON_BREAK = 1;//箱を壊す
	public static final int ICON_PICKUP = 2;//箱を持ち上げる
	public static final int ICON_PLACE = 3;//箱を置く

	public int animeImage;//プレイヤー画像のリソースID

	public int playerWidth,playerHeight;	//プレイヤー画像の幅、高さ
	public float location_X,location_Y;	//X座標の移動位置、Y座標の移動位置
	public int map_X, map_Y;//マップ上の位置
	public int rightFlg,status,box;		//向き、状態、箱
	public float box_fall;			//落ちる箱の高さ
	public boolean keyFlg;		//鍵を取ったかどうかを示すフラグ
	public boolean moveStopFlg;	//移動をストップさせるためのフラグ
	public boolean fallFlg;
	/**
	 * Rises by 2 per effect frame in checkElapsedTime; only move advances it, and checkItem resets
	 * it when an effect starts.
	 */
	private int elapsedTime;
	public int zz;				//checkAngleに渡されたZ移動量
	public int p_Z;				//プレイヤーの前回の移動量Z
	/*挙動*/
	public final int LEFT = -1;
	public final int RIGHT = 1;
	public int animeCheck = 0;
	/**
	 * Static, so it is shared by every Player instance; checkAngle raises it on each idle frame,
	 * and move starts the idle animation once it passes stopAnimeWait.
	 */
	public static int stopAnimecount;//停止フレーム自動算出用変数
	/*アクションクラス*/
	public Action moveObject = null;	//歩く
	/**
	 * 99 means no idle animation has been chosen; move restores it whenever the player may move,
	 * and changePlayerAnime then picks 1 to 3.
	 */
	public int stopAnimeNo = 99;
	public int prevStopAnimeNo = 0;
	public final int stopAnimeWait = 100;

	public StopAnimeAction stopAnimeObject;//ゲームスタート前、またはステータス待ち
	/*アクションクラス*/
	public StopAction stopObject = null;
	public Going1UpAction going1UpObject;//1マス登る
	public Going2UPAction going2UPObject;//2マス登る
	public LadderAction ladderObject;//梯子アニメーション
	public FallAction fallObject;		//落ちる
	public BreakAction breakObject;	//箱を壊す
	public  PlaceBox placeBoxObject;	//箱を置く
	public PickUpAction pickUpObject;//箱を持ち上げる
	public DoorAction doorObject;	//ゴール
	/*BGM*/
	public Bgm bgmObject;
	/*オブジェクト*/
	public MapObject mapObject;
	private Status statusObject;

	public  Context player_context;

	public final int ON = 1;
	public final int OFF = 0;

	public int angle_X =0;
	public int angle_Z =0;
	public int prev_angle_Z = 0;
	public int held_angle_Z = 0;	//反転前のangle_Z

	public int icon_touch;
	public boolean icon_Break_drawFlg = false;
	public boolean icon_Pickup_drawFlg = false;
	public boolean icon_Place_drawFlg = false;
	public Bitmap tweet = null;	//吹き出し画像

	public int item_point[][] = new int [10][3]; // 0はY 1,Xの座標、2は消す時間

	public String now = "";

	/*コンストラクタ*/
	public Player(Context context, Status status){
		player_context = context;
		//プレイヤー画像(stop_r_000.png)の幅を取得する

		final  Resources res = this.player_context.getResources();
		animeImage=R.drawable.stop_r_000;
		// The tile size comes from this image's width and is used for both axes, so every pixel
		// conversion treats a tile as width by width.
		playerWidth = BitmapFactory.decodeResource(res,animeImage).getWidth();
		playerHeight = playerWidth;

		this.now = "Player";

		// Every action object gets this Player so it can read and change the shared position and
		// state fields; the door object also receives the Bgm.
		bgmObject = new Bgm(context);
		stopObject = new StopAction(this);
		moveObject = new Action(this);
		going1UpObject = new Going1UpAction(this);
		going2UPObject = new Going2UPAction(this);
		ladderObject = new LadderAction(this);
		fallObject = new FallAction(this);
		breakObject = new BreakAction(this);
		placeBoxObject = new PlaceBox(this);
		pickUpObject = new PickUpAction(this);
		doorObject = new DoorAction(this,bgmObject);
		statusObject = status;


	}

	/*
	 *プレイヤー 機能
	 */
	/*ステージ開始時の初期化*/
	public void initialize(float start_X,float start_Y){
		this.now = "initialize(Player)";

		location_X = start_X;
		location_Y = start_Y;

		// Map cells are the truncated location, e.g. a start of (3.0, 7.0) gives cell (3, 7).
		map_X=(int) location_X;
		map_Y=(int) location_Y;

		rightFlg = RIGHT;
		keyFlg = false;
		moveStopFlg = false;
		box_fall = 0;
		effectTimeFlg = false;
		tweet = null;
		stopAnimecount = 0;
		prev_angle_Z = 0;
		box = 0;
		// box_fall ends at -1 here, so the WAIT_BOX branch sees a value not above 0 on its first
		// frame.
		box_fall = -1.0f;
		// In getPixelLocation a status of 3 lifts the sprite by one tile height in the centred Y
		// mode.
		status = 3;
		// START routes each frame to doorObject.action until animeCheck is set to something else.
		animeCheck = Player.START;
		doorObject.initialize(Player.START);
		stopAnimeObject = new StopAnimeAction(this);

		// -1 marks every slot free; checkItem looks for -1 in the third column.
		for(int i = 0;i < item_point.length;i++){
			for(int j = 0;j < item_point[0].length;j++){
				item_point[i][j] = -1;
			}
		}
		}


	/*移動機能*/

	public void move(float x, float z){
			this.now = "move";
			// Floor rounds toward negative infinity, so a tilt of -0.5 becomes -1, not 0.
			int xmove = (int)Math.floor(x);	//Xの移動位置を記憶.切り捨て
			int zmove = (int)Math.floor(z);	//Zの移動位置を記憶.切り捨て

			//エフェクト中は左右の操作を反転
			if(effectTimeFlg){
				// While the effect lasts, horizontal input is negated and the timer advances; with
				// 20 the effect ends once 100 frames have raised the count to 200.
				xmove = -(int)Math.floor(x);
				checkElapsedTime(20);
			}
			// Break and pick-up icons are hidden each frame; the place icon is cleared in
			// checkFrontObject instead.
			icon_Break_drawFlg = false;
			icon_Pickup_drawFlg = false;

			//行動・移動可能か確認
			stopObject.action();

			// After more than 100 idle frames, input is locked and the idle animation takes over.
			if(this.stopAnimecount > stopAnimeWait){
				moveStopFlg = true;
				animeCheck = STOP_ANIME;
			}

			// During the idle animation checkAngle still runs, so a tilt past 3 resets
			// stopAnimecount.
			if(animeCheck == STOP_ANIME){
				checkAngle(xmove,zmove);
			}

			// angle_Z changes only when the tilt moves by more than 15 since the last frame.
			// Smaller changes leave the previous value, except an exact repeat, which resets it to
			// 0. The value is kept in held_angle_Z before checkAngle reverses it.
			angle_Z = held_angle_Z;
			if(prev_angle_Z < zmove){
			   if(zmove - prev_angle_Z > 15){
			   angle_Z = -1;
			   }
			}else if(prev_angle_Z > zmove){
			   if(prev_angle_Z - zmove > 15){
			   angle_Z = 1;
			   }
			}else{
			   angle_Z = 0;
			}
			held_angle_Z = angle_Z;
			prev_angle_Z = zmove;

			// Only when free to move: the idle choice is cleared, facing and angles are updated,
			// and the front tile is checked only if no ladder or door action started.
			if(moveStopFlg == false){
				this.stopAnimeNo = 99;
				checkAngle(xmove,zmove);
				//プレイヤーの現在位置確認
				//プレイヤーの現在位置に応じて行動を決める
				if(checkPresentPlace(xmove)){
					checkFrontObject(xmove);
				}
			}
			//プレイヤーのアニメーションを動かす
			changePlayerAnime();

			//マップの現在地を更新
			checkMapLocation();
			checkItem();

	}


	/*プレイヤーの現在地の確認機能*/
	private boolean checkPresentPlace(int xmove){
		this.now = "checkPresentPlace";

		boolean result = false;
		int x =map_X;	//プレイヤーのマップ位置X
		int y =map_Y;	//プレイヤーのマップ位置Y


		if(mapObject.map[y][x] == MapObject.LADDERTOP && angle_Z == -1 && status == NOMAL){
		animeCheck = Player.LADDER_UP;
		ladderObject.initialize(angle_Z);
		}else{
		for(int i = 1;i <= 2;i++){
			int icon = mapObject.map[y - i][x];
			// Item codes from ITEM up to POINT are folded into ITEM so one case matches every item
			// kind.
			if(icon >= MapObject.ITEM && icon < MapObject.POINT )icon = MapObject.ITEM;
			switch(icon){
			case MapObject.LADDERUNDER://梯子

				if(angle_Z == 1 && status == NOMAL){
				animeCheck = Player.LADDER_UP;
				ladderObject.initialize(angle_Z);
				return false;
				}
			break;
			case MapObject.DOOR_R1://ドア
			case MapObject.DOOR_R2:
			case MapObject.DOOR_R3:
			case MapObject.DOOR_R4:

			if(keyFlg){
				animeCheck = Player.GOOL;//ゴール
				float local[] = playerDoorLocation();
				location_X = local[0];
				location_Y = local[1];
				doorObject.initialize(Player.GOOL);
				return false;
					}
			return true;

			}
		}
		result = true;

		}
		return result;
	}
	/*プレイヤーの前のオブジェクト確認機能*/

	private void checkFrontObject(int xmove){
		this.now = "checkFrontObject";
		int x =map_X;	//プレイヤーのマップ位置X
		int y =map_Y-1;	//プレイヤーのマップ位置Y


		// Facing right, the front is the next column. Facing left, it is map_X-1 only when the
		// player stands exactly on a cell; mid-cell, e.g. location_X 4.5 gives map_X 4, the
		// truncated column is already the one to the left.
		if(rightFlg == RIGHT){
			x = map_X + 1;
		}else if(map_X == location_X){
			x = map_X - 1;
		}

		//プレイヤーのアイコン描写をoffへ
		icon_Place_drawFlg = false;

		int FrontObject = mapObject.map[y][x];	//プレイヤーの前マップ位置
		if(FrontObject >= MapObject.ITEM && FrontObject < MapObject.POINT)FrontObject = MapObject.ITEM;
		switch(FrontObject){
		case MapObject.SPACE:
		case MapObject.KEY://鍵
		case MapObject.ITEM: //アイテム
			animeCheck = SIT_DOWN;
			moveObject.initialize(xmove, angle_X,rightFlg);
			break;
		case MapObject.SOLID_BOX://上り左向き
		case MapObject.BOX://上り右向き
		case MapObject.BRICK://箱
			// The cell above the front block decides the climb: another block there makes a
			// two-high climb, otherwise a one-high climb.
			int goingObject1 = mapObject.map[y - 1][x];
			if(goingObject1 == MapObject.BOX || goingObject1 == MapObject.SOLID_BOX || goingObject1 == MapObject.BRICK){
				//2マス分が1マス登る場合
				animeCheck = GOING2_UP;
				going2UPObject.initialize(angle_X, rightFlg, FrontObject, goingObject1,bgmObject);
			} else {
				//1マス登る場合
				animeCheck = GOING1_UP;
				going1UpObject.initialize(angle_X, rightFlg, FrontObject);
			}
			break;
		// Any other tile walks, the same as an empty one.
		default:
			animeCheck = SIT_DOWN;
			moveObject.initialize(xmove, angle_X,rightFlg);
		}
	}



	/*各アニメ切り替え機能*/
	public void changePlayerAnime(){
		this.now = "changePlayerAnime";
		switch(icon_touch){
			case ICON_BREAK:
				animeCheck = BREAK_BOX;
				breakObject.initialize(bgmObject);
				break;
			case ICON_PICKUP:
				animeCheck = PICKUP_BOX;
				pickUpObject.initialize();
				break;
			case ICON_PLACE:
				animeCheck = PLACE_BOX;
				placeBoxObject.initialize();
		}
		switch(animeCheck){
			case SIT_DOWN:
			moveObject.action();
				break;
			case GOING1_UP:
				going1UpObject.action();
				break;
			case GOING2_UP:
				going2UPObject.action();
				break;
			case FALL:
				fallObject.action();
				break;
			case LADDER_UP:
			case LADDER_DOWN:
				ladderObject.action();
				break;
			case BREAK_BOX:
				breakObject.action();
				break;
			case PLACE_BOX:
				placeBoxObject.action();
				break;
			case PICKUP_BOX:
				pickUpObject.action();
				break;
			case START://ゲーム開始
				doorObject.action();
				break;
			case GOOL://ゴール
				doorObject.action();
				break;
			case STOP_ANIME://ゲームスタート前、またはステータス待ち
				if(stopAnimeNo == 99){
					//前回と違うアニメを選ぶ
					do{
						int ran = rnd.nextInt(3);
						stopAnimeNo = ran + 1;
					}while(prevStopAnimeNo == stopAnimeNo);
					prevStopAnimeNo = stopAnimeNo;
				}
				stopAnimeObject.action(stopAnimeNo);//ゲームスタート前、またはステータス待ち
				break;
			case WAIT_BOX://箱を着地したときの衝撃を暗示するアニメ維持
				// Counts box_fall down by BOXFALL each frame; once it is not above 0, movement is
				// released and the value is clamped to 0.
				if(box_fall > 0){
				box_fall = box_fall - MapObject.BOXFALL;
				}else{
				moveStopFlg = false;
				box_fall =0.0f;
				}
				break;
		}
	}

	/*プレイヤー画像を表示するピクセル座標を計算する*/

	public int [] getPixelLocation(){
		int Player_X;
		int Player_Y;
		int result[] = new int[2];	//プレイヤー画像の位置（ピクセル座標）

			switch(mapObject.Display_X){
			//プレイヤーX位置

			case MapObject.MIN:
				result[0] = (int)(location_X * playerWidth);
				break;
			case MapObject.MAX:
				Player_X = (int)((mapObject.rows - location_X) * playerWidth);
				result[0] = TalvoBexActivity.displayWidth - Player_X ;
				break;
			default:
				result[0] = mapObject.half_X * playerWidth;
			}

		// When facing left during a box action, the sprite is shifted one object width to the
		// left.
		if(rightFlg == LEFT){
		if(animeCheck == BREAK_BOX || animeCheck == PLACE_BOX || animeCheck == PICKUP_BOX){
			result[0] = result[0] - mapObject.objectWidth;
			}
		}

		switch(mapObject.Display_Y){
			//プレイヤーY位置
			case MapObject.MIN:
				// status is subtracted as a number of tiles, so a status of 3 draws the sprite
				// three tiles above location_Y.
				result[1] = (int)((location_Y - status) * playerWidth);
				break;
			case MapObject.MAX:
				Player_Y = (int)((mapObject.cols - location_Y) * playerWidth);
				result[1] = TalvoBexActivity.displayHeight - Player_Y - status * playerWidth;
				break;
			default:
			if(status == BOX){
				result[1] = mapObject.half_Y * playerWidth - playerHeight;
			}else{
				result[1] = mapObject.half_Y * playerWidth;
			}
		}
		return result;
	}

	/*プレイヤーが取得できるアイテムの有無確認機能*/
	public void checkItem(){
		this.now = "checkItem";
		int x =map_X;	//プレイヤーのマップ位置X
		int y =map_Y;	//プレイヤーのマップ位置Y
		int runCount = 1;
		int icon_image;

		if(location_X - map_X != 0){
			runCount = 2;
		}
		boolean getKey = false;
		boolean se = false;
		for(int j = 0;j < runCount;j++){
			for(int i = 1;i <= box + 2;i++){
				if(animeCheck == GOING2_UP && i == 1){
					continue;
				}
				icon_image = mapObject.map[y - i][x];
				if(icon_image >= MapObject.ITEM && icon_image < MapObject.POINT )icon_image = MapObject.ITEM;

				switch(icon_image){
					case MapObject.ITEM://アイテム
						//スコアを加算し、アイテムのマスを対応する地形に置き換える
						int getItem_number = mapObject.map[y - i][x] - MapObject.ITEM;
						statusObject.score += this.mapObject.itemChip[mapObject.map[y - i][x] - MapObject.ITEM].getPoint();
						this.mapObject.map[y - i][x] = this.mapObject.itemChip[mapObject.map[y - i][x] - MapObject.ITEM].getPointNumber();
						if(getItem_number == 11 || getItem_number == 12 || getItem_number == 13){
							//操作反転エフェクトの開始
							this.elapsedTime = 0;
							this.effectTimeFlg = true;
							this.tweet = BitmapFactory.decodeResource(this.player_context.getResources(),R.drawable.beer_icon_001);
						}
						se = true;
						// The pickup position is stored in the first free item_point slot, with 10
						// in the third column.
						int b = 0;
						for(;b < item_point.length;b++){
							if(item_point[b][2] == -1 )break;
						}
						item_point[b][0] = y - i;
						item_point[b][1] = x;
						item_point[b][2] = 10;

						break;
					case MapObject.KEY://鍵
						mapObject.map[y - i][x] = MapObject.SPACE;
						keyFlg = true;
						se = true;
						getKey = true;
						break;
				}
			}
			// When runCount is 2, the second pass checks the next column.
			x++;
		}

		if(se == true){
			if(getKey == true){
				this.bgmObject.selectSe(4);
			} else {
				this.bgmObject.selectSe(3);
			}
			this.bgmObject.start(this.bgmObject.se);
		}
	}
	/*角度機能*/
public void checkAngle(int x,int z){
		this.now = "checkAngle";
		zz = z;
		p_Z = prev_angle_Z;
		if(x > 3){
		rightFlg = LEFT;
		this.stopAnimecount = 0;
		}else if(x  < -3){
		rightFlg = RIGHT;
		this.stopAnimecount = 0;
		}else if(status == NOMAL){
		this.stopAnimecount++;
		}

		if(x >= -15 && x <= 15){
			angle_X = 0;
		}else{
		angle_X = 1;
		}

		if(effectTimeFlg == true){
		//エフェクト中は向きを反転させる


		if(angle_X == 1) angle_X = -1;

		if(angle_Z == 1){
		angle_Z = -1;
		}else if(angle_Z == -1){
		angle_Z = 1;
		}
	}
}
	/*マップ上の位置更新*/
public void checkMapLocation(){
		if(map_X != (int)location_X){
			map_X = (int)location_X;
		}
		if(map_Y != (int)location_Y){
			map_Y = (int)location_Y;
		}
	}

/*effect time continuation flg(移動の方向を変えるエフェクトなどの時間管理)*/
public boolean effectTimeFlg;
	/**
	 * time is in units of ten counts, and each call adds 2, so time 20 gives 200 and the effect
	 * ends on the call after 100 increments. Returns whether the effect is still on.
	 */
	public boolean checkElapsedTime(final int time){
			final int decisionTime = time * 10;
		if(this.elapsedTime == decisionTime){
		this.effectTimeFlg = false;
		this.elapsedTime = 0;
		tweet = null;
		}else{
		this.elapsedTime += 2;
		}
		return effectTimeFlg;
	}

	/*プレイヤードアの位置*/
	public float[] playerDoorLocation(){
	int mapobject = MapObject.DOOR_L3;
	float localx;
	float localy;

	if(animeCheck == Player.GOOL){
	//ゴール時は出口のドアを探す
	mapobject = MapObject.DOOR_R3;
	}

	float list[] = new float[2];

	for(int checkY = 0;checkY < mapObject.cols - 1;checkY++){
		for(int checkX = 0;checkX < mapObject.rows - 1;checkX++){
			final int map = mapObject.map[checkY][checkX];
			if(map != mapobject)continue;
			localx = checkX;
			localy = checkY + status - 1;
			list[0] = localx;
			list[1] = localy;
		}
	}
	return list;
}

	//ランダム比較用
	private Random rnd = new Random();

}
