/*
 * Opens "camera.db" at version 1; onCreate and onUpgrade are empty, so the helper creates no
 * tables and a version bump changes nothing.
 */
package jp.welrelin.camera;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// アプリのデータベース（Hensu.DB）。開くだけで、テーブルは無い
public class MainSQLiteOpenHelper extends SQLiteOpenHelper {

    public MainSQLiteOpenHelper(Context context) {
        super(context, "camera.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
