package app.payment.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class DevOpenHelper extends DaoMaster.OpenHelper {
    
    public DevOpenHelper(Context context) {
        super(context);
    }

    @Override
	public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Downgrades reuse the upgrade path, which then sees oldVersion above newVersion.
		onUpgrade(db, oldVersion, newVersion);
	}
}
