/*
 * Helper routines that act on behalf of MainActivity: measuring the display into static Hensu
 * fields, showing a sample three-button dialog, and deleting image files. Deletion goes through
 * ファイルの削除, which picks DocumentFile or plain File according to where the path lives and then drops
 * the path from the media provider. The bulk delete feeds it every path the MediaStore reports and
 * then clears the activity's file list.
 */
package jp.welrelin.camera.Main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Point;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

import jp.welrelin.camera.FileCommon.MoveCommon;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Kansu_File;

// サンプルプログラム集
public class MainActivity_Sub {

    MainActivity mainActivity = null;

    public MainActivity_Sub(MainActivity activity) {
        mainActivity = activity;
    }


    // ディスプレーのサイズを取得
    public void ディスプレーのサイズを取得() {
        Display display = mainActivity.getWindowManager().getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);
        // Stored statically so other classes can size themselves; the rename dialog reads ディスプレーの幅
        // when it is constructed and sets its width to 80 percent of it.
        Hensu.ディスプレーの幅 = displaySize.x;
        Hensu.ディスプレーの高さ = displaySize.y;
    }


    // AlertDialogのサンプル
    public void AlertDialogのサンプル() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setMessage("GPSログを読み込みます。");
        // All three listeners are empty, so each button just closes the dialog, and
        // setCancelable(false) makes a button the only way to close it.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNeutralButton("中立", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setCancelable(false);
        builder.show();
    }


    // 端末に保存されている全ての写真を削除
    public void 端末に保存されている全ての写真を削除() {
            String[] projection = {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DATE_TAKEN,
            };
            // No selection and no sort order are given, so every image row on external storage is
            // returned; the DATA column supplies the file path used for deletion.
            Cursor cursor = mainActivity.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        int _id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        Log.d("GalleryList", path);
                        String fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                        Log.d("GalleryList", fileName);

                        // Each image path is removed from storage and from the media provider
                        // before the cursor moves to the next row.
                        ファイルの削除(path);

                    } while (cursor.moveToNext());

                    // The list is cleared only when the cursor had at least one row; with no
                    // images it is left unchanged.
                    mainActivity.fileDataList.clear();

                }
            } finally {
                // The finally block closes the cursor even if a column lookup or a delete throws.
                if (cursor != null) cursor.close();
            }
    }



    // 外部ストレージのファイルを削除する場合の例。
    public void ファイルの削除(String current_full_filename) {
        // Paths on the removable volume are deleted through a DocumentFile; if none can be
        // resolved for the path, nothing is deleted from storage.
        if (Kansu_File.外部かどうかの判定(current_full_filename)) {
            DocumentFile documentFile = Kansu_File.get_documentFile(mainActivity, current_full_filename);
            if (documentFile != null) {
                documentFile.delete();
            }
        } else {
            // Internal paths are deleted directly and only if they exist; the media provider entry
            // is removed afterwards in every case, whether or not a file was deleted.
            File file = new File(current_full_filename);
            if (file.exists()) {
                file.delete();
            }
        }

        // メディアライブラリに登録されている場合は削除する。
        MoveCommon.Providerから削除(mainActivity, current_full_filename);
    }

}
