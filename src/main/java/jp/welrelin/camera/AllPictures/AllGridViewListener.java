/*
 * Handles taps and long presses on the grid of the activity's files. A long press outside
 * selection mode clears all selections, selects the pressed item, sets the count to 1 and shows
 * the file-operation bar. Taps in selection mode then toggle files in and out, keeping 削除項目数 in
 * step. A tap outside selection mode offers to leave for the tapped file's folder, passing that
 * folder back through the static Hensu.現在のディレクトリ and finishing with RESULT_OK. Taps on directories
 * do nothing.
 */
package jp.welrelin.camera.AllPictures;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import java.util.Locale;

import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.Hensu;

public class AllGridViewListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    AllPicturesActivity allPicturesActivity = null;

    public AllGridViewListener(AllPicturesActivity allPicturesActivity) {
        this.allPicturesActivity = allPicturesActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Saved on the activity so that the dialog's OK callback below can read it later.
        allPicturesActivity.fileData = allPicturesActivity.gridViewAdapter_all.getItem(position);

        if (allPicturesActivity.fileData.getFile().isFile()) {//ファイルの時
            //選択時
            if (Hensu.flag_削除項目の選択) {
                if(allPicturesActivity.fileDataList.get(position).selected){//解除
                    allPicturesActivity.fileDataList.get(position).selected = false;
                    view.setBackgroundColor(Color.WHITE);
                    // The counter moves by one per toggle: at 2, deselecting one leaves 1, and the
                    // rename button shows again.
                    allPicturesActivity.削除項目数=allPicturesActivity.削除項目数-1;
                }else{
                    allPicturesActivity.fileDataList.get(position).selected = true;
                    view.setBackgroundColor(Color.YELLOW);
                    allPicturesActivity.削除項目数=allPicturesActivity.削除項目数+1;
                }
                // Rename is offered only while at most one item is selected, including when none
                // is.
                if(allPicturesActivity.削除項目数>1){
                    allPicturesActivity.Button名前の変更.setVisibility(View.GONE);
                }else{
                    allPicturesActivity.Button名前の変更.setVisibility(View.VISIBLE);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(allPicturesActivity);
                if (Hensu.使用国.equals(Locale.JAPAN)) {
                    builder.setMessage("ファイルの保存先へ移動します！");
                } else {
                    builder.setMessage("the screen will be moved to the directory where the file are saved.");
                }
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The directory goes back through the static field, and the result intent
                        // carries no data.
                        Hensu.現在のディレクトリ = allPicturesActivity.fileData.getFile().getParentFile().getAbsolutePath();
                        Intent intent = new Intent();
                        allPicturesActivity.setResult(Activity.RESULT_OK, intent);
                        allPicturesActivity.finish();
                    }
                });
                builder.setNegativeButton("Cancel", null);
                builder.setCancelable(false);
                builder.show();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if(Hensu.flag_削除項目の選択){
            // In selection mode the long press is reported as not handled and changes nothing.
            return false;
        }else{
            //初期化
            for(FileData fileData:allPicturesActivity.fileDataList){
                fileData.selected = false;
            }

            FileData item = allPicturesActivity.gridViewAdapter_all.getItem(position);

            //選択時
            allPicturesActivity.削除項目数=1;
            Hensu.flag_削除項目の選択 =true;
            allPicturesActivity.flag_全選択=false;

            allPicturesActivity.all_layout_ファイル操作.setVisibility(View.VISIBLE);

            item.selected=true;
            view.setBackgroundColor(Color.YELLOW);

            return true;
        }
    }
}
