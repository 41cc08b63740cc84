/*
 * Drives one horizontal step of the player on the tile map. initialize inspects the destination
 * column and chooses among walking, climbing, falling and stopping. action is then called once per
 * frame to advance location_X and cycle the sprite frames until the player reaches location_end.
 * State is shared through the Player object, whose flags animeCheck, moveStopFlg and
 * icon_Place_drawFlg are written here for other code to read. initialize must run before action,
 * since it sets direction, katamuki and the goal column.
 */
package talvobex.blue_sky.co.jp;

//walkの関数
public class Action {
	
	//Playerオブジェクト
	protected Player playerObject;
	
	/**
	 * katamuki picks the gait: above 20 either way runs (normal status only), within plus or minus
	 * 10 stands still, anything between walks.
	 */
	private int katamuki;
	private int direction; //1 or -1
	private int angle;
	private int location_end;	// x座標　のゴール地点
	
	protected int anime_count;
	
	private final float MOVEWALK = 0.25f;
	private final float MOVERUN	 = 0.5f;
	
	/**
	 * Sprite ids are indexed as [0 = left, 1 = right][frame 0 to 3].
	 */
	final private int[][] walkNomal	= new int[2][4];
	final private int[][] walkBox	= new int[2][4];
	final private int[][] run		= new int[2][4];
	
