/*
 * Copies the items selected in the activity's file list into the current directory on a worker
 * thread, descending into folders so that their whole contents are copied, while a horizontal
 * progress dialog counts copied files. The constructor locks the screen orientation, shows the
 * dialog and starts the thread. run checks the destination for name clashes and, if there are
 * none, walks each selected item with Copy_Folder_再帰, copying files through CopyCommon.Copy_NIO.
 * Results reach the UI as handler messages: 0 for a clash, 1 for completion and 10 for each copied
 * file. The Cancel button sets a static flag that the recursion checks on every call.
 */
package jp.welrelin.camera.ListGridCopy;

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
import jp.welrelin.camera.ListGrid.ListGridActivity;

/**
 * The constructor starts this thread itself, so constructing an instance runs the whole copy.
 */
public class Copy内部再帰 extends Thread{

    private static final int	    BUF_SIZE	    = 4 * 1024;                 // バッファサイズ(とりあえず4K)

    private ProgressDialog          progressDialog;

    ListGridActivity                listGridActivity                = null;
    /**
     * Static, so every instance shares it. It is refilled from the activity's list at the start of
     * each copy and supplies the progress maximum through ファイル数.
     */
    static FileSize                 fileSize                        = new FileSize();           // ファイルサイズ
    /**
     * Counts the files copied in the current run and is static as well. It is reset to 0 before
     * copying and sent to the dialog after each file.
     */
    static int                      処理数                          = 0;
    /**
     * The Cancel button sets it on the UI thread, the worker reads it on each recursive call, and
     * it is cleared just before copying starts.
     */
    static boolean                  flag_中止;


