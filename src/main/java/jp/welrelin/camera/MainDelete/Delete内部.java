package jp.welrelin.camera.MainDelete;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import java.io.File;

import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.FileCommon.FileSize;
import jp.welrelin.camera.FileCommon.MoveCommon;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Main.MainActivity;

/**
 * Background thread that deletes every selected entry on internal storage, recursing into folders,
 * and reports progress in its own dialog. The constructor starts it.
 */
public class Delete内部 extends Thread{
  static boolean flag_中止;
  MainActivity mainActivity=null;
  private ProgressDialog progressDialog=null;
  public boolean flag_finish=false;

  int 結果=0;
  /**
   * Created with the constructing thread's looper, so these run on the UI thread. Messages: 0 is
   * failure (1 still follows it), 1 is done, 10 is progress with arg1 as the entries processed so
   * far.
   */
  private Handler handler=new Handler(){
    @Override
    public void handleMessage(Message msg) {
      if (msg.what==0){//削除失敗
        progressDialog.dismiss();
        mainActivity.alert("削除に失敗しました！");
        mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
      }else if (msg.what==1){//完了
        progressDialog.dismiss();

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
      }else if (msg.what==10){//ステータス
        progressDialog.setProgress(msg.arg1);
      }
    }
  };

  static FileSize fileSize=new FileSize();
  static int 処理数=0;

  public Delete内部(MainActivity mainActivity) {
    this.mainActivity=mainActivity;
    // Locked so a rotation does not recreate the activity while the thread is using it. Messages 0
    // and 1 unlock it.
    mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

    //プログレス
    progressDialog=new ProgressDialog(mainActivity);
    progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        Log.d("test", "BUTTON_CANCEL clicked");
        flag_中止=true;
        dialog.cancel();
      }
    });
    progressDialog.setTitle("ファイル削除");
    progressDialog.setMessage("処理中・・・");
    progressDialog.setIndeterminate(false);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    // Back and outside taps cannot close the dialog. Only the Cancel button can.
    progressDialog.setCancelable(false);
    progressDialog.setProgress(0);
    progressDialog.show();

    start();
  }

  @Override
  public void run() {
    flag_中止=false;

    //ファイルサイズの取得
    処理数=0;
    fileSize.ファイルサイズの取得(mainActivity.fileDataList);
    // The bar's maximum is the file count from FileSize. Progress arrives later through message
    // 10.
    progressDialog.setMax(fileSize.ファイル数);

    //削除_内部
    削除_内部();

  }

  private void 削除_内部() {
    // Set when a selected entry is still there after its delete without a cancel; the remaining
    // items are still tried, and the failure is reported before the finishing message.
    boolean flag_削除に失敗した項目がある=false;
    //ファイル削除
    for (FileData fileData:mainActivity.fileDataList){
      if (fileData.selected==true) {
        // A failure on one item is only logged, and the loop goes on to the rest.
        try {
          ファイルの削除_再帰(fileData.getFile());
        }catch (Exception e) {
          e.printStackTrace();
        }
        if (flag_中止==false && fileData.getFile().exists()) flag_削除に失敗した項目がある=true;
      }
    }

    //選択されたものをリストから除去
    int i=0;
    // Walk backwards so that remove(i) does not shift entries not yet checked. Entries left by a
    // cancel or a failed delete stay in the list.
    for (i=mainActivity.fileDataList.size()-1;i>=0;i--){
      if (mainActivity.fileDataList.get(i).selected==true && mainActivity.fileDataList.get(i).getFile().exists()==false){
        mainActivity.fileDataList.remove(i);
      }
    }

    //コンテントプロバイダー
    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    // Tells image observers to reload after the deletions.
    mainActivity.getContentResolver().notifyChange(uri, null);

    if (flag_削除に失敗した項目がある) handler.sendEmptyMessage(0);//削除失敗
    handler.sendEmptyMessage(1);//完了
  }

  //====================================================================================================
  // 再帰的に削除
  //====================================================================================================
  private void ファイルの削除_再帰(File file) throws Exception{

    //存在しなければ処理を中止
    if (file.exists()==false) return;
    // After Cancel nothing more is deleted.
    if (flag_中止==true) return;

    //ディレクトリのとき再帰的
    if (file.isDirectory()==true) {
      // Children go first, since File.delete cannot remove a directory that still has contents.
      File files[]=file.listFiles();
      int i;
      for ( i=0;i<files.length;i++) {
        ファイルの削除_再帰(files[i]);
      }
    }

    //ファイル削除
    if (file.delete()==false) return;

    // The media store entry is removed by absolute path, for folders as well as files.
    MoveCommon.Providerから削除(mainActivity,file.getAbsolutePath());

    //プログレス
    処理数++;
    Message msg1 = new Message();
    msg1.what = 10;
    msg1.arg1 = 処理数;
    handler.sendMessage(msg1);

  }



}
