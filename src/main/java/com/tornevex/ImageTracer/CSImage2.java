/*
 * Keeps the pen's colour, size and alpha in static fields shared by the whole app; sSetPenParam
 * replaces all three together.
 */
package com.tornevex.ImageTracer;

//ペン: CSViewPenSettingが設定した色・大きさ・透明度を保持する
public class CSImage2 {
    static int sPenColor = 0;      //ペンカラー
    static int sPenSize = 50;      //ペンの大きさ
    static int sPenAlpha = 255;    //透明度(0は消しゴム)

    static void sSetPenParam(int color, int size, int alpha) {
        sPenColor = color; sPenSize = size; sPenAlpha = alpha;
    }
}
