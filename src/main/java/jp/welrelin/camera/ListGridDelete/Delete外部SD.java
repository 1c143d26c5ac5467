/*
 * Deletes the selected entries from an external SD card through the Storage Access Framework on a
 * background thread, then updates the database, the in-memory list and MediaStore. The constructor
 * locks rotation and starts the thread; 削除_外部SD resolves each selected path to a DocumentFile and
 * deletes it. Results reach the UI thread through the handler, where what 1 rebuilds the grid and
 * what 0 shows the failure alert. When no SD card tree URI is stored, nothing is deleted and only
 * the failure message is sent.
 */
package jp.welrelin.camera.ListGridDelete;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.documentfile.provider.DocumentFile;

import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.FileCommon.DeleteDatabase;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Kansu_File;
import jp.welrelin.camera.ListGrid.ListGridActivity;

// 外部SDのファイル削除
public class Delete外部SD extends Thread {
    ListGridActivity listGridActivity 		= null;
    public boolean flag_finish				= false;
	int 結果              					= 0;

    static int 処理数=0;

    public Delete外部SD(ListGridActivity listGridActivity) {
        this.listGridActivity = listGridActivity;

        // 画面回転・禁止
        listGridActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

		Log.d("ファイルの削除","Delete外部SD 外部 Marshmallow SDK 23");

        this.start();
    }

    @Override
    public void run()
    {
        //--------------------------------------------------------------
        //	ファイルの削除
        //--------------------------------------------------------------
        削除_外部SD();
    }

    private void 削除_外部SD() {
		// Every DocumentFile lookup depends on the granted SD card tree; with none stored, the
		// else branch reports failure at once.
		if(Hensu.sd_card_uri != null){
			boolean flag_失敗 = false;
			// 選択されている項目（selected == true）を削除する。
			for(FileData fileData : listGridActivity.fileDataList){
				if (fileData.selected ) {
					// The path is resolved to a DocumentFile. An entry that cannot be resolved or
					// deleted is unselected, so it stays in the database and the list, and the
					// failure is reported at the end.
					DocumentFile file = Kansu_File.get_documentFile(listGridActivity,fileData.getFile().getAbsolutePath());
					if(file == null || file.delete() == false) {
						fileData.selected = false;
						flag_失敗 = true;
					}
				}
			}
			// データベースからも削除
			DeleteDatabase deleteDatabase = new DeleteDatabase(listGridActivity);
			// This runs after the delete loop, so entries unselected there are already marked when
			// the list is handed over.
			deleteDatabase.データベースから削除(listGridActivity.fileDataList);

			// listGridActivity.fileDataListのリストから削除し、
			// MediaStoreにも変更を通知する。
			// 逆順で削除する！
			for(int i = listGridActivity.fileDataList.size()-1; i >= 0  ; i--){
				// Reverse order keeps the remaining indices valid while entries are removed.
				if(listGridActivity.fileDataList.get(i).selected){
					listGridActivity.fileDataList.remove(i);
				}
			}
			Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			listGridActivity.getContentResolver().notifyChange(contentUri, null);
			handler.sendEmptyMessage(1);
			// 削除できなかった項目があれば知らせる
			if (flag_失敗) handler.sendEmptyMessage(0);
		}
		else{
			Log.d("ファイルの削除","handler.sendEmptyMessage(0)");
			handler.sendEmptyMessage(0);
		}
    }

    //handlerクラスのオーバーライド
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
				// This dismisses the activity's own progress dialog, because this class creates
				// none.
				listGridActivity.progressDialog.dismiss();
				// 画面回転・許可
				listGridActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
				listGridActivity.alert("削除に失敗しました！");
            }
            else if (msg.what == 1) {
				listGridActivity.progressDialog.dismiss();
				// This is the same reset as after an internal delete: the operation buttons are
				// hidden, the folder and camera buttons are shown, the selections are cleared and
				// the grid is redrawn.
				listGridActivity.Buttonファイルの削除.setVisibility(View.GONE);
				listGridActivity.Buttonファイル名の変更.setVisibility(View.GONE);
				listGridActivity.Buttonファイルのコピー.setVisibility(View.GONE);
				listGridActivity.Buttonファイルの移動.setVisibility(View.GONE);
				listGridActivity.Buttonファイルの操作の終了.setVisibility(View.GONE);
				listGridActivity.Buttonフォルダ作成.setVisibility(View.VISIBLE);
				listGridActivity.Buttonカメラ.setVisibility(View.VISIBLE);
				// すべてチェックを解除する
				for(FileData fileData : listGridActivity.fileDataList){
					fileData.selected = false;
				}

				Hensu.flag_削除項目の選択 = false;
				listGridActivity.レイアウト垂直.removeAllViews();
				listGridActivity.写真の表示_LinearLayout();

				// 画面回転・許可
				listGridActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
            }
        }
    };
}
