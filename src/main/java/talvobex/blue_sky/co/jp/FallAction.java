/*
 * Drives the player's step-down and fall animation one frame per call. initialize looks at the map
 * column beside the player, measures the drop with checkFallSpace and picks the frame count. Each
 * later action call then shows one frame and moves playerObject's location by that frame's offset.
 * A one-cell or two-cell drop plays a single step-down sequence; any other drop runs three phases
 * tracked by fallStatus: start frames, a 0.25-per-call descent to location_end, and landing
 * frames. initialize must run before action, because it sets space, direction, count_end and
 * location_end.
 */
package talvobex.blue_sky.co.jp;

public class FallAction {

	/** 移動量配列のX成分の添字 */
	private  final int x;
	/** 移動量配列のY成分の添字 */
	private final int y;

	/** 落下開始時のアニメ画像_歩行用画像 */
	private int[][] start_Nomal;
	/**
	 * Box variants of each table are drawn when playerObject.status is not NOMAL, the Nomal ones
	 * when it is.
	 */
	private int[][] start_Box;
	/**
	 * Per-frame offsets, row x added to location_X after multiplying by direction and row y added
	 * to location_Y; the two start frames move 1.0 across and 0.25 down in total before the
	 * descent takes over.
	 */
	float[][] start_Nomal_move = {{0.0f,1.0f},{0.0f,0.25f}};
	/**
	 * Box start sequence: three frames summing to 1.0 across and 0.25 + 0.75 = 1.0 down.
	 */
	float[][] start_Box_move = {{0.0f,1.0f,0.0f},{0.0f,0.25f,0.75f}};
	/** 落下中のアニメ画像_歩行用画像 */
	private int[][] center_Nomal;
	private int[][] center_Box;
	/** 落下終了時のアニメ画像_歩行用画像 */
	private int[][] end_Nomal;
	private int[][] end_Box;

	/** 1段下り時のアニメ画像_歩行用画像 */
	private int[][] down1_Nomal;
	private int[][] down1_Box;
	/**
	 * Each one-step sequence moves 1.0 across and 1.0 down in total, e.g. 0.5 + 0.25 + 0.25 down
	 * for the normal pose.
	 */
	float[][] down1_Nomal_move = {{0.25f,0.25f,0.25f,0.25f,0.0f},{0.0f,0.5f,0.25f,0.25f,0.0f}};
	float[][] down1_Box_move = {{0.25f,0.25f,0.25f,0.25f,0.0f,0.0f},{0.0f,0.0f,0.5f,0.25f,0.25f,0.0f}};

	/** 2段下り時のアニメ画像_歩行用画像 */
	private int[][] down2_Nomal;
	private int[][] down2_Box;
	/**
	 * Two-step rows still move 1.0 across but sum to 2.0 down, e.g. 0.25 + 1.25 + 0.5.
	 */
	float[][] down2_Nomal_move = {{0.0f,0.5f,0.5f,0.0f,0.0f},{0.0f,0.25f,1.25f,0.5f,0.0f}};
	/**
	 * Seven frames here against five for the normal pose; count_end comes from the image table
	 * width, so each move row must be as long as its image table.
	 */
	float[][] down2_Box_move = {{0.0f,0.5f,0.5f,0.0f,0.0f,0.0f,0.0f},{0.0f,0.0f,0.5f,0.5f,1.0f,0.0f,0.0f}};

	/** Player */
	public Player playerObject;

	public int angle;
	/**
	 * Phase of a long fall: 0 plays start frames, 1 descends, any higher value plays landing
	 * frames; only boxfall reads it.
	 */
	private int fallStatus;
	/**
	 * Column offset added to map_X when reading the map and the sign applied to every x offset;
	 * also compared with playerObject.RIGHT to pick the image row.
	 */
	private int direction;

	/** 終了時のカウント */
	private int count_end;
	/** アニメカウント */
	private int anime_count;
	/* 落下する距離 */
	private int space;
	/**
	 * Map row where the descent stops, map_Y + space, set only for long falls; falling compares
	 * location_Y against it.
	 */
	private int location_end;

