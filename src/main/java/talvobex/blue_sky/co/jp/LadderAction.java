/*
 * Moves the player along a ladder and, when the bottom has nothing under it, into a fall.
 * initialize chooses up (angle 1) or down (angle -1) and sets moveStopFlg. action is then called
 * per frame and dispatches in a fixed priority: falling first, then the ladder middle, then
 * climbing off the top, then climbing on from the top. center moves a quarter cell per call. At
 * each whole-cell position it asks topCheck or underCheck whether to leave the ladder, turn back,
 * or start a fall. The fall runs through three phases counted by fallStatus and ends by clearing
 * moveStopFlg and fallFlg.
 */
package talvobex.blue_sky.co.jp;

public class LadderAction
{
	public Player playerObject;
	private int angle; //上昇か下降か

	private boolean centerFlg;
	private boolean fallFlg;
	private int animeNumber;

	private int direction;
	private int[] start_end = new int[ 4 ]; //ハシゴの上部と下部
	private int[] center = new int[ 4 ]; //ハシゴの中

	/**
	 * Vertical steps per frame. start_move is added while stepping down from the top, played from
	 * index 3 to 0; end_move is subtracted while climbing off, from 0 to 3. Each sums to 2.0
	 * cells.
	 */
	float[] start_move = { 1f, 0.25f, 0.75f, 0f };
	float[] end_move = { 0f, 1f, 0.25f, 0.75f };

	private int[][] start_Nomal = new int [ 2 ][ 2 ];
	private int[][] center_Nomal = new int [ 2 ][ 1 ];
	private int[][] end_Nomal = new int [ 2][ 3 ];

	private int space;

	private int fallStatus;
	private int count_end;
	private int location_end;
	float[][] start_Nomal_move = { { 0f, 1f }, { 0f, 0.25f } };

	public float nokori = 0f;

	/**
	 * Compared with angle to mean upward; methods that declare a local y use that name as a row
	 * index instead.
	 */
	private final int y = 1;

    public LadderAction( Player player )
    {
    	super();
    	playerObject = player;

    	start_end[ 0 ] = R.drawable.ladder_up_end_l_000;
    	start_end[ 1 ] = R.drawable.ladder_up_end_l_001;
    	start_end[ 2 ] = R.drawable.ladder_up_end_l_002;
    	start_end[ 3 ] = R.drawable.ladder_up_end_l_003;
    	center[ 0 ] = R.drawable.ladder_center_000;
    	center[ 1 ] = R.drawable.ladder_center_001;
    	center[ 2 ] = R.drawable.ladder_center_002;
    	center[ 3 ] = R.drawable.ladder_center_003;
    	start_Nomal[ 0][0] = R.drawable.fall_start_l_000;
    	start_Nomal[ 0][1] = R.drawable.fall_start_l_001;
    	start_Nomal[ 1 ][ 0 ] = R.drawable.fall_start_r_000;
    	start_Nomal[ 1 ][ 1 ] = R.drawable.fall_start_r_001;
    	center_Nomal[ 0 ][ 0 ] = R.drawable.fall_center_l_000;
    	center_Nomal[ 1 ][ 0 ] = R.drawable.fall_center_r_000;
    	end_Nomal[ 0 ][ 0 ] = R.drawable.fall_end_l_000;
    	end_Nomal[ 0 ][ 1 ] = R.drawable.fall_end_l_001;
    	end_Nomal[ 0 ][ 2 ] = R.drawable.fall_end_l_002;
    	end_Nomal[ 1 ][ 0 ] = R.drawable.fall_end_r_000;
    	end_Nomal[ 1 ][ 1 ] = R.drawable.fall_end_r_001;
    	end_Nomal[ 1 ][ 2 ] = R.drawable.fall_end_r_002;

    	nokori = 0;
    }

    public void initialize( int angle )
	{
    	this.angle = angle;

    	playerObject.moveStopFlg = true;

    	// An angle other than 1 or -1 keeps centerFlg and animeNumber from the previous use.
    	if( angle == this.y )
    	{
    		centerFlg = true;
    		animeNumber = 0;
    	}
    	else if( angle == -this.y )
    	{
    		centerFlg = false;
    		animeNumber = start_end.length - 1;
    	}
	}

