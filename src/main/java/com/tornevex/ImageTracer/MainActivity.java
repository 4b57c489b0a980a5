/*
 * Opens the memo database when created, queries every row and column of the memo table, and gives
 * that cursor to a CustomList adapter for the memo list; on destroy it closes the database through
 * the helper before the activity finishes tearing down.
 */
package com.tornevex.ImageTracer;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

//起動画面: メモ一覧とペン設定
public class MainActivity extends Activity {
    DbHelper dbHelper;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        dbHelper = new DbHelper(this);
        // The cursor is left open here because the adapter goes on reading rows from it.
        Cursor cursor = dbHelper.db.query("memo", null, null, null, null, null, null);
        ListView memoList = findViewById(R.id.memoList);
        memoList.setAdapter(new CustomList(this, cursor, false));
    }

    protected void onDestroy() {
        dbHelper.cleanup();     //データベースを閉じる
        super.onDestroy();
    }
}