	/**
	 * Fills each image table as [facing][frame] with drawable ids, row 0 from the _l_ images and
	 * row 1 from the _r_ images; move arrays are [x or y][frame] and share the same frame index.
	 */
	public FallAction(Player pobj){
		x = 0;
		y = 1;

		playerObject = pobj;


		start_Nomal = new int[2][2];
		start_Box = new int[2][3];
		center_Nomal = new int[2][1];
		center_Box = new int[2][1];
		end_Nomal = new int[2][3];
		end_Box = new int[2][3];

		down1_Nomal = new int[2][5];
		down1_Box = new int[2][6];
		down2_Nomal = new int[2][5];
		down2_Box = new int[2][7];

		start_Nomal[0][0] = R.drawable.fall_start_l_000;
		start_Nomal[0][1] = R.drawable.fall_start_l_001;
		start_Nomal[1][0] = R.drawable.fall_start_r_000;
		start_Nomal[1][1] = R.drawable.fall_start_r_001;

		start_Box[0][0] = R.drawable.box_catch_fall_start_l_000;
		start_Box[0][1] = R.drawable.box_catch_fall_start_l_001;
		start_Box[0][2] = R.drawable.box_catch_fall_start_l_002;
		start_Box[1][0] = R.drawable.box_catch_fall_start_r_000;
		start_Box[1][1] = R.drawable.box_catch_fall_start_r_001;
		start_Box[1][2] = R.drawable.box_catch_fall_start_r_002;

		center_Nomal[0][0] = R.drawable.fall_center_l_000;
		center_Nomal[1][0] = R.drawable.fall_center_r_000;

		center_Box[0][0] = R.drawable.box_catch_fall_center_l_000;
		center_Box[1][0] = R.drawable.box_catch_fall_center_r_000;

		end_Nomal[0][0] = R.drawable.fall_end_l_000;
		end_Nomal[0][1] = R.drawable.fall_end_l_001;
		end_Nomal[0][2] = R.drawable.fall_end_l_002;
		end_Nomal[1][0] = R.drawable.fall_end_r_000;
		end_Nomal[1][1] = R.drawable.fall_end_r_001;
		end_Nomal[1][2] = R.drawable.fall_end_r_002;

		end_Box[0][0] = R.drawable.box_catch_fall_end_l_000;
		end_Box[0][1] = R.drawable.box_catch_fall_end_l_001;
		end_Box[0][2] = R.drawable.box_catch_fall_end_l_002;
		end_Box[1][0] = R.drawable.box_catch_fall_end_r_000;
		end_Box[1][1] = R.drawable.box_catch_fall_end_r_001;
		end_Box[1][2] = R.drawable.box_catch_fall_end_r_002;

		down1_Nomal[0][0] = R.drawable.oriru_1_l_000;
		down1_Nomal[0][1] = R.drawable.oriru_1_l_001;
		down1_Nomal[0][2] = R.drawable.oriru_1_l_002;
		down1_Nomal[0][3] = R.drawable.oriru_1_l_003;
		down1_Nomal[0][4] = R.drawable.oriru_1_l_004;
		down1_Nomal[1][0] = R.drawable.oriru_1_r_000;
		down1_Nomal[1][1] = R.drawable.oriru_1_r_001;
		down1_Nomal[1][2] = R.drawable.oriru_1_r_002;
		down1_Nomal[1][3] = R.drawable.oriru_1_r_003;
		down1_Nomal[1][4] = R.drawable.oriru_1_r_004;

		down1_Box[0][0] = R.drawable.box_catch_1_down_l_000;
		down1_Box[0][1] = R.drawable.box_catch_1_down_l_001;
		down1_Box[0][2] = R.drawable.box_catch_1_down_l_002;
		down1_Box[0][3] = R.drawable.box_catch_1_down_l_003;
		down1_Box[0][4] = R.drawable.box_catch_1_down_l_004;
		down1_Box[0][5] = R.drawable.box_catch_1_down_l_005;
		down1_Box[1][0] = R.drawable.box_catch_1_down_r_000;
		down1_Box[1][1] = R.drawable.box_catch_1_down_r_001;
		down1_Box[1][2] = R.drawable.box_catch_1_down_r_002;
		down1_Box[1][3] = R.drawable.box_catch_1_down_r_003;
		down1_Box[1][4] = R.drawable.box_catch_1_down_r_004;
		down1_Box[1][5] = R.drawable.box_catch_1_down_r_005;

		down2_Nomal[0][0] = R.drawable.oriru_2_l_000;
		down2_Nomal[0][1] = R.drawable.oriru_2_l_001;
		down2_Nomal[0][2] = R.drawable.oriru_2_l_002;
		down2_Nomal[0][3] = R.drawable.oriru_2_l_003;
		down2_Nomal[0][4] = R.drawable.oriru_2_l_004;
		down2_Nomal[1][0] = R.drawable.oriru_2_r_000;
		down2_Nomal[1][1] = R.drawable.oriru_2_r_001;
		down2_Nomal[1][2] = R.drawable.oriru_2_r_002;
		down2_Nomal[1][3] = R.drawable.oriru_2_r_003;
		down2_Nomal[1][4] = R.drawable.oriru_2_r_004;

		down2_Box[0][0] = R.drawable.box_catch_2_down_l_000;
		down2_Box[0][1] = R.drawable.box_catch_2_down_l_001;
		down2_Box[0][2] = R.drawable.box_catch_2_down_l_002;
		down2_Box[0][3] = R.drawable.box_catch_2_down_l_003;
		down2_Box[0][4] = R.drawable.box_catch_2_down_l_004;
		down2_Box[0][5] = R.drawable.box_catch_2_down_l_005;
		down2_Box[0][6] = R.drawable.box_catch_2_down_l_006;
		down2_Box[1][0] = R.drawable.box_catch_2_down_r_000;
		down2_Box[1][1] = R.drawable.box_catch_2_down_r_001;
		down2_Box[1][2] = R.drawable.box_catch_2_down_r_002;
		down2_Box[1][3] = R.drawable.box_catch_2_down_r_003;
		down2_Box[1][4] = R.drawable.box_catch_2_down_r_004;
		down2_Box[1][5] = R.drawable.box_catch_2_down_r_005;
		down2_Box[1][6] = R.drawable.box_catch_2_down_r_006;

	}

