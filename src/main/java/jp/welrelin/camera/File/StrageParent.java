/*
 * Pairs a storage-kind label with a root directory path, kept both as a string and as a File built
 * from it.
 */
package jp.welrelin.camera.File;

import java.io.File;

public class StrageParent
{
    public File file          = null; // ストレージのルート
    public String 内部外部 = "";
    public String dir         = "";

    public StrageParent(String 引数1, String 引数2)
    {
        内部外部 = 引数1;
        dir         = 引数2;
        file = new File(引数2);
    }
}
