/*
 * Exposes six of the helper's tables to content URIs under one authority, mapping each table path
 * to a match code that picks the table. Query, insert, delete and update each open the database
 * through DBOpenHelper at version 7, then switch on that code. Only whole-table paths reach a
 * table; "/#" row paths are registered but hit no case. Each write method then notifies observers
 * of the URI it was given. A read-write lock guards only the vehicle list query.
 */
package com.pelmeria.dbhelper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class McuProvider extends ContentProvider {
	/**
	 * Odd codes stand for a whole table and even codes for the same table's "/#" row path.
	 */
	public final static int userinfos = 1;
	public final static int userinfo = 2;
	public final static int vehicle_infos = 3;
	public final static int vehicle_info = 4;
	public final static int get_livetracking_final_postions = 5;
	public final static int get_livetracking_final_postion = 6;
	public final static int lockscreens = 7;
	public final static int lockscreen = 8;
	public final static int get_history_livetracking_final_postions = 9;
	public final static int get_history_livetracking_final_postion = 10;
	public final static int trajectorys = 11;
	public final static int trajectory = 12;
	public final static UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	static {
		// userinfo
		uriMatcher.addURI("com.fennonex.fleetmanagamen_db.firstContentProvider",
				"user_info", userinfos);
		// "#" matches one numeric segment, so ".../user_info/5" yields code 2. No method has a
		// case for the even codes, so such a URI reads nothing and writes nothing.
		uriMatcher.addURI("com.fennonex.fleetmanagamen_db.firstContentProvider",
				"user_info/#", userinfo);
		// vehicle_info
		uriMatcher.addURI("com.fennonex.fleetmanagamen_db.firstContentProvider",
				"vehicle_info", vehicle_infos);
		uriMatcher.addURI("com.fennonex.fleetmanagamen_db.firstContentProvider",
				"vehicle_info/#", vehicle_info);
		// GetLiveTracking_Final_Postion
		uriMatcher.addURI("com.fennonex.fleetmanagamen_db.firstContentProvider",
				"get_livetracking_final_postion", get_livetracking_final_postions);
		uriMatcher.addURI("com.fennonex.fleetmanagamen_db.firstContentProvider",
				"get_livetracking_final_postion/#", get_livetracking_final_postion);
		// get_Screen_Lock
		uriMatcher.addURI("com.fennonex.fleetmanagamen_db.firstContentProvider",
				"lockscreen", lockscreens);
		uriMatcher.addURI("com.fennonex.fleetmanagamen_db.firstContentProvider",
				"lockscreen/#", lockscreen);
		// history_livetracking
		uriMatcher.addURI("com.fennonex.fleetmanagamen_db.firstContentProvider",
				"get_history_livetracking_final_postion", get_history_livetracking_final_postions);
		uriMatcher.addURI("com.fennonex.fleetmanagamen_db.firstContentProvider",
				"get_history_livetracking_final_postion/#", get_history_livetracking_final_postion);

		// trajectory
		uriMatcher.addURI("com.fennonex.fleetmanagamen_db.firstContentProvider",
				"trajectory", trajectorys);
		uriMatcher.addURI("com.fennonex.fleetmanagamen_db.firstContentProvider",
				"trajectory/#", trajectory);

	}
	private DBOpenHelper dbhelper = null;
	/**
	 * Only the read lock is used, in the vehicle_infos query, so concurrent readers do not wait on
	 * each other.
	 */
	private ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();
	@Override
	public boolean onCreate() {
		 
		// Constructing the helper does not open the file; the first getWritableDatabase call does
		// that and runs onCreate or onUpgrade as needed. Raising this 7 is what triggers the
		// drop-and-rebuild in DBOpenHelper.onUpgrade.
		dbhelper = new DBOpenHelper(getContext(), null, null, 7);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// A writable handle is used even for reads, so the first query on a new install also
		// creates the schema.
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		Cursor cursor = null;
		switch (uriMatcher.match(uri)) {
		case userinfos:
			cursor = db.query(DBConstant.Tab_userinfo, projection, selection,
					selectionArgs, null, null, sortOrder, null);
			break;
		case get_livetracking_final_postions:
			cursor = db.query(DBConstant.Tab_get_livetracking_final_postion, projection, selection,
					selectionArgs, null, null, sortOrder, null);
			break;
		case get_history_livetracking_final_postions:
			cursor = db.query(DBConstant.Tab_get_history__livetracking_final_postion, projection, selection,
					selectionArgs, null, null, sortOrder, null);
			break;
		case vehicle_infos:
			// Unlocking sits in finally, so the lock is released even if the query throws.
			rwl.readLock().lock();
			try {
				cursor = db.query(DBConstant.Tab_vehicle_info, projection, selection,
						selectionArgs, null, null, sortOrder, null);
			} finally {
				rwl.readLock().unlock();
			}
			break;

		case trajectorys:
			cursor = db.query(DBConstant.Tab_trajectory, projection, selection,
					selectionArgs, null, null, sortOrder, null);
			break;
		case lockscreens:
			cursor = db.query("lockscreen", projection, selection,
					selectionArgs, null, null, sortOrder, null);
			break;


		}
		// An unmatched URI, including any "/#" row URI, leaves cursor null, so callers must check
		// for null.
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// Only whole-table codes have a directory MIME type; a row URI or unknown path falls
		// through to the exception.
		switch (uriMatcher.match(uri)) {
		case userinfos:
			return "vnd.android.cursor.dir/vnd.com.fennonex.fleetmanagamen_db.user_info";
		case get_livetracking_final_postions:
			return "vnd.android.cursor.dir/vnd.com.fennonex.fleetmanagamen_db.get_livetracking_final_postion";
		case vehicle_infos:
			return "vnd.android.cursor.dir/vnd.com.fennonex.fleetmanagamen_db.vehicle_info";
		case lockscreens:
			return "vnd.android.cursor.dir/vnd.com.fennonex.fleetmanagamen_db.lockscreen";
		case get_history_livetracking_final_postions:
			return "vnd.android.cursor.dir/vnd.com.fennonex.fleetmanagamen_db.get_history_livetracking_final_postion";
		case trajectorys:
			return "vnd.android.cursor.dir/vnd.com.fennonex.fleetmanagamen_db.trajectory";

		}
		throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());

	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The row id from db.insert is discarded, so callers cannot learn the new row's _id from
		// this method.
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case userinfos:
			db.insert(DBConstant.Tab_userinfo, null, values);
			break;
		case get_livetracking_final_postions:
			db.insert(DBConstant.Tab_get_livetracking_final_postion, null, values);
			break;
		case get_history_livetracking_final_postions:
			// Only this table's insert catches exceptions, printing the trace and carrying on to
			// the notification.
			try {
				db.insert(DBConstant.Tab_get_history__livetracking_final_postion, null, values);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case vehicle_infos:
			db.insert(DBConstant.Tab_vehicle_info, null, values);
			break;
		case lockscreens:
			db.insert("lockscreen", null, values);
			break;
		case trajectorys:
			db.insert(DBConstant.Tab_trajectory, null, values);
			break;

		}
		// Observers are notified even when the URI matched no table and nothing was written.
		getContext().getContentResolver().notifyChange(uri, null);
		// The input URI is returned unchanged, not a URI for the new row.
		return uri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// A null selection passed through to SQLiteDatabase.delete removes every row of the
		// matched table.
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		int count = 0;
		// Count stays 0 for an unmatched URI, so 0 can mean either no matching rows or no matching
		// table.
		switch (uriMatcher.match(uri)) {
		case userinfos:
			count = db.delete(DBConstant.Tab_userinfo, selection, selectionArgs);
			break;
		case get_livetracking_final_postions:
			count = db.delete(DBConstant.Tab_get_livetracking_final_postion, selection,
					selectionArgs);
			break;
		case get_history_livetracking_final_postions:
			count = db.delete(DBConstant.Tab_get_history__livetracking_final_postion, selection,
					selectionArgs);
			break;
		case vehicle_infos:
			count = db.delete(DBConstant.Tab_vehicle_info, selection, selectionArgs);
			break;
		case lockscreens:
			count = db.delete("lockscreen", selection,
					selectionArgs);
			break;
		case trajectorys:
			count = db.delete(DBConstant.Tab_trajectory, selection,
					selectionArgs);
			break;

		}
		// Notification is sent even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// The selection applies to the whole table, since row URIs are not handled; updating one
		// row needs a selection such as "_id=?".
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case userinfos:
			count = db.update(DBConstant.Tab_userinfo, values, selection, selectionArgs);
			break;
		case get_livetracking_final_postions:
			count = db.update(DBConstant.Tab_get_livetracking_final_postion, values, selection, selectionArgs);
			break;
		case get_history_livetracking_final_postions:
			count = db.update(DBConstant.Tab_get_history__livetracking_final_postion, values, selection, selectionArgs);
			break;
		case vehicle_infos:
			count = db.update(DBConstant.Tab_vehicle_info, values, selection, selectionArgs);
			break;
		case lockscreens:
			count = db.update( "lockscreen", values, selection, selectionArgs);
			break;
		case trajectorys:
			count = db.update(DBConstant.Tab_trajectory, values, selection, selectionArgs);
			break;
		}
		// As in insert and delete, observers of this exact URI are told regardless of how many
		// rows changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
	

}
