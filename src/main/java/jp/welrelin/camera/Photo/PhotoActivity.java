/*
 * Full-screen photo viewer. onCreate fills full_file_names_list according to Hensu.Photoの呼び出し元:
 * either from the jpg/jpeg files in Hensu.現在のディレクトリ, newest modification first, or from the media
 * store's images by date taken. It then places a PhotoSurfaceView in the frame layout.
 * Hensu.表示中の写真の番号 indexes that list when the activity pauses or saves its state. Delete and rename
 * use a DocumentFile for external paths and a java.io File otherwise, and both remove the old path
 * from the media provider.
 */
package jp.welrelin.camera.Photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import jp.welrelin.camera.FileCommon.MoveCommon;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Kansu_File;
import jp.welrelin.camera.R;

public class PhotoActivity extends Activity implements View.OnClickListener
{

	private final int WC = FrameLayout.LayoutParams.WRAP_CONTENT;
	private final int WP = FrameLayout.LayoutParams.MATCH_PARENT;

	public PhotoSurfaceView photoSurfaceView = null;

	public String full_file_name = "";
	public FrameLayout frameLayoutMain = null;

	ImageButton Button終了 = null;
	ImageButton Button回転 = null;
	/**
	 * Paths of the photos to show, in display order; the shared index Hensu.表示中の写真の番号 points into
	 * it.
	 */
	public ArrayList<String> full_file_names_list = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d("イベント_PhotoActivity", "onCreate");

		if (Hensu.Photoの呼び出し元.equals("file"))
		{
			写真のリスト作成_file();
		} else if (Hensu.Photoの呼び出し元.equals("database"))
		{
			写真のリスト作成_database();
		} else
		{
			// finish() does not return, so the layout below is still set up before the activity
			// closes.
			finish();
		}
		setContentView(R.layout.photo_activity);

		frameLayoutMain = (FrameLayout) findViewById(R.id.photo_activity_frame_main);

		Button終了 = (ImageButton) findViewById(R.id.photo_activity_button_quit);
		Button終了.setOnClickListener(this);

		Button回転 = (ImageButton) findViewById(R.id.photo_activity_button_kaiten);
		Button回転.setOnClickListener(this);

		photoSurfaceView = new PhotoSurfaceView(this);

