/*
 * Handles a tap in the copy destination list by storing the tapped position in the static
 * CopyDialog.selected_position and loading that entry's file into the dialog through fill.
 */
package jp.welrelin.camera.MainCopy;

import android.view.View;
import android.widget.AdapterView;

import jp.welrelin.camera.File.FileData;

public class CopyListViewListener implements AdapterView.OnItemClickListener {
	CopyDialog copyDialog = null ;

	public CopyListViewListener(CopyDialog filesCopy) {
		copyDialog = filesCopy ;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		CopyDialog.selected_position = position ;

		FileData fileData = copyDialog.fileCopyAdapter.getItem(position);
		copyDialog.fill(fileData.getFile());
	}
}