    public void action()
	{
    	playerObject.now = "LadderAction";
		// fallFlg is tested first so a fall started from underCheck keeps running regardless of
		// centerFlg.
		if( fallFlg == true )
		{
			fallaction();
		}
		else if( this.centerFlg == true )
		{
			center();
		}
		else if( angle == this.y )
		{
			ladderUp();
		}
		else
		{
			ladderDown();
		}
	}

	public void center()
	{
		playerObject.now = "center";
		playerObject.animeImage = center[ animeNumber ];

		// Exit checks run only when location_Y sits exactly on a cell row; quarter steps are exact
		// in float, so four calls from an aligned row align it again.
		if( playerObject.location_Y - playerObject.map_Y == 0 )
		{
			if( angle == y )
			{
				if( topCheck() == true ) return;
			}
			else
			{
				if( underCheck() == true ) return ;
			}
		}

		// Angle 1 subtracts 0.25, moving up, and angle -1 adds it.
		playerObject.location_Y -= ( 0.25f * angle );

		if( this.animeNumber == this.center.length - 1 )
		{
			animeNumber = 0;
		}
		else
		{
			animeNumber += 1;
		}
	}

	public void ladderUp()
	{
		playerObject.now = "Up";
		playerObject.location_Y -= end_move[ animeNumber ];
		playerObject.animeImage = start_end[ animeNumber ];

		if( this.animeNumber == this.start_end.length - 1 )
		{
			animeNumber = 0;
			playerObject.moveStopFlg = false;
			playerObject.animeCheck = Player.NO_TOUCH;
		}
		else
		{
			animeNumber += 1;
		}
	}

	public void ladderDown()
	{
		playerObject.now = "down";
		playerObject.location_Y += start_move[ animeNumber ];
		playerObject.animeImage = start_end[ animeNumber ];

		// At index 0 the final 1.0 step is applied, and centerFlg hands the next call to center
		// with animeNumber already 0.
		if( animeNumber == 0 )
		{
			centerFlg = true;
		}
		else
		{
			animeNumber -= 1;
		}
	}

	public boolean topCheck()
	{
		playerObject.now = "topCheck";
		int y = playerObject.map_Y - 2; //２は画像とフラグのずれ
		int x = playerObject.map_X;

		if( playerObject.mapObject.map[ y ][ x ] == MapObject.LADDERTOP )
		{
			// With two clear cells above the ladder top, the first ladderUp frame runs now and
			// later calls go to ladderUp. Otherwise angle becomes -1 and the player turns back
			// down.
			if( checkTopSpace( y,x ) )
			{
				animeNumber = 0;
				ladderUp();
				centerFlg =false;
			}
			else
			{
				this.animeNumber += 1;
				angle = -1;
			}
			// true makes center return without its quarter step on this call.
			return true;
		}
		return false;
	}

	private boolean checkTopSpace( int y, int x )
	{
		playerObject.now = "checkTopSpace";
		int count = 0;
		for( int i = 1; i <= 2; i ++ )
		{
			int space_y = y - i;
			// Row 0 stops the scan and leaves count below 2, giving false.
			if( space_y == 0 )
				break;

			int temp = playerObject.mapObject.map[ space_y ][ x ];
			// 5, 6, 2 のマスは塞がっている
			if( ( temp == MapObject.BOX ) ||
				( temp == MapObject.SOLID_BOX ) ||
				( temp == MapObject.BRICK ) )
			{
				continue;
			}
			else
			{
				count += 1;
			}
		}
		if( count == 2 )
			return true;
		return false;
	}

	public boolean underCheck()
	{
		playerObject.now = "underCheck";
		int y = playerObject.map_Y;
		int x = playerObject.map_X;

		int floorCheck = playerObject.mapObject.map[ y ][ x ];
		// A solid cell or ladder top at the player's own row ends the descent. SPACE starts a fall
		// whose first frame runs at once. Any other code returns false, so center keeps
		// descending.
		if( ( floorCheck == MapObject.BOX ) ||
				( floorCheck == MapObject.SOLID_BOX ) ||
				( floorCheck == MapObject.BRICK ) ||
				( floorCheck == MapObject.LADDERTOP ) ||
				( floorCheck == MapObject.GROUND ) ) //床なら
		{
			playerObject.moveStopFlg = false;
			centerFlg =false;
		}
		else if( floorCheck == MapObject.SPACE ) //何もないなら落下
		{
			playerObject.moveStopFlg = true;
			centerFlg = false;
			fallFlg = true;
			// rightFlg becomes the fall direction, compared with playerObject.RIGHT to pick the
			// right-facing images.
			initializeFall( playerObject.rightFlg );
			fallaction();
		}
		else
		{
			return false;
		}
		return true;
	}

