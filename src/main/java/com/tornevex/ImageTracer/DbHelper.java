/*
 * Opens the app's SQLite database on construction through the inner SQLiteOpenHelper, which on
 * first creation builds the schema by running statements from the asset init_table.sql. The public
 * db field stays open until cleanup closes it. The only call to establishDb is in the constructor,
 * so a closed helper needs a new instance. isDatabaseDelete removes the database file only while
 * db is still set.
 */
package com.tornevex.ImageTracer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DbHelper {
    public SQLiteDatabase db; //SQLiteDatabase(androidの標準クラス)

    private final DbOpenHelper dbOpenHelper;

    public DbHelper(Context context){
        dbOpenHelper = new DbOpenHelper(context);
        establishDb(); //仕事をするメソッドを呼ぶ
    }

    //データベースを開く
    private void establishDb(){
        // Keeps a repeated call from opening a second handle.
        if(db==null){
            db = dbOpenHelper.getWritableDatabase();//データｰﾍﾞｰｽクラスに入る
        }
    }

    //データベースを閉じてnullにする
    public void cleanup(){
        if(db!=null){
            db.close();//ﾒﾓﾘの解放2
            db=null;//ﾒﾓﾘ消去
        }
    }

    public class DbOpenHelper extends SQLiteOpenHelper {
        public Context m_context;
        private static final int DATABASE_VERSION = 1;
        public DbOpenHelper(Context context){
            // Version 1 with an empty onUpgrade, so raising the version would leave existing
            // tables unchanged.
            super(context,"android_sqlite",null,DATABASE_VERSION);
            m_context = context;//自身に代入
        }
        public void onCreate(SQLiteDatabase db){
            // Runs only when the database file does not yet exist.
            execFileSQL(db,"init_table.sql");
        }
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        }
        private void execFileSQL(SQLiteDatabase db,String strFile){
            //ファイルからSQLを読み込み
            String strSQL;
            InputStream in = null;//InputStream：抽象クラス
            InputStreamReader inReader = null;//InputStreamReader：具象クラス
            BufferedReader bufReader = null;//BufferedReader：文字情報
            try {
                in = m_context.getAssets().open(strFile);

                // The asset is decoded as Shift_JIS, so it must be saved in that encoding.
                inReader = new InputStreamReader(in,"Shift_JIS");
                bufReader = new BufferedReader(inReader);
                while((strSQL= bufReader.readLine())!=null){
                //一行ずつ読み込み、nullまで繰り返す。

                    strSQL=strSQL.trim();//空白文字を除去

                    // Each non-blank line is executed as one statement, so a statement cannot span
                    // lines; a CREATE TABLE split over three lines would be sent as three
                    // incomplete statements.
                    if(strSQL.length()>0){//空行でないなら
                        // SQL errors are unchecked and not caught here, so they escape onCreate;
                        // only read failures are printed and swallowed, leaving any statements
                        // already run in place.
                        db.execSQL(strSQL);//SQLを１行実行
                    }
                }
            }catch(IOException e) {
                //ここはwarning表示。一般的なプログラムなら即死
                e.printStackTrace();
            } finally {
                //リソース解放
                if (in != null) {
                    // Each close has its own try so one failure does not skip the rest.
                    try {in.close();}
                    catch (IOException e) {e.printStackTrace();}
                }
                if (inReader != null) {
                    try {inReader.close();}
                    catch (IOException e) {e.printStackTrace();}
                }
                if (bufReader != null) {
                    try {bufReader.close();}
                    catch (IOException e) {e.printStackTrace();}
                }
            }
        }
    }
    //データベース削除
    public boolean isDatabaseDelete(Context context) {
        boolean result = false;
        if (db != null) {
            File oldFile = context.getDatabasePath(dbOpenHelper.getDatabaseName());
            // deleteDatabase exists from API 16; on older versions, or after cleanup, the result
            // stays false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                result = SQLiteDatabase.deleteDatabase(oldFile);
            }
        }
        return result;
    }
}
