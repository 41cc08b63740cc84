/*
 * Cycles the player's stop animation through six frames. It picks the left or right strip from the
 * player's facing and the plain or box set from the player's status. The constructor fills in the
 * drawable ids. Each action() call writes one frame id into playerObject.animeImage and moves a
 * frame counter forward, wrapping after the sixth frame.
 */
package talvobex.blue_sky.co.jp;

public class StopAction {
    Player playerObject;
    private int animeNumber;

    /**
     * Row 0 holds left-facing frames and row 1 right-facing frames, matching the direction index
     * chosen in action().
     */
    public final int[][]nomal=new int[2][6];
    public final int[][]box=new int[2][6];

    public StopAction(Player pc){
        playerObject=pc;
        playerObject.now="StopAction";

        nomal[0][0]=R.drawable.stop_l_000;
        nomal[0][1]=R.drawable.stop_l_001;
        nomal[0][2]=R.drawable.stop_l_002;
        nomal[0][3]=R.drawable.stop_l_003;
        nomal[0][4]=R.drawable.stop_l_004;
        nomal[0][5]=R.drawable.stop_l_005;
        nomal[1][0]=R.drawable.stop_r_000;
        nomal[1][1]=R.drawable.stop_r_001;
        nomal[1][2]=R.drawable.stop_r_002;
        nomal[1][3]=R.drawable.stop_r_003;
        nomal[1][4]=R.drawable.stop_r_004;
        nomal[1][5]=R.drawable.stop_r_005;

        box[0][0]=R.drawable.stop_box_catch_l_000;
        box[0][1]=R.drawable.stop_box_catch_l_001;
        box[0][2]=R.drawable.stop_box_catch_l_002;
        box[0][3]=R.drawable.stop_box_catch_l_003;
        box[0][4]=R.drawable.stop_box_catch_l_004;
        box[0][5]=R.drawable.stop_box_catch_l_005;
        box[1][0]=R.drawable.stop_box_catch_r_000;
        box[1][1]=R.drawable.stop_box_catch_r_001;
        box[1][2]=R.drawable.stop_box_catch_r_002;
        box[1][3]=R.drawable.stop_box_catch_r_003;
        box[1][4]=R.drawable.stop_box_catch_r_004;
        box[1][5]=R.drawable.stop_box_catch_r_005;

        animeNumber=0;
    }
    public void action(){
        playerObject.now="action(Stopクラス)";
        int[] anime=null;
        int direction;
        if(playerObject.rightFlg==playerObject.LEFT) direction=0;
        else direction=1;

        // For any status other than BOX or NOMAL no frame is set, but the counter below still
        // advances.
        switch(playerObject.status){

            case Player.BOX:
                anime=box[direction];
                playerObject.animeImage=anime[animeNumber];
                break;
            case Player.NOMAL:
                anime=nomal[direction];
                playerObject.animeImage=anime[animeNumber];
                break;

        }

        // Wraps on the row length of nomal, which is 6 and the same for box, so frames run from 0
        // to 5 and then repeat.
        if(animeNumber==nomal[0].length-1) {
            animeNumber=0;
        }else{
            animeNumber++;
        }
    }
}
