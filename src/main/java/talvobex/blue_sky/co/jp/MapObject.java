/*
 * Loads the tile, item, point and icon bitmaps and holds the tile grid of the current stage. It
 * also works out which part of the grid the screen shows around the player, and it runs the grid
 * side of falling boxes. createDisplayMap turns the player's tile and fractional position into a
 * window of tile indices plus pixel offsets. checkDropBox marks a column of boxes by negating
 * their cells. boxDrop and checkDropEnd advance a box step by step until it lands. placeBox and
 * changePlace settle or shift negated cells down a column. initialize must supply the grid before
 * any of these run.
 */
package talvobex.blue_sky.co.jp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class MapObject {

	public int cols;
	public int rows;

	public int mapWidth = 0;
	public int mapHeight = 0;

	/**
	 * MIN and MAX double as Display_X and Display_Y states; createDisplayMap also uses the bare
	 * values 1 and 3 for the other states.
	 */
	public static final int MIN = 0;
	public static final int MAX = 2;

	/**
	 * Tile codes stored in map cells. Some names share a value: CENTER and STEPCENTER, CENTER_END
	 * and LADDERTOP, POINT and POINT_20. The box-falling checks treat a cell as open when it is
	 * SPACE or any code from KEY upward.
	 */
	public static final int SPACE = 0;
	public static final int CENTER = 1;
	public static final int STEPCENTER = 1;
	public static final int BRICK = 2;
	public static final int CENTER_END = 3;
	public static final int LADDERTOP = 3;
	public static final int GROUND = 4;
	public static final int BOX = 5;
	public static final int SOLID_BOX = 6;
	public static final int LADDERCENTER = 7;
	public static final int KAIDANLEFT = 8;
	public static final int KAIDANTOP = 9;
	public static final int KAIDANRIGHT = 10;
	public static final int LADDERUNDER = 11;
	public static final int DOOR_L1 = 12;
	public static final int DOOR_L2 = 13;
	public static final int DOOR_R1 = 14;
	public static final int DOOR_R2 = 15;
	public static final int DOOR_L3 = 16;
	public static final int DOOR_L4 = 17;
	public static final int DOOR_R3 = 18;
	public static final int DOOR_R4 = 19;
	public static final int DOOR_L5 = 20;
	public static final int DOOR_L6 = 21;
	public static final int DOOR_R5 = 22;
	public static final int DOOR_R6 = 23;
	public static final int KEY = 24;
	public static final int ITEM = 25;
	public static final int POINT = 90;
	public static final int POINT_20 = 90;
	public static final int POINT_40 = 91;
	public static final int POINT_50 = 92;
	public static final int POINT_60 = 93;
	public static final int POINT_80 = 94;
	public static final int POINT_100 = 95;

	/**
	 * mapChip is indexed directly by tile code, so its length covers codes 0 through ITEM;
	 * pointChip is indexed by code minus POINT, giving six slots for POINT_20 through POINT_100.
	 */
	public Bitmap[] mapChip = new Bitmap[ITEM + 1];
	public PointItem[] itemChip = new PointItem[22];
	public Bitmap[] pointChip = new Bitmap[POINT_100 - POINT + 1];

	public final Bitmap[] icon_Break = new Bitmap[1];
	public final Bitmap[] icon_Pickup = new Bitmap[1];
	public final Bitmap[] icon_Put = new Bitmap[1];
	public final Bitmap[] icon_Key = new Bitmap[1];

	public int objectWidth;
	public int objectHeight;


	public float iconWidth;

	/**
	 * Whole tiles that fit on the screen in each direction; the Display_tuning fields hold the
	 * leftover pixels and half_X and half_Y hold half the tile count, used to centre the window on
	 * the player.
	 */
	public int Display_mapChip_Y;
	public int Display_mapChip_X;
	public int Display_tuning_Y;
	public int Display_tuning_X;

	/**
	 * Visible window in tile indices, rewritten on every createDisplayMap call.
	 */
	public int Start_mapChip_Y;
	public int Start_mapChip_X;
	public int End_mapChip_Y;
	public int End_mapChip_X;

	public int half_Y;
	public int half_X;

	public int Display_Y;
	public int Display_X;

	public int next_stage;

	public int prev_tuning_X;

	public int[][] map;

	public Player playerObject;
	public PointItem key;

	/**
	 * Pixel offset of the partly shown edge tile, set together with the window in
	 * createDisplayMap.
	 */
	public int tuning_Y;
	public int tuning_X;

	int idle_count = 0;

	public boolean clearFlg;
	public int vibratorflg = 0;

	/**
	 * Fraction of a tile a box moves per boxDrop step, so four steps cover one full tile.
	 */
	public static float BOXFALL = 0.25f;
	public float box_Fall_count = 0;

	public Bitmap[] backGround = new Bitmap[2];

	/**
	 * Needs TalvoBexActivity.displayWidth and displayHeight set beforehand, because the screen
	 * tile counts are derived from them.
	 */
	public MapObject(Context context) {
		Resources r = context.getResources();

		mapChip[SPACE] = BitmapFactory.decodeResource(r, R.drawable.back_000);
		mapChip[CENTER] = BitmapFactory.decodeResource(r, R.drawable.back_000);
		mapChip[BRICK] = BitmapFactory.decodeResource(r, R.drawable.brick_000);
		mapChip[CENTER_END] = BitmapFactory.decodeResource(r,
				R.drawable.ladder_top);
		mapChip[GROUND] = BitmapFactory
				.decodeResource(r, R.drawable.earth_000);
		mapChip[BOX] = BitmapFactory.decodeResource(r, R.drawable.box_000);
		mapChip[SOLID_BOX] = BitmapFactory.decodeResource(r, R.drawable.box_001);
		mapChip[LADDERCENTER] = BitmapFactory.decodeResource(r,
				R.drawable.ladder_center);
		mapChip[KAIDANLEFT] = BitmapFactory.decodeResource(r,
				R.drawable.back_000);
		mapChip[KAIDANTOP] = BitmapFactory.decodeResource(r, R.drawable.back_000);
		mapChip[KAIDANRIGHT] = BitmapFactory.decodeResource(r,
				R.drawable.back_000);
		mapChip[LADDERUNDER] = BitmapFactory.decodeResource(r,
				R.drawable.ladder_under);
		mapChip[DOOR_L1] = BitmapFactory.decodeResource(r,
				R.drawable.door_start_000);
		mapChip[DOOR_L2] = BitmapFactory.decodeResource(r,
				R.drawable.door_start_001);
		mapChip[DOOR_R1] = BitmapFactory.decodeResource(r,
				R.drawable.door_end_000);
		mapChip[DOOR_R2] = BitmapFactory.decodeResource(r,
				R.drawable.door_end_001);

		mapChip[DOOR_L3] = BitmapFactory.decodeResource(r,
				R.drawable.door_start_002);

		mapChip[DOOR_L4] = BitmapFactory.decodeResource(r,
				R.drawable.door_start_003);
		mapChip[DOOR_R3] = BitmapFactory.decodeResource(r,
				R.drawable.door_end_002);
		mapChip[DOOR_R4] = BitmapFactory.decodeResource(r,
				R.drawable.door_end_003);

		mapChip[DOOR_L5] = BitmapFactory.decodeResource(r,
				R.drawable.door_start_004);
		mapChip[DOOR_L6] = BitmapFactory.decodeResource(r,
				R.drawable.door_start_005);
		mapChip[DOOR_R5] = BitmapFactory.decodeResource(r,
				R.drawable.door_end_004);
		mapChip[DOOR_R6] = BitmapFactory.decodeResource(r,
				R.drawable.door_end_005);

		// Each item pairs a bitmap with a POINT_ code and the matching number: 20 for the first
		// eight, then 40, 50, 60, 80 and finally 100 for the last two.
		itemChip[0] = new PointItem(BitmapFactory.decodeResource(r,
				R.drawable.orange), POINT_20, 20);
		itemChip[1] = new PointItem(BitmapFactory.decodeResource(r,
				R.drawable.muscat), POINT_20, 20);
		itemChip[2] = new PointItem(BitmapFactory.decodeResource(r,
				R.drawable.melon), POINT_20, 20);
		itemChip[3] = new PointItem(BitmapFactory.decodeResource(r,
				R.drawable.fragaria), POINT_20, 20);
		itemChip[4] = new PointItem(BitmapFactory.decodeResource(r,
				R.drawable.musa), POINT_20, 20);
		itemChip[5] = new PointItem(BitmapFactory.decodeResource(r,
				R.drawable.apple), POINT_20, 20);
		itemChip[6] = new PointItem(BitmapFactory.decodeResource(r,
				R.drawable.suica), POINT_20, 20);
		itemChip[7] = new PointItem(BitmapFactory.decodeResource(r,
				R.drawable.pineapple), POINT_20, 20);

		itemChip[8] = new PointItem(BitmapFactory.decodeResource(r,
				R.drawable.candy), POINT_40, 40);
		itemChip[9] = new PointItem(BitmapFactory.decodeResource(r,
				R.drawable.chocolate), POINT_40, 40);
		itemChip[10] = new PointItem(BitmapFactory.decodeResource(r,
				R.drawable.soft), POINT_40, 40);

		itemChip[11] = new PointItem(BitmapFactory.decodeResource(r,
				R.drawable.beer), POINT_50, 50);
		itemChip[12] = new PointItem(BitmapFactory.decodeResource(r,
				R.drawable.wine), POINT_50, 50);
		itemChip[13] = new PointItem(BitmapFactory.decodeResource(r,
				R.drawable.cocktail), POINT_50, 50);

		itemChip[14] = new PointItem(BitmapFactory.decodeResource(r,
				R.drawable.cake), POINT_60, 60);

		itemChip[15] = new PointItem(BitmapFactory.decodeResource(r,
				R.drawable.chinese), POINT_80, 80);
		itemChip[16] = new PointItem(BitmapFactory.decodeResource(r,
				R.drawable.peperoncino), POINT_80, 80);
		itemChip[17] = new PointItem(BitmapFactory.decodeResource(r,
				R.drawable.curry), POINT_80, 80);
		itemChip[18] = new PointItem(BitmapFactory.decodeResource(r,
				R.drawable.hamburger), POINT_80, 80);
		itemChip[19] = new PointItem(BitmapFactory.decodeResource(r,
				R.drawable.chicken), POINT_80, 80);

		itemChip[20] = new PointItem(BitmapFactory.decodeResource(r,
				R.drawable.steak), POINT_100, 100);
		itemChip[21] = new PointItem(BitmapFactory.decodeResource(r,
				R.drawable.fattytuna), POINT_100, 100);

		key = new PointItem(BitmapFactory.decodeResource(r, R.drawable.key), 0, 0);

		pointChip[0] = BitmapFactory.decodeResource(r, R.drawable.point_20);
		pointChip[1] = BitmapFactory.decodeResource(r, R.drawable.point_40);
		pointChip[2] = BitmapFactory.decodeResource(r, R.drawable.point_50);
		pointChip[3] = BitmapFactory.decodeResource(r, R.drawable.point_60);
		pointChip[4] = BitmapFactory.decodeResource(r, R.drawable.point_80);
		pointChip[5] = BitmapFactory.decodeResource(r, R.drawable.point_100);



		icon_Break[0] = BitmapFactory.decodeResource(r, R.drawable.icon_b);
		icon_Pickup[0] = BitmapFactory.decodeResource(r, R.drawable.icon_u);
		icon_Put[0] = BitmapFactory.decodeResource(r, R.drawable.icon_d);
		icon_Key[0] = BitmapFactory.decodeResource(r, R.drawable.icon_key_hi);

		// Icon size is taken from the break icon alone.
		iconWidth = icon_Break[0].getWidth();




		// Tile size in pixels comes from the SPACE bitmap.
		objectWidth = mapChip[0].getWidth();
		objectHeight = mapChip[0].getWidth();

		mapWidth = rows * objectWidth;
		mapHeight = cols * objectHeight;

		// Example: an 800-pixel-wide display with 48-pixel tiles gives 16 whole tiles, 32 leftover
		// pixels in Display_tuning_X, and half_X of 8.
		Display_mapChip_Y = TalvoBexActivity.displayHeight / objectHeight;
		Display_mapChip_X = TalvoBexActivity.displayWidth / objectHeight;

		Display_tuning_Y = TalvoBexActivity.displayHeight
				- (Display_mapChip_Y * objectHeight);
		Display_tuning_X = TalvoBexActivity.displayWidth
				- (Display_mapChip_X * objectHeight);

		half_Y = Display_mapChip_Y / 2;
		half_X = Display_mapChip_X / 2;

		backGround[0] = BitmapFactory.decodeResource(r,
				R.drawable.support_back_001);
		backGround[1] = BitmapFactory.decodeResource(r,
				R.drawable.support_back_002);

	}

	/**
	 * Call this before createDisplayMap or any box method. cols takes the outer array length (rows
	 * indexed by y) and rows the inner length (columns indexed by x), so the map needs at least
	 * one row.
	 */
	public void initialize(int[][] map, int stageNo) {
		this.map = map;
		cols = map.length;
		rows = map[0].length;

		next_stage = stageNo;

		clearFlg = false;

	}

	/**
	 * Needs playerObject set. It reads map_X, map_Y and the fractional location_X and location_Y
	 * to place the window, and each axis is handled on its own.
	 */
	public void createDisplayMap() {

		if (rows > Display_mapChip_X) {

			// The window starts half a screen left of the player's column and spans
			// Display_mapChip_X columns.
			Start_mapChip_X = playerObject.map_X - half_X;
			End_mapChip_X = Start_mapChip_X + Display_mapChip_X;

			// Order matters: a left overflow wins first, then a right overflow. State 3 catches a
			// window that ends exactly on the last column (End_mapChip_X equal to rows - 1).
			if (Start_mapChip_X < 0) {
				Display_X = MIN;

			} else if (End_mapChip_X > rows - 1) {

				Display_X = MAX;

			} else if (End_mapChip_X + 1 > rows - 1) {
				Display_X = 3;
			} else {
				Display_X = 1;
			}
			switch (Display_X) {
			case MIN:
				End_mapChip_X = Display_mapChip_X;
				Start_mapChip_X = 0;

				tuning_X = 0;
				break;

			case MAX:
				End_mapChip_X = rows - 1;
				Start_mapChip_X = End_mapChip_X - Display_mapChip_X;
				// Pinned to the right edge, the offset is the part of one tile that the leftover
				// pixels cannot show.
				tuning_X = objectHeight - Display_tuning_X;
				break;

			case 3:
				End_mapChip_X = rows - 1;
				Start_mapChip_X = End_mapChip_X - Display_mapChip_X;

				// temp is the largest offset that still keeps the last column fully on screen.
				int temp = objectHeight - Display_tuning_X;

				// Example: location_X 10.25 at map_X 10 with 48-pixel tiles gives a 12-pixel
				// offset.
				tuning_X = (int) ((playerObject.location_X - playerObject.map_X) * objectHeight);

				// do not scroll past the right edge of the map
				if (temp < tuning_X) {
					tuning_X = temp;
				}

				break;

			default:
				// One extra column is drawn so the tile that scrolls in from the right is not
				// blank while tuning_X shifts the view.
				End_mapChip_X = End_mapChip_X + 1;
				tuning_X = (int) ((playerObject.location_X - playerObject.map_X) * objectHeight);

				break;
			}

		} else {
			// The whole map width fits, so it is drawn from column 0 with no offset.
			Display_X = MIN;
			End_mapChip_X = rows - 1;
			Start_mapChip_X = 0;
			tuning_X = 0;
		}

		if (cols > Display_mapChip_Y) {
			// The vertical window is centred two rows above the player's row.
			Start_mapChip_Y = (playerObject.map_Y - 2) - half_Y;
			End_mapChip_Y = Start_mapChip_Y + Display_mapChip_Y;
			tuning_Y = 0;
			if (Start_mapChip_Y < 0) {
				Display_Y = MIN;

			} else if (End_mapChip_Y > cols - 1) {
				Display_Y = MAX;
			} else {
				Display_Y = 1;
			}
			switch (Display_Y) {
			case MIN:
				// Example: 10 screen rows, half_Y 5 and map_Y 4 give a start of -3 and an end of
				// 7, so the end becomes 9. This case always yields Display_mapChip_Y - 1.
				End_mapChip_Y = End_mapChip_Y - (Start_mapChip_Y + 1);
				Start_mapChip_Y = 0;

				break;

			case MAX:

				// The start moves up by however many rows the end overshot the last row.
				Start_mapChip_Y = Start_mapChip_Y
						- (End_mapChip_Y - (cols - 1));
				End_mapChip_Y = cols - 1;
				tuning_Y = Display_tuning_Y;

				break;

			default:
				// The offset counts down from a full tile. For example, location_Y 6.25 at map_Y 6
				// with 48-pixel tiles gives 48 - 12 = 36.
				tuning_Y = objectHeight
						- (int) ((playerObject.location_Y - playerObject.map_Y) * objectHeight);

				break;

			}

		} else {

			// The whole map height fits, so every row is drawn. Display_Y is still set to MAX
			// here.
			Display_Y = MAX;
			End_mapChip_Y = cols - 1;
			Start_mapChip_Y = 0;
			tuning_Y = 0;
		}

	}



	/**
	 * Acts only when a row exists below. Example: boxes at rows 3 and 4 over a SPACE at row 5,
	 * called with row 4, turn both cells negative. The upward walk stops at the first cell that is
	 * not a box.
	 */
	public void checkDropBox(int downy, int downx) {

		if (downy + 1 < cols) {

			if ((map[downy][downx] == BOX || map[downy][downx] == SOLID_BOX)
					&& (map[downy + 1][downx] == SPACE || map[downy + 1][downx] >= KEY)) {

				// boxes stacked above an empty cell are marked as falling (negative value)
				for (int y = downy; y >= 0; y--) {
					if (map[y][downx] == BOX || map[y][downx] == SOLID_BOX) {
						map[y][downx] = map[y][downx] * -1;
					} else
						break;
				}
			}
		}

	}

	/**
	 * fall is the step count encoded as a multiple of box. Example: box 5 with a cell holding 10
	 * gives fall 2, the cell becomes 15, and the method returns half a tile in pixels.
	 */
	public int boxDrop(int downy, int downx, int box, int end) {

		int fall = map[downy][downx] / box;

		// On step GROUND (4), which is one full tile at BOXFALL 0.25, the box moves into the next
		// row through checkDropEnd.
		if (fall == GROUND) {
			checkDropEnd(downy, downx, box, end);
		} else {
			map[downy][downx] = map[downy][downx] + box;
		}

		return (int) (fall * BOXFALL * objectHeight);
	}

	/**
	 * Clears the current cell. It then either settles the box through placeBox when the row below
	 * is end, or writes it one row lower. That value is negated when the cell two rows down is the
	 * bottom or holds a code below KEY other than SPACE.
	 */
	public void checkDropEnd(int downy, int downx, int box, int end) {

		map[downy][downx] = SPACE;

		if (downy + 1 == end) {

			placeBox(downy, downx, box);

		} else if (downy + 2 == cols || (map[downy + 2][downx] != SPACE && map[downy + 2][downx] < KEY)) {
			map[downy + 1][downx] = box * -1;
		} else {
			map[downy + 1][downx] = box;
		}

	}

	/**
	 * Clears cells below the box down to the first one with solid ground under it (or the map's last
	 * row), and leaves the box there as negative.
	 */
	public void placeBox(int downy, int downx, int box) {

		// The last grid row always stops the loop, so the box ends at most on row cols - 1.
		for (int y = downy + 1; y < cols; y++) {

			if (y + 1 == cols || (map[y + 1][downx] != SPACE && map[y + 1][downx] < KEY)) {

				map[y][downx] = box * -1;
				break;

			} else {
				map[y][downx] = SPACE;
			}

		}

	}

	/**
	 * Pulls every negated cell directly above a SPACE down one row and flips it positive. Example:
	 * -5 at row 3 and -6 at row 4 over SPACE at row 5 become 5 at row 4 and 6 at row 5, and row 3
	 * turns SPACE.
	 */
	public void changePlace(int downy, int downx) {

		if (map[downy][downx] == SPACE) {
			for (int y = downy - 1; y >= 0; y--) {
				if (map[y][downx] < 0) {
					map[y + 1][downx] = map[y][downx] * -1;
					map[y][downx] = SPACE;
				} else
					break;
			}
		}

	}

}
