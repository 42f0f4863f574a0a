/*
 * Reads and clears the active user's session in the mskyuserinfo table, where the active row has
 * is_active = '1'. Reads go through UmeDbHelper's query helpers, while the update uses the
 * database handle taken once when the class loads.
 */
package com.braranor.android.lib.common.storage.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;

import com.braranor.android.lib.common.storage.UmeDbHelper;
import com.norsabex.sdk.common.log.UmeLog;

public class SqliteUserInfoAdapter {
	private static SQLiteDatabase db = UmeDbHelper.getDatabase();

	public static String getSid() {
		// A null result, as when no row is active, becomes an empty string.
		String ret = UmeDbHelper.queryFirstString("select sid from mskyuserinfo where is_active = '1'");
		return ret == null ? "" : ret;
	}

	public static Bundle getLoginInfo() {
		Bundle ret = new Bundle();
		Cursor cursor = null;
		try{
			cursor = UmeDbHelper.query("select logintime, cont_data from mskyuserinfo where is_active = '1'");
			// Only the first active row is read; with none, an empty Bundle is returned, not null.
			if(cursor != null && cursor.moveToNext()) {
				ret.putLong("ptimestamp", cursor.getLong(0));
				ret.putByteArray("cont_data", cursor.getBlob(1));
			}
		}finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}
	
	public static void deactivateUser() {
		SQLiteStatement stat = null;
		try {
			// With no WHERE clause, every row is marked inactive.
			stat = db.compileStatement("update mskyuserinfo set is_active=?");
			stat.bindString(1, "0");
			stat.execute();
		}catch(Exception e) {
			UmeLog.getInstance().error("mskyuserinfo", e.toString());
		}finally{
			if(stat != null) {
				stat.close();
			}
		}
		
		// Runs even when the update failed, because that exception is caught and only logged.
		UmeDbHelper.clearActivities();
	}
}
