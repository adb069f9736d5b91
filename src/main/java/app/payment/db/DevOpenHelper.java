package app.payment.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

public final class DevOpenHelper extends DaoMaster.OpenHelper {
    
    public DevOpenHelper(Context context) {
        super(context);
    }

    /**
     * Drops every table and creates them anew, so stored rows are lost on a schema change.
     */
    @Override
    public final void onUpgrade(Database db, int oldVersion, int newVersion) {
        new TableSchema().b(db);
        onCreate(db);
    }

    @Override
	public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Downgrades reuse the upgrade path, which then sees oldVersion above newVersion.
		onUpgrade(db, oldVersion, newVersion);
	}
}
