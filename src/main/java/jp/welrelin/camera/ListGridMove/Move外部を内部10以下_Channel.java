/*
 * Moves the selected items into the current directory by copying each file with
 * MoveCommon.Copy_Channel and then deleting the sources, on a worker thread with a cancellable
 * progress dialog. 移動 first stops with code 0 when any selected name already exists in the
 * destination. Otherwise it counts files for the progress maximum and copies every selected item
 * recursively in Move_Folder_再帰. It deletes the sources only if every copy succeeded and Cancel
 * was not pressed: with recursive File deletion from Android 11 on, and with DocumentFile deletion
 * below it. Progress, the alert and the final screen reset run on the handler as codes 10, 0 and
 * 1. The cancel flag, the counter and the FileSize are static.
 */
package jp.welrelin.camera.ListGridMove;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.Locale;

import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.FileCommon.FileSize;
import jp.welrelin.camera.FileCommon.MoveCommon;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Kansu_File;
import jp.welrelin.camera.ListGrid.ListGridActivity;

public class Move外部を内部10以下_Channel extends Thread {

    ListGridActivity listGridActivity = null;
    private static final int BUF_SIZE = 4096;//1024 * 4;

    private ProgressDialog progressDialog;

    /**
     * Written by the Cancel button on the UI thread and read by the worker in two places: inside
     * Move_Folder_再帰 and again before deletion.
     */
    static boolean flag_中止 ;//移動中に中止するときにtrueにする
    /**
     * Counts the selected files; its ファイル数 becomes the progress maximum.
     */
    static FileSize fileSize = new FileSize();
    /**
     * Number of files copied so far, sent as arg1 of message 10 and reset before each run.
     */
    static int 処理数 = 0;

