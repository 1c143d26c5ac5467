/*
 * Counts the regular files under the selected items and sums their byte lengths, recursing through
 * directories. Both totals are reset at the start of each ファイルサイズの取得 call and grow in place, so
 * they are read after it returns.
 */
package jp.welrelin.camera.FileCommon;

import android.util.Log;

import java.io.File;
import java.util.List;

import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.Hensu;

public class FileSize {

    public int ファイル数 = 0;
    /**
     * Total in bytes, held as a double and summed from File.length values.
     */
    public double ファイルサイズ = 0;

    public FileSize() {
        this.ファイル数 = 0;
        this.ファイルサイズ = 0;
    }

    public void ファイルサイズの取得(List<FileData> list) {

        this.ファイル数 = 0;
        this.ファイルサイズ = 0;

        for (FileData l : list) {

            // Same selection rule as DeleteDatabase: selected items only, the current directory's
            // own entry excluded.
            if (l.getFile().getAbsolutePath().equals(Hensu.現在のディレクトリ) == false
                    && l.selected == true) {

                try {
                    ファイルサイズの取得_再帰(l.getFile());

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("ファイルサイズの取得", "失敗 " + e.toString());
                }
            }
        }
    }

    /**
     * Directories add nothing themselves; e.g. a folder with files of 100 and 250 bytes gives
     * ファイル数 2 and ファイルサイズ 350.
     */
    public void ファイルサイズの取得_再帰(File file) {

        if (file.exists() == false) {
            return;
        }

        if (file.isDirectory()) {

            for (File l : file.listFiles()) {
                ファイルサイズの取得_再帰(l);
            }
        }

        if (file.isFile()) {
            ファイル数++;
            ファイルサイズ += file.length();
        }

        // Logs the running totals for every visited entry, directories included.
        Log.d("ファイルサイズの取得", ファイルサイズ + "  " + ファイル数 + "  " + file.getName() + " size=" + file.length());


    }


}
