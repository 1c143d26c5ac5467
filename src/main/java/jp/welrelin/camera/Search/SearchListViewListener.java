/*
 * Handles taps and long presses on result rows for SearchActivity. A long press enters selection
 * mode, shows the action buttons and marks the pressed row. While that mode is on, taps toggle
 * rows and keep 削除項目数 in step. Outside it, a tap returns the row's path to the caller and finishes
 * the activity. Directories and files run through two identical copies of this logic.
 */
package jp.welrelin.camera.Search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import jp.welrelin.camera.Hensu;

public class SearchListViewListener implements AdapterView.OnItemClickListener , AdapterView.OnItemLongClickListener {

    public SearchActivity searchActivity=null;

    public SearchListViewListener(SearchActivity searchActivity){
        this.searchActivity=searchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Stored on the activity so later actions, such as the delete and rename buttons, can see
        // the tapped row.
        searchActivity.fileData = searchActivity.searchAdapter.getItem(position);

        if (searchActivity.fileData.getFile().isDirectory()) {

            // Toggles the row's flag and repaints only this view, without notifyDataSetChanged,
            // moving the counter by one in step.
            if (Hensu.flag_削除項目の選択 == true) {

                //削除項目のマーキング
                if (searchActivity.fileDataList.get(position).selected == true) {
                    //解除
                    searchActivity.fileDataList.get(position).selected = false;
                    view.setBackgroundColor(Color.WHITE);
                    searchActivity.削除項目数--;

                } else {
                    //マーキング
                    searchActivity.fileDataList.get(position).selected = true;
                    view.setBackgroundColor(Color.YELLOW);
                    searchActivity.削除項目数++;
                }

                // Rename is shown only for zero or one selected rows, since onButton名前の変更 acts on
                // a single row; two or more hide it.
                if (searchActivity.削除項目数 > 1) {
                    searchActivity.Button名前の変更.setVisibility(View.GONE);
                } else {
                    searchActivity.Button名前の変更.setVisibility(View.VISIBLE);
                }

            } else if(Hensu.flag_削除項目の選択 == false) {

                searchActivity.fileData = searchActivity.searchAdapter.getItem(position);

                Intent intent = new Intent();
                // Uses the same extra key as the home button, so the caller reads either result
                // the same way.
                intent.putExtra("full_folder_path", searchActivity.fileData.getFile().getAbsolutePath());

                searchActivity.setResult(Activity.RESULT_OK, intent);

                //終了
                searchActivity.finish();
            }

        } else  if (searchActivity.fileData.getFile().isFile()) {

            // Same handling as the directory branch; rows that are neither a file nor a directory
            // are ignored on tap.
            if (Hensu.flag_削除項目の選択 == true) {

                //削除項目のマーキング
                if (searchActivity.fileDataList.get(position).selected == true) {
                    //解除
                    searchActivity.fileDataList.get(position).selected = false;
                    view.setBackgroundColor(Color.WHITE);
                    searchActivity.削除項目数--;

                } else {
                    //マーキング
                    searchActivity.fileDataList.get(position).selected = true;
                    view.setBackgroundColor(Color.YELLOW);
                    searchActivity.削除項目数++;
                }

                if (searchActivity.削除項目数 > 1) {
                    searchActivity.Button名前の変更.setVisibility(View.GONE);
                } else {
                    searchActivity.Button名前の変更.setVisibility(View.VISIBLE);
                }

            } else {

                searchActivity.fileData = searchActivity.searchAdapter.getItem(position);

                Intent intent = new Intent();
                intent.putExtra("full_folder_path", searchActivity.fileData.getFile().getAbsolutePath());

                searchActivity.setResult(Activity.RESULT_OK, intent);

                //終了
                searchActivity.finish();
            }
        }

    }

    //ロングタッチ
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        searchActivity.fileData = searchActivity.searchAdapter.getItem(position);

        // No selection mode when no directory is set or at the root; returning false leaves the
        // long press unhandled.
        if (Hensu.現在のディレクトリ.equals("")) {
            return false;
        }

        if (Hensu.現在のディレクトリ.equals("/")) {
            return false;
        }

        //削除項目を選択している時は何もしない
        if (Hensu.flag_削除項目の選択 == true) {
            return false;
        }

        // The pressed row is the first selection, so the counter restarts at 1 whatever it held
        // before.
        searchActivity.削除項目数 = 1;

        //削除項目の選択フラグを立てる
        Hensu.flag_削除項目の選択 = true;

        // These buttons are hidden again by the end button, by the delete dialog's cancel, or by
        // the delete thread's handler.
        searchActivity.Button削除.setVisibility(View.VISIBLE);
        searchActivity.Button名前の変更.setVisibility(View.VISIBLE);
        searchActivity.Button全選択.setVisibility(View.VISIBLE);
        searchActivity.Buttonファイルの操作の終了.setVisibility(View.VISIBLE);

        searchActivity.fileData.selected = true;
        view.setBackgroundColor(Color.YELLOW);

        // Returning true consumes the long press, so no item click follows for the same touch.
        return true;
    }

}