    /**
     * Must be called on the UI thread, because it shows a dialog. The handler field is initialised
     * during construction and binds to the looper of the calling thread, so its messages are
     * handled there.
     */
    public Copy内部再帰(ListGridActivity listGridActivity)
    {
        this.listGridActivity = listGridActivity;

        //自動回転禁止
        this.listGridActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        this.progressDialog = new ProgressDialog(listGridActivity);

        //キャンセルボタンを押された時の処理
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //中断処理
                        Log.d("test", "BUTTON_CANCEL clicked");

                        // The file already being copied finishes first. After that, each
                        // Copy_Folder_再帰 call returns false at once, so the remaining children and
                        // later selected items are skipped.
                        flag_中止 = true;

                        // Closes the dialog immediately. The worker still posts code 1 when it
                        // unwinds, which runs the usual reset.
                        dialog.cancel();

                    }
                });


        progressDialog.setTitle("ファイルコピー");
        progressDialog.setMessage("処理中・・・");
        progressDialog.setIndeterminate(false);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The back key and outside taps cannot dismiss the dialog, so the Cancel button is the
        // only way to stop a run.
        progressDialog.setCancelable(false);
        progressDialog.setProgress(0);


        progressDialog.show();

        //スレッド開始
        start();
    }


    @Override
    public void run() {

        コピー();

    }


    public void コピー()
    {
        boolean flag_重複あり=false;
        // For every selected item the destination is listed again and compared by name only. One
        // clash anywhere aborts the run before anything is written; for example, a selected
        // photo.jpg with a photo.jpg already in the destination sends code 0.
        for (FileData fileData: this.listGridActivity.fileDataList) {
            if(fileData.selected){
                //コピー先のディレクトリ内のファイル一覧
                File[] files = (new File(Hensu.現在のディレクトリ)).listFiles();

                //重複してるファイルがないか調べる
                for (File f : files) {
                    if (f.getName().equals(fileData.getFile().getName())) {
                        //同じ名前のファイルが存在する
                        flag_重複あり = true;
                        // Leaves only the inner loop; the outer loop keeps scanning, but the flag
                        // cannot return to false.
                        break;
                    }
                }
            }
        }

        // On the copy path, the flag and counter are reset and the dialog maximum is set before
        // any file is copied. Each selected item is skipped when the destination plus "/" starts
        // with its own path plus "/". With destination /sd/A/B and item /sd/A, "/sd/A/B/" starts
        // with "/sd/A/", so the item is skipped. Item /sd/AB with destination /sd/A is copied,
        // because "/sd/A/" does not start with "/sd/AB/". Results of Copy_Folder_再帰 are not used
        // here.
        if(flag_重複あり==true){
            //エラーダイアログを表示（スレッドから呼び出すのでthis.listGridActivity.alert(～)使用不可
            handler.sendEmptyMessage(0);
        }else {
            //中止フラグのクリア
            flag_中止 = false;

            //カウンタークリア
            処理数 = 0;

            //選択されたファイルのサイズとファイル数の取得
            fileSize.ファイルサイズの取得(this.listGridActivity.fileDataList);

            //進捗ダイアログのMax数をセット
            progressDialog.setMax(fileSize.ファイル数);

            //選択されたファイルとフォルダをコピー_再帰
            for (FileData f : this.listGridActivity.fileDataList) {
                //選択確認
                if ((Hensu.現在のディレクトリ + "/").startsWith(f.getFile().getAbsolutePath() + "/")) {
                    //コピー先がコピー元のディレクトリそのもの、またはその中なら作業しない
                } else {
                    // An item that is the destination or holds it is skipped, so a folder is never
                    // copied into itself or into one of its own subfolders.
                    if (f.selected) {
                        //元ファイルにコピー先ディレクトリを渡す
                        Copy_Folder_再帰(
                                f.getFile(),
                                new File(Hensu.現在のディレクトリ));
                    }
                }
            }

            //処理が終わったあとにメディアの更新を通知
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Observers of the external images URI are notified after the whole loop, including
            // after a cancel, so media listings pick up whatever was copied.
            this.listGridActivity.getContentResolver().notifyChange(uri, null);

            // Sent on both normal completion and cancellation, so the dialog is dismissed and the
            // screen reset the same way in both cases.
            handler.sendEmptyMessage(1);
        }
    }


    /**
     * ディレクトリを再帰的にコピー処理
     *
     * @param myFolder  :元ファイル
     * @param destDir   :コピー先のパス
     *
     * @return 元ファイルが存在し、中止されていなければtrue
     */
    private Boolean Copy_Folder_再帰(File myFolder, File destDir){

        //　ファイルの存在確認
        if (! myFolder.exists()){
            // A source that has vanished since selection is skipped without counting toward
            // progress.
            return false;

        }else{
            // 中止判定
            if(flag_中止 == true) {
                // Folders already created in this run stay in place after a cancel; only further
                // creation and copying stop.
                return false; //こうしないと、次の項目でファイルコピーが行われてしまう

            }else {

                // An existing destination folder with the same name is reused, so its current
                // contents are kept and merged with the copied ones.
                if (myFolder.isDirectory() == true) {
                    // コピー先のフォルダ（なければ作る）
                    File descFolder = new File(destDir.getPath() + "/" + myFolder.getName());
                    if (!descFolder.exists()) {
                        descFolder.mkdir();
                    }

                    //ディレクトリ内の各項目についてCopy_Folder_再帰()を再帰的に呼び出す
                    //ファイルのとき、コピーを行う
                    File[] 一覧 = myFolder.listFiles();
                    // 読めないフォルダは空として扱う
                    if (一覧 == null) 一覧 = new File[0];
                    // Return values of the child calls are ignored, so a missing child does not
                    // stop its siblings.
                    for (File f : 一覧) {
                        Copy_Folder_再帰(f, descFolder);
                    }
                    destDir = descFolder;
                }

                // A separate check rather than an else. A directory fails it, and a path that is
                // neither a file nor a folder does nothing and still returns true.
                if (myFolder.isFile() == true) {
                    // Only files add to the counter and folders do not, so progress runs from 0 up
                    // to the number of files copied.
                    CopyCommon.Copy_NIO(listGridActivity, myFolder, destDir); //元ファイルは削除されない

                    //カウンターのカウントアップ
                    処理数++;

                    //進捗ダイアログにコピー件数のセット

                    Message msg = new Message();
                    // Code 10 carries the running count in arg1. A fresh Message is built for each
                    // file and handled on the UI thread.
                    msg.what = 10;
                    msg.arg1 = 処理数;
                    handler.sendMessage(msg);
                }
            }
        }

        // Also returned for a folder whose children failed or were cancelled, since their results
        // are not checked.
        return true;
    }


    /**
     * Handles three codes: 0 shows the clash alert and then resets, 1 resets, and 10 updates
     * progress; any other code is ignored. Both resets dismiss the dialog, restore the buttons,
     * clear selections, redraw the list and unlock rotation.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {

                // The Japanese text is shown only when Hensu.使用国 equals Locale.JAPAN; any other
                // locale gets the English message.
                if (Hensu.使用国.equals(Locale.JAPAN)) {
                    listGridActivity.alert("同じ名前のファイルがあります。コピーを中止します。");
                }
                else {
                    listGridActivity.alert("A file with the same name already exists.");
                }

                //ProgressDialog消す
                progressDialog.dismiss();

                //ファイル操作のボタンを消す
                listGridActivity.Buttonファイルの削除.setVisibility(View.GONE);
                listGridActivity.Buttonファイル名の変更.setVisibility(View.GONE);
                listGridActivity.Buttonファイルのコピー.setVisibility(View.GONE);
                listGridActivity.Buttonファイルの移動.setVisibility(View.GONE);
                listGridActivity.Buttonファイルの操作の終了.setVisibility(View.GONE);

                // Leaves only folder creation and the camera visible, returning the screen from
                // file-operation mode.
                listGridActivity.Buttonフォルダ作成.setVisibility(View.VISIBLE);
                listGridActivity.Buttonカメラ.setVisibility(View.VISIBLE);

                //選択マークがあれば全て消す
                for (FileData fileData : listGridActivity.fileDataList) {
                    // Clears every item's selection, not only the copied ones, so the next
                    // operation starts with nothing selected.
                    fileData.selected = false;
                }

                Hensu.flag_削除項目の選択 = false;

                //画面更新
                listGridActivity.レイアウト垂直.removeAllViews();
                // Rebuilds the list from scratch after the container is emptied, so the copied
                // items appear.
                listGridActivity.写真の表示_LinearLayout();

                //回転禁止解除
                listGridActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);

            }
            else if (msg.what == 1) {

                //ProgressDialog消す
                progressDialog.dismiss();

                //ファイル操作のボタンを消す
                listGridActivity.Buttonファイルの削除.setVisibility(View.GONE);
                listGridActivity.Buttonファイル名の変更.setVisibility(View.GONE);
                listGridActivity.Buttonファイルのコピー.setVisibility(View.GONE);
                listGridActivity.Buttonファイルの移動.setVisibility(View.GONE);
                listGridActivity.Buttonファイルの操作の終了.setVisibility(View.GONE);

                listGridActivity.Buttonフォルダ作成.setVisibility(View.VISIBLE);
                listGridActivity.Buttonカメラ.setVisibility(View.VISIBLE);

                //選択マークがあれば全て消す
                for (FileData fileData : listGridActivity.fileDataList) {
                    fileData.selected = false;
                }

                Hensu.flag_削除項目の選択 = false;

                //画面更新
                listGridActivity.レイアウト垂直.removeAllViews();
                listGridActivity.写真の表示_LinearLayout();

                //回転禁止解除
                listGridActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);

            } else if (msg.what == 10) {
                //進捗ダイアログにコピー件数のセット

                progressDialog.setProgress(msg.arg1);

            }

        }
    };
}
