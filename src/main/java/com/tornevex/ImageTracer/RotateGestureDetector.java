package com.tornevex.ImageTracer;

//回転ジェスチャー検出(CustomSettingViewのフィールドの型。メンバーはまだ呼ばれない)
public class RotateGestureDetector {
}