		frameLayoutMain.addView(photoSurfaceView, new ViewGroup.LayoutParams(WC, WC));

	}


	public void 写真のリスト作成_file()
	{
// ファイルからリスト作成


		FilenameFilter filter = new FilenameFilter()
		{
			@Override
			public boolean accept(File file, String filename)
			{
				String extension = getExtension(filename);
				// Case is ignored, so "IMG.JPG" passes; png files and names without a dot do not.
				return (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg"));
			}
		};

		File[] files = new File(Hensu.現在のディレクトリ).listFiles(filter);

		// 撮影日付別に並べ替え
		try
		{

			// Files with a newer lastModified come first: files stamped 200 and 100 sort as 200,
			// 100. Equal stamps keep their listed order, because Arrays.sort on objects is stable.
			Arrays.sort(files, new Comparator<File>()
			{
				public int compare(File f1, File f2)
				{
					if (f1.lastModified() > f2.lastModified())
					{
						return -1;
					} else if (f1.lastModified() < f2.lastModified())
					{
						return 1;
					} else
					{
						return 0;
					}
				}
			});
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		for (File file : files)
		{
			// Only regular files are listed, so a folder named like x.jpg is left out.
			if (file.isFile())
			{
				full_file_names_list.add(file.getAbsolutePath());
			}
		}
	}


	public void 写真のリスト作成_database()
	{

		// データベースからリスト作成
		String[] projection = {
				MediaStore.Images.ImageColumns._ID,
				MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DATE_TAKEN
		};
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

		// The list is cleared first so that repeated calls do not append the same paths again.
		full_file_names_list.clear();
		while (cursor != null && cursor.moveToNext())
		{

			String file_name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

			full_file_names_list.add(file_name);


		}

		cursor.close();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		Log.d("イベント_PhotoActivity", "onRestart");
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		Log.d("イベント_PhotoActivity", "onStart");
	}

	@Override
	protected void onResume()
	{
		Log.d("イベント_PhotoActivity", "onResume");

		super.onResume();
	}

	@Override
	protected void onPause()
	{
		Log.d("イベント_PhotoActivity", "onPause");

		// Remembers the shown photo's path for the rest of the app; the index must lie inside the
		// list, or get throws.
		Hensu.表示中の写真のフルファイル名 = full_file_names_list.get(Hensu.表示中の写真の番号);

		super.onPause();
	}

	@Override
	protected void onStop()
	{
		Log.d("イベント_PhotoActivity", "onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		Log.d("イベント_PhotoActivity", "onDestroy");

		if (photoSurfaceView.photoDataThreads != null)
			photoSurfaceView.photoDataThreads.clear();

		if (full_file_names_list != null)
			full_file_names_list.clear();

		super.onDestroy();

	}

	@Override
	public void onClick(View v)
	{
		if (v == Button終了)
		{
			setResult(RESULT_OK, new Intent());
			finish();
		} else if (v == Button回転)
		{
			// Requests the opposite of the current orientation and tells the surface view which
			// way to lay out photos.
			switch (getResources().getConfiguration().orientation)
			{

				case Configuration.ORIENTATION_PORTRAIT:
					// 縦から横へ
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					photoSurfaceView.flag_縦 = false;
					break;

				case Configuration.ORIENTATION_LANDSCAPE:
					// 横から縦へ
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					photoSurfaceView.flag_縦 = true;
					break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back ends the viewer with RESULT_OK, like the quit button; other keys return false as
		// unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			setResult(RESULT_OK, new Intent());
			finish();
			return true;
		}
		return false;
	}

	public void alert(String message)
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setMessage(message);
		alertDialog.setNeutralButton("OK", null);
		alertDialog.show();

	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);

		// Only the shown photo's path is saved; onRestoreInstanceState puts it in full_file_name,
		// not back into the index.
		savedInstanceState.putString("full_file_name", full_file_names_list.get(Hensu.表示中の写真の番号));
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);

		full_file_name = savedInstanceState.getString("full_file_name");


	}


	/**
	 * Finishes and then starts the same intent again, so the activity is rebuilt and reloads its
	 * list.
	 */
	public void reload_sample_1()
	{
		final Intent intent;

		intent = getIntent();

		// 結果コードに「RESULT_OK」を指定する
		setResult(RESULT_OK, intent);

		// アクティビティを終了する
		finish();

		startActivity(intent);

	}


	/**
	 * Same restart as reload_sample_1, with transition animations turned off both on leaving and
	 * on starting.
	 */
	public void reload_sample_2()
	{
		final Intent intent;


		// 現在のIntent取得
		intent = getIntent();

		// アニメーション アクティビティの遷移時にアニメーションなし
		overridePendingTransition(0, 0);

		// 起動時のアニメーションなし
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		// 結果コードに「RESULT_OK」を指定する
		setResult(RESULT_OK, intent);

		// アクティビティを終了する
		finish();

		// 終了時のアニメーションなし
		overridePendingTransition(0, 0);

		// アクティビティ再起動
		startActivity(intent);

	}


	public void 終了()
	{
		// 結果コードに「RESULT_OK」を指定する
		setResult(RESULT_OK, getIntent());

		// アクティビティを終了する
		finish();
	}


	/**
	 * The file is removed through the document provider for external paths and through java.io
	 * otherwise; the provider entry is removed either way, even when nothing was deleted.
	 */
	public void ファイルの削除(String full_file_name)
	{

		if (Kansu_File.外部かどうかの判定(full_file_name))
		{

			DocumentFile documentFile = Kansu_File.get_documentFile(this, full_file_name);
			if (documentFile != null)
			{
				documentFile.delete();
			}

		} else
		{
			File file = new File(full_file_name);
			if (file.exists())
				file.delete();
		}


		MoveCommon.Providerから削除(this, full_file_name);

	}


	/**
	 * The old path is removed from the provider. The new name is not registered here; the viewer's list takes the new path.
	 */
	public void ファイルの名前の変更(String full_file_name, String new_file_name)
	{

		if (Kansu_File.外部かどうかの判定(full_file_name))
		{

			DocumentFile documentFile = Kansu_File.get_documentFile(this, full_file_name);
			if (documentFile != null)
			{
				documentFile.renameTo(new_file_name);
			}

		} else
		{
			File file = new File(full_file_name);
			if (file.exists())
				file.renameTo(new File(file.getParent() + "/" + new_file_name));

		}

		MoveCommon.Providerから削除(this, full_file_name);
		// full_file_name must be in the list, because indexOf gives -1 otherwise and set throws.
		// The entry becomes the parent folder plus new_file_name: /a/b.jpg renamed to c.jpg gives
		// /a/c.jpg.
		full_file_names_list.set(full_file_names_list.indexOf(full_file_name), new File(full_file_name).getParent() + "/" + new_file_name);

	}


	/**
	 * Returns the text after the last dot, with case kept: "a.tar.gz" gives "gz" and "IMG.JPG"
	 * gives "JPG"; no dot or null gives "".
	 */
	public String getExtension(String file)
	{
		if (file == null)
		{
			return "";
		}
		int point = file.lastIndexOf(".");
		if (point != -1)
		{
			return file.substring(point + 1);
		}
		return "";
	}


}
