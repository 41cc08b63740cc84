/*
 * Drives the player's climb onto a ledge two cells higher. initialize must run first because it
 * stores the Bgm that check uses. check plays sound effect 2 when the climb is refused because the
 * player carries a box or the front column is blocked. When check passes, moveStopFlg is set and
 * action is called per frame until box2Up finishes five frames. Otherwise initialize only updates
 * the break and pick-up icon flags. Cells are read as playerObject.mapObject.map[row][column].
 */
package talvobex.blue_sky.co.jp;

public class Going2UPAction {
    public Player playerObject;
    public int animeNumber;
    public int[][] nomal = new int[2][5];
    public Bgm bgmObject;
    public int box1;
    public int box2;
    /**
     * Row 0 is scaled by direction and added to location_X, and row 1 is subtracted from
     * location_Y. All five frames run, so the totals are 1.0 across and 2.0 up.
     */
    float[][] move = { { 0.25f, 0f, 0.5f, 0.25f, 0.f },
                       { 0f, 0.25f, 0.25f, 1.5f, 0.f } };

    private int angle;
    private int direction;

    public Going2UPAction( Player player )
    {
        super();
        playerObject = player;

        nomal[0][0] = R.drawable.noru_2_l_000;
        nomal[0][1] = R.drawable.noru_2_l_001;
        nomal[0][2] = R.drawable.noru_2_l_002;
        nomal[0][3] = R.drawable.noru_2_l_003;
        nomal[0][4] = R.drawable.noru_2_l_004;
        nomal[1][0] = R.drawable.noru_2_r_000;
        nomal[1][1] = R.drawable.noru_2_r_001;
        nomal[1][2] = R.drawable.noru_2_r_002;
        nomal[1][3] = R.drawable.noru_2_r_003;
        nomal[1][4] = R.drawable.noru_2_r_004;
    }

    public void initialize( int angle, int direction, int box1, int box2, Bgm bgm  )
    {
        this.angle = angle;
        this.direction = direction;
        this.box1 = box1;
        this.box2 = box2;
        this.bgmObject = bgm;
        animeNumber = 0;
        playerObject.location_X = playerObject.map_X;

        if( ! check() )
        {
            playerObject.animeCheck = Player.NO_TOUCH;
            if( box1 == MapObject.BOX && playerObject.status == Player.NOMAL )
            {
                playerObject.icon_Break_drawFlg = true;
            }
            // The pick-up icon is considered only when status is not BOX and the cell just above
            // the head is clear; checkPickUp then decides it.
            if( box2 == MapObject.BOX && playerObject.status != Player.BOX )
            {
                if( checkTopBox() )
                {
                    playerObject.icon_Pickup_drawFlg = checkPickUp();
                }
            }
        }
        else
        {
            playerObject.moveStopFlg = true;
        }
    }

    public boolean check()
    {
        if ( angle != 0 )
        {
            // Carrying a box refuses the climb at once, with the refusal sound, before any map
            // check.
            if( playerObject.status == Player.BOX )
            {
                this.bgmObject.selectSe( 2 );
                this.bgmObject.start( bgmObject.se );
            }
            else
            {

                // If either overhead cell is blocked the climb is refused silently; only a blocked
                // front column plays the sound.
                if( checkTopBox() == true && checkTopSpace() == true )
                {
                    if( ! checkFrontSpace() )
                    {
                        this.bgmObject.selectSe( 2 );
                        this.bgmObject.start( bgmObject.se );
                    }
                    else
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void action()
    {
        playerObject.now = "Going2UpActionクラス";

        if( direction == playerObject.LEFT )
        {
            playerObject.now = "box2UP(0)";
            box2Up( 0 );
        }
        else
        {
            playerObject.now = "box2UP(1)";
            box2Up( 1 );
        }
    }

    private void box2Up( int vec )
    {
        int x = 0;
        int y = 1;
        playerObject.location_X += ( move[ x ][ animeNumber ] * this.direction );
        playerObject.location_Y -= ( move[ y ][ animeNumber ] );

        playerObject.animeImage = this.nomal[ vec ][ animeNumber ];

        // The end test comes before the increment, so index 4 is displayed and the move ends on
        // the fifth call, which also resets animeCheck.
        if( animeNumber == this.nomal[ 0 ].length - 1 )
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

    private boolean checkTopSpace()
    {
        int x = playerObject.map_X;
        // Checks two cells over the head: map_Y 10 with status 1 reads row 7, while checkTopBox
        // reads row 8.
        int y = playerObject.map_Y - playerObject.status - 2; //２は足もとと箱のオフセット

        int object1 = playerObject.mapObject.map[ y ][ x ]; //２つ上
        // 5, 6, 2 のマスは塞がっている
        if( ( object1 == MapObject.BOX ) ||
                ( object1 == MapObject.SOLID_BOX ) ||
                ( object1 == MapObject.BRICK ) )
            return false;
        else
            return true;
    }

    private boolean checkTopBox()
    {
        int x = playerObject.map_X;
        int y = playerObject.map_Y - playerObject.status - 1;//１は足もとのオフセット

        int object1 = playerObject.mapObject.map[ y ][ x ]; //１つ上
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
        // The front scan starts three rows above map_Y, one row higher than the one-step climb;
        // map_Y 10 with status 2 reads rows 7 and 6. Reaching row 0 ends the loop early and gives
        // false.
        int y = playerObject.map_Y - 2;
        int count = 0;

        int space_y;
        int temp;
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

    public boolean checkPickUp()
    {
        int x = playerObject.map_X + direction;
        int y = playerObject.map_Y - 3;

        // The result is false only when this cell, three rows up in the column ahead, is BOX,
        // SOLID_BOX or BRICK; both remaining branches return true.
        int box = playerObject.mapObject.map[ y ][ x ];

        if( ( box == MapObject.BOX ) ||
            ( box == MapObject.SOLID_BOX ) ||
            ( box == MapObject.BRICK ) )
        {
            return false;
        }
        else if( checkTopBox() )
        {
            return true;
        }


        return true;
    }
}
