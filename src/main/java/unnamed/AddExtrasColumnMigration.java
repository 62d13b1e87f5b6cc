/*
 * Schema migration step that adds a BLOB extras column to transport_contexts and swaps the unique
 * backend/priority index for one that also covers extras.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class AddExtrasColumnMigration implements DatabaseMigrations.MigrationStep {
	@Override
	public final void migrate(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE transport_contexts ADD COLUMN extras BLOB");
		db.execSQL("CREATE UNIQUE INDEX contexts_backend_priority_extras on transport_contexts(backend_name, priority, extras)");
		db.execSQL("DROP INDEX contexts_backend_priority");
	}
}
