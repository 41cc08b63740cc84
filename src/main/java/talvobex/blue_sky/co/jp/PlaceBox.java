/*
 * Plays the put-down animation for a box the player carries. initialize runs once to choose the
 * target row in front of the player. action runs once per frame and clears item or point codes
 * along the box's path. After the last frame it writes BOX into the grid, marks the player
 * empty-handed and hands over to stopObject.action().
 */
package talvobex.blue_sky.co.jp;

/**
 * Animates putting a held box down in front of the player, then writes BOX into the grid.
 */
public class PlaceBox {

	public Player playerObject;
	public int direction;

	private int[][] placeBox1;
	private int[][] placeBox2;

	private int count_end;
	private int anime_count;
	private int place;

	private int x;
	private int y;

	private int box_location;

	public PlaceBox(Player object) {

		placeBox1 = new int[2][4];
		placeBox2 = new int[2][3];

		this.playerObject = object;

		placeBox1[0][0] = R.drawable.box_1_catch_down_l_000;
		placeBox1[0][1] = R.drawable.box_1_catch_down_l_001;
		placeBox1[0][2] = R.drawable.box_1_catch_down_l_002;
		placeBox1[0][3] = R.drawable.box_1_catch_down_l_003;

		placeBox1[1][0] = R.drawable.box_1_catch_down_r_000;
		placeBox1[1][1] = R.drawable.box_1_catch_down_r_001;
		placeBox1[1][2] = R.drawable.box_1_catch_down_r_002;
		placeBox1[1][3] = R.drawable.box_1_catch_down_r_003;

		placeBox2[0][0] = R.drawable.box_2_catch_down_l_000;
		placeBox2[0][1] = R.drawable.box_2_catch_down_l_001;
		placeBox2[0][2] = R.drawable.box_2_catch_down_l_002;

		placeBox2[1][0] = R.drawable.box_2_catch_down_r_000;
		placeBox2[1][1] = R.drawable.box_2_catch_down_r_001;
		placeBox2[1][2] = R.drawable.box_2_catch_down_r_002;

	}

	public void initialize() {
		direction = playerObject.rightFlg;
		anime_count = 0;

		x = playerObject.map_X + direction;
		y = (int) playerObject.location_Y;

		// A cell at y - 1 holding SPACE or any code from ITEM up counts as free, so the box goes
		// down low in four frames. Anything else, KEY included, means it goes on top in three
		// frames.
		if (playerObject.mapObject.map[y - 1][x] == MapObject.SPACE || playerObject.mapObject.map[y - 1][x] >= MapObject.ITEM) {

			count_end = placeBox1[0].length;
			place = 1;

		} else {
			count_end = placeBox2[0].length;
			place = 2;
		}

		y = playerObject.map_Y - place;

		// status is used here as a row offset from the player's row.
		box_location = (int) playerObject.location_Y - playerObject.status;

		playerObject.icon_touch = Player.NO_TOUCH;

		playerObject.icon_Break_drawFlg = false;

		playerObject.icon_Place_drawFlg = false;

	}

	public void action() {

		playerObject.now = "PlaceBoxクラス";

		// index 0 holds the left-facing frames, index 1 the right-facing ones
		if (this.direction == playerObject.LEFT) {
			placeBox(0);

		} else {
			placeBox(1);
		}

	}

	public void placeBox(int direction) {

		// The BOX is written only after the last frame, so during the animation the target cell
		// keeps its old value.
		if (anime_count == count_end) {

			playerObject.mapObject.map[y][x] = MapObject.BOX;
			anime_count = 0;
			playerObject.status = Player.NOMAL;

			playerObject.box = 0;

			playerObject.animeCheck = Player.NO_TOUCH;
			playerObject.stopObject.action();
			playerObject.moveStopFlg = false;

		} else {

			if (place == 1) {
				playerObject.now = "PlaceBox(1段目)";
				playerObject.animeImage = placeBox1[direction][anime_count];
			} else {
				playerObject.now = "PlaceBox(2段目)";
				playerObject.animeImage = placeBox2[direction][anime_count];
			}

			// Each frame checks one row further down, from box_location onward, and clears a KEY
			// or higher code there.
			if (playerObject.mapObject.map[box_location + anime_count][x] >= MapObject.KEY)
				playerObject.mapObject.map[box_location + anime_count][x] = MapObject.SPACE;

			anime_count++;

		}

	}
}
