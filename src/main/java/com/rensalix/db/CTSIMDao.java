package com.rensalix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.difsonapps.contacttranslator.dto.NumberDTO;

/**
 * Garde les numeros convertis sur la SIM.
 */
public class CTSIMDao extends SQLiteOpenHelper {

	public static final String TABLE_SIM_NUMBER = "sim_number";

	private static CTSIMDao INSTANCE;

	private CTSIMDao(Context context) {
		super(context, "ctsim.db", null, 1);
	}

	public static synchronized CTSIMDao getINSTANCE(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new CTSIMDao(context.getApplicationContext());
		}
		return INSTANCE;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_SIM_NUMBER + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT NOT NULL, type TEXT NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void save(NumberDTO numberDTO) {
		ContentValues values = new ContentValues();
		values.put("number", numberDTO.getNumber());
		values.put("type", numberDTO.getType().name());
		getWritableDatabase().insert(TABLE_SIM_NUMBER, null, values);
	}
}
