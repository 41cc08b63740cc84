/*
 * Drives the player's one-step climb onto a neighbouring higher cell. initialize stores angle,
 * direction and box and snaps location_X to map_X. It then either starts the move by setting
 * moveStopFlg, or, when check fails, sets the break, pick-up and place icon flags from nearby map
 * cells. action is called once per frame and advances boxUp until its last frame clears
 * moveStopFlg. Map reads index playerObject.mapObject.map as [row][column], and higher cells are
 * reached by subtracting from map_Y.
 */
package talvobex.blue_sky.co.jp;

public class Going1UpAction
{
	public Player playerObject;
	public int animeNumber;
	/**
	 * Row 0 is used when direction equals playerObject.LEFT, row 1 otherwise; playerAnimationBox
	 * takes its place while status is not NOMAL.
	 */
	public int[][] playerAnimation = new int[2][5];
	private int[][] playerAnimationBox = new int[2][6];
	/**
	 * Per-frame offsets: row 0 is scaled by direction and added to location_X, row 1 is subtracted
	 * from location_Y. Only frames 0 to 3 run, so each row sums to 1.0, one cell across and one
	 * up.
	 */
	float[][] move = { { 0.25f , 0.25f, 0.25f, 0.25f, 0.f }, { 0f , 0.5f, 0.5f, 0f, 0.f } };

	private int angle;
	private int direction;
	int box;

	public Going1UpAction( Player player )
	{
		super();
		playerObject = player;

		playerAnimation[0][0] = R.drawable.noru_1_l_000;
		playerAnimation[0][1] = R.drawable.noru_1_l_001;
		playerAnimation[0][2] = R.drawable.noru_1_l_002;
		playerAnimation[0][3] = R.drawable.noru_1_l_003;
		playerAnimation[0][4] = R.drawable.noru_1_l_004;
		playerAnimation[1][0] = R.drawable.noru_1_r_000;
		playerAnimation[1][1] = R.drawable.noru_1_r_001;
		playerAnimation[1][2] = R.drawable.noru_1_r_002;
		playerAnimation[1][3] = R.drawable.noru_1_r_003;
		playerAnimation[1][4] = R.drawable.noru_1_r_004;
        playerAnimationBox[0][0] = R.drawable.box_catch_1_noru_l_000;
        playerAnimationBox[0][1] = R.drawable.box_catch_1_noru_l_001;
        playerAnimationBox[0][2] = R.drawable.box_catch_1_noru_l_002;
        playerAnimationBox[0][3] = R.drawable.box_catch_1_noru_l_003;
        playerAnimationBox[0][4] = R.drawable.box_catch_1_noru_l_004;
        playerAnimationBox[0][5] = R.drawable.box_catch_1_noru_l_005;
        playerAnimationBox[1][0] = R.drawable.box_catch_1_noru_r_000;
        playerAnimationBox[1][1] = R.drawable.box_catch_1_noru_r_001;
        playerAnimationBox[1][2] = R.drawable.box_catch_1_noru_r_002;
        playerAnimationBox[1][3] = R.drawable.box_catch_1_noru_r_003;
        playerAnimationBox[1][4] = R.drawable.box_catch_1_noru_r_004;
        playerAnimationBox[1][5] = R.drawable.box_catch_1_noru_r_005;
	}

	public void initialize( int angle, int direction, int box  )
	{
		this.angle = angle ;
		this.direction = direction;
		this.box = box ;
		animeNumber = 0;
		playerObject.location_X = playerObject.map_X;

		// check fails when angle is 0 or when the cells above or in front are blocked; the player
		// then stays put and only the icon flags change.
		if( ! check() )
		{
			playerObject.animeCheck = Player.NO_TOUCH;

			if( box == MapObject.BOX && playerObject.status == Player.NOMAL )
			{
				playerObject.icon_Break_drawFlg = true;

				if( checkTopSpace() && checkFrontSpace() )
				{
					playerObject.icon_Pickup_drawFlg = true;
				}
			}
			if( playerObject.status == Player.BOX )
				playerObject.icon_Place_drawFlg = checkPlace();
		}
		else
		{
			playerObject.moveStopFlg = true;
		}
	}

	public boolean check()
	{
		if( angle == 0 )
			return false;

		if( checkTopSpace() == true )
		{
			return checkFrontSpace();
		}
		return false;
	}

	public void action()
	{
		playerObject.now = "Going1UpActionクラス";
		if( direction == playerObject.LEFT )
		{
			playerObject.now = "boxUp(0);";
			boxUp( 0 );
		}
		else
		{
			playerObject.now = "boxUp(0);";
			boxUp( 1 );
		}
	}

	private void boxUp( int vec )
	{
		// Example: with direction 1, four calls add 0.25 to location_X each time and raise the
		// player by 0, 0.5, 0.5 and 0.
		playerObject.location_X += ( move[ 0 ][ animeNumber ] * this.direction );
		playerObject.location_Y -= ( move[ 1 ][ animeNumber ] );

        if( playerObject.status == Player.NOMAL )
        {
            playerObject.animeImage = playerAnimation[ vec ][ animeNumber ];
        }
        else
        {
            playerObject.animeImage = playerAnimationBox[ vec ][ animeNumber ];
        }

        animeNumber += 1;

		// The counter resets on reaching 4, so index 4 of each table is never displayed.
		if( animeNumber == playerAnimation[ 0 ].length-1 )
		{
			animeNumber = 0;
			playerObject.moveStopFlg = false;
		}
	}

	private boolean checkTopSpace()
	{
		int x = playerObject.map_X;
		// status is subtracted like a height, so a larger status moves the checked row further up;
		// map_Y 10 with status 1 reads row 8.
		int y = playerObject.map_Y - playerObject.status - 1; //１は足もとのオフセット

		int object1 = playerObject.mapObject.map[ y ][ x ]; //１つ上
		// 5, 6, 2 のマスは塞がっている
		if( ( object1 == MapObject.BOX ) ||
			( object1 == MapObject.SOLID_BOX ) ||
			( object1 == MapObject.BRICK ) )
			return false;
		else
			return true;
	}

	private boolean checkFrontSpace()
	{
		playerObject.now = "checkSpace";
		int x = playerObject.map_X + direction;
		int y = playerObject.map_Y -1;
		int count = 0;

		int space_y;
		int temp;
		// Needs status free cells in the column ahead, starting two rows above map_Y; map_Y 10
		// with status 2 reads rows 8 and 7. Reaching row 0 stops early and leaves count short,
		// giving false; status 0 gives true.
		for( int i = 1; i <= playerObject.status; i++ )
		{
			space_y = y - i;
			if( space_y == 0 )
				break;
			temp = playerObject.mapObject.map[ space_y ][ x ];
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

		if( count == playerObject.status )
			return true;

		return false;
	}

	public boolean checkPlace()
	{
		int x = playerObject.map_X + direction; //場所指定
		int y = playerObject.map_Y -2;

		int box1 = playerObject.mapObject.map[ y ][ x ];
		// Codes at or above MapObject.KEY count as passable like SPACE; the cell above that one
		// must also be free of BOX, SOLID_BOX and BRICK.
		if( ( box1 == MapObject.SPACE ) || ( box1 >= MapObject.KEY ) )
		{
			int box2 = playerObject.mapObject.map[ y-1 ][ x ];
			if( ( box2 == MapObject.BOX ) ||
			( box2 == MapObject.SOLID_BOX ) ||
			( box2 == MapObject.BRICK ) )
			{
				return false;
			}
		}
		else
		{
			return false;
		}

		return true;
	}
}
