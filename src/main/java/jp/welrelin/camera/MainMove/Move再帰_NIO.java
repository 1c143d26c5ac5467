/*
 * Moves the selected entries of the main screen into the current directory on a worker thread,
 * creating folders with java.io.File and handing each file to MoveCommon.Move_NIO. The constructor
 * locks rotation, shows a progress dialog whose Cancel button sets the static flag_中止, and starts
 * the thread. 移動 aborts with message 0 if a selected name already exists in the destination.
 * Otherwise Move_Folder_再帰 rebuilds each selected folder tree and moves its files, posting message
 * 10 per file. The selected sources are then deleted only if every entry succeeded without a
 * cancel, and message 1 closes the run.
 */
package jp.welrelin.camera.MainMove;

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
import jp.welrelin.camera.FileCommon.FileSize;
import jp.welrelin.camera.FileCommon.MoveCommon;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Main.MainActivity;

public class Move再帰_NIO extends Thread {

    MainActivity mainActivity = null;

    /**
     * This flag is static and shared by all instances. The Cancel button sets it, and
     * Move_Folder_再帰 checks it at the start of each call.
     */
    static boolean flag_中止;
    /**
     * Counts the files moved in the current run and is sent as the progress value. It is static,
     * so 移動 resets it.
     */
    static int 処理数=0;
    static FileSize fileSize = new FileSize();

    private final static int BUF_SIZE = 4096;

    private ProgressDialog progressDialog;