	//コンストラクタ
	public Action(Player pObj) {
		//画像をはりつける
		//ステータスの読み込み
		playerObject = pObj;
		anime_count = 0;
		
		walkNomal[0][0] = R.drawable.walking_l_000;
		walkNomal[0][1] = R.drawable.walking_l_001;
		walkNomal[0][2] = R.drawable.walking_l_002;
		walkNomal[0][3] = R.drawable.walking_l_003;
		walkNomal[1][0] = R.drawable.walking_r_000;
		walkNomal[1][1] = R.drawable.walking_r_001;
		walkNomal[1][2] = R.drawable.walking_r_002;
		walkNomal[1][3] = R.drawable.walking_r_003;
		
		walkBox[0][0] = R.drawable.box_catch_walking_l_000;
		walkBox[0][1] = R.drawable.box_catch_walking_l_001;
		walkBox[0][2] = R.drawable.box_catch_walking_l_002;
		walkBox[0][3] = R.drawable.box_catch_walking_l_003;
		walkBox[1][0] = R.drawable.box_catch_walking_r_000;
		walkBox[1][1] = R.drawable.box_catch_walking_r_001;
		walkBox[1][2] = R.drawable.box_catch_walking_r_002;
		walkBox[1][3] = R.drawable.box_catch_walking_r_003;
		
		run[0][0] = R.drawable.dash_l_000;
		run[0][1] = R.drawable.dash_l_001;
		run[0][2] = R.drawable.dash_l_002;
		run[0][3] = R.drawable.dash_l_003;
		run[1][0] = R.drawable.dash_r_000;
		run[1][1] = R.drawable.dash_r_001;
		run[1][2] = R.drawable.dash_r_002;
		run[1][3] = R.drawable.dash_r_003;
	}
	
	
	//initialize
	//移動前の前準備
	public void initialize(int katamuki,int angle,int direction) {

		this.katamuki	= katamuki;
		this.direction	= direction;
		this.angle		= angle;		
		
		// The goal is one tile over: with map_X 5 and direction -1 the goal is 4.
		location_end = playerObject.map_X + direction;
		
		//移動先が橋だった場合
		if(!checkSpace()) {
			// checkSpace has already set animeCheck to GOING2_UP or NO_TOUCH, so only the place
			// icon is hidden here.
			playerObject.icon_Place_drawFlg = false;
		 //移動先が足場だった場合(動く->移動する必要なし)
		} else if(katamuki <= 10 && katamuki >= -10) {
			if(playerObject.status == Player.BOX) {
				playerObject.icon_Place_drawFlg = checkPlace();
			}
			playerObject.animeCheck = Player.NO_TOUCH;
		 //移動先が下が空だった場合(動く->落ちる)
		} else if(!checkUnder()) {
			playerObject.animeCheck = Player.FALL;
			playerObject.fallObject.initialize(1,this.direction);
		 //移動先で箱を持ち上げたら上が開くかチェック(開かないなら重なるので中断)
		} else {
			// Reached when the tilt is outside plus or minus 10 and the destination tile is solid
			// footing; moveStopFlg is cleared again by action once location_end is reached.
			playerObject.moveStopFlg = true;
		}
	}
	//橋だった場合(足場がない位置からの判定)
	public boolean checkSpace() {
		// Counts the tiles above the destination, up to status rows, that are not a box, solid box
		// or brick; the path is open only when every scanned tile is free.
		boolean bl = true;
		int sum = 0;
		int x = playerObject.map_X + direction;
		int y = playerObject.map_Y;
		// status is used as the number of rows to scan, and the y-j != 0 bound stops the scan
		// before row 0.
		for(int j=1; j<=playerObject.status && (y-j)!=0; j++) {
			if(playerObject.mapObject.map[y-j][x] != MapObject.BOX &&
				playerObject.mapObject.map[y-j][x] != MapObject.SOLID_BOX &&
				playerObject.mapObject.map[y-j][x] != MapObject.BRICK) {
				sum++;
			}
		}
		if(sum != playerObject.status) {
			//当たり判定を行い、上部に橋ががあり、且つ登れる場合
			if(sum == 1) {
				// Exactly one free tile starts the climb, passing the two tiles directly above the
				// destination.
				playerObject.animeCheck = Player.GOING2_UP;
				playerObject.going2UPObject.initialize(angle,direction,
						playerObject.mapObject.map[y-1][x],playerObject.mapObject.map[y-2][x],
						playerObject.bgmObject);
			} else {
				//登れない場合
				playerObject.animeCheck = Player.NO_TOUCH;
			}
			// Any count other than status blocks the plain move, whether the climb started or not.
			bl = false;
		}
		return bl;
	}
	//移動先が下が空だった場合
	public boolean checkUnder() {
		int x = playerObject.map_X + direction;
		int y = playerObject.map_Y;
		int tile = playerObject.mapObject.map[y][x];
		// True when the destination tile on the player's own row is one of these five types.
		return tile == MapObject.BOX || tile == MapObject.SOLID_BOX || tile == MapObject.BRICK || tile == MapObject.GROUND || tile == MapObject.LADDERTOP;
	}
	//アクション（横移動）
	public void action() {
		
		playerObject.now = "Actionクラス";
		
		int animeNo = 0; //アニメーションの配列の数
				
		int dir = 1;
		// Converts direction to an array row: LEFT gives 0, anything else gives 1.
		if(direction == playerObject.LEFT) dir = 0; 
		
		//ダッシュ状態
		if((katamuki > 20 || katamuki < -20) && playerObject.status == Player.NOMAL) {
			// animeNo is the last frame index, 3 for every table.
			animeNo = run[dir].length-1;
			playerObject.animeImage = run[dir][anime_count];
			// Running moves 0.5 per frame, so one tile takes 2 frames; walking at 0.25 takes 4.
			playerObject.location_X += (MOVERUN * direction);
			
		} else if(katamuki <= 10 && katamuki >= -10) {
			//傾きが小さい場合は移動しない
		} else {
			//現在のアニメーションステータスを参照
			switch(playerObject.status) {
			//通常状態
			case Player.NOMAL:
				animeNo = walkNomal[dir].length-1;
				playerObject.animeImage = walkNomal[dir][anime_count];
				break;
			//箱持ち状態
			case Player.BOX:
				animeNo = walkBox[dir].length-1;
				playerObject.animeImage = walkBox[dir][anime_count];
				break;
			}
			playerObject.location_X += (MOVEWALK * direction);
		}
		
		// Sums of 0.25 and 0.5 are exact in binary floating point, which lets this equality test
		// hit location_end.
		if(playerObject.location_X == location_end) {
			playerObject.moveStopFlg = false;
		}
		// anime_count wraps from the last frame index back to 0.
		if(anime_count == animeNo)
			anime_count = 0;
		else
			anime_count++;
	}
	
	//上がって開けるかチェック
	public boolean checkPlace() {
		// Looks at the two tiles above the destination, rows map_Y-1 and map_Y-2; the result is
		// true if either is SPACE or has a value at or above KEY.
		int x = playerObject.map_X + direction;
		int y = playerObject.map_Y - 1;
		return (playerObject.mapObject.map[y][x] == MapObject.SPACE ||
			playerObject.mapObject.map[y][x] >= MapObject.KEY ||
			playerObject.mapObject.map[y-1][x] == MapObject.SPACE ||
			(playerObject.mapObject.map[y-1][x] >= MapObject.KEY));
	}
}
