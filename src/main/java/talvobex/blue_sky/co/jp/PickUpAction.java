/*
 * Plays the lift-a-box animation for the player. initialize runs once to choose the lower or upper
 * box, clear that cell and turn off the icons. action then runs once per frame and picks the
 * left-facing or right-facing frames. After the last frame it marks the player as carrying a box
 * and hands over to stopObject.action().
 */
package talvobex.blue_sky.co.jp;

public class PickUpAction {

	public Player playerObject;
	public int direction;

	private int[][] box1;
	private int[][] box2;

	private int count_end;
	private int anime_count;
	private int place;

	private int x;
	private int y;

	private int box_location;

	public PickUpAction(Player object) {

		box1 = new int[2][6];
		box2 = new int[2][3];

		this.playerObject = object;

		box1[0][0] = R.drawable.box_1_catch_up_l_000;
		box1[0][1] = R.drawable.box_1_catch_up_l_001;
		box1[0][2] = R.drawable.box_1_catch_up_l_002;
		box1[0][3] = R.drawable.box_1_catch_up_l_003;
		box1[0][4] = R.drawable.box_1_catch_up_l_004;
		box1[0][5] = R.drawable.box_1_catch_up_l_005;

		box1[1][0] = R.drawable.box_1_catch_up_r_000;
		box1[1][1] = R.drawable.box_1_catch_up_r_001;
		box1[1][2] = R.drawable.box_1_catch_up_r_002;
		box1[1][3] = R.drawable.box_1_catch_up_r_003;
		box1[1][4] = R.drawable.box_1_catch_up_r_004;
		box1[1][5] = R.drawable.box_1_catch_up_r_005;

		box2[0][0] = R.drawable.box_2_catch_up_l_000;
		box2[0][1] = R.drawable.box_2_catch_up_l_001;
		box2[0][2] = R.drawable.box_2_catch_up_l_002;

		box2[1][0] = R.drawable.box_2_catch_up_r_000;
		box2[1][1] = R.drawable.box_2_catch_up_r_001;
		box2[1][2] = R.drawable.box_2_catch_up_r_002;

	}

	public void initialize() {
		// rightFlg serves both as the column offset to the box and as the value compared with LEFT
		// in action.
		direction = playerObject.rightFlg;

		playerObject.status = Player.BOX;

		anime_count = 0;

		x = playerObject.map_X + direction;
		y = playerObject.map_Y;

		// A BOX two rows up means the box sits on the upper tier.
		if (playerObject.mapObject.map[y - 2][x] == MapObject.BOX) {
			count_end = box2[0].length;
			place = 2;

		} else {

			count_end = box1[0].length;
			place = 1;

		}

		// place is 1 for the box in front at head height and 2 for the one above it; the chosen
		// cell is emptied immediately.
		box_location = playerObject.map_Y - place;

		playerObject.mapObject.map[box_location][x] = MapObject.SPACE;

		playerObject.icon_touch = Player.NO_TOUCH;

		playerObject.icon_Break_drawFlg = false;
		playerObject.icon_Pickup_drawFlg = false;

	}

	public void action() {

		playerObject.now = "PickUpActionクラス";

		// index 0 holds the left-facing frames, index 1 the right-facing ones
		if (this.direction == playerObject.LEFT) {
			pickUp(0);

		} else {
			pickUp(1);
		}

	}

	public void pickUp(int direction) {

		// The frame counter reaches count_end only after every frame has been shown, so with six
		// frames the finish runs on the seventh call.
		if (anime_count == count_end) {

			if (playerObject.mapObject.map[playerObject.map_Y - 3][playerObject.map_X] >= MapObject.KEY)
				playerObject.mapObject.map[playerObject.map_Y - 3][playerObject.map_X] = MapObject.SPACE;

			playerObject.moveStopFlg = false;

			playerObject.box = 1;

			playerObject.animeCheck = Player.NO_TOUCH;

			playerObject.stopObject.action();
			anime_count = 0;

		} else {

			// Each frame clears an item or point code from one cell in the box's column, moving up
			// until row map_Y - 3. Example: place 1 at map_Y 10 checks rows 9, 8 and 7.
			if (box_location >= playerObject.map_Y - 3) {

				if (playerObject.mapObject.map[box_location][x] >= MapObject.KEY)
					playerObject.mapObject.map[box_location][x] = MapObject.SPACE;

				box_location--;
			}

			if (place == 1) {

				playerObject.now = "1段目";
				playerObject.animeImage = box1[direction][anime_count];

			} else {

				playerObject.now = "2段目";
				playerObject.animeImage = box2[direction][anime_count];

			}

			anime_count++;

		}

	}
}
