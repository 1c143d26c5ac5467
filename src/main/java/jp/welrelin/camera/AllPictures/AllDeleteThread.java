package jp.welrelin.camera.AllPictures;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.FileCommon.MoveCommon;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Kansu_File;

/**
 * Background thread that deletes every selected entry, drops the deleted entries from fileDataList
 * and reports the result to the handler.
 */
public class AllDeleteThread extends Thread {

    AllPicturesActivity allPicturesActivity=null;

    int 結果=0;
    // Set when a selected file could not be deleted; that entry stays in the list.
    boolean 削除できないファイルあり=false;

    public AllDeleteThread(AllPicturesActivity allPicturesActivity){
        this.allPicturesActivity=allPicturesActivity;
        // Orientation is locked while deleting, so rotation cannot recreate the activity mid-run.
        // The success path of the handler unlocks it.
        allPicturesActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    public void run(){
        for(FileData fileData: allPicturesActivity.fileDataList){
            if(fileData.selected){
                if(!ファイルの削除(fileData.getFile().getAbsolutePath())){
                    fileData.selected=false;
                    削除できないファイルあり=true;
                }
                // 結果 becomes 1 as soon as any entry is selected. With nothing selected it stays 0
                // and the failure alert is shown.
                結果=1;
            }
        }

        // Removal runs on the main thread, where the adapter reads the list, just before the
        // handler tells the adapter. It walks from the end so that removing index i does not shift
        // the indices still to be visited.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (int i=allPicturesActivity.fileDataList.size()-1;i>=0;i=i-1){
                    if(allPicturesActivity.fileDataList.get(i).selected){
                        allPicturesActivity.fileDataList.remove(i);
                    }
                }
            }
        });

        handler.sendEmptyMessage(結果);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so the UI
     * updates below depend on construction on the main thread.
     */
    private Handler handler=new Handler() {
        @Override
        public void handleMessage(Message message) {
            // The failure path leaves selection mode and the orientation lock unchanged.
            if (message.what == 0) {//失敗
                allPicturesActivity.alert("削除に失敗しました！");
            }else if (message.what==1) {//成功
                allPicturesActivity.all_layout_ファイル操作.setVisibility(View.GONE);
                allPicturesActivity.Button戻る.setEnabled(true);
                allPicturesActivity.Buttonグリッド.setEnabled(true);

                for(FileData fileData_:allPicturesActivity.fileDataList){
                    fileData_.selected=false;
                }
                Hensu.flag_削除項目の選択 =false;

                if (Hensu.AllListOrGrid.equals("List")){
                    allPicturesActivity.listViewAdapter_all.notifyDataSetChanged();
                }else if (Hensu.AllListOrGrid.equals("Grid")){
                    allPicturesActivity.gridViewAdapter_all.notifyDataSetChanged();
                }

                allPicturesActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);

                if (削除できないファイルあり) allPicturesActivity.alert("削除に失敗しました！");
            }

        }
    };

    /**
     * On API 30 and above the file is deleted through File. Below that, external paths go through
     * DocumentFile. A file that is already gone counts as deleted. Returns false when the file
     * remains; only otherwise is MoveCommon.Providerから削除 called for the path.
     */
    public boolean ファイルの削除(String 削除パス) {
        boolean 削除できた=true;
        //ファイルの削除
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){//SDKバージョンが30以上の時は
            File file=new File(削除パス);
            if(file.exists()){
                削除できた=file.delete();
            }
        }else{
            if(Kansu_File.外部かどうかの判定(削除パス)){//外部ストレージ
                DocumentFile documentFile= Kansu_File.get_documentFile(allPicturesActivity, 削除パス);
                if(documentFile!=null){
                    削除できた=documentFile.delete();
                }else{
                    削除できた=false;
                }
            }else{
                File file = new File(削除パス);
                if (file.exists()) {
                    削除できた=file.delete();
                }
            }
        }

        if(削除できた) MoveCommon.Providerから削除(allPicturesActivity,削除パス);
        return 削除できた;
    }

}