	/* 初期化 */
	public boolean initialize(int fall,int dir){

		// true means no fall was started, either because fall is 0 or because a neighbour cell is
		// negative, and animeCheck is set to NO_TOUCH instead.
		boolean flg = true;
		fallStatus = 0;
		anime_count = 0;

		this.angle = fall;
		this.direction = dir;

		if(fall == 0){
			playerObject.animeCheck = Player.NO_TOUCH;
		}else{

			// Reads the cell beside the player in the direction of travel, one row above and at
			// the player's own row.
			int now_map_high = playerObject.mapObject.map[playerObject.map_Y-1][playerObject.map_X+this.direction];
			int now_map_low = playerObject.mapObject.map[playerObject.map_Y][playerObject.map_X+this.direction];

			if(now_map_high < 0 || now_map_low < 0){
				playerObject.animeCheck = Player.NO_TOUCH;
			}else{
				// Input stays held until the chosen sequence reaches its last frame and clears
				// this flag.
				playerObject.moveStopFlg = true;
				// space must be known before count_end is picked, since it decides which sequence
				// plays.
				checkFallSpace();
				// count_end is the last frame index, not the frame count: the five-frame
				// down1_Nomal gives 4.
				if(space == 1){
					if(playerObject.status == Player.BOX)
						count_end = down1_Box[0].length -1;
					else
						count_end = down1_Nomal[0].length -1;
				}else if(space == 2){
					if(playerObject.status == Player.BOX)
						count_end = down2_Box[0].length -1;
					else
						count_end = down2_Nomal[0].length -1;
				}else{
					// Long falls begin with the start frames; falling later swaps count_end to the
					// landing length.
					if(playerObject.status == Player.BOX)
						count_end = start_Box[0].length -1;
					else
						count_end = start_Nomal[0].length -1;
					// Example: map_Y 3 and space 4 make the descent stop when location_Y reaches
					// 7.
					location_end = playerObject.map_Y + space;
				}

				flg=false;
			}
		}

		return flg;
	}

	/* 落下空間のチェック */
	private void checkFallSpace(){
		// Records the running step in playerObject.now, as every method here does.
		playerObject.now = "checkSpace";
		// Scans downward in the column beside the player, starting at the player's own row.
		int x=playerObject.map_X+direction;
		int y=playerObject.map_Y;

		int answer = 0;
		/* 箱のあるマスの数 */
		int box = 0;
		// Stops at the first blocking tile or when y + n reaches mapObject.cols, whichever comes
		// first.
		for(int n=0;y+n<playerObject.mapObject.cols;n++){
			if(playerObject.mapObject.map[y+n][x] == MapObject.BRICK
					|| playerObject.mapObject.map[y+n][x] == MapObject.BOX
					|| playerObject.mapObject.map[y+n][x] == MapObject.SOLID_BOX
					|| playerObject.mapObject.map[y+n][x] == MapObject.LADDERTOP
					|| playerObject.mapObject.map[y+n][x] == MapObject.GROUND){
				break;
			}

			// Negative cells are passed through but do not count toward the drop.
			if(playerObject.mapObject.map[y+n][x]<0){
				box++;
			}

			answer++;

		}

		// Example: an open cell, a negative cell, another open cell, then GROUND gives answer 3,
		// box 1, space 2, which action plays as the two-step descent.
		space = answer - box;

	}

	/* 落下アクション */
	public void action(){
		playerObject.now = "action(FallActionクラス)";

		// Mirrors the branch choice in initialize, which set count_end for the same space value,
		// so the two must change together.
		if(space == 1){
			// The image row is playerObject.RIGHT when moving right and 0 otherwise.
			if(this.direction == playerObject.RIGHT)
				boxDown(playerObject.RIGHT);
			else
				boxDown(0);
		}else if(space == 2){
			if(this.direction == playerObject.RIGHT)
				box2Down(playerObject.RIGHT);
			else
				box2Down(0);
		}else{
			if(this.direction == playerObject.RIGHT)
				boxfall(playerObject.RIGHT,space);
			else
				boxfall(0,space);
		}

	}

