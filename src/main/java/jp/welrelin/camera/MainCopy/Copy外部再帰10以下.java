/*
 * Runs the same background copy as Copy内部再帰, with the same name-clash check, progress dialog,
 * cancel flag and Handler messages, but writes through DocumentFile. Folders are created with
 * createDirectory on the DocumentFile that Kansu_File.get_documentFile returns for the destination
 * path. Files are copied with CopyCommon.Copy_Channel_DocumentFile. Sources are still read, and
 * destination existence still tested, through java.io.File paths.
 */
package jp.welrelin.camera.MainCopy;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.util.Locale;

import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.FileCommon.CopyCommon;
import jp.welrelin.camera.FileCommon.FileSize;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Kansu_File;
import jp.welrelin.camera.Main.MainActivity;

public class Copy外部再帰10以下 extends Thread {

	private static final int BUF_SIZE = 1024 * 4;

	MainActivity mainActivity = null;
	/**
	 * Static and shared by the instances of this class, separate from the flag in Copy内部再帰; the
	 * Cancel button sets it and the worker reads it between files.
	 */
	static boolean flag_中止 ;
	static FileSize fileSize = new FileSize() ;
	static int 処理数 = 0 ;

	private ProgressDialog progressDialog ;

	public Copy外部再帰10以下(MainActivity mainActivity) {
		this.mainActivity = mainActivity;

		mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

		progressDialog = new ProgressDialog(mainActivity);

        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Log.d("test", "BUTTON_CANCEL clicked");
				flag_中止 = true ;
                dialog.cancel();
            }
        });

        progressDialog.setTitle("ファイルコピー");
        progressDialog.setMessage("処理中・・・");

        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setProgress(0);

        progressDialog.show();

		// Starting in the constructor means the handler, a field initialised before this body
		// runs, is bound to the constructing thread's Looper.
		this.start();
	}

	@Override
	public void run() {
		コピー() ;
	}

	public void コピー() {

		boolean flag = false;

		// Each selected entry is checked against a fresh listing of the destination; any match
		// sends message 0 and nothing is copied.
		for (FileData fileData : mainActivity.fileDataList) {
			if(fileData.selected == false) continue ;
			File dir = new File(Hensu.現在のディレクトリ);
			File[] fileList = dir.listFiles();
			// コピー先に同じ名前のファイルがあるかどうかのチェック
			for(File file : fileList) {
				if(file.getName().equals(fileData.getFile().getName())) {
					flag = true ;
					break ;
				}
			}
		}
		if(flag == true) {
			handler.sendEmptyMessage(0) ;
			return ;
		}

		flag_中止 = false ;
		処理数 = 0 ;
		// The progress maximum is the file count computed over the list; folders add no progress
		// steps.
		fileSize.ファイルサイズの取得(mainActivity.fileDataList) ;
        progressDialog.setMax(fileSize.ファイル数) ;

		for (FileData fileData : mainActivity.fileDataList) {
			// An entry whose path is the destination or a folder above it is skipped, so a folder
			// is never copied into itself or into a folder inside it.
			if((Hensu.現在のディレクトリ + "/").startsWith(fileData.getFile().getAbsolutePath() + "/")) continue ;
			if(fileData.selected == false) continue ;
			File 移動先 = new File(Hensu.現在のディレクトリ);
			Copy_Folder_再帰(fileData.getFile(),移動先);
		}

		// 画像のコンテンツURIに変更を通知する
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		mainActivity.getContentResolver().notifyChange(uri, null);

        handler.sendEmptyMessage(1) ;
	}

	private Boolean Copy_Folder_再帰(File 移動元ファイル, File 移動先ファイル) {
		if(移動元ファイル.exists() == false) return false ;
		// Checked at each call, so after Cancel the current file completes and all remaining
		// entries are skipped.
		if(flag_中止 == true) return false ;

		if(移動元ファイル.isDirectory()) {

			File 新ディレクトリ = new File(移動先ファイル.getPath() + "/" + 移動元ファイル.getName()) ;
			// The existence test uses the plain path; only the creation goes through DocumentFile,
			// named after the source folder.
			if(新ディレクトリ.exists() == false) {

				Kansu_File.get_documentFile(mainActivity, 移動先ファイル.getAbsolutePath()).createDirectory(移動元ファイル.getName()) ;

			}

			File[] files = 移動元ファイル.listFiles();
			// An unreadable source folder gives null here and its children are skipped.
			if(files == null) return false ;
			for (File file : files) {
				Copy_Folder_再帰(file, 新ディレクトリ);
			}

			移動先ファイル = 新ディレクトリ ;
		}

		if(移動元ファイル.isFile()) {

			// 移動先ファイル here is always a folder path: either the destination directory or the new
			// folder made by the parent call.
			CopyCommon.Copy_Channel_DocumentFile(mainActivity, 移動元ファイル, 移動先ファイル) ;

			処理数++ ;
			// Each copied file posts what 10 with the running count so the UI thread can move the
			// bar.
			Message message = new Message();
			message.what = 10;
			message.arg1 = 処理数;
			handler.sendMessage(message);

		}
		return true ;
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Here the alert is shown before the progress dialog is dismissed; the rest matches
			// the reset done for message 1.
			if (msg.what == 0) {

				if(Hensu.使用国.equals(Locale.JAPAN)) {
					mainActivity.alert("同じ名前のファイルがあります。コピーを中止します。");
				} else {
					mainActivity.alert("A file with the same name already exists.");
				}
				progressDialog.dismiss();
				mainActivity.Button削除.setVisibility(View.GONE);		    // 削除
				mainActivity.Buttonファイル名の変更.setVisibility(View.GONE);  // 名前の変更
				mainActivity.Buttonコピー.setVisibility(View.GONE);  	   // コピー
				mainActivity.Button移動.setVisibility(View.GONE);  	     // 移動
				mainActivity.Button全選択.setVisibility(View.GONE);  	   // 全選択
				mainActivity.Button削除と名前の変更を終了.setVisibility(View.GONE);
				mainActivity.Buttonフォルダ作成.setVisibility(View.VISIBLE);
				mainActivity.ButtonカメラSystem.setVisibility(View.VISIBLE);

				for (FileData fileData : mainActivity.fileDataList) {
					fileData.selected = false;
				}

				Hensu.flag_削除項目の選択 = false;

				if(Hensu.MainListOrGrid.equals("List")) {
					mainActivity.listViewAdapter.notifyDataSetChanged();
				} else if(Hensu.MainListOrGrid.equals("Grid")) {
					mainActivity.gridViewAdapter.notifyDataSetChanged();
				}

		        mainActivity.fill(new File(Hensu.現在のディレクトリ));

		        mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
			} else if (msg.what == 1) {

                // Sent after a normal finish and after a cancel alike, since コピー runs to its end
                // either way.
                progressDialog.dismiss();

				mainActivity.Button削除.setVisibility(View.GONE);		    // 削除
				mainActivity.Buttonファイル名の変更.setVisibility(View.GONE);  // 名前の変更
				mainActivity.Buttonコピー.setVisibility(View.GONE);  	   // コピー
				mainActivity.Button移動.setVisibility(View.GONE);  	     // 移動
				mainActivity.Button全選択.setVisibility(View.GONE);  	   // 全選択
				mainActivity.Button削除と名前の変更を終了.setVisibility(View.GONE);
				mainActivity.Buttonフォルダ作成.setVisibility(View.VISIBLE);
				mainActivity.ButtonカメラSystem.setVisibility(View.VISIBLE);

				for (FileData fileData : mainActivity.fileDataList) {
					fileData.selected = false;
				}

				Hensu.flag_削除項目の選択 = false;

				if(Hensu.MainListOrGrid.equals("List")) {
                    mainActivity.listViewAdapter.notifyDataSetChanged();
				} else if(Hensu.MainListOrGrid.equals("Grid")) {
                    mainActivity.gridViewAdapter.notifyDataSetChanged();
				}

		        mainActivity.fill(new File(Hensu.現在のディレクトリ));

                mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
			} else if (msg.what == 10) {  // 進捗の更新
				progressDialog.setProgress(msg.arg1);
            }
		}
	};
}
