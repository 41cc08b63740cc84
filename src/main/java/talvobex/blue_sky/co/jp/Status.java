/*
 * Holds the running game counters (stage, time, score and their totals) and draws them as bitmaps
 * built from digit images. The constructor decodes two image sets. In numberImage, indexes 0 to 9
 * are digits, 10 is a colon, 11 is a slash and 12 to 14 are label images; NoImage holds ten large
 * stage digits. Each drawing method splits a number into decimal digits, sizes a new ARGB_4444
 * bitmap from the image widths, and paints the images left to right on a Canvas. initialize starts
 * a stage's score from total_score, and stage_clear_calc adds what the stage gained into the
 * totals.
 */
package talvobex.blue_sky.co.jp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class Status {
    public static final boolean test_mode=false;

    public int stage;
    public  int target_time;
    public int time=0;
    public int score=0;
	public int retry=0;
    public int total_score=0;
    public int total_time=0;
    public int this_stage_score=0;
    Bitmap[] numberImage=new Bitmap[15];
    public  int game_Mode=0;
    public  int next_stage=0;
    Bitmap[] NoImage=new Bitmap[10];
	/**
	 * Total stage count shown after the slash in stageNoView. Its digit count also sets part of
	 * that bitmap's width.
	 */
	private int max_stage;


    public Status(Context c) {

		Resources res=c.getResources();
        numberImage[0]=BitmapFactory.decodeResource(res, R.drawable.no_0);
        numberImage[1]=BitmapFactory.decodeResource(res, R.drawable.no_1);
        numberImage[2]=BitmapFactory.decodeResource(res, R.drawable.no_2);
        numberImage[3]=BitmapFactory.decodeResource(res, R.drawable.no_3);
        numberImage[4]=BitmapFactory.decodeResource(res, R.drawable.no_4);
        numberImage[5]=BitmapFactory.decodeResource(res, R.drawable.no_5);
        numberImage[6]=BitmapFactory.decodeResource(res, R.drawable.no_6);
        numberImage[7]=BitmapFactory.decodeResource(res, R.drawable.no_7);
        numberImage[8]=BitmapFactory.decodeResource(res, R.drawable.no_8);
        numberImage[9]=BitmapFactory.decodeResource(res, R.drawable.no_9);
        numberImage[10]=BitmapFactory.decodeResource(res, R.drawable.colon);
        numberImage[11]=BitmapFactory.decodeResource(res, R.drawable.slash);
        numberImage[12]=BitmapFactory.decodeResource(res, R.drawable.elapsed_time);
        numberImage[13]=BitmapFactory.decodeResource(res, R.drawable.stage);
        numberImage[14]=BitmapFactory.decodeResource(res, R.drawable.total_point);

        NoImage[0]=BitmapFactory.decodeResource(res, R.drawable.stage0);
        NoImage[1]=BitmapFactory.decodeResource(res, R.drawable.stage1);
        NoImage[2]=BitmapFactory.decodeResource(res, R.drawable.stage2);
        NoImage[3]=BitmapFactory.decodeResource(res, R.drawable.stage3);
        NoImage[4]=BitmapFactory.decodeResource(res, R.drawable.stage4);
        NoImage[5]=BitmapFactory.decodeResource(res, R.drawable.stage5);
        NoImage[6]=BitmapFactory.decodeResource(res, R.drawable.stage6);
        NoImage[7]=BitmapFactory.decodeResource(res, R.drawable.stage7);
        NoImage[8]=BitmapFactory.decodeResource(res, R.drawable.stage8);
        NoImage[9]=BitmapFactory.decodeResource(res, R.drawable.stage9);

		max_stage=100;
    }


    /**
     * Run when a stage starts: clears the stage time and sets score back to the banked total, so
     * points from an attempt that did not clear the stage are dropped.
     */
    public void initialize(){
		time=0;
        score=total_score;
    }
	/**
	 * Example: with total_score 120 and score 150, this_stage_score becomes 30 and total_score
	 * becomes 150. The stage time is added to total_time and the retry count resets.
	 */
	public void stage_clear_calc(){
		this_stage_score=score-total_score;
		total_score=score;
		total_time+=time;
		retry=0;
	}
    public void changeStage(int no) {
        stage=no;
    }

	public Bitmap getElapsedTimeBitmap(){
		return numberImage[12];
	}
    public Bitmap getScoreBitmap(){
        return numberImage[14];
    }
    /**
     * Places the score label image and then the colon-and-digits image from score(); the height is
     * taken from the label image.
     */
    public Bitmap scoreBitmap(int score){

        Bitmap scoreBitmap=score(score);

        int width=numberImage[14].getWidth()+scoreBitmap.getWidth();
        int height=numberImage[14].getHeight();
        float width_tmp=0;

        Bitmap resultBitmap=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas offScreen=new Canvas(resultBitmap);

        offScreen.drawBitmap(numberImage[14],width_tmp, 0, null);
        width_tmp+=numberImage[14].getWidth();
        offScreen.drawBitmap(scoreBitmap,width_tmp, 0, null);

        return resultBitmap;
    }
    /**
     * Draws a colon, the last digit of time, then a fixed 0. For time 127 this gives ":70".
     */
    private Bitmap milliBitmap(int time){
        int width=numberImage[0].getWidth()*3;
        int height=numberImage[12].getHeight();
        Bitmap milliBitmap=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas offScreen=new Canvas(milliBitmap);

        offScreen.drawBitmap(numberImage[10],0, 0, null);
        int tmp=time%10;
        offScreen.drawBitmap(numberImage[tmp],numberImage[10].getWidth(), 0, null);
        offScreen.drawBitmap(numberImage[0],numberImage[10].getWidth()*2, 0, null);

        return milliBitmap;
    }
    /**
     * Digits are collected least significant first, up to ten, which covers any non-negative int,
     * and the do-while makes 0 produce one digit. The bitmap is one digit-width wider than the
     * digits to make room for the leading colon. For example, 305 gives digits 5, 0, 3 with i=3, a
     * width of four digit images, and is drawn as ":305".
     */
    public Bitmap score(int score){

        int [] score_keta=new int[10];
        int score_tmp= score;
        int i=0;
        do{
            score_keta[i]=score_tmp%10;
            i++;
            score_tmp=score_tmp/10;
        }while(score_tmp!=0);

        int width=numberImage[0].getWidth()*(i+1);
        int height=numberImage[14].getHeight();
        float width_tmp=0;
        Bitmap scoreBitmap=Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_4444);
        Canvas offScreen=new Canvas(scoreBitmap);

        offScreen.drawBitmap(numberImage[10],width_tmp, 0, null);
        width_tmp+=numberImage[10].getWidth();
        // Runs from index i-1 down to 0 so the most significant digit is drawn first.
        for(int j=i-1;j>-1;j--){
            offScreen.drawBitmap(numberImage[score_keta[j]],width_tmp, 0, null);
            width_tmp+=numberImage[j].getWidth();
        }

        return scoreBitmap;
    }

    /**
     * elapsedTime counts tenths of a second. Divided by 10 it gives whole seconds, which are split
     * into hours, minutes and seconds; for example, 37254 becomes 3725 s, which is 1 h 2 m 5 s.
     * When draw is true, the tenths image from milliBitmap is added at the right edge.
     */
    public Bitmap elapsedTimeBitmap(int elapsedTime,boolean draw){
        int [] time_keta;
        int milli_width=0;
        Bitmap milliBitmap=null;
        if(draw) {
            milliBitmap=milliBitmap(elapsedTime);
            milli_width=milliBitmap.getWidth();
        }
        int[] time=new int[3];
        time_keta=new int[6];

        int now_time=elapsedTime/10;

        int width_tmp=numberImage[12].getWidth();

        int width=width_tmp+numberImage[0].getWidth()*9;
        int height=numberImage[12].getHeight();
        Bitmap timeBitmap=Bitmap.createBitmap(width+milli_width, height, Bitmap.Config.ARGB_4444);
        Canvas offScreen=new Canvas(timeBitmap);

        offScreen.drawBitmap(numberImage[12],0, 0, null);

        offScreen.drawBitmap(numberImage[10],width_tmp, 0, null);
        width_tmp+=numberImage[10].getWidth();

        //時
        time[2]=now_time/3600;
        now_time-=(time[2])*3600;
        //分
        time[1]=now_time/60;
        now_time-=(time[1])*60;
        //秒
        time[0]=now_time;

        int k=0;
		int i, j;
        for(i=0;i<time_keta.length-1;i++) time_keta[i]=0;
        // Every unit fills exactly two slots, least significant first: indexes 0 and 1 hold
        // seconds, 2 and 3 minutes, 4 and 5 hours. So 1 h 2 m 5 s is stored as 5,0,2,0,1,0 and
        // drawn in reverse as 01 02 05.
        for(j=0;j<time.length;j++) {
            i=0;
            int tmp=time[j];
            do {
                time_keta[k]=tmp%10;
                i++;
                k++;
                tmp=tmp/10;
            }while(i<2);
        }
        for(j=time_keta.length-1;j>-1;j--){
            offScreen.drawBitmap(numberImage[time_keta[j]],width_tmp, 0, null);
            width_tmp+=numberImage[j].getWidth();
            // A colon follows every even index, which means after each pair, including after the
            // seconds.
            if(j%2==0){
                offScreen.drawBitmap(numberImage[10],width_tmp, 0, null);
                width_tmp+=numberImage[10].getWidth();
            }

        }
        if(draw) offScreen.drawBitmap(milliBitmap,width, 0, null);

        return timeBitmap;
    }

    /**
     * Draws the stage label, a colon, the stage number counted from 1, a slash and max_stage. For
     * example, stage_no 4 with max_stage 100 gives "label:5/100". Each number is split into at
     * most three digits, least significant first, and drawn in reverse, so both must stay below
     * 1000.
     */
    public Bitmap stageNoView(int stage_no){

        int [] stage_keta=new int[3];//3桁の場合

        int stage_tmp=stage_no+1;    //ゲームのステージ番号は1から表示される
        int i=0;
        do{
            stage_keta[i]=stage_tmp%10;
            i++;
            stage_tmp=stage_tmp/10;
        }while(stage_tmp!=0);

        // The width reserves space for the label, one digit-width for the colon and one for each
        // stage digit, the slash, and one digit-width for each character of max_stage.
        int width=numberImage[13].getWidth()+numberImage[0].getWidth()*(i+1)+numberImage[11].getWidth()+numberImage[0].getWidth()*String.valueOf(max_stage).length();
        int height=numberImage[13].getHeight();
        float width_tmp;
        width_tmp=numberImage[13].getWidth();
        Bitmap stageBitmap=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas offScreen2=new Canvas(stageBitmap);


        offScreen2.drawBitmap(numberImage[13],0, 0, null);
        offScreen2.drawBitmap(numberImage[10],width_tmp, 0, null);
        width_tmp+=numberImage[10].getWidth();
        for(int j=i-1;j>-1;j--){
            offScreen2.drawBitmap(numberImage[stage_keta[j]],width_tmp, 0, null);
            width_tmp+=numberImage[j].getWidth();
        }

        offScreen2.drawBitmap(numberImage[11],width_tmp, 0, null);
        width_tmp+=numberImage[11].getWidth();
//Max のステージ番号

        int [] stage_total_keta=new int[3];

        stage_tmp=max_stage;
        i=0;
        do{
            stage_total_keta[i]=stage_tmp%10;
            i++;
            stage_tmp=stage_tmp/10;
        }while(stage_tmp!=0);
        for(int j=i-1;j>-1;j--){
            offScreen2.drawBitmap(numberImage[stage_total_keta[j]],width_tmp, 0, null);
            width_tmp+=numberImage[j].getWidth();
        }

        return stageBitmap;
    }
    /**
     * Draws the stage number, counted from 1, in the large NoImage digits inside a bitmap three
     * digits wide, so stage_no+1 must stay below 1000. Dividing by 100, 10 and 1 yields the digits
     * most significant first. Leading zeros are not drawn but still take their slot, which keeps
     * the number right-aligned: stage_no 6 gives 0,0,7, and only 7 is drawn, in the third slot.
     */
    public Bitmap stageNoBitmap(int stage_no){

        int [] stageNo_keta=new int[3];//3桁の場合

        int width=NoImage[0].getWidth()*3;
        int height=NoImage[0].getHeight();
        float width_tmp=0;

        int stage_tmp=stage_no+1;    //ゲームのステージ番号は1から表示される
        int i=0;
        int divisor=100;
        do{
            stageNo_keta[i]=stage_tmp/divisor;
            i++;
            stage_tmp=stage_tmp%divisor;
            divisor/=10;
        }while(divisor!=0);

        Bitmap stageBitmap=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas offScreen2=new Canvas(stageBitmap);
        boolean zero_ok=false;
        for(int j=0;j<stageNo_keta.length;j++){

            if(stageNo_keta[j]!=0) zero_ok =true;
            if(zero_ok) offScreen2.drawBitmap(NoImage[stageNo_keta[j]],width_tmp, 0f, null);
            width_tmp+=NoImage[0].getWidth();
        }

        return stageBitmap;
    }
}
