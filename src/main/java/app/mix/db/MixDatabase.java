package app.mix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belberio.android.sdk.multisource.edjingmix.model.local.RenvozaMix;

import nl.qbusict.cupboard.CupboardFactory;
import nl.qbusict.cupboard.QueryResultIterable;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link android.database.sqlite.SQLiteOpenHelper} used to create and upgrade the database in order to save mixes data.
 */
public class MixDatabase extends SQLiteOpenHelper {

	/**
	 * Changing the schema needs a higher version here so that onUpgrade runs on installed copies.
	 */
	private static final int DATABASE_VERSION = 6;
	private static final String DATABASE_NAME = "com.belberio.renvoza.edjingmixsource.db";

	static {
		// Registers the mix model once per class load, before any helper call below touches the
		// table.
		CupboardFactory.cupboard().register(RenvozaMix.class);
	}

	public MixDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		CupboardFactory.cupboard().withDatabase(db).createTables();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Versions below 2 are rebuilt from scratch, so any mix stored there is dropped; later
		// versions take the other branch instead.
		if (oldVersion < 2) {
			CupboardFactory.cupboard().withDatabase(db).dropAllTables();
			CupboardFactory.cupboard().withDatabase(db).createTables();

		} else if (oldVersion < 4) {
			CupboardFactory.cupboard().withDatabase(db).upgradeTables();

		} else {
			CupboardFactory.cupboard().withDatabase(db).upgradeTables();
		}

	}


	/**
	 * Get a mix stored in database
	 *
	 * @param mixId identifier of the mix to get.
	 * @return {@link RenvozaMix} retrieved.
	 */
	public RenvozaMix getMix(long mixId) {
		SQLiteDatabase dbR = getReadableDatabase();
		// Goes through the read-only handle, so this call performs no writes.
		return CupboardFactory.cupboard().withDatabase(dbR).get(RenvozaMix.class, mixId);
	}

	/**
	 * Get all {@link RenvozaMix} stored in database.
	 *
	 * @return all mix stored.
	 */
	public List<RenvozaMix> getAllMixes() {
		SQLiteDatabase dbR = getReadableDatabase();
		QueryResultIterable<RenvozaMix> tIterator = null;
		List<RenvozaMix> allMixes = new ArrayList<>();
		try {
			// The iterator holds an open cursor; the finally block closes it even when reading the
			// rows throws.
			tIterator = CupboardFactory.cupboard().withDatabase(dbR).query(RenvozaMix.class).query();
			allMixes = tIterator.list();
			return allMixes;
		} finally {
			if (tIterator != null) {
				tIterator.close();
			}
		}
	}

	/**
	 * Insert mix in database.
	 *
	 * @param mix mix to insert.
	 * @return Row id of the inserted mix.
	 */
	public long insertMix(RenvozaMix mix) {
		long id = 0;
		// Makes the same call as updateMix, so inserting and updating share one code path.
		id = CupboardFactory.cupboard().withDatabase(getWritableDatabase()).put(mix);
		return id;
	}

	/**
	 * Update mix in database.
	 *
	 * @param mix mix to update.
	 * @return Row id of the updated mix.
	 */
	public long updateMix(RenvozaMix mix) {
		long id = 0;
		id = CupboardFactory.cupboard().withDatabase(getWritableDatabase()).put(mix);
		return id;
	}

	/**
	 * Delete mix in database.
	 *
	 * @param mixId mix to delete.
	 * @return true if succeed.
	 */
	public boolean deleteMix(long mixId) {
		// Deletes by row id, while removeMix below deletes by the mix object itself.
		return CupboardFactory.cupboard().withDatabase(getWritableDatabase()).delete(RenvozaMix.class, mixId);
	}

	/**
	 * Delete mix in database.
	 *
	 * @param mix mix to delete.
	 * @return true if succeed.
	 */
	public boolean removeMix(RenvozaMix mix) {
		return CupboardFactory.cupboard().withDatabase(getWritableDatabase()).delete(mix);
	}
}