	/* 落下の段階ごとの処理 */
	public void boxfall(int dir,int space){
		playerObject.now = "boxfall";

		if(fallStatus == 0){
			fallStart(dir);
		}else if(fallStatus == 1){
			falling(dir);
		}else{
			fallEnd(dir);
		}
	}

	/* 落下アニメ:スタート */
	public void fallStart(int dir){
		playerObject.now = "fallStart";

		// Image and offsets share anime_count, so each start table and its move rows need equal
		// widths.
		if(playerObject.status == Player.NOMAL){
			playerObject.animeImage = start_Nomal[dir][anime_count];
			playerObject.location_X += start_Nomal_move[x][anime_count]*direction;
			playerObject.location_Y += start_Nomal_move[y][anime_count];
		}else{
			playerObject.animeImage = start_Box[dir][anime_count];
			playerObject.location_X += start_Box_move[x][anime_count]*direction;
			playerObject.location_Y += start_Box_move[y][anime_count];
		}

		/* アニメ処理 */
		if(anime_count == count_end){
			anime_count=0;
			fallStatus++;
		}else{
			anime_count++;
		}

	}

	/* 落下アニメ:フォーリング中 */
	public void falling(int dir){
		playerObject.now = "falling";

		// Adds a fixed 0.25 per call, e.g. a location_Y of 3.25 reaches a location_end of 7 after
		// 15 calls.
		playerObject.location_Y += 0.25f;

		if(playerObject.status == Player.NOMAL){
			playerObject.animeImage = center_Nomal[dir][0];
		}else{
			playerObject.animeImage = center_Box[dir][0];
		}

		// Exact comparison, so location_Y must land on location_end; count_end switches to the
		// landing frames, and anime_count is already 0 from fallStart.
		if(playerObject.location_Y == location_end){

			if(playerObject.status == Player.NOMAL){
				count_end = end_Nomal[0].length -1;
			}else{
				count_end = end_Box[0].length -1;
			}

			fallStatus++;
		}
	}

	/* 落下アニメ:終端 */
	public void fallEnd(int dir){
		playerObject.now = "fallEnd";

		// Landing frames only change the image; position does not move in this phase.
		if(playerObject.status == Player.NOMAL){
			playerObject.animeImage = end_Nomal[dir][anime_count];
		}else{
			playerObject.animeImage = end_Box[dir][anime_count];
		}

		/* アニメ処理 */
		if(anime_count == count_end){

			// fallStatus is left as it is, so further calls replay the landing frames until
			// initialize resets the state.
			anime_count=0;
			playerObject.moveStopFlg = false;
		}else{
			anime_count++;
		}
	}

	/* 1段降りる */
	private void boxDown(int dir){
		playerObject.now = "boxDown";

		// Set again on every frame so input stays blocked for the whole step-down.
		playerObject.moveStopFlg = true;

		/* 画像のセット */
		if(playerObject.status == Player.NOMAL){
			playerObject.animeImage = down1_Nomal[dir][anime_count];
			// The x offset is multiplied by direction, so one table serves both sides.
			playerObject.location_X += down1_Nomal_move[x][anime_count]*direction;
			playerObject.location_Y += down1_Nomal_move[y][anime_count];
		}else{
			playerObject.animeImage = down1_Box[dir][anime_count];
			playerObject.location_X += down1_Box_move[x][anime_count]*direction;
			playerObject.location_Y += down1_Box_move[y][anime_count];
		}

		/* アニメ処理 */
		if(anime_count == count_end){
			anime_count=0;
			// Releasing moveStopFlg is the only end signal; space stays set, so another action
			// call would replay the step from frame 0.
			playerObject.moveStopFlg = false;
		}else{
			anime_count++;
		}
	}

	/* 2段降りる */
	private void box2Down(int dir){
		// Same frame stepping as boxDown, over the two-row tables.
		playerObject.now = "boxDown2";

		playerObject.moveStopFlg = true;

		/* 画像のセット */
		if(playerObject.status == Player.NOMAL){
			playerObject.animeImage = down2_Nomal[dir][anime_count];
			playerObject.location_X += down2_Nomal_move[x][anime_count]*direction;
			playerObject.location_Y += down2_Nomal_move[y][anime_count];
		}else{
			playerObject.animeImage = down2_Box[dir][anime_count];
			playerObject.location_X += down2_Box_move[x][anime_count]*direction;
			playerObject.location_Y += down2_Box_move[y][anime_count];
		}

		/* アニメ処理 */
		if(anime_count == count_end){
			anime_count=0;
			playerObject.moveStopFlg = false;
		}else{
			anime_count++;
		}
	}

}
