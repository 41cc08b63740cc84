/*
 * Plays one of three animations chosen by number, writing the current frame's drawable id into
 * playerObject.animeImage on each call. After the last frame of the chosen strip is shown, the
 * frame counter resets and playerObject.moveStopFlg is cleared. One counter is shared by all three
 * strips. If the strip number changes partway through, the new strip starts at the old position,
 * which must be lower than the new strip's length.
 */
package talvobex.blue_sky.co.jp;

public class StopAnimeAction {
    Player playerObject;
    private int animeNumber;

    //sakadati_kaiten
    public final int[] stop_anime1 =new int[4];
    //suimin
    public final int[] stop_anime2 =new int[18];
    //ikari
    public final int[] stop_anime3 =new int[3];

    public StopAnimeAction(Player pc){
        playerObject=pc;
        playerObject.now="StopAnimeAction";


        stop_anime1[0]=R.drawable.sakadati_kaiten_000;
        stop_anime1[1]=R.drawable.sakadati_kaiten_001;
        stop_anime1[2]=R.drawable.sakadati_kaiten_002;
        stop_anime1[3]=R.drawable.sakadati_kaiten_003;

        stop_anime2[0]=R.drawable.suimin_l_000;
        stop_anime2[1]=R.drawable.suimin_l_001;
        stop_anime2[2]=R.drawable.suimin_l_002;
        stop_anime2[3]=R.drawable.suimin_l_003;
        stop_anime2[4]=R.drawable.suimin_l_004;
        stop_anime2[5]=R.drawable.suimin_l_005;
        stop_anime2[6]=R.drawable.suimin_l_006;
        stop_anime2[7]=R.drawable.suimin_l_007;
        stop_anime2[8]=R.drawable.suimin_l_008;
        stop_anime2[9]=R.drawable.suimin_l_009;
        stop_anime2[10]=R.drawable.suimin_l_010;
        stop_anime2[11]=R.drawable.suimin_l_011;
        stop_anime2[12]=R.drawable.suimin_l_012;
        stop_anime2[13]=R.drawable.suimin_l_013;
        stop_anime2[14]=R.drawable.suimin_l_014;
        stop_anime2[15]=R.drawable.suimin_l_015;
        stop_anime2[16]=R.drawable.suimin_l_016;
        stop_anime2[17]=R.drawable.suimin_l_017;

        stop_anime3[0]=R.drawable.ikari_000;
        stop_anime3[1]=R.drawable.ikari_001;
        stop_anime3[2]=R.drawable.ikari_002;

        animeNumber=0;
    }
    /**
     * anime_no must be 1, 2 or 3; any other value leaves no strip to take a frame from.
     */
    public void action(int anime_no){

        playerObject.now="action(StopAnimeActionクラス)";

        int[] anime=null;
        switch(anime_no) {
            case 1:
                anime=stop_anime1;
                break;
            case 2:
                anime=stop_anime2;
                break;
            case 3:
                anime=stop_anime3;
                break;
        }
        playerObject.animeImage=anime[animeNumber];
        // Example: strip 3 has three frames, so three calls show frames 0, 1 and 2, and the third
        // call resets the counter to 0 and clears moveStopFlg.
        if(animeNumber==anime.length-1) {
            animeNumber=0;
            playerObject.moveStopFlg =false;
        }else{
            animeNumber++;
        }
    }

}
