/*
 * Holds program-wide state as public static fields that any class can read or overwrite, with no
 * synchronization. The values last only as long as this class stays loaded. The default locale is
 * read once, when the class is initialized, so a later change to the default locale is not seen
 * unless that field is reassigned.
 */
package jp.welrelin.camera;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.welrelin.camera.File.StrageParent;

public class Hensu {

    /**
     * Null until some code assigns a database to it, so reading it earlier gives null.
     */
    static public SQLiteDatabase DB;

    //本アプリが外部書き込み可能なディレクトリのUri
    static public Uri sd_card_uri;

    static public float dpi倍率=1;

    static public int 最後に撮られた写真のID=0;
    static public Date 最後に撮られた写真の日付=null;

    static public int 表示中の写真の番号 = -1;
    static public String 表示中の写真のフルファイル名 ="";

    //メイン画面のリスト表示かグリッド表示かを記憶
    static public String MainListOrGrid = "List";
    //全項目画面のリスト表示かグリッド表示かを記憶
    static public String AllListOrGrid = "List";

    static public String Photoの呼び出し元 = "file";

    static public boolean flag_削除項目の選択=false;
    static public String 検索キーワード="";
    static public boolean flag_使用方法の説明=true;

    static public boolean flag_home=false;

    //端末の画面の向き
    static public String 端末の向き="縦";
    /**
     * A plain ArrayList shared by every caller, so concurrent changes from several threads are not
     * guarded.
     */
    static public List<StrageParent> ストレージリスト = new ArrayList<>();
    static public float ディスプレーの幅=0;
    static public float ディスプレーの高さ=0;

    static public float 画面の幅=0;
    static public float 画面の高さ=0;

    static public String 拡張子 = "";

    static public String 内部ストレージのディレクトリ = "";
    static public String 外部ストレージのディレクトリ = "";
    static public String 現在のディレクトリ = "";
    static public int 外部ストレージの枚数=0;
    static public boolean flag_外部ストレージの有無=false;
    static public boolean flag_外部ストレージへのアクセス許可=false;

    //端末の既定ロケール
    static public Locale 使用国 =Locale.getDefault();
}
