/*
 * Handles taps and long presses on MainActivity's grid. A long press switches on selection mode
 * through Hensu.flag_削除項目の選択 with a count of one and swaps the visible buttons. While that mode is
 * on, a tap toggles an item's selected flag, its background and MainActivity.削除項目数, and the rename
 * button stays visible only while that count is at most one. Otherwise a tap on a directory calls
 * fill to open it, on an mp4 or 3gp file starts VideoActivity, and on any other file starts
 * PhotoActivity, with the path handed over through Hensu.
 */
package jp.welrelin.camera.Main;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Kansu;
import jp.welrelin.camera.Photo.PhotoActivity;
import jp.welrelin.camera.Video.VideoActivity;

public class GridViewListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
    MainActivity mainActivity = null;

    public GridViewListener(MainActivity activity) {
        this.mainActivity = activity;
    }


    //**********************************************************************************************
    // onItemClick
    //**********************************************************************************************
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        // Stores the tapped item in mainActivity.fileData, which every branch below reads instead
        // of looking the item up again.
        mainActivity.fileData = mainActivity.gridViewAdapter.getItem(position);

        //すでにメニューが表示されていたら消す
        if(mainActivity.linearLayoutSebMenu.getVisibility()==View.VISIBLE) {
            mainActivity.linearLayoutSebMenu.setVisibility(View.GONE);
        }

        //ディレクトリ
        if (mainActivity.fileData.getFile().isDirectory()) {

            if (Hensu.flag_削除項目の選択) {

                // fileDataList is indexed by the grid position, so it must list items in the same
                // order as the adapter.
                if (mainActivity.fileDataList.get(position).selected == true) {
                    mainActivity.fileDataList.get(position).selected = false;
                    view.setBackgroundColor(Color.WHITE);
                    // Deselecting lowers the count; going from 2 to 1 makes the rename button
                    // visible again.
                    mainActivity.削除項目数--;
                } else {
                    mainActivity.fileDataList.get(position).selected = true;
                    view.setBackgroundColor(Color.YELLOW);
                    mainActivity.削除項目数++;
                }
                // Renaming is offered only for a single selection, so the button hides as soon as
                // two or more items are marked.
                if (mainActivity.削除項目数 > 1)  mainActivity.Buttonファイル名の変更.setVisibility(View.GONE);
                else mainActivity.Buttonファイル名の変更.setVisibility(View.VISIBLE);
            } else {
                mainActivity.fill(mainActivity.fileData.getFile());
            }

        }
        //ファイル
        else if (mainActivity.fileData.getFile().isFile()){

            if(Hensu.flag_削除項目の選択){

                if (mainActivity.fileDataList.get(position).selected == true) {
                    mainActivity.fileDataList.get(position).selected = false;
                    view.setBackgroundColor(Color.WHITE);
                    mainActivity.削除項目数--;
                } else {
                    mainActivity.fileDataList.get(position).selected = true;
                    view.setBackgroundColor(Color.YELLOW);
                    mainActivity.削除項目数++;
                }
                if (mainActivity.削除項目数 > 1)  mainActivity.Buttonファイル名の変更.setVisibility(View.GONE);
                else mainActivity.Buttonファイル名の変更.setVisibility(View.VISIBLE);
            }
            else {

                // The extension test below uses equals, which is case-sensitive, so an extension
                // returned as "MP4" would not match and would open PhotoActivity.
                String ext = Kansu.ファイル名から拡張子を取得(mainActivity.fileData.getFile().getAbsolutePath());

                if (ext.equals("mp4") || ext.equals("3gp")) {

                    // 動画のビューアアクティビティをキック
                    Intent intent = new Intent(mainActivity, VideoActivity.class);
                    // The video path travels both in Hensu and in the "full_file_name" extra,
                    // while PhotoActivity gets it only through Hensu, together with
                    // Hensu.Photoの呼び出し元 set to "file".
                    Hensu.表示中の写真のフルファイル名 = mainActivity.fileData.getFile().getAbsolutePath();
                    intent.putExtra("full_file_name",Hensu.表示中の写真のフルファイル名);
                    Log.d("イベント_PhotoActivity", Hensu.表示中の写真のフルファイル名);
                    // RESULT_VIDEO and RESULT_PHOTO act as request codes, letting MainActivity
                    // tell which viewer returned.
                    mainActivity.startActivityForResult(intent, MainActivity.RESULT_VIDEO);

                }
                else {
                    Intent intent = new Intent(mainActivity, PhotoActivity.class);
                    Hensu.表示中の写真のフルファイル名 = mainActivity.fileData.getFile().getAbsolutePath();
                    Hensu.Photoの呼び出し元 = "file";
                    mainActivity.startActivityForResult(intent, MainActivity.RESULT_PHOTO);

                }
            }


        }

    }

    //**********************************************************************************************
    //onItemLongClick
    //**********************************************************************************************
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long l) {

        mainActivity.fileData = mainActivity.gridViewAdapter.getItem(position);

        // A long press is ignored at the top level, whose path is "" or "/", and while selection
        // mode is already on.
        if (Hensu.現在のディレクトリ.equals("")) return false;
        else if (Hensu.現在のディレクトリ.equals("/")) return false;
        else if (Hensu.flag_削除項目の選択) return false;


        // The count is set to 1 rather than incremented, because selection mode starts with the
        // pressed item as its only mark.
        mainActivity.削除項目数 = 1;
        Hensu.flag_削除項目の選択 = true;

        mainActivity.Button削除.setVisibility(View.VISIBLE);
        mainActivity.Buttonファイル名の変更.setVisibility(View.VISIBLE);
        mainActivity.Buttonコピー.setVisibility(View.VISIBLE);
        mainActivity.Button移動.setVisibility(View.VISIBLE);
        mainActivity.Button全選択.setVisibility(View.VISIBLE);
        mainActivity.Button削除と名前の変更を終了.setVisibility(View.VISIBLE);
        // Creating folders and the camera button are hidden while items are selected, and the file
        // operation buttons above are shown.
        mainActivity.Buttonフォルダ作成.setVisibility(View.GONE);
        mainActivity.ButtonカメラSystem.setVisibility(View.GONE);
        // Marks the adapter's item, which the tap handler reaches through fileDataList at the same
        // position.
        mainActivity.fileData.selected = true;
        view.setBackgroundColor(Color.YELLOW);

        return true; // return trueの場合、以降のイベントは消費される。falseなら、OnClickイベントも発生する。
    }




}
