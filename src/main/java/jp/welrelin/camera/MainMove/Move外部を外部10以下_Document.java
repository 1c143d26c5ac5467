/*
 * Moves the selected entries between locations reached through the document provider, calling
 * DocumentsContract.moveDocument on a background thread that starts from the constructor. The same
 * name check as in the other movers runs first and posts 0 on a clash. Otherwise each selected
 * entry, provided Hensu.sd_card_uri is set, is resolved through Kansu_File.get_documentFile to
 * DocumentFiles for itself, its parent and the target folder, and any exception during the move
 * sets a flag that chooses message 2 over 1. The handler alerts for 0 and 2, then performs the
 * same reset for every message.
 */
package jp.welrelin.camera.MainMove;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.Locale;

import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Kansu_File;
import jp.welrelin.camera.Main.MainActivity;

public class Move外部を外部10以下_Document extends Thread{
    MainActivity mainActivity =null;

    public Move外部を外部10以下_Document (MainActivity _mainActivity) {
        mainActivity =_mainActivity;
        // The orientation is locked for the duration of the move; the handler unlocks it.
        mainActivity.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        start();
    }

    @Override
    public void run(){
        move_外部と外部_android7以上();

    }

    //region =================================== 自作関数 =================================================
    public void move_外部と外部_android7以上(){
        Log.d("Hensu.現在のディレクトリ",Hensu.現在のディレクトリ);



        boolean flag_同じ名前のファイルがあるとき =false;
        // A single selected entry whose name already exists in the target folder cancels the whole
        // batch before any move.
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
            // One failure marks the whole batch as failed, but the entries after it are still
            // tried.
            boolean flag_移動に失敗した項目がある=false;
            for(FileData fileData_check: mainActivity.fileDataList) {
                if(fileData_check.getFile().getAbsolutePath().equals(Hensu.現在のディレクトリ)) continue;

                // When Hensu.sd_card_uri is null every entry is skipped without setting the
                // failure flag, so message 1 is sent although nothing moved.
                if(fileData_check.selected && Hensu.sd_card_uri != null) {
                    //***** 外部メディア -> 外部に移動 ******
                    //----------- 移動元データ情報 ------------
                    String from_path = fileData_check.getFile().getAbsolutePath();
                    //region ==================== 外部パスを検出 =============================
                    DocumentFile from_documentFile = Kansu_File.get_documentFile(mainActivity,from_path);
                    // The source's parent is looked up because moveDocument takes the document,
                    // its current parent and the new parent.
                    DocumentFile from_documentFile_parent = Kansu_File.get_documentFile(mainActivity,(fileData_check.getFile().getParent()));
                    //endregion
                    //----------- 移動先のデータ ---------------
                    //region ==================== 外部パスを検出 =============================
                    DocumentFile to_documentFile_parent = Kansu_File.get_documentFile(mainActivity,(Hensu.現在のディレクトリ));
                    //endregion

                    try {
                        // DocumentsContract.moveDocument exists from API level 24; only a thrown
                        // exception counts as a failure here, and the returned URI is not used.
                        DocumentsContract.moveDocument(mainActivity.getContentResolver(),
                                from_documentFile.getUri(),
                                from_documentFile_parent.getUri(),
                                to_documentFile_parent.getUri());

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("外部から外部",e.toString());
                        flag_移動に失敗した項目がある =true;
                    }
                }
            }

            // Observers of the external images collection are notified so image listings can
            // reload.
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            mainActivity.getContentResolver().notifyChange(uri, null);

            //--------------------スレッドに値を送る-----------------------
            if (! flag_移動に失敗した項目がある) {
                handler.sendEmptyMessage(1);            //移動に成功
            }else{
                handler.sendEmptyMessage(2);            //移動に失敗
            }
        }
    }

    //endregion

    //region =================================== Hndler_Thread =================================================
    //handlerクラスの変数
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only codes 0 and 2 show an alert, and 2 has Japanese text only; everything after
            // this chain runs alike for 0, 1 and 2.
            if (msg.what == 0) {

                if (Hensu.使用国.equals(Locale.JAPAN)) {
                    mainActivity.alert("同じ名前のファイルがあります。移動を中止します。");
                }else{
                    mainActivity.alert("A file with the same name already exists.");
                }

            } else if (msg.what == 2) {

                mainActivity.alert("移動に失敗しました。");

            }

            // Selection-mode buttons are hidden and the folder-creation and camera buttons shown
            // again.
            mainActivity.Button削除.setVisibility(View.GONE);
            mainActivity.Buttonファイル名の変更.setVisibility(View.GONE);
            mainActivity.Buttonコピー.setVisibility(View.GONE);
            mainActivity.Button移動.setVisibility(View.GONE);
            mainActivity.Button全選択.setVisibility(View.GONE);
            mainActivity.Button削除と名前の変更を終了.setVisibility(View.GONE);
            mainActivity.Buttonフォルダ作成.setVisibility(View.VISIBLE);
            mainActivity.ButtonカメラSystem.setVisibility(View.VISIBLE);

            //region ======================= 在庫の selected を一旦すべて false にする ===========================================
            for(FileData fileData_check: mainActivity.fileDataList) {
                fileData_check.selected = false;                    //一旦、すべてのファイルを非選択状態にする
            }
            Hensu.flag_削除項目の選択 =false;                   //削除可能項目の選択状態を解除
            //endregion

            if(Hensu.MainListOrGrid.equals("List")){
                //メインのプレビューをリストＭＯＤＥで表示
                mainActivity.listViewAdapter.notifyDataSetChanged();
            }else if(Hensu.MainListOrGrid.equals("Grid")){
                //メインのプレビューをグリッドＭＯＤＥで表示
                mainActivity.gridViewAdapter.notifyDataSetChanged();
            }

            // mainActivity's own dialog is dismissed after the adapter refresh and before the
            // folder is filled again.
            mainActivity.progressDialog.dismiss();     //プログレスバーを消す

            mainActivity.fill(new File(Hensu.現在のディレクトリ));
            // Unlocking comes last, undoing the constructor's orientation lock.
            mainActivity.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_FULL_USER);


        }
    };
    //endregion
}
