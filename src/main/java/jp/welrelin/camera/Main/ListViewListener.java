/*
 * Handles taps and long presses on MainActivity's file list, with state shared through fields on
 * mainActivity and static fields on Hensu. A long press turns on Hensu.flag_削除項目の選択, marks the
 * pressed row and shows the editing buttons. While that flag is on, each tap toggles a row's
 * selected flag, its yellow or white background and mainActivity.削除項目数. With the flag off, tapping
 * a directory opens it through fill, and tapping a file starts VideoActivity or PhotoActivity for
 * a result.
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

public class ListViewListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

	MainActivity mainActivity = null;
	
	public ListViewListener(MainActivity mainActivity){
		this.mainActivity = mainActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The tapped adapter item is kept in mainActivity.fileData, but the toggling below indexes
		// mainActivity.fileDataList by the same position.
		mainActivity.fileData = mainActivity.listViewAdapter.getItem(position);

		// Any tap closes the sub menu if it is open.
		if(mainActivity.linearLayoutSebMenu.getVisibility() == View.VISIBLE){
			mainActivity.linearLayoutSebMenu.setVisibility(View.GONE);
		}

		if(mainActivity.fileData.getFile().isDirectory()){
			if(Hensu.flag_削除項目の選択){

				// Each toggle moves 削除項目数 by one, so the counter tracks how many rows are marked.
				if(mainActivity.fileDataList.get(position).selected == true){
					mainActivity.fileDataList.get(position).selected = false;
					view.setBackgroundColor(Color.WHITE);
					mainActivity.削除項目数--;
				} else {
					mainActivity.fileDataList.get(position).selected = true;
					view.setBackgroundColor(Color.YELLOW);
					mainActivity.削除項目数++;
				}

				// Rename is offered only when at most one row is marked: marking a second row
				// (count 2) hides it, and unmarking back to 1 shows it again.
				if(mainActivity.削除項目数 > 1){
					mainActivity.Buttonファイル名の変更.setVisibility(View.GONE);

				} else {
					mainActivity.Buttonファイル名の変更.setVisibility(View.VISIBLE);
				}
			} else {
				mainActivity.fill(mainActivity.fileData.getFile());
			}
			
		} else {
			// An entry that is neither a directory nor a file does nothing.
			if(mainActivity.fileData.getFile().isFile()){

				if(Hensu.flag_削除項目の選択){

					if(mainActivity.fileDataList.get(position).selected == true){
						mainActivity.fileDataList.get(position).selected = false;
						view.setBackgroundColor(Color.WHITE);
						mainActivity.削除項目数--;
					} else {
						mainActivity.fileDataList.get(position).selected = true;
						view.setBackgroundColor(Color.YELLOW);
						mainActivity.削除項目数++;
					}
					
					if(mainActivity.削除項目数 > 1){
						mainActivity.Buttonファイル名の変更.setVisibility(View.GONE);
						
					} else {
						mainActivity.Buttonファイル名の変更.setVisibility(View.VISIBLE);
					}

				} else {
					String 拡張子=Kansu.ファイル名から拡張子を取得(mainActivity.fileData.getFile().getAbsolutePath());

					// The extension is compared exactly with lowercase "mp4" and "3gp"; every
					// other extension goes to PhotoActivity.
					if(拡張子.equals("mp4")||拡張子.equals("3gp")){
						Intent i = new Intent(mainActivity, VideoActivity.class);
						// The video path is both stored in Hensu and passed as the
						// "full_file_name" extra, while the photo path reaches PhotoActivity only
						// through Hensu, along with 呼び出し元 set to "file".
						Hensu.表示中の写真のフルファイル名=mainActivity.fileData.getFile().getAbsolutePath();
						i.putExtra("full_file_name", Hensu.表示中の写真のフルファイル名);
						Log.d("イベント_PhotoActivity",Hensu.表示中の写真のフルファイル名);
						mainActivity.startActivityForResult(i,MainActivity.RESULT_VIDEO);
					} else {
						Intent i = new Intent(mainActivity, PhotoActivity.class);
						Hensu.表示中の写真のフルファイル名=mainActivity.fileData.getFile().getAbsolutePath();
						Hensu.Photoの呼び出し元="file";
						mainActivity.startActivityForResult(i,MainActivity.RESULT_PHOTO);
					}
				}
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		mainActivity.fileData = mainActivity.listViewAdapter.getItem(position);

		// Selection mode cannot start at an empty or "/" current directory, or again while it is
		// already on; returning false leaves the long press unconsumed.
		if(Hensu.現在のディレクトリ.equals("")){	
			return false;
		}
		if(Hensu.現在のディレクトリ.equals("/")){	
			return false;
		}

		if(Hensu.flag_削除項目の選択){
			return false;
		}

		// The count starts at 1 because the pressed row is marked at the end of this method.
		mainActivity.削除項目数 = 1;

		Hensu.flag_削除項目の選択=true;
		mainActivity.Button削除.setVisibility(View.VISIBLE);
		mainActivity.Buttonファイル名の変更.setVisibility(View.VISIBLE);
		mainActivity.Buttonコピー.setVisibility(View.VISIBLE);
		mainActivity.Button移動.setVisibility(View.VISIBLE);
		mainActivity.Button全選択.setVisibility(View.VISIBLE);
		mainActivity.Button削除と名前の変更を終了.setVisibility(View.VISIBLE);
		// Folder creation and the camera button are hidden while rows are being selected.
		mainActivity.Buttonフォルダ作成.setVisibility(View.GONE);
		
		mainActivity.ButtonカメラSystem.setVisibility(View.GONE);
		// The row is marked through the adapter item in fileData rather than through fileDataList.
		mainActivity.fileData.selected = true;
		view.setBackgroundColor(Color.YELLOW);
		return true;
	}

} // end of　class
