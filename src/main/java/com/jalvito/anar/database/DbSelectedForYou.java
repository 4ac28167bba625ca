/*
 * Keeps a list of string ids in a single-column SQLite table, one id per row, through an
 * SQLiteOpenHelper. Ids can be inserted, removed one by one or all at once, listed, counted and
 * checked for presence. Each method opens the database through the helper itself, so callers need
 * no setup order.
 */
package com.jalvito.anar.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DbSelectedForYou extends SQLiteOpenHelper {
	public static final String dbName="selectedForYouDb";
	String TABLENAME="selectedForYouTable";
	Context mContext;
	String COL_ID="id";
	/**
	 * The table has one text column and no primary key or unique constraint, so inserting the same
	 * id twice stores two rows.
	 */
	String CREATE = "CREATE TABLE '" + TABLENAME + "' " + "('" + COL_ID + "' text )";
	 String DROP = "DROP TABLE IF EXISTS " + TABLENAME;
	public DbSelectedForYou(Context context) {
		// Schema version 1; raising this number makes the helper call onUpgrade.
		super(context, dbName, null, 1);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	
		try {
			db.execSQL(CREATE);
		} catch (Exception ex) {
			System.out.println("OFFLINE : Top Story : "
					+ ex.getMessage());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try{
			// Upgrading drops the table and recreates it empty, so every stored id is lost.
			db.execSQL(DROP);
	        onCreate(db);
		}
		catch(Exception e){
			System.out.println("OFFLINE : Top Story : "
					+ e.getMessage());
		}
	}
	
	public long addBookmark(String item) {
		long b = -1;
		try {

			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues cv = new ContentValues();

			cv.put(COL_ID,item);

			// insert returns the new row id, or -1 on failure; b also stays -1 if an SQLException
			// is thrown.
			b = db.insert(TABLENAME, null, cv);
		} catch (SQLException ex) {
			System.out.println("OFFLINE : Top Story : "
					+ ex.getMessage());

		}
		return b;
	}
	public void deleteBookmark(String item) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Every row matching the id is removed, so duplicates go together.
		db.execSQL("delete from " + TABLENAME + " where " + COL_ID
				+ " = ?", new Object[]{String.valueOf(item)});
	}
	public ArrayList<String> getAllBookmark() {

		ArrayList<String> data = new ArrayList<String>();

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cur = db.rawQuery("select * from " + TABLENAME, null);
		// On an empty table moveToFirst fails and isAfterLast is true, so an empty list is
		// returned.
		for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
			data.add(cur.getString(cur.getColumnIndex(COL_ID)));
		}
		cur.close();
		return data;
	}
	public boolean isBookmark(String item) {
		SQLiteDatabase db = this.getReadableDatabase();
		String Query = "select * from " + TABLENAME + " where " + COL_ID
				+ " = ?";
		Cursor cur = db.rawQuery(Query, new String[]{String.valueOf(item)});
		int count = cur.getCount();
		cur.close();
		// Any matching row counts, so one stored duplicate or several give the same true.
		if (count > 0) {
			return true;
		} else {
			return false;
		}
	}
	public void deleteAll() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from " + TABLENAME);
	}
	public long getNumberOfItems() {
		SQLiteDatabase db = getReadableDatabase();
		// The count includes duplicate ids.
		long numRows = DatabaseUtils.queryNumEntries(db, TABLENAME);
		db.close();
		return numRows;
	}

}
