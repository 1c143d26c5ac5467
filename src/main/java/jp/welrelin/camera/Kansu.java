/*
 * Static helpers used across the app. Preference loading and saving mirror each other on the same
 * keys in one private file, moving values between the Hensu statics and disk. The other helpers
 * cover screen density, storage-root checks, file-name extensions, the newest MediaStore ID,
 * downsampled bitmap decoding and duration formatting.
 */
package jp.welrelin.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import jp.welrelin.camera.File.StrageParent;

// 共通関数
public class Kansu {

    //プリファレンスの読込
    static public void プリファレンスの読込(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("写真とカメラ", Context.MODE_PRIVATE);
        String uri = preferences.getString("sd_card_uri", "");
        // An empty stored string means no SD-card tree Uri, and saving removes the key when the
        // Uri is null, so the two round-trip.
        Hensu.sd_card_uri = uri.equals("") ? null : Uri.parse(uri);
        Hensu.現在のディレクトリ = preferences.getString("現在のディレクトリ", "");
        // Defaults to true, so the help counts as unseen until false has been saved.
        Hensu.flag_使用方法の説明 = preferences.getBoolean("flag_使用方法の説明", true);
    }

    //プリファレンスの保存
    static public void プリファレンスの保存(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("写真とカメラ", Context.MODE_PRIVATE).edit();
        if (Hensu.sd_card_uri != null) editor.putString("sd_card_uri", Hensu.sd_card_uri.toString());
        else editor.remove("sd_card_uri");
        editor.putString("現在のディレクトリ", Hensu.現在のディレクトリ);
        editor.putBoolean("flag_使用方法の説明", Hensu.flag_使用方法の説明);
        // commit writes synchronously, unlike apply, so the values are on disk when this returns.
        editor.commit();//実保存
    }

    //DPI倍率（160dpiを1とする）
    static public float DPI_計算(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    //ストレージのルートかどうか
    static public boolean ルートかどうかの判定(String path) {
        for (StrageParent strageParent : Hensu.ストレージリスト) {
            // Exact match only, so a path below a root returns false.
            if (strageParent.dir.equals(path)) return true;
        }
        return false;
    }

    //最後のドットより後ろ。拡張子が無ければ""
    static public String ファイル名から拡張子を取得(String name) {
        String ファイル名 = name.substring(name.lastIndexOf('/') + 1);
        // Only the last path segment is searched, so a dot in a folder name is ignored: "a.b/c"
        // gives "".
        int ドット = ファイル名.lastIndexOf('.');
        if (ドット < 0) return "";
        return ファイル名.substring(ドット + 1);
    }

    static public String ファイル名から拡張子を取り除く(String name) {
        int ドット = name.lastIndexOf('.');
        // A dot at or before the last slash belongs to a folder, so "a.b/c" stays unchanged while
        // "x/y.jpg" gives "x/y".
        if (ドット <= name.lastIndexOf('/')) return name;
        return name.substring(0, ドット);
    }

    //MediaStoreの最大の_ID。カメラから戻った後、これより大きいIDを移動する
    static public int 最後に撮られた写真のIDを取得(Context context) {
        int id = 0;
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns._ID};
        // Sorting by _ID descending puts the largest ID first. The result is 0 if the query
        // returns no cursor or the store is empty.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, MediaStore.Files.FileColumns._ID + " DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) id = cursor.getInt(0);
            cursor.close();
        }
        return id;
    }

    //縦横が指定サイズを下回らない範囲で2のべき乗で間引いて読み込む
    static public Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight. No pixels are decoded.
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Doubles while the next halving still meets both minimums. For example, 4000x3000 with
        // 1000x1000 stops at 2, because 3000/4=750 fails.
        while ((options.outWidth / (inSampleSize * 2)) >= reqWidth && (options.outHeight / (inSampleSize * 2)) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    //例：3723000ミリ秒 → "01:02:03"
    static public String ミリ秒から文字列時間に変換(long ミリ秒) {
        long 秒 = ミリ秒 / 1000;
        // Hours are not wrapped, so 25 hours prints as 25:00:00.
        return String.format("%02d:%02d:%02d", 秒 / 3600, (秒 / 60) % 60, 秒 % 60);
    }
}
