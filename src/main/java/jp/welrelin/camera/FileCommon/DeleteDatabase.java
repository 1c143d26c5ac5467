/*
 * Removes the media-store records of the selected items, recursing through directories so that the
 * record of each regular file beneath them is deleted. Files on disk are left in place. Setting
 * flag_finish to true makes every later recursive call return at once, which cuts the walk short.
 */
package jp.welrelin.camera.FileCommon;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.List;

import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.Hensu;

public class DeleteDatabase {

    private Context context = null;
    public boolean flag_finish = false;

    public DeleteDatabase(Context context) {
        this.context = context;
    }

    //ディレクトリの場合
    //再帰を使う

    public void データベースから削除(List<FileData> list) {
        // Skips entries that are not selected and the entry whose path equals Hensu.現在のディレクトリ; an
        // exception on one item is logged and the loop goes on to the next.
        for (FileData l : list) {

            if (l.getFile().getAbsolutePath().equals(Hensu.現在のディレクトリ) == false
                    && l.selected == true) {

                try {
                    データベースの削除_再帰(l.getFile());

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("ファイルサイズの取得", "失敗 " + e.toString());
                }
            }
        }
    }

    private void データベースの削除_再帰(File file) throws Exception {

        if (flag_finish == true) {
            return;
        }

        if (file.exists() == false) {
            return;
        }

        // Directories are only descended into; only paths that are regular files get their record
        // deleted.
        if (file.isDirectory()) {

            for (File l : file.listFiles()) {
                データベースの削除_再帰(l);
            }
        }

        if (file.isFile()) {

            try {
                // A failed delete for one file is printed and the walk continues with its
                // siblings.
                MoveCommon.Providerから削除(context, file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


}
