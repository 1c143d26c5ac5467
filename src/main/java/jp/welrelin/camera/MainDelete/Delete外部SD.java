/*
 * Deletes the selected entries of the main screen on a worker thread through the Storage Access
 * Framework, then updates the list and reports through a UI-thread handler. The constructor locks
 * rotation and starts the thread. run deletes each selected entry's DocumentFile, unselects the
 * entries that failed, passes the list to DeleteDatabase, drops the still-selected entries from
 * fileDataList and notifies the media images URI. The progress dialog that gets dismissed is a
 * field of the activity; this class never creates one.
 */
package jp.welrelin.camera.MainDelete;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.documentfile.provider.DocumentFile;

import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.FileCommon.DeleteDatabase;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Kansu_File;
import jp.welrelin.camera.Main.MainActivity;

public class Delete外部SD extends Thread{
  MainActivity mainActivity=null;
  public boolean flag_finish=false;

  int 結果=0;
  /**
   * Built on the constructing thread's looper, so this runs on the UI thread. 0 is failure (after
   * a delete, 1 follows it) and 1 is done. Both dismiss the dialog and unlock orientation.
   */
  private Handler handler=new Handler(){
    @Override
    public void handleMessage(Message msg) {
      if (msg.what==0){//削除失敗
        // The dialog dismissed here is mainActivity.progressDialog, not one created by this class.
        mainActivity.progressDialog.dismiss();
        mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        mainActivity.alert("削除に失敗しました！");
      }else if (msg.what==1){//完了
        mainActivity.progressDialog.dismiss();

        //ボタン制御
        mainActivity.Button削除.setVisibility(View.GONE);
        mainActivity.Buttonファイル名の変更.setVisibility(View.GONE);
        mainActivity.Buttonコピー.setVisibility(View.GONE);
        mainActivity.Button移動.setVisibility(View.GONE);
        mainActivity.Button全選択.setVisibility(View.GONE);
        mainActivity.Button削除と名前の変更を終了.setVisibility(View.GONE);
        mainActivity.Buttonフォルダ作成.setVisibility(View.VISIBLE);
        mainActivity.ButtonカメラSystem.setVisibility(View.VISIBLE);

        //選択取り消し
        for (FileData fileData : mainActivity.fileDataList){
          fileData.selected=false;
        }
        Hensu.flag_削除項目の選択=false;

        if (Hensu.MainListOrGrid.equals("List")){
          mainActivity.listViewAdapter.notifyDataSetChanged();
        }else if (Hensu.MainListOrGrid.equals("Grid")){
          mainActivity.gridViewAdapter.notifyDataSetChanged();
        }

        mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
      }

    }
  };

  static int 処理数;

  public Delete外部SD(MainActivity mainActivity) {
    this.mainActivity=mainActivity;
    mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

    start();
  }

  @Override
  public void run() {
    削除_外部SD_DocumentFile();
  }

  private void 削除_外部SD_DocumentFile() {

    //SDカードのURIがあるとき
    if (Hensu.sd_card_uri!=null){

      //削除
      DocumentFile documentFile;
      boolean flag_削除に失敗した項目がある=false;
      for (FileData fileData:mainActivity.fileDataList){
        if (fileData.selected==true) {
          documentFile =Kansu_File.get_documentFile(mainActivity, fileData.getFile().getAbsolutePath());
          // An entry with no DocumentFile, or whose delete fails, is unselected, so the database and
          // the list below keep it, and the failure is reported.
          if (documentFile!=null && documentFile.delete()) {
            Log.d("documentFile","deleted");
          }else {
            Log.d("documentFile","not deleted");
            fileData.selected=false;
            flag_削除に失敗した項目がある=true;
          }
        }
      }

      //データベースから削除
      DeleteDatabase deleteDatabase =new DeleteDatabase(mainActivity);
      // This runs after the failed entries were unselected, so only the successful deletions are
      // still marked as selected when the list is passed in.
      deleteDatabase.データベースから削除(mainActivity.fileDataList);

      //選択されたものをリストから除去
      int i=0;
      // The loop walks backwards so that remove(i) does not shift entries not yet checked. For [a,
      // b, c] with a and c still selected, c is removed at index 2, then a at 0, and b stays.
      for (i=mainActivity.fileDataList.size()-1;i>=0;i--){
        if (mainActivity.fileDataList.get(i).selected==true){
          mainActivity.fileDataList.remove(i);
        }
      }

      //コンテントプロバイダー
      Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
      mainActivity.getContentResolver().notifyChange(uri, null);

      // On a partial failure both messages are queued, 0 then 1. The alert shows, and the screen
      // still leaves selection mode.
      if (flag_削除に失敗した項目がある) handler.sendEmptyMessage(0);//削除失敗
      handler.sendEmptyMessage(1);//完了
    }else {
      // Without an SD card URI nothing is deleted and only message 0 is sent, so the buttons and
      // the selection stay as they were.
      handler.sendEmptyMessage(0);//削除失敗
    }

  }



}
