/*
 * Wraps a raw stage grid in a border of bricks and finds the player's start from the DOOR_L5 tile.
 * It keeps the bordered grid and the next stage number for the getters.
 */
package talvobex.blue_sky.co.jp;

public class MapStageInfo {

	private int[][] map;

	private int next_stage;

	private float location_X;
	private float location_Y;

	public MapStageInfo(int[][] map, int next_stage, float location_X,
			float location_Y) {
		// The border must be added first, because the start search runs on the bordered grid.
		this.map = offSet(map);
		this.next_stage = next_stage;
		float[] startLocation = playerStartLocation(this.map);
		this.location_X = startLocation[0];
		this.location_Y = startLocation[1];
	}



	public int[][] getMap() {
		return map;
	}





	public int getNextStage() {
		return next_stage;
	}



	public float getLocationX() {
		return location_X;
	}



	public float getLocationY() {
		return location_Y;
	}



	/**
	 * Skips the last row and column. The last DOOR_L5 found wins, and the start is the row below
	 * it. With no DOOR_L5 the result stays {0, 0}.
	 */
	public float[] playerStartLocation(int[][] map) {
		float[] resultLocation = new float[2];

		for (int y = 0; y < map.length - 1; y++) {
			for (int x = 0; x < map[0].length - 1; x++) {

				if (map[y][x] == MapObject.DOOR_L5) {
					resultLocation[0] = x;
					resultLocation[1] = y + 1;
				}
			}

		}
		return resultLocation;

	}

	/**
	 * Example: a 3-by-4 map becomes 4-by-6, with its cells shifted down one row and right one
	 * column.
	 */
	public int[][] offSet(int[][] map) {

		// surround the map with brick: one extra row on top, one column on each side
		int[][] resultmap = new int[map.length + 1][map[0].length + 2];

		for (int y = 0; y < resultmap.length; y++) {
			for (int x = 0; x < resultmap[0].length; x++) {
				resultmap[y][x] = MapObject.BRICK;
			}

		}

		for (int y = 1; y <= map.length; y++) {
			for (int x = 1; x <= map[0].length; x++) {
				resultmap[y][x] = map[y - 1][x - 1];
			}

		}
		return resultmap;
	}
}
