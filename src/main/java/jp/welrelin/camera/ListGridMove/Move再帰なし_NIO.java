/*
 * Moves the selected items into the current directory on a worker thread, with one Files.move call
 * per item and no per-file progress. The constructor locks the orientation and starts the thread.
 * 移動 stops on any name clash in the destination; otherwise it moves each selected item with
 * 移動_NIO, notifies the image provider and posts code 1. The handler then closes the activity's own
 * progress dialog and resets the buttons, the selection and the layout. A failure on one item is
 * printed and the remaining items are still tried.
 */
package jp.welrelin.camera.ListGridMove;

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
import java.nio.file.StandardCopyOption;
import java.util.Locale;

import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.FileCommon.MoveCommon;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.ListGrid.ListGridActivity;

public class Move再帰なし_NIO extends Thread {

    ListGridActivity listGridActivity = null;
    private static final int BUF_SIZE = 4096;//1024 * 4;

    public Move再帰なし_NIO(ListGridActivity listGridActivity) {
        this.listGridActivity = listGridActivity;

        //処理中は画面の回転を固定する
        listGridActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        // The handler is a field initializer, so it exists before start() begins running the
        // thread.
        start();

    }


    @Override
    public void run() {
        移動();
    }




    /**
     * Bound to the Looper of the thread that constructs this object. Codes 0 and 1 both end
     * file-operation mode; code 0 first shows the duplicate alert.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {


            // This class creates no dialog of its own; both codes dismiss the one held by the
            // activity.
            if (msg.what == 0) {// 同じ名前のファイルが既に存在した場合

                if (Hensu.使用国.equals(Locale.JAPAN)) {
                    // 日本語の場合の処理
                    listGridActivity.alert("同じ名前のファイルがあります。移動を中止します。");
                } else {
                    // 日本語以外の場合の処理
                    listGridActivity.alert("A file with the same name already exists.");
                }

                //ProgressDialogの後始末
                listGridActivity.progressDialog.dismiss();

                // Hides the five file-operation buttons and brings back folder creation and
                // camera.
                listGridActivity.Buttonファイルの削除.setVisibility(View.GONE);
                listGridActivity.Buttonファイル名の変更.setVisibility(View.GONE);
                listGridActivity.Buttonファイルのコピー.setVisibility(View.GONE);
                listGridActivity.Buttonファイルの移動.setVisibility(View.GONE);
                listGridActivity.Buttonファイルの操作の終了.setVisibility(View.GONE);

                listGridActivity.Buttonフォルダ作成.setVisibility(View.VISIBLE);
                listGridActivity.Buttonカメラ.setVisibility(View.VISIBLE);

                // Every item is deselected, whether it was moved or not.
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
                listGridActivity.progressDialog.dismiss();

                // Same reset as code 0, without the alert.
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

            }


        }
    };


    //選択されたファイルを現在のディレクトリへ移動する
    public void 移動() {

        boolean flag_同じ名前のファイルが既に存在している = false;

        //選択状態のファイルで同じ名前のファイルが既に存在しているか調べる
        for (FileData fd : listGridActivity.fileDataList
        ) {
            // The destination is listed again for each selected item. Any equal name, including
            // that of a selected item already in the destination, stops the whole move before
            // anything changes.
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

        if (flag_同じ名前のファイルが既に存在している) {
            handler.sendEmptyMessage(0);
        } else {

            for (FileData fd : listGridActivity.fileDataList
            ) {
                //移動先と移動元が同じ場合は処理しない
                if (fd.getFile().getAbsolutePath().equals(Hensu.現在のディレクトリ)) {
                    // The test is exact string equality. Item /a/b with destination /a/b is
                    // skipped, while item /a with destination /a/b goes on to the move.
                    continue;
                } else if (fd.selected == false) {
                    continue;
                }

                try {

                    //移動先
                    File dstFile = new File(Hensu.現在のディレクトリ, fd.getFile().getName());

                    // The target keeps the source name inside the destination, so /x/p.jpg goes to
                    // the current directory as p.jpg.
                    移動_NIO(fd.getFile(),dstFile);



                } catch (Exception e) {
                    // Exceptions other than IOException from 移動_NIO end up here, and the loop goes
                    // on with the next item.
                    e.printStackTrace();
                }

            }

            //画像の変更を通知する
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Observers of the external images URI are notified once, after all items have been
            // tried.
            listGridActivity.getContentResolver().notifyChange(uri, null);

            handler.sendEmptyMessage(1);

        }

    }

    /**
     * Moves a single file or folder as one unit with NIO and then updates the media provider for
     * both paths.
     */
    public void 移動_NIO(File from, File to) {
        Path sourcePath = Paths.get(from.getAbsolutePath());
        Path targetPath = Paths.get(to.getAbsolutePath());

        try {
            // REPLACE_EXISTING only matters for a target that appeared after the name check. An
            // IOException skips both provider updates, so the provider entries are left as they
            // were.
            Files.move(sourcePath, targetPath, StandardCopyOption.REPLACE_EXISTING);

            //移動元をProviderから削除する
            MoveCommon.Providerから削除(listGridActivity,from.getAbsolutePath());

            //移動先をProviderに登録する
            MoveCommon.Providerに登録(listGridActivity,to.getAbsolutePath());

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
