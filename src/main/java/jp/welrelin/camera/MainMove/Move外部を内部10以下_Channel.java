/*
 * Moves the selected entries into the folder named by Hensu.現在のディレクトリ by copying them first and
 * deleting the originals afterwards, on a background thread started by the constructor.
 * Move_Folder_再帰 copies folders depth first, passing each file to MoveCommon.Copy_Channel, and
 * each copied file posts message 10 so the class's own ProgressDialog advances. Originals are
 * deleted only when every copy succeeded and Cancel was not pressed: on API level R and above
 * through MoveCommon.ファイルの削除_再帰, below it through a DocumentFile from Kansu_File.get_documentFile.
 * The static flag_中止 and 処理数 are shared by all instances and reset at the start of each move.
 */
package jp.welrelin.camera.MainMove;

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
import jp.welrelin.camera.Main.MainActivity;

public class Move外部を内部10以下_Channel extends Thread{
    private static final int BUF_SIZE = 4096;
    private ProgressDialog progressDialog;
    /**
     * Set by the dialog's Cancel button on the UI thread and read by the worker; Move_Folder_再帰
     * checks it before each entry, so a cancel takes effect at the next file, not in the middle of
     * one.
     */
    static boolean flag_中止;
    /**
     * Number of files copied in the current run, sent as the progress value; the third copied
     * file, for example, sends arg1 3.
     */
    static int 処理数=0;
    /**
     * Holds the count that becomes the progress bar's maximum; it is recomputed from the list on
     * every move.
     */
    static FileSize fileSize = new FileSize();           //ファイル数の集計

    MainActivity mainActivity =null;

