package com.belvinia.bubblepop_lib.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Map;

/**
 * A single shared instance per process. db stays null until open() is called, so getConfig,
 * saveConfig and resetScores need open() first.
 */
public class DbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "bubblepop.db";
	/**
	 * Raising this version triggers onUpgrade, which leaves the existing table and data as they
	 * are.
	 */
	private static final int DATABASE_VERSION = 1;

	// data values from config
	public SQLiteDatabase db;
	private Context context;

	// singleton implementation
	private static DbHelper mInstance = null;

	public static DbHelper getInstance(Context context) {
		if (mInstance == null) {
			// Uses the application context so the shared instance does not hold on to an Activity.
			mInstance = new DbHelper(context.getApplicationContext());
		}
		return mInstance;
	}

	// constructor for database
	private DbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	// creates database
	@Override
	public void onCreate(SQLiteDatabase database) {
		Log.w(DbHelper.class.getName(), "Database creation started");

		// Runs only when the database file does not exist yet.
		database.execSQL(Config.SQL_DEF);

		Log.w(DbHelper.class.getName(), "Database creation finished");

	}

	// updates database. only logs the version change, nothing is migrated
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

		Log.w(DbHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion);

		Log.w(DbHelper.class.getName(), "Database update finished");
	}

	// open for writing database
	public void open() throws SQLException {
		db = this.getWritableDatabase();
	}

	// fetch the config table from database and return it as a map
	public Map<String, Long> getConfig() {
		return Config.getConfig(db);
	}

	public void saveConfig(Map<String, Long> config) {
		Config.save(db, config);
	}

	public void resetScores() {
		Config.resetScores(db);
	}
}