    /**
     * The handler field initializer runs before this body, so the thread started at the end can
     * post to it straight away.
     */
    public Move外部を内部10以下_Channel(ListGridActivity listGridActivity) {
        this.listGridActivity = listGridActivity;

        //処理中は画面の回転を固定する
        listGridActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        //プログレスダイアログを表示する
        progressDialog = new ProgressDialog(listGridActivity);
        //progressDialogのボタン・ボタンの名前・ボタンの動作
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            // Cancel does not stop a copy already running. The next entry into Move_Folder_再帰 sees
            // the flag and returns false, and the sources are kept.
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Log.d("test", "BUTTON_CANCEL clicked");
                // 'BUTTON_NEGATIVE'　/　'Cancel'　ボタンが押された場合の処理

                flag_中止 = true;

                // 対話ダイアログを閉じます。
                dialog.cancel();

            }
        });

        progressDialog.setTitle("ファイル移動");
        progressDialog.setMessage("処理中・・・");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back presses and outside taps do not close the dialog, so only the Cancel button can
        // stop the run.
        progressDialog.setCancelable(false);
        // 進捗を0に設定
        progressDialog.setProgress(0);

        progressDialog.show();

        start();

    }


    @Override
    public void run() {
        移動();
    }




    /**
     * Bound to the Looper of the constructing thread, so views and the dialog are changed there
     * and not on the worker.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {


            // Nothing was copied in this case; the alert text follows Hensu.使用国, and then the same
            // reset as code 1 runs.
            if (msg.what == 0) {// 同じ名前のファイルが既に存在した場合

                if (Hensu.使用国.equals(Locale.JAPAN)) {
                    // 日本語の場合の処理
                    listGridActivity.alert("同じ名前のファイルがあります。移動を中止します。");
                } else {
                    // 日本語以外の場合の処理
                    listGridActivity.alert("A file with the same name already exists.");
                }

                //ProgressDialogの後始末
                progressDialog.dismiss();

                // Leaves file-operation mode by hiding the five operation buttons and showing
                // folder creation and camera.
                listGridActivity.Buttonファイルの削除.setVisibility(View.GONE);
                listGridActivity.Buttonファイル名の変更.setVisibility(View.GONE);
                listGridActivity.Buttonファイルのコピー.setVisibility(View.GONE);
                listGridActivity.Buttonファイルの移動.setVisibility(View.GONE);
                listGridActivity.Buttonファイルの操作の終了.setVisibility(View.GONE);

                listGridActivity.Buttonフォルダ作成.setVisibility(View.VISIBLE);
                listGridActivity.Buttonカメラ.setVisibility(View.VISIBLE);

                // Every item is deselected before the layout is rebuilt.
                for (FileData fd : listGridActivity.fileDataList
                ) {
                    fd.selected = false;
                }

                Hensu.flag_削除項目の選択 = false;

                //写真の表示
                listGridActivity.レイアウト垂直.removeAllViews();
                listGridActivity.写真の表示_LinearLayout();

                //画面の回転の固定を解除する
                listGridActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);


            } else if (msg.what == 1) {//移動が終わったとき

                //ProgressDialogの後始末
                progressDialog.dismiss();

                // The same reset runs after a full move, a cancel or a failed copy alike.
                listGridActivity.Buttonファイルの削除.setVisibility(View.GONE);
                listGridActivity.Buttonファイル名の変更.setVisibility(View.GONE);
                listGridActivity.Buttonファイルのコピー.setVisibility(View.GONE);
                listGridActivity.Buttonファイルの移動.setVisibility(View.GONE);
                listGridActivity.Buttonファイルの操作の終了.setVisibility(View.GONE);

                listGridActivity.Buttonフォルダ作成.setVisibility(View.VISIBLE);
                listGridActivity.Buttonカメラ.setVisibility(View.VISIBLE);

                for (FileData fd : listGridActivity.fileDataList
                ) {
                    fd.selected = false;
                }

                Hensu.flag_削除項目の選択 = false;

                //写真の表示
                listGridActivity.レイアウト垂直.removeAllViews();
                listGridActivity.写真の表示_LinearLayout();

                //画面の回転の固定を解除する
                listGridActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);

            } else
            if (msg.what == 10) {//プログレスダイアログ

                // プログレスを進行
                // arg1 is the number of files copied so far. For example, 3 with a max of 10 shows
                // 30%.
                progressDialog.setProgress(msg.arg1);
            }



        }
    };


    //選択されたファイルを現在のディレクトリへコピーし、移動元を削除する
    public void 移動() {

        boolean flag_同じ名前のファイルが既に存在している = false;

        //選択状態のファイルで同じ名前のファイルが既に存在しているか調べる
        for (FileData fd : listGridActivity.fileDataList
        ) {
            // The destination is listed again for each selected item, and a single equal name
            // stops everything. A selected item already inside the destination matches itself
            // here.
            if (fd.selected) {
                File[] fl = new File(Hensu.現在のディレクトリ).listFiles();
                for (File f : fl) {
                    if (f.getName().equals(fd.getFile().getName()) ) {
                        flag_同じ名前のファイルが既に存在している = true;
                        break;
                    }
                }
            }
        }

        // Stopping here leaves the static flag and counter untouched, since no copy has started.
        if (flag_同じ名前のファイルが既に存在している) {
            handler.sendEmptyMessage(0);
        } else {

            // Both values are static, so without this reset a cancel left over from an earlier run
            // would make Move_Folder_再帰 return false at once.
            flag_中止 = false;
            処理数 = 0;
            fileSize.ファイルサイズの取得(listGridActivity.fileDataList);

            //プログレスダイアログの設定
            progressDialog.setMax(fileSize.ファイル数);

            // Stays true only if the recursion returned true for every selected, non-skipped item.
            boolean flag_削除 = true;


            // Skip test example: with destination /a/b, item /a gives "/a/b/".startsWith("/a/"),
            // which is true, so it is skipped. Item /a/bc gives "/a/b/".startsWith("/a/bc/"),
            // which is false and is copied. This keeps a folder from being copied into itself.
            for (FileData fd : listGridActivity.fileDataList
            ) {
                //移動先が移動元そのもの、またはその中の場合は処理しない
                if ((Hensu.現在のディレクトリ + "/").startsWith(fd.getFile().getAbsolutePath() + "/")) {
                    continue;
                } else if (fd.selected == false) {
                    continue;
                }


                //移動元
                File srcFile = fd.getFile();

                //移動先
                File dstFolder = new File(Hensu.現在のディレクトリ);

                //二階層目以降も再帰的にコピー（ひとつでもコピーできなければ削除しない）
                if (!Move_Folder_再帰(srcFile,dstFolder)) flag_削除 = false;

            }

            //コピーがうまくいき、中止されていない場合
            if (flag_削除 && !flag_中止) {

                //移動が成功した場合に移動元を削除する
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                    //移動元を削除 再帰
                    for (FileData fd : listGridActivity.fileDataList
                    ) {
                        //移動先が移動元そのもの、またはその中の場合は処理しない
                        if ((Hensu.現在のディレクトリ + "/").startsWith(fd.getFile().getAbsolutePath() + "/")) {
                            continue;
                        } else if (fd.selected == false) {
                            continue;
                        }

                        // A failed delete is printed and the loop goes on with the remaining
                        // items.
                        try {

                            //移動元を削除する  再帰
                            MoveCommon.ファイルの削除_再帰(fd.getFile());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                } else {

                    // Below Android 11 each source is deleted through the DocumentFile the helper
                    // returns for its path, using the same skip test as above.
                    for (FileData fd : listGridActivity.fileDataList
                    ) {

                        //選択された場合は削除する（移動先が移動元そのもの、またはその中の場合は処理しない）
                        if (fd.selected
                                && !(Hensu.現在のディレクトリ + "/").startsWith(fd.getFile().getAbsolutePath() + "/")) {

                            //選択されたファイル
                            String selectfilepath = fd.getFile().getAbsolutePath();

                            DocumentFile df = Kansu_File.get_documentFile(listGridActivity, selectfilepath);
                            // A null or missing DocumentFile is passed over without error.
                            if (df != null) {
                                if (df.exists()) {
                                    df.delete();
                                }
                            }
                        }
                    }


                }
            }

            //画像の変更を通知する
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Observers of the external images URI are notified whether or not the sources were
            // deleted.
            listGridActivity.getContentResolver().notifyChange(uri, null);

            handler.sendEmptyMessage(1);

        }

    }

    //コピー
    private Boolean Move_Folder_再帰(File srcFile ,File dstFolder){
        // Returns false when the source is missing, Cancel was pressed, a folder cannot be listed
        // or a copy failed, here or in any child.
        if (!srcFile.exists()){
            // 移動 then keeps flag_削除 false, so no source is deleted.
            return false;
        }
        if (flag_中止) {//中止の時
            return false;
        }
        // A folder gets a same-name folder under dstFolder, and its children are copied into it.
        if (srcFile.isDirectory()) {//フォルダの時

            // コピー先に同じ名前のフォルダを作成
            File newFolder = new File(dstFolder.getPath()+"/"+srcFile.getName());

            //同じディレクトリが無ければ作成
            if(!newFolder.exists()){
                //同じディレクトリを作る
                newFolder.mkdir();
            }

            // コピー元のファイル一覧を取得
            File[] files = srcFile.listFiles();
            // Children copied before this point stay in the destination; only the source deletion
            // is held back.
            if (files == null) return false;

            // ファイル一覧の数だけ回す
            for (File file : files) {

                // 子がコピーできなければ、移動元を削除させない
                if (!Move_Folder_再帰(file,newFolder)) return false;

            }

            dstFolder = newFolder;

        }
        // dstFolder is the destination folder here, either the current directory or newFolder, not a
        // file path.
        if (srcFile.isFile()) {//ファイルの時

            // The counter rises only after a successful copy, so the bar shows finished files
            // only.
            if (!MoveCommon.Copy_Channel(listGridActivity,srcFile,dstFolder)) return false;

            //処理数
            処理数++;

            // progressDialog の操作はサブスレッドから行えないので
            // ハンドラ経由で処理させる
            // ここで、ハンドラの「handleMessage」を実行

            Message msg = new Message();
            // Progress is posted once per file and never for folders, matching the file count used
            // as the maximum.
            msg.what = 10;
            msg.arg1 = 処理数;
            handler.sendMessage(msg);

        }

        return true;

    }





}
