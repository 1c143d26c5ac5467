/*
 * Moves the entries selected in mainActivity.fileDataList into the folder named by
 * Hensu.現在のディレクトリ, on a background thread that starts as soon as the object is constructed. A name
 * check runs first: if any selected entry shares a name with something already in the target
 * folder, nothing moves and message 0 is posted. Otherwise each entry is renamed with Files.move,
 * the provider entries are updated, and message 1 is posted. The handler then resets the buttons,
 * the selection and the listing on the thread that created this object, and unlocks the
 * orientation the constructor locked.
 */
package jp.welrelin.camera.MainMove;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.FileCommon.MoveCommon;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Main.MainActivity;

public class Move再帰なし_NIO extends Thread{
    private static final int BUF_SIZE = 4096;
    MainActivity mainActivity =null;

    public Move再帰なし_NIO (MainActivity _mainActivity) {
        mainActivity =_mainActivity;
        // Rotation normally recreates the activity, so the orientation stays locked while the
        // thread works with mainActivity; both handler branches unlock it at the end.
        mainActivity.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        // Creating the object is enough to begin the move, and the handler field is already set
        // here because field initializers run before the constructor body.
        start();
    }

    @Override
    public void run(){
        移動();
    }

    //region =================================== 自作関数 =================================================
    public void 移動(){


        boolean flag_同じ名前のファイルがあるとき =false;

        // The check is all or nothing: if a.jpg is selected and the target folder already holds
        // a.jpg, the flag turns true and no selected entry moves, not even ones with unique names.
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
            for(FileData fileData_check: mainActivity.fileDataList) {
                // An entry whose own path is the target folder is skipped, so a folder is never
                // moved into itself.
                if(fileData_check.getFile().getAbsolutePath().equals(Hensu.現在のディレクトリ)) continue;

                if(fileData_check.selected) {
                    try {
                        final File to =  new File(Hensu.現在のディレクトリ, fileData_check.getFile().getName());
                        // A failure for one entry is printed and the loop goes on to the next;
                        // message 1 is still sent afterwards.
                        移動_NIO(fileData_check.getFile(),to);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Observers of the external images collection are told it changed, so image listings
            // can reload after the move.
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            mainActivity.getContentResolver().notifyChange(uri, null);

            //--------------------スレッドに値を送る-----------------------
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Files.move is called without options, so it throws if the destination already exists; the
     * old path is removed from the provider and the new one registered only when the move returned
     * normally, and an IOException is printed before the method returns.
     */
    public void 移動_NIO(File from, File to) {
        Path p_from = Paths.get(from.getAbsolutePath());        //元ファイル
        Path p_to = Paths.get(to.getAbsolutePath());            //移動先

        try {
            Files.move(p_from, p_to);

            MoveCommon.Providerから削除(mainActivity, from.getAbsolutePath());
            MoveCommon.Providerに登録(mainActivity, to.getAbsolutePath());
        } catch (IOException e1) {
            e1.printStackTrace();
        }

    }

    //endregion

    //region =================================== Hndler_Thread =================================================
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the thread that created this object: 0 means a name clash and adds an alert,
            // 1 means the move ran; apart from the alert both branches do the same reset.
            if (msg.what == 0) {
                // The Japanese alert is chosen only when Hensu.使用国 equals Locale.JAPAN; any other
                // value gets the English text.
                if (Hensu.使用国.equals(Locale.JAPAN)) {
                    mainActivity.alert("同じ名前のファイルがあります。移動を中止します。");
                }else{
                    mainActivity.alert("A file with the same name already exists.");
                }
                mainActivity.progressDialog.dismiss();     //プログレスバーを消す

                // Selection-mode buttons are hidden and the folder-creation and camera buttons
                // shown again.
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


                // Only the adapter matching Hensu.MainListOrGrid is notified; a value other than
                // List or Grid notifies neither, though fill below still runs.
                if(Hensu.MainListOrGrid.equals("List")){
                    mainActivity.listViewAdapter.notifyDataSetChanged();
                }else if(Hensu.MainListOrGrid.equals("Grid")){
                    mainActivity.gridViewAdapter.notifyDataSetChanged();
                }


                //region ======================= 表示更新 =========================
                mainActivity.fill(new File(Hensu.現在のディレクトリ));
                // Unlocking comes last, after the listing is rebuilt, undoing the lock set in the
                // constructor.
                mainActivity.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
                //endregion



            } else if (msg.what == 1) {


                mainActivity.progressDialog.dismiss();     //プログレスバーを消す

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
        }
    };
    //endregion
}