	//落下
	public void initializeFall( int direction )
	{
		fallStatus = 0;
		this.animeNumber = 0;
		this.direction = direction;
		playerObject.moveStopFlg = true;
		checkFallSpace();
		this.count_end = this.start_Nomal[ 0 ].length -1;
		// Example: map_Y 5, SPACE in rows 5 and 6 and GROUND in row 7 give space 2 and
		// location_end 7.
		location_end = playerObject.map_Y+space;
	}

	private void checkFallSpace()
	{
		playerObject.now = "checkSpace";
		int x = playerObject.map_X;
		int y = playerObject.map_Y;

		space = 0;

		// Counting stops at the first solid cell or at row mapObject.cols. A BOX with SPACE, or a
		// code at or above KEY, directly under it is counted and passed through.
		for( int i = 0; y + i < playerObject.mapObject.cols; i ++ )
		{
			int map = playerObject.mapObject.map[ y + i ][ x ];
			if( ( map == MapObject.BRICK ) ||
				( map == MapObject.SOLID_BOX ) ||
				( map == MapObject.LADDERTOP ) ||
				( map == MapObject.GROUND ) ||
				( map == MapObject.BOX ) )
			{
				// 5 の下が空いていれば落下を続ける
				if( map == MapObject.BOX && ( ( playerObject.mapObject.map[ y+i+1 ][ x ] == MapObject.SPACE ) ||
					( playerObject.mapObject.map[ y+i+1 ][ x ] >= MapObject.KEY ) ) )
				{
					space += 1;
					continue;
				}
				else
					break;
			}
			else
			{
				space += 1;
			}
		}
	}

	public void fallaction()
	{
		playerObject.now = "action(FallActionクラス)";
		if( direction == playerObject.RIGHT )
		{
			boxfall( 1, space );
		}
		else
		{
			boxfall( 0, space );
		}
	}

	public void boxfall( int vec, int space )
	{
		playerObject.now = "boxfall";

		if( fallStatus == 0 )
		{
			fallStart( vec );
		}
		else if( fallStatus == 1 )
		{
			falling( vec );
		}
		else
		{
			fallEnd( vec );
		}
	}

	public void fallStart( int vec )
	{
		playerObject.now = "fallStart";

		if( playerObject.status == Player.NOMAL )
		{
			playerObject.animeImage = start_Nomal[ vec ][ animeNumber ];
			// Only NOMAL status changes image and position here; the start phase lasts count_end +
			// 1 = 2 calls and adds 0, then 0.25.
			playerObject.location_Y += start_Nomal_move[ 1 ][ animeNumber ];
		}

		if( animeNumber == this.count_end ) //終わったら落下モードへ
		{
			animeNumber = 0;
			this.fallStatus += 1;
		}
		else
		{
			animeNumber += 1;
		}
	}

	public void falling( int vec )
	{
		playerObject.now = "falling";

		playerObject.location_Y += 0.25f;
		playerObject.animeImage = center_Nomal[ vec ][ 0 ];

		// Exact equality with the target row; the 0.25 steps are exact in float, so a match needs
		// location_Y to start on a quarter-cell value.
		if( playerObject.location_Y == this.location_end )
		{
			this.count_end = this.end_Nomal[0].length -1;
			this.fallStatus += 1;
		}
	}

	public void fallEnd( int vec )
	{
		playerObject.now = "fallEnd";

		playerObject.animeImage = end_Nomal[ vec ][ animeNumber ];

		// Three landing frames play before the player is released.
		if( animeNumber == end_Nomal[ 0 ].length - 1 ) //終わったらステータス変更
		{
			animeNumber = 0;
			playerObject.moveStopFlg = false;
			fallFlg = false;
		}
		else
		{
			animeNumber += 1;
		}
	}
}
