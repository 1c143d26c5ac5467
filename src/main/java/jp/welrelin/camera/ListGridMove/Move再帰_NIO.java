/*
 * Moves the selected list items into the current directory on a worker thread while a horizontal
 * progress dialog counts moved files. The constructor locks the orientation, shows the dialog and
 * starts the thread. run calls 移動, which stops when any selected name already exists in the
 * destination. Otherwise it walks each selected item through Move_Folder_再帰 and deletes the
 * sources recursively only if every walk succeeded. Progress, the duplicate alert and the final
 * reset of buttons, selection and layout reach the UI through the handler as message codes 10, 0
 * and 1. The cancel flag, the counter and the FileSize are static, so every instance shares them.
 */
package jp.welrelin.camera.ListGridMove;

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
import java.util.Iterator;
import java.util.Locale;

import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.FileCommon.FileSize;
import jp.welrelin.camera.FileCommon.MoveCommon;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.ListGrid.ListGridActivity;

public class Move再帰_NIO extends Thread {

    ListGridActivity listGridActivity = null;

    private ProgressDialog progressDialog;

    /**
     * Counts the selected files before the move; its ファイル数 becomes the progress bar maximum.
     */
    static FileSize fileSize = new FileSize();
    /**
     * Set true by the dialog's Cancel button on the UI thread and read by Move_Folder_再帰 on the
     * worker, which then returns false for each item it is still asked to handle. It is reset to
     * false at the start of each move that passes the name check.
     */
    static boolean flag_中止;

    /**
     * Number of files moved so far in the current run, sent as arg1 of message 10; it is reset to
     * 0 before each run.
     */
    static int 処理数 = 0;

