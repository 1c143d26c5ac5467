/*
 * Handles taps and long presses on the all-pictures list. A long press starts deletion-selection
 * mode: it clears every entry's selected flag, sets the shared Hensu flag, shows the
 * file-operation buttons and marks the pressed item. While that mode is on, a tap on a file
 * toggles its selection, its highlight and the activity's selected count. Otherwise a tap on a
 * file asks for confirmation, stores the file's parent directory in Hensu, and closes the activity
 * with RESULT_OK.
 */
package jp.welrelin.camera.AllPictures;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;

import java.util.Iterator;
import java.util.Locale;

import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.Hensu;

public class AllListViewListener implements OnItemClickListener, OnItemLongClickListener
{
	/**
	 * Owning activity, whose list, adapter, counters and views this listener reads and changes.
	 */
	AllPicturesActivity allPicturesActivity=null;


	//---------------------------------------------------------------------------------------------------------
	public AllListViewListener(AllPicturesActivity allPicturesActivity)
	{
		super();
		this.allPicturesActivity=allPicturesActivity;
	}

    //---------------------------------------------------------------------------------------------------------
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
     {
		// The adapter item and fileDataList are both indexed by position, so they must stay in the
		// same order.
		allPicturesActivity.fileData=allPicturesActivity.listViewAdapter_all.getItem(position);
		
		// Taps on anything that is not a regular file do nothing.
		if (allPicturesActivity.fileData.getFile().isFile())
		{
			if (Hensu.flag_削除項目の選択)
			{
				if (allPicturesActivity.fileDataList.get(position).selected)
				{// 選択済
		   		 	allPicturesActivity.fileDataList.get(position).selected=false;
		   		 	view.setBackgroundColor(Color.WHITE);
		   		 	allPicturesActivity.削除項目数--;
				}
				else
				{// 未選択
		   		 	allPicturesActivity.fileDataList.get(position).selected=true;
		   		 	view.setBackgroundColor(Color.YELLOW);
		   		 	allPicturesActivity.削除項目数++;
				}

				// Renaming only applies to one item, so one selection shows the button and two or
				// more hide it.
				if (allPicturesActivity.削除項目数>1)
						{allPicturesActivity.Button名前の変更.setVisibility(View.GONE);}
				else	{allPicturesActivity.Button名前の変更.setVisibility(View.VISIBLE);}

			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(allPicturesActivity);
				if (Hensu.使用国.equals(Locale.JAPAN))
					 {builder.setMessage("ファイルの保存先へ移動します！");}
				else {builder.setMessage("the screen will be moved to the directory where the file are saved.");}
		
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// Uses the fileData field as it is when OK is pressed.
						Hensu.現在のディレクトリ = allPicturesActivity.fileData.getFile().getParentFile().getAbsolutePath();

	                	Intent intent = new Intent();
	                    allPicturesActivity.setResult(Activity.RESULT_OK, intent);
	
	                    allPicturesActivity.finish();			// アクティビティ　クローズ
					}
				 });
				builder.setNegativeButton("Cancel", null);
				// The dialog can only be dismissed with OK or Cancel.
				builder.setCancelable(false);
				builder.show();
			}
		}
	}
	
	
    //---------------------------------------------------------------------------------------------------------
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Returning false leaves the long press unconsumed while selection is already active.
		if (Hensu.flag_削除項目の選択) return false;
	   	
		Iterator<FileData> i = allPicturesActivity.fileDataList.iterator();
		while (i.hasNext()) {i.next().selected=false;}			//　全てを非選択にする
					    	
		FileData fileData=allPicturesActivity.listViewAdapter_all.getItem(position);

		// The pressed item is the only selection after the flags are cleared, so the count
		// restarts at 1.
		allPicturesActivity.削除項目数=1;

		Hensu.flag_削除項目の選択 =true;	
		allPicturesActivity.flag_全選択=false;

		allPicturesActivity.all_layout_ファイル操作.setVisibility(View.VISIBLE);				// ファイル操作ボタン群表示
		
		fileData.selected=true;
		view.setBackgroundColor(Color.YELLOW);
			
	    return true;
	}
}
