// Stand-in for LitePal's database access: opens litepal.db in the running application's context.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class LitePal {

    private static final String DB_NAME = "litepal.db";
    private static Context sContext;
    private static SQLiteOpenHelper sHelper;

    private LitePal() {
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            // The database name is fixed and both callbacks are empty, unlike LitePal, which takes
            // the name and the tables from litepal.xml.
            sHelper = new SQLiteOpenHelper(context(), DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }

    private static Context context() {
        if (sContext == null) {
            try {
                sContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("LitePal found no running application", e);
            }
            if (sContext == null) {
                throw new IllegalStateException("LitePal found no running application");
            }
        }
        return sContext;
    }
}
