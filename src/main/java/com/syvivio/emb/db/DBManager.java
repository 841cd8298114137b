/*
 * Opens the local city database in the app's database directory, creating the file and loading
 * T_City from a raw resource the first time. Whether the file already existed is the only
 * first-run marker, so it is read before the database is opened. All inserts run in one
 * transaction.
 */
package com.syvivio.emb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.syvivio.emb.utils.application.UIUtils;
import com.emiaobao.emiaobao.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 本地城市库china_city_name.db（表T_City：Id、CityName、NameSort）。
 * 第一次打开时按res/raw/china_city.txt建库，每行：Id,CityName,NameSort
 */
public class DBManager {

	public static final String DB_NAME = "china_city_name.db";
	/** 数据库所在目录 */
	public static final String DB_PATH = UIUtils.getContext().getDatabasePath(DB_NAME).getParent();

	private Context context;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
	}

	/** 打开数据库，不存在时先建库 */
	public void openDateBase() {
		File dbFile = new File(DB_PATH, DB_NAME);
		// Checked before openOrCreateDatabase, which would create the file and make it look
		// existing.
		boolean exists = dbFile.exists();
		if (!exists) {
			// Makes sure the database directory exists before the file is opened.
			dbFile.getParentFile().mkdirs();
		}
		database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		if (!exists) {
			createCities();
		}
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	private void createCities() {
		database.beginTransaction();
		BufferedReader reader = null;
		try {
			// setTransactionSuccessful is reached only if the whole resource is read, so an
			// IOException rolls back the table and all rows.
			database.execSQL("CREATE TABLE T_City (Id TEXT, CityName TEXT, NameSort TEXT)");
			reader = new BufferedReader(new InputStreamReader(
					context.getResources().openRawResource(R.raw.china_city), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Only lines with exactly three comma-separated fields are inserted and any others
				// are skipped; the values go in as bind arguments, so quotes in a name need no
				// escaping.
				String[] fields = line.trim().split(",");
				if (fields.length == 3) {
					database.execSQL("INSERT INTO T_City (Id, CityName, NameSort) VALUES (?, ?, ?)",
							fields);
				}
			}
			database.setTransactionSuccessful();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