    public Move外部を内部10以下_Channel(MainActivity _mainActivity) {
        mainActivity =_mainActivity;
        mainActivity.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        // The dialog is built and shown here, on the constructing thread and before start(), so it
        // already exists when the worker posts progress.
        progressDialog = new ProgressDialog(mainActivity);
        // Cancel only sets the flag and closes the dialog; copying in progress finishes its
        // current file before the flag is seen.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d("test", "BUTTON_CANCEL clicked");
                flag_中止 = true;

                dialog.cancel();
            }
        });
        progressDialog.setTitle("ファイル移動");
        progressDialog.setMessage("処理中・・・");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // With setCancelable false the back key cannot close the dialog, so the Cancel button is
        // the only way to set flag_中止.
        progressDialog.setCancelable(false);
        progressDialog.setProgress(0);

        progressDialog.show();

        start();
    }

    @Override
    public void run(){
        移動();

    }

    //region =================================== 自作関数 =================================================
    public void 移動(){

        boolean flag_同じ名前のファイルがあるとき =false;

        // Any selected entry whose name already exists in the target folder stops the whole move
        // before anything is copied, and message 0 is posted.
        for(FileData fileData_check: mainActivity.fileDataList) {
            if (fileData_check.selected) {
                //------- 同じ名前のファイルがあるかチェック --------
                File[] files = new File(Hensu.現在のディレクトリ).listFiles();
                for (File f : files) {
                    if (f.getName().equals(fileData_check.getFile().getName())){
                        flag_同じ名前のファイルがあるとき =true;
                        break;
                    }
                }
            }
        }

        if (flag_同じ名前のファイルがあるとき) {
            handler.sendEmptyMessage(0);

        }else{
            // Static state survives from the previous run, so without this reset a run cancelled
            // earlier would make every Move_Folder_再帰 call return false at once.
            flag_中止 = false;                                                  //中止を false に設定
            処理数=0;                                                           //処理数カウンター初期化

            // The maximum is taken from fileSize.ファイル数 after ファイルサイズの取得 reads the list, and 処理数
            // climbs toward it by one per copied file.
            fileSize.ファイルサイズの取得(mainActivity.fileDataList);
            progressDialog.setMax(fileSize.ファイル数);

            // ret starts true and is only ever ANDed with results, so one failed item keeps it
            // false for the rest of the loop.
            boolean ret = true;

            for(FileData fileData_check: mainActivity.fileDataList) {
                if(fileData_check.getFile().getAbsolutePath().equals(Hensu.現在のディレクトリ)) continue;

                if(fileData_check.selected) {
                    // Move_Folder_再帰 is evaluated before && ret, so later items are still copied
                    // after one fails; results true, false, true leave ret false.
                    File tofolder = new File(Hensu.現在のディレクトリ);

                    //------ サブフォルダも含めてコピー ---------
                    ret = Move_Folder_再帰(fileData_check.getFile(),tofolder) && ret;
                }
            }



            //元ファイル削除（中止された場合は削除しない）
            if(ret && !flag_中止){
                // This block runs only when ret is true and no cancel happened, so after any
                // failure or cancel both the copies and the originals remain.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    //region ====================== Ａｎｄｒｏｉｄ１１以上時 =================================================
                    for(FileData fileData_check: mainActivity.fileDataList) {
                        if(fileData_check.getFile().getAbsolutePath().equals(Hensu.現在のディレクトリ)) continue;

                        if(fileData_check.selected){
                            try {
                                // An exception for one item is printed and the next item is still
                                // deleted.
                                MoveCommon.ファイルの削除_再帰(fileData_check.getFile());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    //endregion
                }else{                      //Android11未満時
                    //region ====================== Ａｎｄｒｏｉｄ１１未満時 =================================================
                    for(FileData fileData_check: mainActivity.fileDataList) {
                        if(fileData_check.getFile().getAbsolutePath().equals(Hensu.現在のディレクトリ)) continue;

                        if (fileData_check.selected) {
                            String target = fileData_check.getFile().getAbsolutePath();

                            // The DocumentFile is looked up from the absolute path; an entry for
                            // which exists() is false is skipped, and the result of delete is not
                            // checked.
                            DocumentFile documentFile = Kansu_File.get_documentFile(mainActivity, target);

                            if (documentFile.exists()) {
                                documentFile.delete();
                            }
                        }

                    }
                    //endregion

                }
            }



            // Observers of the external images collection are notified so image listings can
            // reload.
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            mainActivity.getContentResolver().notifyChange(uri, null);

            //--------------------スレッドに値を送る-----------------------
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Returns false when target is missing, the run was aborted, or a file was not copied, here
     * or below this folder, and true otherwise.
     */
    private Boolean Move_Folder_再帰(File target, File dest) {
        // ret begins false, so a missing target or a set cancel flag returns false without copying
        // anything.
        Boolean ret =false;

        if (!target.exists()) return ret;
        if(flag_中止) return ret;

        ret =true;

        if (target.isDirectory()) {
            // The subfolder keeps target's name under dest and is created only when absent, so an
            // existing folder of that name receives the children.
            File folder = new File(dest.getPath() + "/" + target.getName());
            if(folder.exists() == false) folder.mkdir();

            // ディレクトリ内の子ファイルを再帰的にコピー
            File[] childFiles = target.listFiles();
            // listFiles gives null when the folder cannot be listed; that counts as a failure.
            if (childFiles == null) return false;
            for (File childFile : childFiles) {
                // The first failing child stops its remaining siblings, and the false rises
                // through every level: in a folder holding x and y, a failed x leaves y uncopied
                // and the whole run deletes nothing.
                if (!Move_Folder_再帰(childFile, folder)) return false;
            }

            dest = folder;  // サブディレクトリを作ったので、コピー先を更新
        }

        // Only files are copied and counted, so folders never advance the progress bar.
        if (target.isFile()) {
            //------ ファイルをコピー ----------
            if (!MoveCommon.Copy_Channel(mainActivity, target, dest)) return false;

            //---------- プログレスバー ----------------
            処理数 = 処理数 + 1;

            // Progress goes through the handler so the dialog is updated on the thread that
            // created the handler; what 10 carries the running count in arg1.
            Message message = new Message();                                         //スレッドへの送信準備
            message.what = 10;
            message.arg1 = 処理数;
            handler.sendMessage(message);                                        //スレッドへの送信完了
        }
        return ret;
    }

    //endregion

    //region =================================== Hndler_Thread =================================================
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 0 is a name clash, 1 the end of the move whether or not anything was deleted, and 10
            // a progress step.
            if (msg.what == 0) {

                if (Hensu.使用国.equals(Locale.JAPAN)) {
                    mainActivity.alert("同じ名前のファイルがあります。移動を中止します。");
                }else{
                    mainActivity.alert("A file with the same name already exists.");
                }

                // This is the dialog created in the constructor, not mainActivity's.
                progressDialog.dismiss();     //プログレスバーを消す

                mainActivity.Button削除.setVisibility(View.GONE);
                mainActivity.Buttonファイル名の変更.setVisibility(View.GONE);
                mainActivity.Buttonコピー.setVisibility(View.GONE);
                mainActivity.Button移動.setVisibility(View.GONE);
                mainActivity.Button全選択.setVisibility(View.GONE);
                mainActivity.Button削除と名前の変更を終了.setVisibility(View.GONE);
                mainActivity.Buttonフォルダ作成.setVisibility(View.VISIBLE);
                mainActivity.ButtonカメラSystem.setVisibility(View.VISIBLE);


                //---------- 在庫の selected を一旦すべて false にする----------
                for(FileData fileData_check: mainActivity.fileDataList) {
                    fileData_check.selected = false;                    //一旦、すべてのファイルを非選択状態にする
                }
                Hensu.flag_削除項目の選択 =false;                   //削除可能項目の選択状態を解除


                if(Hensu.MainListOrGrid.equals("List")){
                    mainActivity.listViewAdapter.notifyDataSetChanged();
                }else if(Hensu.MainListOrGrid.equals("Grid")){
                    mainActivity.gridViewAdapter.notifyDataSetChanged();
                }


                //region ======================= 表示更新 =========================
                mainActivity.fill(new File(Hensu.現在のディレクトリ));
                // Orientation is unlocked last, undoing the constructor's lock.
                mainActivity.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
                //endregion



            } else if (msg.what == 1) {


                progressDialog.dismiss();     //プログレスバーを消す

                mainActivity.Button削除.setVisibility(View.GONE);
                mainActivity.Buttonファイル名の変更.setVisibility(View.GONE);
                mainActivity.Buttonコピー.setVisibility(View.GONE);
                mainActivity.Button移動.setVisibility(View.GONE);
                mainActivity.Button全選択.setVisibility(View.GONE);
                mainActivity.Button削除と名前の変更を終了.setVisibility(View.GONE);
                mainActivity.Buttonフォルダ作成.setVisibility(View.VISIBLE);
                mainActivity.ButtonカメラSystem.setVisibility(View.VISIBLE);

                //---------- 在庫の selected を一旦すべて false にする----------
                for(FileData fileData_check: mainActivity.fileDataList) {

                    fileData_check.selected = false;                    //一旦、すべてのファイルを非選択状態にする
                }
                Hensu.flag_削除項目の選択 =false;                   //削除可能項目の選択状態を解除


                if(Hensu.MainListOrGrid.equals("List")){
                    mainActivity.listViewAdapter.notifyDataSetChanged();
                }else if(Hensu.MainListOrGrid.equals("Grid")){
                    mainActivity.gridViewAdapter.notifyDataSetChanged();
                }


                //region ======================= 表示更新 =========================
                mainActivity.fill(new File(Hensu.現在のディレクトリ));
                mainActivity.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
                //endregion


            }
            else if(msg.what == 10){
                // Progress only; message 10 triggers no reset.
                progressDialog.setProgress(msg.arg1);
            }
        }
    };
    //endregion
}
