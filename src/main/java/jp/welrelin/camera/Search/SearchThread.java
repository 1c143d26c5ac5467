/*
 * Searches every storage root in Hensu.ストレージリスト on a worker thread for jpg, jpeg, mp4 and 3gp
 * files whose names contain a keyword, and for folders whose names contain it and that directly
 * hold such a file. The constructor shows a spinner with a Cancel button and starts the thread.
 * run calls ファイル探索_再帰, which walks each root with readFolder_再帰 and fills fileData検索結果. The
 * outcome goes back to SearchActivity through a Handler bound to the constructing thread, which
 * either builds the adapter or shows a cancel message, and closes the spinner in both cases.
 */
package jp.welrelin.camera.Search;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.File.StrageParent;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.R;

/**
 * 全ストレージから、キーワードを名前に含む画像・動画とそのフォルダを検索する
 */
public class SearchThread extends Thread{

    SearchActivity searchActivity = null;	                                // 検索画面
    /**
     * Static, so a new search overwrites the keyword for any search still running; an empty
     * keyword matches every name because String.contains("") is true.
     */
    static String 検索キーワード = "";
    /**
     * Static and volatile, so the worker sees the write made by the Cancel button on the UI
     * thread.
     */
    static volatile boolean flag_中止 = false;                                        // true:中止した

    private ProgressDialog progressDialog = null;
    public boolean flag_finish = false;
    List<FileData> fileData検索結果 = new ArrayList<FileData>();

    public SearchThread(SearchActivity searchActivity, String text) {
        this.searchActivity = searchActivity;
        検索キーワード = text;
        // Reset before start() so a cancel from an earlier search does not stop this one.
        flag_中止 = false;

        // プログレスバーを表示する
        progressDialog = new ProgressDialog(searchActivity);
//		検索中は、いつ終わるか分からないので、円形のプログレスバーにする
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  	    // 円形のプログレスバー
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                flag_中止 = true;
                dialog.cancel();
            }
        });
        progressDialog.setMessage("実行中・・・");
        progressDialog.setCancelable(false);		            // 戻るボタンでは閉じない
        progressDialog.setIndeterminate(false);		            // インデターミネイトモードにしない
        progressDialog.show();

        // start() is the last step, so the spinner is already showing when the walk begins. The
        // object must be built on a thread with a Looper, because the handler field is created
        // during construction and binds to it.
        start();
    }

    /**
     * 実行
     */
    @Override
    public void run() {
        try {
            // The result is stored on the activity from the worker thread. The UI is touched only
            // through the handler: 0 means cancelled or failed, 1 means show the results. A cancelled
            // search keeps the list that the screen shows.
            List<FileData> 検索結果 = ファイル探索_再帰();
            if ( 検索結果 == null) {
                handler.sendEmptyMessage(0);	// 検索中止
            } else {
                // The list is assigned before message 1 is sent, so the handler reads it after the
                // assignment.
                searchActivity.fileDataList = 検索結果;
                handler.sendEmptyMessage(1);	// 検索結果の表示
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(0);	// 検索中止
        }
    }
    /**
     * ファイル探索_再帰
     */
    public List<FileData> ファイル探索_再帰() {
        fileData検索結果 = new ArrayList<FileData>();

        boolean flagOK = true;
        for (StrageParent strageParent : Hensu.ストレージリスト) {
            // The flag is read only before each storage root, so a cancel during a root's walk
            // takes effect once that root is finished, and the partial list is then dropped by
            // returning null.
            if (flag_中止) {                                                        // true:中止した
                flagOK = false;
                break;
            }
            File dir = new File( strageParent.dir);
            readFolder_再帰( dir);
        }
        if (flagOK == false) {
            return null;
        } else {
            return fileData検索結果;
        }
    }

    /**
     * 指定フォルダーを読み込む_再帰
     * @param dir フォルダ
     */
    public void readFolder_再帰( File dir) {
        // A null listing, such as for an unreadable folder, ends this branch without error.
        File[] files = dir.listFiles();

        if (files == null) {
            return;
        }

        for (File file : files) {
            if(file.exists()==false ){                                          // 存在するファイルに絞り込む
            }
            else {
                // Any path containing Android/data, Android/obb or Android/media is skipped with
                // its whole subtree, because recursion happens only in the else branch.
                if (file.getAbsolutePath().contains("Android/data")
                        || file.getAbsolutePath().contains("Android/obb")
                        || file.getAbsolutePath().contains("Android/media")
                ) {
                } else {
                    if (file.isDirectory()) {                                        // フォルダかどうか
                        //　表示する
                        if (file.getName().contains(検索キーワード)) {
                            // 画像・動画を含むフォルダだけを結果に加える
                            File[] files_sub = file.listFiles();
                            if (files_sub != null) {
                                for (File file_sub : files_sub) {
                                    if (getExtension(file_sub.getName()).equalsIgnoreCase("jpg")
                                            || getExtension(file_sub.getName()).equalsIgnoreCase("jpeg")
                                            || getExtension(file_sub.getName()).equalsIgnoreCase("mp4")
                                            || getExtension(file_sub.getName()).equalsIgnoreCase("3gp")
                                    ) {
                                        fileData検索結果.add(new FileData(file.getName(), file));
                                        break;
                                    }
                                }
                            }
                        }
                        readFolder_再帰(file);
                    }
                    else if (file.isFile()) {                                        // ファイルかどうか
                        if (file.getName().contains(検索キーワード)) {
                            // Extensions are compared case-insensitively, so IMG.JPG matches; a
                            // name without a dot has extension "" and never matches.
                            if (getExtension(file.getName()).equalsIgnoreCase("jpg")
                                    || getExtension(file.getName()).equalsIgnoreCase("jpeg")
                                    || getExtension(file.getName()).equalsIgnoreCase("mp4")
                                    || getExtension(file.getName()).equalsIgnoreCase("3gp")
                            ) {
                                // 表示対象の拡張子のファイルのみ表示する
                                fileData検索結果.add(new FileData(file.getName(), file));
                                Log.d("ファイル再帰検索サンプル", file.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        }
    }

    // ファイルの拡張子を取得する処理
    public String getExtension(String filename) {
        if (filename == null) {
            return "";
        }

        // Takes the text after the last dot: a.b.JPG gives JPG, .jpg gives jpg, and both README
        // and trip. give "".
        int dot = filename.lastIndexOf(".");
        return ((dot != -1)) ? filename.substring(dot+1) : "";
    }

    /**
     * what 0 covers both a cancel and any exception thrown in run; other values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if ( msg.what == 0) {	                    // 検索中止
                searchActivity.alert("The search has been canceled！");
                progressDialog.dismiss();			    // プログレスバーを閉じる
            } else  if ( msg.what == 1) {	            // 検索結果の表示
                // The adapter is rebuilt from searchActivity.fileDataList, which run set just
                // before sending message 1.
                searchActivity.searchAdapter = new SearchAdapter( searchActivity , R.layout.search_adapter, searchActivity.fileDataList);
                searchActivity.listview_file.setAdapter(searchActivity.searchAdapter);             // アダプタの設定
                progressDialog.dismiss();			    // プログレスバーを閉じる
            }
        }
    };
}