    /**
     * The handler field initializer has already run when this body starts, so the thread started
     * on the last line can post messages at once.
     */
    public Move再帰_NIO(ListGridActivity listGridActivity) {
        this.listGridActivity = listGridActivity;

        //現在の画面の向きを固定
        listGridActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        //プログレスダイアログの表示
        progressDialog = new ProgressDialog(listGridActivity);
        // Cancel only raises the flag. The worker notices it the next time Move_Folder_再帰 is
        // entered, so a file already being moved is finished first.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d("test", "BUTTON_CANCEL clicked");
                flag_中止 = true;
                dialog.cancel();
            }
        });

        progressDialog.setTitle("ファイル移動");
        progressDialog.setMessage("処理中・・・");
        progressDialog.setIndeterminate(false); // Progressを不確定にするか
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//スタイルを棒グラフにする
        // Back presses and outside taps do not close the dialog, which leaves the Cancel button as
        // the only way to stop.
        progressDialog.setCancelable(false);
        progressDialog.setProgress(0);
        progressDialog.show();
        // スレッド開始
        start();
    }

    // アラートのためのハンドラ
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 0 means a name clash was found and nothing was moved. It shows an alert in the
            // language chosen by Hensu.使用国, then resets the screen the same way code 1 does.
            if (msg.what == 0) {
                if (Hensu.使用国.equals(Locale.JAPAN)) {
                    listGridActivity.alert("同じ名前のファイルがあります。移動を中止します。");
                } else {
                    listGridActivity.alert("A file with the same name already exists.");
                }

                progressDialog.dismiss();

                // Leaves file-operation mode: the five operation buttons are hidden and folder
                // creation and camera are shown again.
                listGridActivity.Buttonファイルの削除.setVisibility(View.GONE);
                listGridActivity.Buttonファイル名の変更.setVisibility(View.GONE);
                listGridActivity.Buttonファイルのコピー.setVisibility(View.GONE);
                listGridActivity.Buttonファイルの移動.setVisibility(View.GONE);
                listGridActivity.Buttonファイルの操作の終了.setVisibility(View.GONE);

                listGridActivity.Buttonフォルダ作成.setVisibility(View.VISIBLE);
                listGridActivity.Buttonカメラ.setVisibility(View.VISIBLE);

                //選択
                Iterator<FileData> iterator = listGridActivity.fileDataList.iterator();
                // Clears the selection on every item, moved or not, before the list is rebuilt.
                while (iterator.hasNext()) {
                    final FileData data = iterator.next();
                    data.selected = false;
                }

                //選択されている項目をすべて解除
                Hensu.flag_削除項目の選択 = false;
                listGridActivity.レイアウト垂直.removeAllViews();
                listGridActivity.写真の表示_LinearLayout();

                //画面の向きの固定を解除
                listGridActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
            } else if (msg.what == 1) {
                progressDialog.dismiss();
                //ボタン類の削除
                listGridActivity.Buttonファイルの削除.setVisibility(View.GONE);
                listGridActivity.Buttonファイル名の変更.setVisibility(View.GONE);
                listGridActivity.Buttonファイルのコピー.setVisibility(View.GONE);
                listGridActivity.Buttonファイルの移動.setVisibility(View.GONE);
                listGridActivity.Buttonファイルの操作の終了.setVisibility(View.GONE);

                listGridActivity.Buttonフォルダ作成.setVisibility(View.VISIBLE);
                listGridActivity.Buttonカメラ.setVisibility(View.VISIBLE);

                //選択
                Iterator<FileData> iterator = listGridActivity.fileDataList.iterator();
                while (iterator.hasNext()) {
                    final FileData data = iterator.next();
                    data.selected = false;
                }

                //選択されている項目をすべて解除
                Hensu.flag_削除項目の選択 = false;
                listGridActivity.レイアウト垂直.removeAllViews();
                listGridActivity.写真の表示_LinearLayout();

                //画面の向きの固定を解除
                listGridActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
            } else if (msg.what == 10) {
                // arg1 is the running file count, so with a maximum of 10 an arg1 of 3 shows 3 of
                // 10.
                progressDialog.setProgress(msg.arg1);
            }
        }
    };

    @Override
    public void run() {
        移動();
    }

    //移動
    public void 移動() {
        //移動先に同じ名前のファイルがないかどうかのチェック
        boolean flag_重複あり = false;
        // Each selected item is checked against a fresh listing of the destination. break leaves
        // only the inner loop, and a single match blocks the whole move. A selected item that
        // already lives in the destination matches its own name, so it also raises the alert.
        for (FileData data : listGridActivity.fileDataList) {
            if (data.selected) {
                File[] listFiles = new File(Hensu.現在のディレクトリ).listFiles();
                for (File file : listFiles) {
                    if (file.getName().equals(data.getFile().getName())) {
                        flag_重複あり = true;
                        break;
                    }
                }
            }
        }
        //同じファイルがあるときの処理
        boolean flag_削除 = false;
        // Returning here leaves the cancel flag and the counter as they were, since nothing has
        // started.
        if (flag_重複あり == true) {
            //ハンドラに通知
            handler.sendEmptyMessage(0);
            return;
        } else {
            flag_中止 = false;
            処理数 = 0;

            //ファイル数の取得
            fileSize.ファイルサイズの取得(listGridActivity.fileDataList);
            //Progress Barの最大値
            progressDialog.setMax(fileSize.ファイル数);

            flag_削除 = true;
            // Example of the skip test: with destination /a/b, item /a gives
            // "/a/b/".startsWith("/a/"), which is true, so it is skipped. Item /a/bc gives
            // "/a/b/".startsWith("/a/bc/"), which is false. The appended slash keeps a sibling
            // with a longer name from counting as a parent.
            for (FileData data : listGridActivity.fileDataList) {
                // An item that is the destination folder or holds it is skipped, so it is not
                // moved into itself or into one of its own subfolders.
                if (!(Hensu.現在のディレクトリ + "/").startsWith(data.getFile().getAbsolutePath() + "/")
                        && data.selected) {
                    // Each top-level item starts from the current directory; Move_Folder_再帰 builds
                    // the deeper folder levels itself.
                    File dstFolder = new File(Hensu.現在のディレクトリ);

                    //フォルダの場合・・・再帰でフォルダの中を調べる（ひとつでも移動できなければ削除しない）
                    if (Move_Folder_再帰(data.getFile(), dstFolder) == false) flag_削除 = false;
                }
            }
            // フォルダ内にコピーしてはいけないファイル・フォルダが含まれる場合は削除を行わない
            if (flag_削除 == true) {
                // Deletion runs only after every file has gone through Move_NIO, and only while
                // flag_削除 is true. A failed delete is logged, and the remaining items are still
                // tried. Items skipped above (the destination or a folder holding it) are kept.
                for (FileData data : listGridActivity.fileDataList) {
                    if (data.selected
                            && !(Hensu.現在のディレクトリ + "/").startsWith(data.getFile().getAbsolutePath() + "/")) {
                        try {
                            MoveCommon.ファイルの削除_再帰(data.getFile());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            //ギャラリー用・・・ギャラリーに反映させる
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Notifies observers of the external images URI so views of it can refresh; this runs
            // whether or not the sources were deleted.
            listGridActivity.getContentResolver().notifyChange(uri, null);

            //ハンドラに通知
            handler.sendEmptyMessage(1);
        }
    }

    //フォルダの場合・・・フォルダの中を調べる・・・戻り値：true・・・すべての項目を移動のチェックをクリア済み
    private Boolean Move_Folder_再帰(File srcFile, File dstFolder) {
        // Moves srcFile into dstFolder and recurses into folders. Returns false if srcFile is
        // missing, the run was cancelled, a folder cannot be listed or a move failed, here or in
        // any child; otherwise true.
        if (srcFile.exists() == false) {
            // 移動 then keeps flag_削除 false, and no source is deleted.
            return false;
        }

        if (flag_中止 == true) {
            return false;
        }

        //フォルダがある場合・・・フォルダを作成
        if (srcFile.isDirectory()) {
            //コピー先にフォルダ作成
            File tmpdstFolder = new File(dstFolder.getPath() + "/" + srcFile.getName());
            // An existing folder with the same name is reused, so the moved contents are merged
            // into it.
            if (tmpdstFolder.exists() == false) {
                tmpdstFolder.mkdir();
            }

            File[] children = srcFile.listFiles();
            // listFiles gives null when the folder cannot be read.
            if (children == null) return false;
            //再帰
            for (File file : children) {
                // 子が移動できなければ（中止を含む）、移動元を削除させない
                if (Move_Folder_再帰(file, tmpdstFolder) == false) return false;
            }
            dstFolder = tmpdstFolder;
        }

        //ファイルの場合・・・ファイルを移動
        if (srcFile.isFile()) {
            // Move_NIO receives the destination folder, not a target file path. The counter rises
            // only after a successful move, so the bar shows completed files only.
            if (MoveCommon.Move_NIO(listGridActivity, srcFile, dstFolder) == false) return false;
            処理数++;
            // Progress is posted once per file and never for folders, matching the file count used
            // as the maximum.
            Message msg = new Message();
            msg.what = 10;
            msg.arg1 = 処理数;
            handler.sendMessage(msg);
        }
        return true;
    }

    private static final int BUF_SIZE = 4096;
}
