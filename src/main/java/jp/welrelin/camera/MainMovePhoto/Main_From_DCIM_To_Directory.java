/*
 * Moves photos and videos that the media store lists after a stored ID into the folder held in
 * Hensu.現在のディレクトリ. Rows are read newest first. Each qualifying file is moved by a helper of
 * Main_MovePhoto_Kansu, chosen by API level and by whether Kansu_File counts the source and the
 * target as external. After each move the old path is dropped from the provider, the target folder
 * is registered and listeners on the image content URI are notified.
 */
package jp.welrelin.camera.MainMovePhoto;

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
import jp.welrelin.camera.Main.MainActivity;

public class Main_From_DCIM_To_Directory
{

	public void カメラが保存した写真を移動(MainActivity mainActivity)
	{

		String[] projection = {
				MediaStore.Files.FileColumns._ID,
				MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Files.FileColumns.DATA
		};
		// Only rows newer than the stored ID are returned: with a stored ID of 120, rows 121 and
		// 122 come back, 122 first because of the DESC order below.
		String selection = MediaStore.Images.Media._ID + " > " + Hensu.最後に撮られた写真のID;
		Uri uri = MediaStore.Files.getContentUri("external");


		Cursor cursor = mainActivity.getContentResolver().query(uri, projection, selection, null, MediaStore.Images.Media._ID + " DESC");

		File 移動先のディレクトリ = new File(Hensu.現在のディレクトリ);

		try
		{
			// カーソルの処理
			while (cursor != null && cursor.moveToNext())
			{

				String full_file_name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

				// A row without a file path ends the whole scan, not just this row.
				if (full_file_name == null)
					break;

				Log.d("外部を外部", "移動元のフルファイル名 " + full_file_name);

				String extension = Kansu.ファイル名から拡張子を取得(full_file_name);

				// Other extensions are skipped and the loop goes on to the next row.
				if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("3gp"))
				{

					File この写真 = new File(full_file_name);
					String file_path = この写真.getParentFile().getAbsolutePath();

					if (!Hensu.現在のディレクトリ.equals(file_path))
					{

						boolean この写真のファイルの場所外部 = Kansu_File.外部かどうかの判定(full_file_name);
						boolean 移動先の場所外部 = Kansu_File.外部かどうかの判定(Hensu.現在のディレクトリ);

						// From API 30 on, NIO_Move is used whatever the storage locations; below
						// it each of the four internal/external pairings gets its own helper.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
						{
							Main_MovePhoto_Kansu.NIO_Move(この写真, 移動先のディレクトリ);
						} else if (この写真のファイルの場所外部 == false && 移動先の場所外部 == false)
						{
							Main_MovePhoto_Kansu.NIO_Move(この写真, 移動先のディレクトリ);

						} else if (この写真のファイルの場所外部 == true && 移動先の場所外部 == true)
						{

							Main_MovePhoto_Kansu.外部を外部(mainActivity, この写真, 移動先のディレクトリ);

						} else if (この写真のファイルの場所外部 == false && 移動先の場所外部 == true)
						{

							// The source is deleted only once the copy succeeded, as in the branch below.
							if (Main_MovePhoto_Kansu.内部を外部(mainActivity, この写真, 移動先のディレクトリ))
								この写真.delete();

						} else if (この写真のファイルの場所外部 == true && 移動先の場所外部 == false)
						{

							// Copying into internal storage leaves the source in place, so it is
							// deleted through its document only when the copy returned true.
							if (Main_MovePhoto_Kansu.外部を内部(mainActivity, この写真, 移動先のディレクトリ))
								Kansu_File.get_documentFile(mainActivity, この写真.getAbsolutePath()).delete();
						}

						// These provider updates run after every branch, whether or not the move
						// or copy succeeded.
						MoveCommon.Providerから削除(mainActivity, この写真.getAbsolutePath());
						MoveCommon.Providerに登録(mainActivity, 移動先のディレクトリ.getAbsolutePath());

						Uri uri1 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						mainActivity.getContentResolver().notifyChange(uri1, null);

					} else
					{
						// Rows arrive newest first, so the first qualifying file already in the
						// target folder ends the scan.
						break;
					}
				}


			}

		} catch (Exception ex)
		{
			// Any exception stops the loop; the cursor is still closed below.
			ex.printStackTrace();
		}


		if (cursor != null)
			cursor.close();
	}


}
