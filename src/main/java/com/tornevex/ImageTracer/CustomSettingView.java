/*
 * Base for draggable setting panels: the constructor registers the view as its own touch listener
 * and then calls the subclass's init. onTouch moves the view by updating its translation while a
 * single finger drags. Multi-touch only marks the state, and every event is then passed to
 * extraTouch, which subclasses can override.
 */
package com.tornevex.ImageTracer;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public abstract class CustomSettingView extends ConstraintLayout implements View.OnTouchListener{
    private int pScreenX;                                   //移動後の座標(タッチ時)  (0,0)
    private int pScreenY;
    private int pMoveX, pMoveY;                             //画像の移動量
    /**
     * 0 after a press, 2 while dragging or after release, 3 once a second finger appears; 3 blocks
     * dragging until the next ACTION_DOWN resets it.
     */
    private int pTouchState = 1;

    public int pExpansion = 100;
    public int pBackGroundTran = 0;
    /**
     * Holds one of the DEF_LAYER_ values below.
     */
    public int pLayerKind = DEF_LAYER_OTHER;              //レイヤー種類

    public static final int DEF_LAYER_TRACER = 0;			// トレース変換レイヤー
    public static final int DEF_LAYER_IMG = 1;				// 画像レイヤー
    public static final int DEF_LAYER_TRACER_IMG = 2;		// トレース変換＋画像レイヤー
    public static final int DEF_LAYER_TEXT = 3;				// テキストレイヤー
    public static final int DEF_LAYER_OTHER = 9;			// その他のレイヤー

    public GestureDetector gesDetect;                      //タッチ管理クラス
    public RotateGestureDetector rotateGestureDetector;
    public ScaleGestureDetector scaleGestureDetector;



    public boolean onTouch(View v, MotionEvent event) {
        //シングルタッチなら
        if (event.getPointerCount() == 1) {

            //タッチ位置を読み込む
            int tx = (int) event.getRawX();
            // Raw screen coordinates are used, so the drag distance does not shift as the view
            // itself moves.
            int ty = (int) event.getRawY();

            //タッチしたとき
            switch (event.getAction()) {
                //タッチを検出する
                case MotionEvent.ACTION_DOWN: {
                    pTouchState = 0;
                    //現在の位置を取得
                    pMoveX = (int) v.getTranslationX();
                    pMoveY = (int) v.getTranslationY();
                    pScreenX = tx; pScreenY = ty;
                    break;
                }
                //動かすとき
                case MotionEvent.ACTION_MOVE: {
                	if (pTouchState != 3) {
                    	pTouchState = 2;
	                    //画像の位置を更新
	                    pMoveX -= pScreenX - tx; pMoveY -= pScreenY - ty;
	                    v.setTranslationX(pMoveX); v.setTranslationY(pMoveY);
	                    //現在位置を更新
	                    pScreenX = tx; pScreenY = ty;
                	}
                    break;
                }
                //放した時離した時
                case MotionEvent.ACTION_UP: {
                    // ここにいるときはどのモードでもmoveになっている
                    pTouchState = 2;
                    break;
                }
            }
        }
        else {
        	pTouchState = 3;
        }
        extraTouch(event);
        // Always consumed, so the view receives the whole gesture.
        return true;
    }
    public void extraTouch(MotionEvent motionEvent) {
    }
    public CustomSettingView(Context context) {
        this(context, null);
    }
    abstract void init();
    public CustomSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);	// タッチリスナー登録
        // init runs inside the superclass constructor, before a subclass's field initializers and
        // constructor body, so it must not rely on them.
        init();
    }
}
