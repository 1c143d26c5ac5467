/*
 * Deletes the photo at Hensu.表示中の写真の番号 on its own thread, which the constructor starts, then
 * reports the result to a Handler. Result 0 shows an alert and closes the viewer, 1 restarts it
 * through reload_sample_2, and 2 closes it after the last photo is gone.
 */
package jp.welrelin.camera.Photo;

import android.os.Handler;
import android.os.Message;

import jp.welrelin.camera.Hensu;

public class PhotoDeleteThread_No_Used extends Thread {

	PhotoActivity photoActivity = null;
	public String[] full_file_names = null;

	public PhotoDeleteThread_No_Used(
			PhotoActivity photoActivity,
			String[] full_file_names) {

		this.photoActivity = photoActivity;
		this.full_file_names = full_file_names;

		start();
	}

	public void run() {
		int result;
		try {

			photoActivity.ファイルの削除(full_file_names[Hensu.表示中の写真の番号]);

			result = 1;
			if( full_file_names.length == 1 ){
				result = 2;
			} else if( full_file_names.length - 1 == Hensu.表示中の写真の番号 ){
				Hensu.表示中の写真の番号--;
				Hensu.表示中の写真のフルファイル名 = full_file_names[Hensu.表示中の写真の番号];
			} else {
				// The array still holds the deleted photo, so the next one is one further on.
				Hensu.表示中の写真のフルファイル名 = full_file_names[Hensu.表示中の写真の番号 + 1];
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			result = 0;
		}

		handler.sendEmptyMessage(result);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, so
	 * handleMessage runs there rather than on the worker thread.
	 */
	private Handler handler = new Handler(){
		// 結果を受け取る
		public void handleMessage(Message msg){
			if( msg.what == 0 ){
				photoActivity.alert("削除できませんでした。");
				photoActivity.終了();
			} else if( msg.what == 1 ){
				photoActivity.reload_sample_2();
			} else if( msg.what == 2 ){
				photoActivity.終了();
			}
		}
	};
}
