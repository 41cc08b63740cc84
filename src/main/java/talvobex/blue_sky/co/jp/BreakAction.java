/*
 * Plays the box-breaking animation beside the player. initialize fixes the facing from rightFlg
 * and clears the touch and icon flags, then action is called once per frame. On the third frame
 * the tile one row up and one column over becomes SPACE and a sound plays. After the fifth frame
 * the player returns to WAIT_BOX and the stop action runs.
 */
package talvobex.blue_sky.co.jp;

import android.content.Context;

public class BreakAction {
	
	//Activity
	public Context context;
		
	//rightFlg(1:右向き,-1:左向き)
	public int direction;
		
	public int anime_count;
	
	public Bgm bgmObject;
	
	//Playerオブジェクト
	public Player playerObject;
	
	//Mapオブジェクト
	public MapObject mapObject;
	
	//player画像
	public int[][] playerAnimation
		= new int[2][5];

	//コンストラクタ
	public BreakAction(Player user) {
		playerObject = user;
		
		playerAnimation[0][0] = R.drawable.box_break_l_000;
		playerAnimation[0][1] = R.drawable.box_break_l_001;
		playerAnimation[0][2] = R.drawable.box_break_l_002;
		playerAnimation[0][3] = R.drawable.box_break_l_003;
		playerAnimation[0][4] = R.drawable.box_break_l_004;
		playerAnimation[1][0] = R.drawable.box_break_r_000;
		playerAnimation[1][1] = R.drawable.box_break_r_001;
		playerAnimation[1][2] = R.drawable.box_break_r_002;
		playerAnimation[1][3] = R.drawable.box_break_r_003;
		playerAnimation[1][4] = R.drawable.box_break_r_004;
	}
	
	//initialize
	public void initialize(Bgm bgm) {
		//rightFlgによって処理が変わる
		direction = playerObject.rightFlg;
		bgmObject = bgm;
		anime_count = 0;
		
		// 触れたフラグをfalse
		playerObject.icon_touch = Player.NO_TOUCH;
		
		// アイコンの描画をfalse
		playerObject.icon_Break_drawFlg = false;
		playerObject.icon_Pickup_drawFlg = false;
	}
	
	//アクション
	public void action() {
		
		playerObject.now = "BreakActionクラス";
		
		//向きに応じて箱を壊す
		if(direction == playerObject.LEFT)
			boxbreak(0);
		else
			boxbreak(1);
	}
	
	//箱を壊すアニメーション
	public void boxbreak(int right_flg) {
		//アニメーションが終了していたら停止
		if(anime_count == playerAnimation[0].length) {
			// The count is compared with the frame count 5, so frames 0 to 4 each show once and
			// the following call ends the break.
			anime_count = 0;
			playerObject.animeCheck = Player.WAIT_BOX;
			playerObject.stopObject.action();
			playerObject.box_fall = 0;
		} else {
			playerObject.now = "boxbreak";
			playerObject.animeImage = playerAnimation[right_flg][anime_count];
			//3コマ目で箱を消して効果音を鳴らす
			if(anime_count == 2) {
				// The tile is at row map_Y-1, column map_X+direction; it is cleared once, on frame
				// index 2.
				playerObject.mapObject.map[playerObject.map_Y-1][playerObject.map_X+direction] = MapObject.SPACE;
				bgmObject.selectSe(0);
				bgmObject.start(bgmObject.se);
			}
			anime_count++;
		}
	}
}
