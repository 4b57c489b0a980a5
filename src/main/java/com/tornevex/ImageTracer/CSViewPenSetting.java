/*
 * Lets the user pick pen colour (red, green, blue), transparency and size with seek bars and +/-
 * buttons, and toggle an eraser. Every change passes through setColor, which updates the preview
 * text and background and hands colour, size and alpha to CSImage2.sSetPenParam. The chosen values
 * live in static fields, so a newly created panel restores the previous settings in init, which
 * the superclass constructor calls. sShowView is true from init until the view is detached from
 * its window.
 */
package com.tornevex.ImageTracer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

//ペンペイント中
public class CSViewPenSetting extends CustomSettingView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Static, so these values outlive one panel and seed the seek bars the next time init runs.
     */
    private static int sSeekP =50;           //ペンの大きさ
    private static int sSeekR = 0;
    private static int sSeekG = 0;
    private static int sSeekB = 0;
    /**
     * Alpha actually in effect; 0 means eraser mode.
     */
    private static int sSeekT = 255;
    private static int sBarT = 255;          //透明度シークバーの値(消しゴム中も保持)
    public static boolean sShowView = false;

    private TextView pTextp;                        //ペンの大きさ表示text
    private TextView pTextView;
    private SeekBar pSeekR,pSeekG,pSeekB,pSeekT,pSeekP;
    private ImageView pImageView;
    private ImageView pimageViewT_add,pimageViewT_sub,pimageViewP_add,pimageViewP_sub,pimageView_eraser;

    public CSViewPenSetting(Context context) {
        this(context, null);
    }
    public CSViewPenSetting(Context context, AttributeSet attrs) {
        super(context, attrs);                                  //スーパークラス呼び出し
    }
    protected void onDetachedFromWindow() {
        sShowView = false;
        super.onDetachedFromWindow();
    }

    void init() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.pensetting, this);
        sShowView = true;

        pTextView = findViewById(R.id.textView);                 //色フィールドView
        pTextp =findViewById(R.id.colorPickerTextP);                    //ペンの大きさ表示View

        pImageView = findViewById(R.id.imageView_eraser);

        pimageViewT_add =  findViewById(R.id.imageViewT_add);
        pimageViewT_sub =  findViewById(R.id.imageViewT_sub);
        pimageViewP_add =  findViewById(R.id.imageViewP_add);
        pimageViewP_sub =  findViewById(R.id.imageViewP_sub);
        pimageView_eraser = findViewById(R.id.imageView_eraser);

        // pImageView and pimageView_eraser come from the same id, so this and the later
        // registration set the same listener on one view.
        pImageView.setOnClickListener(this);
        pimageViewT_add.setOnClickListener(this);
        pimageViewT_sub.setOnClickListener(this);
        pimageViewP_add.setOnClickListener(this);
        pimageViewP_sub.setOnClickListener(this);
        pimageView_eraser.setOnClickListener(this);

        this.setOnTouchListener(this);	// タッチリスナー登録

        pSeekR = findViewById(R.id.colorPickerSeekBarR);               //R色シークバーのレイアウト位置　初期値　0
        pSeekG = findViewById(R.id.colorPickerSeekBarG);                //G 〃              〃        0
        pSeekB = findViewById(R.id.colorPickerSeekBarB);                //B 〃              〃        0

        pSeekT = findViewById(R.id.colorPickerSeekBarT);                //透明度シークバー   〃       255
        pSeekP = findViewById(R.id.colorPickerSeekBarP);                //ペンの大きさ       〃        50

        // Progress is restored before the listeners are registered, so these calls do not reach
        // onProgressChanged; setColor is called once afterwards with sSeekT rather than the bar
        // value, so an eraser mode left on stays on.
        pSeekR.setProgress(sSeekR);
        pSeekG.setProgress(sSeekG);
        pSeekB.setProgress(sSeekB);
        pSeekT.setProgress(sBarT);
        pSeekP.setProgress(sSeekP);

        pSeekR.setOnSeekBarChangeListener(this);                //シークバーそれぞれ(ウィジットidで管理)
        pSeekG.setOnSeekBarChangeListener(this);
        pSeekB.setOnSeekBarChangeListener(this);
        pSeekT.setOnSeekBarChangeListener(this);
        pSeekP.setOnSeekBarChangeListener(this);

        //色列表示
        setColor(pSeekR.getProgress(),pSeekG.getProgress(),pSeekB.getProgress(),sSeekT,pSeekP.getProgress());
    }

    public void onClick(View v){
        switch (v.getId()){
            case R.id.imageViewP_add://ペンの大きさの＋ボタン
                // SeekBar.setProgress clamps to the bar's range, so a +/- press at an end changes
                // nothing; a real change reaches onProgressChanged and from there setColor.
                pSeekP.setProgress(pSeekP.getProgress() + 1);
                //ペンの大きさが変わる
                break;
            case R.id.imageViewP_sub://ペンの大きさの－ボタン
                pSeekP.setProgress(pSeekP.getProgress() - 1);
                //ペンの大きさが変わる
                break;
            case R.id.imageViewT_add://透明度大
                pSeekT.setProgress(pSeekT.getProgress() + 1);
                break;
            case R.id.imageViewT_sub://透明度小
                pSeekT.setProgress(pSeekT.getProgress() - 1);
                break;
            // Toggle: a nonzero alpha switches to eraser by passing 0, otherwise the transparency
            // bar's value is restored; if that bar itself is at 0 the pen stays in eraser mode.
            case R.id.imageView_eraser:
                //消しゴム機能のon/off
                if (sSeekT != 0) {//消しゴム使用
                    //シークバーのcolorを透明に
                    setColor(pSeekR.getProgress(), pSeekG.getProgress(), pSeekB.getProgress(), 0, pSeekP.getProgress());
                }// 消しゴム不使用
                else {
                    setColor(pSeekR.getProgress(), pSeekG.getProgress(), pSeekB.getProgress(),pSeekT.getProgress(), pSeekP.getProgress());
                }
                break;
        }
    }

    /**
     * Any bar change rebuilds from all five bars and takes alpha from the transparency bar, so
     * moving any bar leaves eraser mode unless that bar is at 0.
     */
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        setColor(pSeekR.getProgress(),pSeekG.getProgress(),pSeekB.getProgress(),pSeekT.getProgress(),pSeekP.getProgress());
    }
    public void onStartTrackingTouch(SeekBar bar) {}
    public void onStopTrackingTouch(SeekBar bar) {}

    /**
     * Colour is built without alpha, e.g. r=255, g=128, b=0 gives 0xFF8000; with t=255 the text
     * reads FFFF8000 and the background is 0xFFFF8000.
     */
    void setColor(int r, int g, int b, int t, int pen) {
        int color;

        /* 代入 */
        sSeekR = r; sSeekG = g; sSeekB = b; sSeekT = t; sSeekP = pen;
        // Kept apart from sSeekT so that eraser mode (sSeekT 0) does not lose the transparency the
        // user set.
        sBarT = pSeekT.getProgress();

        /* SeekBarの値からcolorを生成(透明度は反映しない) */
        color = (r << 16)+(g << 8)+ b;

        /* colorTextViewの色を設定 */
        if(t == 0){
            pTextView.setText(" ERASER ");
            // In eraser mode the colour passed on and the preview background are both 0, fully
            // transparent.
            color = 0;
        }
        else if(color == 0x00000000){
            // An RGB of 0 is replaced by Color.BLACK, which carries alpha 0xFF, so the pen
            // receives a nonzero value; the text shows only the alpha, e.g. FF000000 for t=255.
            color = Color.BLACK;	// 黒は透明色と勘違いされるので＞．＜
            pTextView.setText(String.format("%08X",(t << 24)));
        }
        else pTextView.setText(String.format("%08X",(color +(t << 24))));
        // The mask drops the alpha from Color.BLACK so the preview always uses t as its alpha.
        pTextView.setBackgroundColor((t << 24)+(color & 0xffffff));

        pTextp.setText(sSeekP+"pt");
        // Size and alpha come from the statics just assigned.
        CSImage2.sSetPenParam(color, sSeekP ,sSeekT);			// ペンカラーを設定
    }
}
