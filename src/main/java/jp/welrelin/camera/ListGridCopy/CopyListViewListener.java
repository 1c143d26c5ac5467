/*
 * Passes row clicks in CopyDialog's list to the dialog. It records the row index in the static
 * CopyDialog.selected_position, then opens the clicked directory through CopyDialog.fill.
 */
package jp.welrelin.camera.ListGridCopy;

import android.view.View;
import android.widget.AdapterView;

import jp.welrelin.camera.File.FileData;

public class CopyListViewListener implements android.widget.AdapterView.OnItemClickListener {

    /**
     * Each click reads the dialog's current fileCopyAdapter, which fill replaces on every
     * navigation.
     */
    CopyDialog copyDialog =null;
    /**
     * @param fileCopyDialog
     */
    public CopyListViewListener(CopyDialog fileCopyDialog) {
        this.copyDialog =fileCopyDialog;
    }

    /**
     * コピーリスト、アイテムのクリック
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // 選択位置の保存
        copyDialog.selected_position = position;

        // 該当ディレクトリでのFileDataクラスを取得
        FileData fileData = copyDialog.fileCopyAdapter.getItem(position);

        // 選択されたディレクトリの表示
        copyDialog.fill(fileData.getFile());
    }



}