    //ハンドラの設定
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //ここでメインスレッド上で、プログレスダイアログへの更新を行う
            if(msg.what == 0){
                if(Hensu.使用国.equals(Locale.JAPAN)){
                    mainActivity.alert("同じ名前のファイルがあります。移動を中止します。");
                }else{
                    mainActivity.alert("A file with the same name already exists.");
                }

                // Messages 0 and 1 share one reset: dismiss the dialog, restore the buttons, clear
                // every selection, refresh the active adapter, refill the current directory and
                // unlock rotation. Message 0 first shows the name-clash alert.
                progressDialog.dismiss();

                mainActivity.Button削除.setVisibility(View.GONE);
                mainActivity.Buttonファイル名の変更.setVisibility(View.GONE);
                mainActivity.Buttonコピー.setVisibility(View.GONE);
                mainActivity.Button移動.setVisibility(View.GONE);
                mainActivity.Button全選択.setVisibility(View.GONE);
                mainActivity.Button削除と名前の変更を終了.setVisibility(View.GONE);
                mainActivity.Buttonフォルダ作成.setVisibility(View.VISIBLE);
                mainActivity.ButtonカメラSystem.setVisibility(View.VISIBLE);

                for(FileData fd:mainActivity.fileDataList){
                    fd.selected =false;
                }
                Hensu.flag_削除項目の選択 = false;

                if(Hensu.MainListOrGrid.equals("List")){
                    mainActivity.listViewAdapter.notifyDataSetChanged();
                }else if (Hensu.MainListOrGrid.equals("Grid")){
                    mainActivity.gridViewAdapter.notifyDataSetChanged();
                }

                mainActivity.fill(new File(Hensu.現在のディレクトリ));

                mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);

            }else if(msg.what == 1){            // 処理完了の場合
                progressDialog.dismiss();

                mainActivity.Button削除.setVisibility(View.GONE);
                mainActivity.Buttonファイル名の変更.setVisibility(View.GONE);
                mainActivity.Buttonコピー.setVisibility(View.GONE);
                mainActivity.Button移動.setVisibility(View.GONE);
                mainActivity.Button全選択.setVisibility(View.GONE);
                mainActivity.Button削除と名前の変更を終了.setVisibility(View.GONE);
                mainActivity.Buttonフォルダ作成.setVisibility(View.VISIBLE);
                mainActivity.ButtonカメラSystem.setVisibility(View.VISIBLE);

                for(FileData fd:mainActivity.fileDataList){
                    fd.selected =false;
                }
                Hensu.flag_削除項目の選択 = false;

                if(Hensu.MainListOrGrid.equals("List")){
                    mainActivity.listViewAdapter.notifyDataSetChanged();
                }else if (Hensu.MainListOrGrid.equals("Grid")){
                    mainActivity.gridViewAdapter.notifyDataSetChanged();
                }
                mainActivity.fill(new File(Hensu.現在のディレクトリ));

                //画面回転を可に
                mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
            }
            else if(msg.what == 10){
                // arg1 is the running count of moved files, against the maximum set from
                // fileSize.ファイル数.
                progressDialog.setProgress(msg.arg1);
            }
        }
    };


    public Move再帰_NIO(MainActivity mainActivity) {

        this.mainActivity = mainActivity;

        //画面回転を禁止
        mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        //プログレスダイアログの設定
        progressDialog = new ProgressDialog(mainActivity);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Cancel",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d("test", "BUTTON_CANCEL clicked");
                // This only sets the flag. A file already passed to Move_NIO is not interrupted
                // here, and the next recursive call returns false.
                flag_中止 = true;
                dialog.cancel();
            }
        });
        progressDialog.setTitle("ファイル移動");
        progressDialog.setMessage("処理中・・・");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back and outside touches cannot dismiss the dialog, so Cancel is the only way to stop
        // from it.
        progressDialog.setCancelable(false);
        progressDialog.setProgress(0);
        //プログレスダイアログの表示
        progressDialog.show();

        start();    // コピー処理へ

    }

    public void run() {

        移動();

    }

    public void 移動(){

        // This becomes false if any selected name already exists in the destination, and then
        // nothing is moved at all.
        boolean 内部は大丈夫 = true;

        // 同じ名前のファイルがある場合・・・・・・・・・コピーは却下とする。
        for(FileData fData: mainActivity.fileDataList){
            if (fData.selected) {

                File fromFile = fData.getFile();

                File 内部チェック先 = new File(Hensu.現在のディレクトリ);
                File[] files = 内部チェック先.listFiles();
                for(File f:files){
                    if(f.getName().equals(fromFile.getName())){
                        内部は大丈夫=false;
                        break;
                    }
                }
            }
        }

        if(内部は大丈夫){
            // The flag is reset here because it is static and may hold a cancel from an earlier
            // run.
            flag_中止 = false;   // 初期化

            boolean コピー完了 = true;

            処理数 =0;                      // 処理数をｸﾘｱｰ
            fileSize.ファイルサイズの取得(mainActivity.fileDataList);
            progressDialog.setMax(fileSize.ファイル数);             // プログレスゲージの最大値設定

            for (FileData fileData : mainActivity.fileDataList) {
                // 自分自信が選択されていたらだめ
                if (fileData.getFile().getAbsolutePath().equals(Hensu.現在のディレクトリ)&&fileData.selected) {
                    // なにもしない
                }else if(fileData.selected) {
                    // コピー先のパスとファイル名を取得する
                    File outFile = new File(Hensu.現在のディレクトリ);
                    // The call is left of &&, so every selected entry is still attempted after a
                    // failure. Results true, false leave コピー完了 false with both entries tried.
                    コピー完了 = Move_Folder_再帰(fileData.getFile(), outFile) && コピー完了;
                }
            }

            // Deletes sources only when every top-level result is true and Cancel was not
            // pressed.
            if(コピー完了 && !flag_中止) {       // 中断されずにコピーが完了した場合のみ、元データの削除をする
                // 元データの削除。・・・・・選択されたファイルを削除する
                for (FileData fileData : mainActivity.fileDataList) {
                    // The destination itself was not moved, so it is not deleted either.
                    if (fileData.getFile().getAbsolutePath().equals(Hensu.現在のディレクトリ)) continue;
                    if (fileData.selected) {
                        try {
                            // This runs only after a fully successful pass. A failure or cancel
                            // partway leaves every selected source to this step untouched.
                            MoveCommon.ファイルの削除_再帰(fileData.getFile());           // フォルダの削除でも再帰関数を使う
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // メディアの変更を通知
            Uri newFileUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            mainActivity.getContentResolver().notifyChange(newFileUri, null);

            // This is sent after a failure or cancel too. Only the name clash produces an alert on
            // this path.
            handler.sendEmptyMessage(1);
        }else {
            handler.sendEmptyMessage(0);
        }

    }

    /**
     * Returns false for a missing source, a cancel, or a file that was not moved, here or below
     * this folder. Folders are handled before files, so a folder exists before its children are
     * moved into it.
     */
    private Boolean Move_Folder_再帰(File fromFile, File toFile) {

        if (! fromFile.exists()) {
            return false;
        }
        if (flag_中止) {              // 処理中断の場合は false とする
            return false;
        }

        if(fromFile.isDirectory()) {
            File 新ディレクトリ = new File(toFile.getPath() + "/" + fromFile.getName());

            if(!新ディレクトリ.exists()) {
                // The folder is made with plain File.mkdir, not through DocumentFile.
                新ディレクトリ.mkdir();
            }

            // Children now go into the new folder. Moving /x/Pics, which holds x.jpg, to /dest
            // makes /dest/Pics, moves x.jpg there and counts 1.
            toFile = 新ディレクトリ;

            File[] files = fromFile.listFiles();
            // An unreadable listing counts as a failure, so no source is deleted afterwards.
            if (files == null) return false;
            for (File f : files) {
                // The first failing child ends this folder at once, so later siblings are not
                // moved.
                if (!Move_Folder_再帰(f,toFile)) return false;
            }

        }
        // This is false for a directory, so the progress counter counts only files.
        if(fromFile.isFile()) {
            // Move_NIO receives the target folder, not a file path. Only a true result advances
            // the count.
            if (!MoveCommon.Move_NIO(mainActivity, fromFile,toFile)) return false;
            処理数++;

            //UIに表示するメッセージを作成してハンドラに送信
            Message message = new Message();
            message.what = 10;
            message.arg1 = 処理数;
            handler.sendMessage(message);               // ﾌﾟﾛｸﾞﾚｽﾀﾞｲｱﾛｸﾞの表示

        }

        return true;
    }

}
