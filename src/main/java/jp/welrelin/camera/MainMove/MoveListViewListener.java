/*
 * Turns a tap on a row of the MoveDialog's list into navigation: the row's position is stored on
 * the dialog, and the dialog is refilled from that row's file.
 */
package jp.welrelin.camera.MainMove;

import android.view.View;
import android.widget.AdapterView;

import jp.welrelin.camera.File.FileData;

public class MoveListViewListener implements AdapterView.OnItemClickListener {

    MoveDialog moveDialog = null;

    public MoveListViewListener(MoveDialog movedialog){
        this.moveDialog = movedialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        moveDialog.selected_position = position;

        FileData fileData = moveDialog.fileMoveAdapter.getItem(position);        // アダプタから選択したFileDataを取得
        moveDialog.fill(fileData.getFile());
    }
}
