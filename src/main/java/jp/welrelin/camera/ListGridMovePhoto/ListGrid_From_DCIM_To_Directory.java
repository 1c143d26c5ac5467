/*
 * Moves photos and videos that the media index lists as newer than a stored ID into the current
 * directory held in Hensu. A MediaStore query over the external files table, newest first, feeds a
 * loop that keeps only jpg, jpeg, mp4 and 3gp paths. The storage kind of the source and the
 * destination, as judged by Kansu_File, selects one of the ListGrid_MovePhoto_Kansu helpers. After
 * a file has left its old path, MoveCommon updates the index for both locations, and image
 * observers are notified.
 */
package jp.welrelin.camera.ListGridMovePhoto;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

import jp.welrelin.camera.FileCommon.MoveCommon;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Kansu;
import jp.welrelin.camera.Kansu_File;
import jp.welrelin.camera.ListGrid.ListGridActivity;

public class ListGrid_From_DCIM_To_Directory {

    // ================================================================================================================
    // カメラが保存した写真を移動する
    // ================================================================================================================
    public void カメラが保存した写真を移動(ListGridActivity listGridActivity) {

        String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATA
        };

        final String sortOrder = MediaStore.Files.FileColumns._ID + " DESC";
        // Only rows whose _ID is above Hensu.最後に撮られた写真のID are returned; with a stored ID of 120
        // the clause reads "_id > 120". Sorting by _ID descending hands the newest entries to the
        // loop first.
        final String selection = MediaStore.Files.FileColumns._ID + " > " + Hensu.最後に撮られた写真のID;

        Uri tableUri = MediaStore.Files.getContentUri("external");
        ContentResolver contentResolver = listGridActivity.getContentResolver();
        // The query can yield null, which the loop condition tolerates, so nothing is moved then.
        Cursor cursor = contentResolver.query(tableUri, projection, selection, null, sortOrder);

        File dir = new File(Hensu.現在のディレクトリ);

        try {

            while (cursor != null && cursor.moveToNext()) {

                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                String source_filename = cursor.getString((columnIndex));

                // A row without a path ends the whole loop, not just that row.
                if (source_filename == null) break;

                Log.d("外部を外部","移動元のフルファイル名 " + source_filename);

                String ext = Kansu.ファイル名から拡張子を取得(source_filename);
                if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("mp4") || ext.equalsIgnoreCase("3gp")) {

                    File source_file = new File(source_filename);
                    String path = source_file.getParentFile().getAbsolutePath();     // 移動元のフルパス

                    // Meeting a file that already sits in the current directory ends the loop, so
                    // rows after it in descending order are not examined.
                    if (Hensu.現在のディレクトリ.equals(path)) break;

                    boolean fromExternal = Kansu_File.外部かどうかの判定(source_filename);
                    boolean toExternal = Kansu_File.外部かどうかの判定(Hensu.現在のディレクトリ);


                    // From API 30 every matched file goes through NIO_Move whatever storage it is
                    // on; the four storage combinations below apply only to older releases.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        ListGrid_MovePhoto_Kansu.NIO_Move(source_file, dir);
                    } else {
                        if (!fromExternal && !toExternal)          ListGrid_MovePhoto_Kansu.NIO_Move(source_file, dir);
                        else if (fromExternal && toExternal)       ListGrid_MovePhoto_Kansu.外部を外部(listGridActivity, source_file, dir);
                        else if (!fromExternal && toExternal)   {
                            // The internal source is deleted only when the copy returned true.
                            if (ListGrid_MovePhoto_Kansu.内部を外部(listGridActivity, source_file, dir)) source_file.delete();
                        }
                        else if (fromExternal && !toExternal)       {
                            // The external source is removed through its document file, and only
                            // when the copy returned true.
                            if (ListGrid_MovePhoto_Kansu.外部を内部(listGridActivity, source_file, dir)) Kansu_File.get_documentFile(listGridActivity, source_file.getAbsolutePath()).delete();
                        }
                    }

                    // Runs for every matched file that left its old path, whichever branch moved
                    // it, updating the media index for the old path and the destination directory.
                    if (source_file.exists() == false) {
                        MoveCommon.Providerから削除(listGridActivity, source_file.getAbsolutePath());
                        MoveCommon.Providerに登録(listGridActivity, dir.getAbsolutePath());
                    }


                    // Runs for every matched jpg, jpeg, mp4 or 3gp row that reaches this point,
                    // whether or not it was moved.
                    Uri uri_contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    contentResolver.notifyChange(uri_contentUri, null);


                }
            }
        } catch (Exception e) {
            // Any exception, such as a missing DATA column or one raised by a helper call, stops
            // the loop here; the cursor is still closed below.
            e.printStackTrace();
        }
        if (cursor != null) cursor.close();



    }




}
