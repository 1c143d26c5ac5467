/*
 * Handles taps on the move dialog's list: it stores the tapped position in the static
 * AllMoveDialog.selected_position, which all instances share, then hands the tapped row's File to
 * allMoveDialog.fill.
 */
package jp.welrelin.camera.AllMove;

import android.view.View;
import android.widget.AdapterView;

import jp.welrelin.camera.File.FileData;

public class AllMoveListViewListener implements AdapterView.OnItemClickListener {

    AllMoveDialog allMoveDialog=null;

    public AllMoveListViewListener(AllMoveDialog allMoveDialog){
        this.allMoveDialog=allMoveDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        AllMoveDialog.selected_position = position;

        FileData fileData= allMoveDialog.allMoveAdapter.getItem(position);

        allMoveDialog.fill(fileData.getFile());
    }
}
