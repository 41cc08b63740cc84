/*
 * Plays a six-frame door animation for the Player, advancing one frame on each action() call.
 * initialize chooses the start or end frames, resets the counter and freezes player movement. Once
 * every frame has been shown, an entrance door sets the player back to NOMAL, calls
 * stopObject.action() and unfreezes movement, while any other door sets the map's clearFlg and
 * holds the last frame. A sound effect plays just before the final frame.
 */
package talvobex.blue_sky.co.jp;

public class DoorAction {

	//スタートオブジェクト表示用定数　スタートのイメージを格納しておく
	public final int animation[] = new int[6];
	
	//スタートオブジェクト表示用フラグ
	public int animecount;
	
	//Playerクラスのインスタンス
	Player playerObject;

	//扉の種類
	private int door;
	
	// Bgmクラス
	Bgm bgmObject;

	//コンストラクタ
	public DoorAction(Player playerObj, Bgm bgmObj) {
		playerObject = playerObj;
		bgmObject = bgmObj;
	}

	//初期化メソッド
	public void initialize(int door) {
		// Player.START is treated as the entrance; every other value uses the goal frames.
		this.door = door;

		/* その扉が入り口かゴールか判定 */
		if(door == Player.START) {
			//スタートオブジェクト表示用定数　スタートのイメージを格納
			animation[0] = R.drawable.start_000;
			animation[1] = R.drawable.start_001;
			animation[2] = R.drawable.start_002;
			animation[3] = R.drawable.start_003;
			animation[4] = R.drawable.start_004;
			animation[5] = R.drawable.start_005;
		}
		else {
			animation[0] = R.drawable.end_000;
			animation[1] = R.drawable.end_001;
			animation[2] = R.drawable.end_002;
			animation[3] = R.drawable.end_003;
			animation[4] = R.drawable.end_004;
			animation[5] = R.drawable.end_005;
		}

		animecount = 0;
		// Movement stays locked until action() finishes an entrance animation, and an exit door
		// never unlocks it here.
		playerObject.moveStopFlg = true;
	}

	//スタートアニメーション処理
	public void action() {
		playerObject.now = "GoolActionクラス";
		// animecount reaches 6 after the sixth frame is shown, so this branch runs on the seventh
		// call and on every call after it.
		if(animecount == animation.length) {
			/* そのドアがゴールか入り口か判定 */
			if(door == Player.START) {
				playerObject.status = Player.NOMAL;	// アニメーション終了後、ゲームを開始する為状態変化
				playerObject.stopObject.action();
				playerObject.moveStopFlg = false;
			}
			else {
				/* クリアのセット */
				playerObject.mapObject.clearFlg = true;
				
				playerObject.animeImage = animation[animation.length - 1];
			}
		}
		else {
			playerObject.animeImage = animation[animecount];
			animecount++;
			/* SE再生（ドアの開閉） */
			if(animecount == (animation.length - 1)) {
				bgmObject.selectSe(5);
				bgmObject.start(bgmObject.se);
			}
		}
	}

}
