/*
 * Deletes every selected search result on a worker thread, then updates the search screen on the
 * main thread. run walks SearchActivity.fileDataList and removes each selected entry in one of
 * three ways: a plain File delete, FilesDelete_再帰 for folders, or a DocumentFile for external
 * paths before Android 11. It records in 結果 whether any selected entry survived. The handler then
 * reports a failure, hides the action buttons and drops deleted entries from the list. It also
 * passes the list to DeleteDatabase, ends selection mode and refreshes the adapter.
 */
package jp.welrelin.camera.Search;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.FileCommon.DeleteDatabase;
import jp.welrelin.camera.FileCommon.MoveCommon;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Kansu_File;

/**
 * Must be constructed on a thread with a Looper, such as the main thread, because the handler
 * field is created together with the thread object.
 */
public class FileDeleteThread extends Thread{

    SearchActivity searchActivity=null;

    /**
     * When true, FilesDelete_再帰 stops descending and skips the remaining children; run itself does
     * not check it.
     */
    public boolean flag_finish=false;
    /**
     * Starts as 1 (success) and can only move to 0; the final value becomes the message code sent
     * to the handler.
     */
    int 結果=1;

    public FileDeleteThread(SearchActivity searchActivity){
        this.searchActivity=searchActivity;
    }

    public void run() {

        for (FileData fileData : searchActivity.fileDataList) {
            if(fileData.selected){
                // From Android 11 (API 30) a plain File delete is used for every path; older
                // versions send paths that Kansu_File classifies as external through a
                // DocumentFile instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                    if(fileData.getFile().isDirectory()) {
                        FilesDelete_再帰(fileData.getFile());
                    }else{
                        fileData.getFile().delete();
                    }
                }else {
                    // Before Android 11 only this external branch removes a plain file's path from
                    // the media provider, and only after the DocumentFile delete reports success.
                    if (Kansu_File.外部かどうかの判定(fileData.getFile().getAbsolutePath())) {
                        DocumentFile documentFile = Kansu_File.get_documentFile(searchActivity, fileData.getFile().getAbsolutePath());
                        // When no DocumentFile is returned or its delete fails, the entry is left on
                        // disk and in the provider, and the check below reports it.
                        if (documentFile != null && documentFile.delete()) {
                            MoveCommon.Providerから削除(searchActivity, fileData.getFile().getAbsolutePath());
                        }
                    }else {
                        if (fileData.getFile().isDirectory()) {
                            FilesDelete_再帰(fileData.getFile());
                        } else {
                            fileData.getFile().delete();
                        }
                    }
                }
                // 削除できずに残った項目があれば、失敗を知らせる
                if (fileData.getFile().exists()) 結果 = 0;
            }
        }
        // Sends 0 when a selected entry is still on disk, so the failure alert shows; 1 otherwise.
        handler.sendEmptyMessage(結果);
    }

    /**
     * Deletes depth first so that a folder is already empty when its own delete is called. Files
     * are deleted at once, and each folder's path is removed from the provider after the folder
     * delete. A path that no longer exists returns at once. Example: a/ holding b.jpg and folder c
     * deletes b.jpg, then c, then a.
     */
    public void FilesDelete_再帰(File fileA) {
        if(flag_finish) return;
        if(!fileA.exists()) return;
        if(fileA.isFile()){
            fileA.delete();
        }else if(fileA.isDirectory()){
            File[] files = fileA.listFiles();
            // listFiles returns null when the folder can't be read, so the loop is skipped and
            // only the folder delete is tried.
            if (files != null) {
                for(int i=0;i<files.length;i++){
                    if(flag_finish) break;
                    FilesDelete_再帰(files[i]);
                }
            }

            //フォルダーを削除した後、Providerからも削除する
            fileA.delete();
            MoveCommon.Providerから削除(searchActivity, fileA.getAbsolutePath());
        }
    }

    /**
     * SearchActivity creates this thread inside a dialog click, so the handler is bound to the
     * main thread's Looper and handleMessage may safely touch views and the adapter.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if(msg.what==0){
                searchActivity.alert("削除に失敗しました！");
            }

            searchActivity.Button削除.setVisibility(View.GONE);
            searchActivity.Button名前の変更.setVisibility(View.GONE);
            searchActivity.Button全選択.setVisibility(View.GONE);
            searchActivity.Buttonファイルの操作の終了.setVisibility(View.GONE);

            // Walks backwards, so removing by index does not shift items that are not yet checked.
            // Entries still on disk stay in the list, unselected.
            for(int i= searchActivity.fileDataList.size()-1;i>=0;i--){
                if( searchActivity.fileDataList.get(i).selected){
                    if (searchActivity.fileDataList.get(i).getFile().exists()) searchActivity.fileDataList.get(i).selected = false;
                    else searchActivity.fileDataList.remove(i);
                }
            }

            //データベースから削除する
            new DeleteDatabase(searchActivity).データベースから削除(searchActivity.fileDataList);

            //変数を初期化する

            for (FileData fileData : searchActivity.fileDataList) {
                fileData.selected=false;
            }
            // Turning off the static mode makes the adapter draw every row white on the refresh
            // below.
            Hensu.flag_削除項目の選択=false;
            searchActivity.searchAdapter.notifyDataSetChanged();
        }
    };

}
