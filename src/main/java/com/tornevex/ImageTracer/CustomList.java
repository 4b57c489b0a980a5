/*
 * Adapts a cursor of memo rows to list items: newView inflates a row layout and caches its three
 * text views in a ViewHolder stored as the view's tag, and bindView, which relies on that tag,
 * fills them with the row's id, a shortened title and a formatted timestamp.
 */
package com.tornevex.ImageTracer;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

//リストの各行のレイアウト実装
public class CustomList extends CursorAdapter{
	private LayoutInflater inflater;
	static class ViewHolder{
		TextView id,title,date;
	}
	public CustomList(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//LAYOUT_INFLATER_SERVICE:inflating LayoutInflater
	}
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder)view.getTag();

		// Columns are looked up by name, so the cursor must contain _id, memotitle and dateTime.
		holder.id.setText(cursor.getString(cursor.getColumnIndex("_id")));

		String title = cursor.getString(cursor.getColumnIndex("memotitle"));
		title = title.replaceAll("\n","");//改行削除
		// E.g. "abc\ndefghijkl" becomes "abcdefghijkl" (12 chars) and is cut to "abcdefghij".
		if(title.length() > 10) title = title.substring(0,10);//10文字以上なら省略し、10文字表示。
		holder.title.setText(title);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");//データの日付フォーマット変更
		// The stored value is read as epoch milliseconds by Date.
		long dateTime = cursor.getLong(cursor.getColumnIndex("dateTime"));//long型のまま
		holder.date.setText(sdf.format(new Date(dateTime)));//データが日付にバインド完了
	}
	public View newView(Context context, Cursor cursor, ViewGroup parent){
		View view = inflater.inflate(R.layout.list_view_image_item, null);
		ViewHolder holder = new ViewHolder();
		holder.id = view.findViewById(R.id.memoList_no);
		holder.title = view.findViewById(R.id.memoList_title);
		holder.date = view.findViewById(R.id.memoList_date);
		view.setTag(holder);
		return view;
	}
}
