/*
 * Pop-up menu over MainActivity with four buttons: a help page, the all-pictures screen, a
 * delete-all button that only shows a not-ready alert, and cancel. Every button click ends by
 * dismissing the dialog. Separately, 端末に保存されている全ての写真を削除 walks the image rows of MediaStore's
 * external collection and passes each file path to ファイルの削除. That method removes the file through a
 * DocumentFile or a java.io.File, then drops its provider entry; the walk ends by clearing the
 * activity's fileDataList.
 */
package jp.welrelin.camera.Main;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.Locale;

import jp.welrelin.camera.AllPictures.AllPicturesActivity;
import jp.welrelin.camera.FileCommon.MoveCommon;
import jp.welrelin.camera.Help.HelpWebActivity;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Kansu_File;
import jp.welrelin.camera.R;

public class MenuDialog extends Dialog implements View.OnClickListener {

	MainActivity mainActivity=null;
	Button ButtonInfo=null;
	Button ButtonShowAll=null;
	Button ButtonDeleteAll=null;
	Button ButtonCancel=null;


	public MenuDialog(Context context) {
		super(context);
		// The cast means the dialog must be created with a MainActivity as its context. The
		// activity is used later to start screens, show alerts and reach its fileDataList.
		mainActivity = (MainActivity) context;

		setContentView(R.layout.menu_dialog);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = (int) (Hensu.ディスプレーの幅 * 0.9); // 画面幅の9割
		getWindow().setAttributes(lp);

		ButtonInfo = findViewById(R.id.menu_dialog_button_info);
		ButtonInfo.setOnClickListener(this);
		ButtonShowAll = findViewById(R.id.menu_dialog_button_show_all_pictures);
		ButtonShowAll.setOnClickListener(this);
		ButtonDeleteAll = findViewById(R.id.menu_dialog_button_delete_all_pictures);
		ButtonDeleteAll.setOnClickListener(this);
		ButtonCancel = findViewById(R.id.menu_dialog_button_cancel);
		ButtonCancel.setOnClickListener(this);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

		if (v==ButtonInfo){
			onButtonInfo();
			dismiss();
		}
		else if (v==ButtonShowAll){
			OnButtonShowAll();
			dismiss();
		}
		else if (v==ButtonDeleteAll){
			OnButtonDeleteAll();
			dismiss();
		}
		else if (v==ButtonCancel){
			dismiss();
		}
	}

	private void onButtonInfo() {
		Intent intent = new Intent(mainActivity, HelpWebActivity.class);
		// Intentに値をセット
		intent.putExtra("filename", "hajimeni.html");
		mainActivity.startActivity(intent);
	}

	private void OnButtonShowAll() {
		// When an SD card is present but storage access has not been granted, nothing opens.
		// onClick still dismisses the menu afterwards.
		if (Hensu.flag_外部ストレージの有無) {
			if (!Hensu.flag_外部ストレージへのアクセス許可) {
				return;
			}
		}

		Intent intent=new Intent(mainActivity,AllPicturesActivity.class);
		// Started for a result, so MainActivity receives RESULT_FROM_ALL_PICTURES as the request
		// code when the gallery screen returns.
		mainActivity.startActivityForResult(intent,MainActivity.RESULT_FROM_ALL_PICTURES);

	}


	private void OnButtonDeleteAll() {

		// The alert language comes from Hensu.使用国: Japanese text only for Locale.JAPAN, English
		// for every other locale.
		if(Hensu.使用国.equals(Locale.JAPAN)) {
			mainActivity.alert("準備中！");

		}
		else {
			mainActivity.alert("not ready!");
		}
	}

	public void 端末に保存されている全ての写真を削除(){


		String[] projection = {
				MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DATE_TAKEN
		};

		// The query below has no selection and no sort order, so it returns every row of the
		// external image collection in the provider's default order.
		ContentResolver resolver = mainActivity.getContentResolver();


		// 画像を検索
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

		if (cursor == null) {
			return; //画像がない時
		}

		// A null cursor or an empty result returns before fileDataList is cleared, so the list is
		// left untouched when there are no images.
		if (!cursor.moveToFirst()) {
			cursor.close();
			return; //画像がない時
		}

		do {
			int columnIndex_id = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
			cursor.getInt(columnIndex_id);
			int columnIndex_path = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// DATA holds the file's absolute path, which ファイルの削除 uses both to find the file and to
			// remove its provider entry.
			String path = cursor.getString(columnIndex_path);

			Log.d("GalleryList", path);
			int columnIndex_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
			String name = cursor.getString(columnIndex_name);
			Log.d("GalleryList", name);

			ファイルの削除(path);

		} while (cursor.moveToNext());
		cursor.close();


		// Reached only after at least one row was processed. It empties the activity's in-memory
		// file list to match the deleted files.
		mainActivity.fileDataList.clear();
		return;
	}

	public void ファイルの削除(String ファイルパス){
		// Paths on external storage go through the DocumentFile from Kansu_File.get_documentFile,
		// and other paths use java.io.File directly. Neither delete result is checked, and the
		// provider entry is removed afterwards in both branches, even when the file was missing.
		if(Kansu_File.外部かどうかの判定(ファイルパス)){

			DocumentFile documentFile = Kansu_File.get_documentFile(mainActivity, ファイルパス);

			if (documentFile != null) {
				documentFile.delete();
			}

		}
		else{
			File file = new File(ファイルパス);
			if(file.exists()){
				file.delete();
			}
		}

		//コンテントプロパイダーから削除
		MoveCommon.Providerから削除(mainActivity,ファイルパス);
	}
}
