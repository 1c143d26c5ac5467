/*
 * Handles taps in the move-destination list by storing the tapped position in MoveDialog's static
 * selected_position, shared by all instances, then handing that row's file to the dialog's fill
 * method.
 */
package jp.welrelin.camera.ListGridMove;

import android.view.View;
import android.widget.AdapterView;

import jp.welrelin.camera.File.FileData;

//移動用項目をクリックしたときのリスナー
public class MoveListViewListener implements AdapterView.OnItemClickListener {
	MoveDialog moveDialog = null;
	public MoveListViewListener(MoveDialog moveDialog) {
		this.moveDialog = moveDialog;
	}

	//項目をクリックしたときのリスナー
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		//選択されている移動先の位置を取得
		MoveDialog.selected_position = position;
		// The row is looked up through the dialog's own adapter, so position must index that
		// adapter's current items.
		FileData data = moveDialog.fileMoveAdapter.getItem(position);
		moveDialog.fill(data.getFile());

	}




}
