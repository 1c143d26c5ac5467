/*
 * Deletes the selected entries of the activity's file list from internal storage on a background
 * thread, while a horizontal progress dialog shows how many have been removed. The constructor
 * locks rotation, shows the dialog and starts the thread. run resets the shared cancel flag and
 * counter, sizes the dialog, then 削除_内部 passes each selected item to ファイルの削除_再帰. The worker
 * reaches the UI only through the handler: what 10 carries progress, 1 ends the operation and
 * rebuilds the grid, and 0 reports a failure. Rotation stays locked until one of the final
 * messages arrives.
 */
package jp.welrelin.camera.ListGridDelete;

import android.app.Dialog;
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

import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.FileCommon.FileSize;
import jp.welrelin.camera.FileCommon.MoveCommon;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.ListGrid.ListGridActivity;

// 内部ストレージのファイル削除
public class Delete内部 extends Thread {
    ListGridActivity listGridActivity  			= null;
    private ProgressDialog progressDialog		= null;
    public boolean flag_finish					= false;
    int 結果                  						= 0;

    /**
     * These fields are static, so the cancel state and the progress counter are shared by every
     * instance; run resets both before any work starts.
     */
    static boolean flag_中止;
    /**
     * run fills this shared counter from the file list, and its ファイル数 becomes the progress
     * maximum.
     */
    static FileSize fileSize			= new FileSize();
    static int 処理数=0;

    public Delete内部(ListGridActivity listGridActivity) {
        this.listGridActivity = listGridActivity;

        // 画面回転・禁止
        listGridActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        //--------------------------------------------------------------
        //	プログレスダイアログ・セッティング
        //--------------------------------------------------------------
        progressDialog = new ProgressDialog(listGridActivity);
        // Cancel raises the static flag_中止 and closes the dialog. The worker then deletes
        // nothing more.
        progressDialog.setButton(Dialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d("test", "BUTTON_CANCEL clicked");
                flag_中止 = true;
                dialog.cancel();
            }
        });
        progressDialog.setTitle("ファイル削除");
        progressDialog.setMessage("処理中・・・");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back presses and outside taps cannot close the dialog; only the Cancel button or the
        // handler's final messages dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setProgress(0);
        progressDialog.show();

        // The thread starts only after the dialog is shown, so the first progress update already
        // has a dialog to reach.
        this.start();
    }

    @Override
    public void run()
    {
        // Reset here because the fields are static and may still hold the previous run's cancel
        // state or count.
        flag_中止 = false;
        処理数=0;
        fileSize.ファイルサイズの取得(listGridActivity.fileDataList);
        //--------------------------------------------------------------
        //	ファイルの削除
        //--------------------------------------------------------------
        progressDialog.setMax(fileSize.ファイル数);
        削除_内部();
    }

    private void 削除_内部() {
        boolean flag_失敗 = false;
        // 選択されている項目（selected == true）を削除する。
        for(FileData fileData : listGridActivity.fileDataList){
            if (fileData.selected) {
                try {
                    // An exception ends only this item; the loop goes on with the next selected
                    // entry, and the failure is reported at the end.
                    ファイルの削除_再帰(fileData.getFile());
                } catch (Exception e) {
                    e.printStackTrace();
                    flag_失敗 = true;
                }
            }
        }
        // listGridActivity.fileDataListのリストから削除し、
        // MediaStoreにも変更を通知する。
        // 逆順で削除する！
        for(int i = listGridActivity.fileDataList.size()-1; i >= 0  ; i--){
            // Walking from the end keeps the indices still to visit valid: with items 1 and 2
            // selected in a list of three, removing 2 and then 1 works, while a forward pass would
            // shift item 2 down to index 1 and skip it.
            if(listGridActivity.fileDataList.get(i).selected ){
                listGridActivity.fileDataList.remove(i);
            }
        }
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        listGridActivity.getContentResolver().notifyChange(contentUri, null);
        // Sent before the failure message, so the grid is rebuilt first and the alert follows.
        handler.sendEmptyMessage(1);
        // 削除できなかった項目があれば知らせる
        if (flag_失敗) handler.sendEmptyMessage(0);
    }

    private void ファイルの削除_再帰(File file)throws Exception{
        if (file.exists()== false) return;

        if (file.isDirectory()) {
            // listFiles returns null on an I/O error. The loop then throws, and the catch in 削除_内部
            // notes the failure and moves on to the next item.
            File[] files = file.listFiles();

            for (File child_file : files) {
                ファイルの削除_再帰(child_file);
            }
        }
        // Children are removed first, because delete() on a non-empty directory fails. After a
        // Cancel nothing more is deleted; a failed delete throws and keeps the media entry.
        if (flag_中止) return;
        if (file.delete() == false) throw new Exception("削除できません: " + file);
        MoveCommon.Providerから削除(listGridActivity, file.getAbsolutePath());

        // Counts each deleted file and directory; the count goes to the UI thread as arg1 of a
        // what 10 message.
        処理数++;
        Message message = new Message();
        message.what = 10;
        message.arg1 = 処理数;
        handler.sendMessage(message);
    }

    //handlerクラスのオーバーライド
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created in a field initializer during construction, so it runs on the
            // looper of the constructing thread; the worker thread only posts messages to it.
            if (msg.what == 0) {
                progressDialog.dismiss();
                listGridActivity.alert("削除に失敗しました！");
                // 画面回転・許可
                listGridActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
            }
            else if (msg.what == 1) {
                progressDialog.dismiss();
                // Returns the toolbar to browse mode: the file-operation buttons are hidden and
                // the folder and camera buttons are shown again.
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
                // The list has already lost the removed entries, so clearing the layout and
                // redrawing shows only what remains.
                listGridActivity.レイアウト垂直.removeAllViews();
                listGridActivity.写真の表示_LinearLayout();

                // 画面回転・許可
                listGridActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
            }else if (msg.what == 10) {
                progressDialog.setProgress(msg.arg1);
            }
        }
    };
}
