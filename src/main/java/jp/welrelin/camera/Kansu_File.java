/*
 * Maps plain file paths onto the SD card's DocumentFile tree. A private lookup finds which
 * external storage root a path lies under. get_documentFile then walks from the granted tree Uri
 * down the rest of the path.
 */
package jp.welrelin.camera;

import android.content.Context;

import androidx.documentfile.provider.DocumentFile;

import jp.welrelin.camera.File.StrageParent;

// ファイル関係の共通関数
public class Kansu_File {

    //外部ストレージ（SDカード）のルートか、その下のパスならtrue
    static public boolean 外部かどうかの判定(String path) {
        return 外部ストレージのルート(path) != null;
    }

    //SDカードのツリーUri(Hensu.sd_card_uri)から、パスのDocumentFileを取得する。無ければnull
    static public DocumentFile get_documentFile(Context context, String path) {
        String ルート = 外部ストレージのルート(path);
        if (ルート == null || Hensu.sd_card_uri == null) return null;
        DocumentFile documentFile = DocumentFile.fromTreeUri(context, Hensu.sd_card_uri);
        // Root "/s" and path "/s/A/b.jpg" give "", "A", "b.jpg", and the empty segment is skipped.
        for (String 名前 : path.substring(ルート.length()).split("/")) {
            // A missing folder ends the walk with null, and the last findFile result can itself be
            // null.
            if (documentFile == null) return null;
            if (名前.equals("")) continue;
            documentFile = documentFile.findFile(名前);
        }
        return documentFile;
    }

    private static String 外部ストレージのルート(String path) {
        for (StrageParent strageParent : Hensu.ストレージリスト) {
            if (strageParent.内部外部.equals("外部")
                    && (path.equals(strageParent.dir) || path.startsWith(strageParent.dir + "/"))) {
                return strageParent.dir;
            }
        }
        return null;
    }
}
