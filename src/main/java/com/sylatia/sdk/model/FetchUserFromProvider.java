/*
 * Reads the user record from a content provider and maps its columns onto a User. It returns null
 * when the query yields no rows or fails before any row is read.
 */
package com.sylatia.sdk.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class FetchUserFromProvider {

	private static final String URL = "content://com.sylatia.app/user";

	public static User getUser(final Context ctx) {
		User user = null;
		try {
			Cursor cursor = ctx.getContentResolver().query(
					Uri.parse(URL),
					null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// Each row replaces user, so the last row's values are returned. Any exception
				// ends the loop and returns whatever had been built so far.
				do {
					user = new User();
					user.authToken = cursor.getString(cursor.getColumnIndex("authtoken"));
					user.access = cursor.getString(cursor.getColumnIndex("access")).equalsIgnoreCase("true");
					user.time = cursor.getLong(cursor.getColumnIndex("time"));
					user.userId = cursor.getString(cursor.getColumnIndex("userid"));
					user.familyId = cursor.getString(cursor.getColumnIndex("familyid"));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		}
		return user;
	}
}
