/*
 * Holds one listed entry: a display title, its File and a selection flag. compareTo sorts
 * directories before files, directories by lower-cased name, and files by last-modified time with
 * the newest first. Each comparison queries the file system again.
 */
package jp.welrelin.camera.File;

import java.io.File;

public class FileData implements Comparable<FileData>
{
    /**
     * Package-private and not set by the constructor, so it stays false unless code in this
     * package assigns it.
     */
    boolean SD         = false;  // true==SD  カード    false==内臓
    public String title;               // 表示名
    public File   file;                // ファイルパス
    public boolean selected   = false; // アイテム選択

    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    public FileData(String title, File file)
    {
        this.title   = title;
        this.file    = file;
        this.selected = false;
    }

    //=========================================================================
    public String getタイトル() {
        return title;
    }

    public File getFile()
    {
        return file;
    }

    public void setタイトル(String 引数) {
        title = 引数;
    }

    public void setFile(File 引数) {
        file = 引数;
    }

    //=========================================================================
    @Override
    // フォルダを先に並べ、フォルダ同士は名前順、ファイル同士は更新日時の新しい順
    public int compareTo(FileData another) {
        if(true == file.isDirectory() && !another.getFile().isDirectory())
            return -1;
        if(!file.isDirectory() && true == another.getFile().isDirectory())
            return 1;
        if(true == file.isDirectory() && true == another.getFile().isDirectory())
            return file.getName().toLowerCase().compareTo(another.getFile().getName().toLowerCase());
        else
        {
            if(!file.isDirectory() && !another.getFile().isDirectory())
            {
                // The other entry's time comes first in the compare, which reverses the order. For
                // this at 2000 and another at 1000, 1000.compareTo(2000) is negative, so the newer
                // file sorts first.
                Long long_後 = new Long(another.file.lastModified());
                Long long_前 = new Long(file.lastModified());
                return long_後.compareTo(long_前);
            }
            else
            {
                return file.getName().toLowerCase().compareTo(another.getFile().getName().toLowerCase());
            }
        }
    }
}
