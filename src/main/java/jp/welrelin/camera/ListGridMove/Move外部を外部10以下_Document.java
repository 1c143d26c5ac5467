/*
 * Moves the selected entries of the list-grid screen into the current directory on a worker
 * thread, using the Storage Access Framework, and then resets that screen from a handler. The
 * constructor locks rotation and starts the thread. run first scans the destination for a name
 * clash and aborts the whole batch if it finds one; otherwise it moves each selected entry with
 * DocumentsContract.moveDocument. The outcome reaches the handler as message 0 (name clash), 1 (no
 * move threw) or 2 (a move threw), and each of these ends in the same cleanup, which unlocks
 * rotation.
 */
package jp.welrelin.camera.ListGridMove;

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
import jp.welrelin.camera.ListGrid.ListGridActivity;

//外部と外部
public class Move外部を外部10以下_Document extends Thread {

    ListGridActivity listGridActivity = null;

    public Move外部を外部10以下_Document(ListGridActivity listGridActivity) {
        this.listGridActivity = listGridActivity;

        //処理中は画面の回転を固定する
        listGridActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        // Construction alone runs the move, so the caller only needs to create the object.
        // Rotation stays locked until the handler unlocks it.
        start();

    }


    @Override
    public void run() {
        move_外部と外部_android7以上(listGridActivity);
    }


    /**
     * The handler is created during construction without a looper argument, so it posts to the
     * constructing thread's looper. The view changes below rely on that thread being the UI
     * thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {// 同じ名前のファイルが既に存在した場合

                if (Hensu.使用国.equals(Locale.JAPAN)) {
                    // 日本語の場合の処理
                    listGridActivity.alert("同じ名前のファイルがあります。移動を中止します。");
                } else {
                    // 日本語以外の場合の処理
                    listGridActivity.alert("A file with the same name already exists.");
                }

            } else if (msg.what == 2) {// 移動に失敗した場合
                listGridActivity.alert("移動に失敗しました。");
            }

            // This cleanup runs for every message code, including 1, which has no alert of its
            // own. The screen leaves selection mode whether or not anything moved.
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

            //ProgressDialogの後始末
            listGridActivity.progressDialog.dismiss();

            Hensu.flag_削除項目の選択 = false;

            //写真の表示
            listGridActivity.レイアウト垂直.removeAllViews();
            listGridActivity.写真の表示_LinearLayout();


            //画面の回転の固定を解除する
            listGridActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);

        }
    };


    //外部の場合の移動
    //外部からのファイルの移動　android7以上
    public void move_外部と外部_android7以上(ListGridActivity listGridActivity) {

        //現在のディレクトリ
        Log.d("Hensu.現在のディレクトリ", Hensu.現在のディレクトリ);


        //移動先に同じ名前のファイルが既に存在しているか調べる
        boolean flag_同じ名前のファイルが既に存在している = false;
        // Every selected entry is checked against the destination before anything moves, so one
        // clash cancels the batch. With a.jpg and b.jpg selected and b.jpg already present,
        // message 0 is sent and neither file moves.
        for (FileData fd : listGridActivity.fileDataList
        ) {
            if (fd.selected) {
                File[] fl = new File(Hensu.現在のディレクトリ).listFiles();
                for (File f : fl) {
                    if (f.getName().equals(fd.getFile().getName()) ) {
                        flag_同じ名前のファイルが既に存在している = true;
                        // This leaves only the inner loop. The flag stays true, so later entries
                        // cannot clear it.
                        break;
                    }
                }
            }
        }

        if (flag_同じ名前のファイルが既に存在している) {
            handler.sendEmptyMessage(0);
        } else {

            // This stays true unless a moveDocument call throws. A failure on one entry does not
            // stop the other entries from being tried.
            boolean moveokflag = true;

            for (FileData fd : listGridActivity.fileDataList
            ) {
                //移動先と移動元が同じ場合は処理しない
                if (fd.getFile().getAbsolutePath().equals(Hensu.現在のディレクトリ)) {
                    // An entry that is the destination directory itself is never moved into
                    // itself.
                    continue;
                } else if (fd.selected == false) {
                    continue;
                }

                //移動が可能かどうかを調べる
                if (Hensu.sd_card_uri != null) {//

                    //移動元
                    DocumentFile source_documentFile = Kansu_File.get_documentFile(listGridActivity, fd.getFile().getAbsolutePath());

                    //移動元の親フォルダ
                    DocumentFile source_dir_documentFile = Kansu_File.get_documentFile(listGridActivity, fd.getFile().getParentFile().getAbsolutePath());

                    //移動先
                    DocumentFile destination_dir_documentFile = Kansu_File.get_documentFile(listGridActivity, Hensu.現在のディレクトリ);

                    // moveDocument needs the source's parent document as well as the target
                    // folder, hence the three DocumentFile lookups above.
                    try {

                        //Api24以上でしか使えない
                        DocumentsContract.moveDocument(listGridActivity.getContentResolver(),
                                source_documentFile.getUri(), source_dir_documentFile.getUri(),
                                destination_dir_documentFile.getUri());


                    } catch (Exception e) {
                        // The failure is recorded and the loop goes on, so message 2 reports that
                        // at least one entry failed without saying which.
                        moveokflag = false;
                        e.printStackTrace();
                    }

                }
            }

            //画像の変更を通知する
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Listeners on the media images URI are notified after all moves and before the result
            // message is sent.
            listGridActivity.getContentResolver().notifyChange(uri, null);

            if (moveokflag == true) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(2);
            }

        }


    }

}
