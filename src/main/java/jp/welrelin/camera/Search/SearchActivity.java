/*
 * Hosts the search screen: a keyword field, a result list, and delete, rename, select-all and end
 * buttons that appear only in selection mode. Selection state is split between each
 * FileData.selected flag, the counter 削除項目数 and the static Hensu.flag_削除項目の選択.
 * SearchListViewListener, SearchAdapter and FileDeleteThread all read or write this state. The end
 * button, the delete dialog's cancel and the delete thread's handler each clear the row flags and
 * the static mode, then refresh the adapter. Picking a row or pressing home finishes with
 * RESULT_OK and a "full_folder_path" extra; any other exit leaves RESULT_CANCELED.
 */
package jp.welrelin.camera.Search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileFilter;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Kansu;
import jp.welrelin.camera.MainSQLiteOpenHelper;
import jp.welrelin.camera.R;

public class SearchActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds this for anonymous listeners and helper classes; it is assigned at the start of
     * onCreate, so it is null before that.
     */
    SearchActivity searchActivity=null;

    public FileData fileData=null;
    public FileData fileData名前の変更=null;

    /**
     * Count of selected rows; onButton全選択 compares it with the list size to choose between
     * selecting and clearing all, and the list listener uses it to decide whether rename is shown.
     */
    public int 削除項目数=0;

    /**
     * Result rows shared with SearchAdapter and FileDeleteThread; this class never assigns it, so
     * it must be set before any selection or delete method walks it.
     */
    public List<FileData> fileDataList=null;

    public ListView listview_file;
    public TextView textview_path;

    public ImageButton Buttonホーム=null;

    public EditText EditText検索=null;
    public ImageButton Button検索=null;

    public Button Button削除=null;
    public Button Buttonファイルの操作の終了=null;
    public Button Button名前の変更=null;
    public Button Button全選択=null;

    /**
     * Filled in onWindowFocusChanged, so both stay 0 until the window first gains focus.
     */
    public int screen_width = 0;
    public int screen_height = 0;


    public SearchAdapter searchAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opens a writable database and stores it in the static Hensu.DB for other classes to use.
        Hensu.DB = new MainSQLiteOpenHelper(this).getWritableDatabase();

        searchActivity = this;
        // Default result, so leaving with back or through alertFinish reports cancel; only the
        // home button and a picked row replace it.
        setResult(RESULT_CANCELED);

        // Runs before the layout is set; builds 拡張子の配列 from Hensu.拡張子 for getFileFilter.
        拡張子フィルタの作成();

        setContentView(R.layout.search_activity);

        // パス表示
        textview_path = findViewById(R.id.search_activity_text_view_path);
        textview_path.setGravity(Gravity.LEFT);
        textview_path.setText("Search");

        // リストビュー(ファイル)
        listview_file = findViewById(R.id.search_activity_list_view_file);
        listview_file.setScrollingCacheEnabled(false);
        listview_file.setPadding(0, 0, 0, 0);
        SearchListViewListener listViewListener = new SearchListViewListener(searchActivity);
        listview_file.setOnItemClickListener(listViewListener);
        listview_file.setOnItemLongClickListener(listViewListener);


        Buttonホーム = findViewById(R.id.search_activity_button_modoru);
        Buttonホーム.setOnClickListener(this);

        EditText検索 = findViewById(R.id.search_activity_edit_search);
        // Restores the last keyword that the search button stored in Hensu.
        EditText検索.setText(Hensu.検索キーワード);

        Button検索 = findViewById(R.id.search_activity_button_search);
        Button検索.setOnClickListener(this);

        Button削除 = findViewById(R.id.search_activity_button_delete);
        Button削除.setOnClickListener(this);

        Buttonファイルの操作の終了 = findViewById(R.id.search_activity_button_delete_end);
        Buttonファイルの操作の終了.setOnClickListener(this);

        Button名前の変更 = findViewById(R.id.search_activity_button_rename);
        Button名前の変更.setOnClickListener(this);

        Button全選択 = findViewById(R.id.search_activity_button_select_all);
        Button全選択.setOnClickListener(this);

        // Selection mode lives in the static Hensu.flag_削除項目の選択. onDestroy turns it off, since the
        // results it selects from are gone; the action buttons stay visible only when it is already on.
        if (Hensu.flag_削除項目の選択 == false) {
            Button削除.setVisibility(View.GONE);
        Button名前の変更.setVisibility(View.GONE);
        Button全選択.setVisibility(View.GONE);
        Buttonファイルの操作の終了.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("イベント", "onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("イベント", "onStart");
    }

    @Override
    protected void onResume() {
        Log.d("イベント", "onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("イベント", "onPause");
    }

    @Override
    protected void onStop() {
        Log.d("イベント", "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d("イベント", "onDestroy");
        // 検索結果は残らないので、選択モードを終える
        Hensu.flag_削除項目の選択 = false;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void onClick(View v) {
        if (v == Buttonホーム) {
            // Ends selection first so the shared static mode is not left on when this screen
            // closes.
            if (Hensu.flag_削除項目の選択 == true) {
                onButtonファイルの操作の終了();
            }

            Intent intent = new Intent();
            // Hands back Hensu.現在のディレクトリ under the same extra key that a picked row uses.
            intent.putExtra("full_folder_path", Hensu.現在のディレクトリ);
            setResult(RESULT_OK, intent);
            finish();

        } else if (v == Button削除) {
            onButton削除();

        } else if (v == Button名前の変更) {
            onButton名前の変更();

        } else if (v == Buttonファイルの操作の終了) {
            onButtonファイルの操作の終了();

        } else if (v == Button全選択) {
            onButton全選択();

        } else if (v == Button検索) {

            //変数に保管する
            Hensu.検索キーワード = EditText検索.getText().toString();

            // An empty field neither searches nor hides the keyboard, though the empty value is
            // still stored in Hensu.
            if (!Hensu.検索キーワード.equals("")) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                onButton検索();
            }
        }
    }

    public void onButton削除() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SearchActivity.this);

        // Japanese text only when Hensu.使用国 equals Locale.JAPAN; every other locale gets English.
        if (Hensu.使用国.equals(Locale.JAPAN)) {
            alertDialog.setMessage(Html.fromHtml("完全に削除します。<font color=red>元に戻せません。</font>よろしいか？"));
        } else {
            alertDialog.setMessage(Html.fromHtml("The selected items will be deleted. <font color=red>They can't be restored again</font>."));
        }

        // OK only starts the deletion thread; the list, buttons and selection mode are reset by
        // that thread's handler once deletion has finished.
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        //スレッドを起動する
                        new FileDeleteThread(searchActivity).start();

                    }
                }
        );
        // Cancel ends selection mode the same way onButtonファイルの操作の終了 does, leaving every file in
        // place.
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        searchActivity.Button削除.setVisibility(View.GONE);
                        searchActivity.Button名前の変更.setVisibility(View.GONE);
                        searchActivity.Button全選択.setVisibility(View.GONE);
                        searchActivity.Buttonファイルの操作の終了.setVisibility(View.GONE);

                        for (FileData fileData : searchActivity.fileDataList) {
                            fileData.selected = false;
                        }
                        Hensu.flag_削除項目の選択 = false;

                        searchActivity.searchAdapter.notifyDataSetChanged();
                    }
                });

        // Not cancelable, so only OK or Cancel can close it and selection mode is always settled
        // one way or the other.
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    /**
     * Renames the first selected row in list order; with no row selected nothing happens.
     * Directories show their full name, files their name passed through Kansu.ファイル名から拡張子を取り除く.
     */
    public void onButton名前の変更() {
        fileData名前の変更 = null;
        for (FileData fileData : fileDataList) {
            if (fileData.selected == true) {
                fileData名前の変更 = fileData;
                break;
            }
        }

        if (fileData名前の変更 != null) {
            SearchRenameDialog dialog = new SearchRenameDialog(searchActivity, fileData名前の変更);

            if (fileData名前の変更.getFile().isDirectory()) {
                dialog.edit名前.setText(fileData名前の変更.getFile().getName());
            } else if (fileData名前の変更.getFile().isFile()) {
                //ピリオドから先を取り除く
                String 文字列=Kansu.ファイル名から拡張子を取り除く(fileData名前の変更.getFile().getName());
                dialog.edit名前.setText(文字列);
            }

            dialog.setCancelable(false);
            dialog.show();
        }
    }

    public void onButtonファイルの操作の終了() {

        searchActivity.Button削除.setVisibility(View.GONE);
        searchActivity.Button名前の変更.setVisibility(View.GONE);
        searchActivity.Button全選択.setVisibility(View.GONE);
        searchActivity.Buttonファイルの操作の終了.setVisibility(View.GONE);

        for (FileData fileData : searchActivity.fileDataList) {
            fileData.selected = false;
        }

        Hensu.flag_削除項目の選択 = false;

        searchActivity.searchAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles between all and none by comparing 削除項目数 with the list size. With 5 rows and 2
     * selected the numbers differ, so all 5 become selected and the count becomes 5; pressing
     * again clears them and sets 0. Rename is hidden in both cases.
     */
    public void onButton全選択() {

        List<FileData> listFileData=fileDataList;

        if (listFileData.size() == 削除項目数) {

            searchActivity.Button名前の変更.setVisibility(View.GONE);

            削除項目数 = 0;

            for (FileData fileData : listFileData) {
                fileData.selected = false;
            }

        } else {

            searchActivity.Button名前の変更.setVisibility(View.GONE);

            削除項目数 = listFileData.size();

            for (FileData fileData : listFileData) {
                fileData.selected = true;
            }
        }

        searchActivity.searchAdapter.notifyDataSetChanged();
    }

    public void onButton検索() {

        //スレッドを起動する
        onButton検索_Thread();

    }

    public void onButton検索_Thread() {

        // Reads the field again rather than Hensu.検索キーワード, though onClick has just copied the same
        // text there.
        String 検索キーワード= EditText検索.getText().toString();

        // スレッドを作成します。
        new SearchThread(this,検索キーワード);
    }

    //--------------------------------------------------------------------------
    // 拡張子フィルタ
    //--------------------------------------------------------------------------

    private String[] 拡張子の配列=null;

    /**
     * Accepts every entry when no extension list exists. Otherwise directories always pass, and
     * files pass when their lower-cased name ends with a dot plus one of the extensions. Example:
     * "IMG_01.JPG" passes with "jpg" in the list, "note.txt" does not.
     */
    private FileFilter getFileFilter(){
        FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(File file) {

                if(拡張子の配列==null){
                    return true;
                }

                boolean flag=false;
                if(file.isDirectory()){
                    flag=true;
                }else {
                    for (String e : 拡張子の配列) {
                        if (file.getName().toLowerCase().endsWith("."+e)) {
                            flag = true;
                            break;
                        }
                    }
                }
                return flag;
            }
        };
        return filter;
    }

    /**
     * Splits Hensu.拡張子 on semicolons and spaces in two passes; the first pass only counts tokens
     * so the array can be sized. Example: "jpg; png" yields two tokens, so 拡張子の配列 becomes {"jpg",
     * "png"}. A null setting, or one holding only separators, leaves the array null, which
     * getFileFilter treats as accept-all.
     */
    public void 拡張子フィルタの作成(){

        if(Hensu.拡張子!=null){
            int カウンター=0;
            StringTokenizer tokens = new StringTokenizer(Hensu.拡張子, "; ");
            while(tokens.hasMoreTokens()) {
                String token = tokens.nextToken();
                カウンター++;
            }

            if(カウンター!=0){

                拡張子の配列 = new String[カウンター];

                int index=0;
                StringTokenizer tokens2 = new StringTokenizer(Hensu.拡張子, "; ");
                while(tokens2.hasMoreTokens()) {
                    String token = tokens2.nextToken();
                    拡張子の配列[index] = token;
                    index++;
                }
            }
        }
    }
    //--------------------------------------------------------------------------
    // アラートの表示
    //--------------------------------------------------------------------------

    public void alert(String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this);
        // The text is parsed as HTML, so callers can pass markup such as font colours; OK only
        // closes the dialog.
        builder.setMessage(Html.fromHtml(text));
        builder.setNeutralButton("OK", null);
        builder.create().show();
    }

    //--------------------------------------------------------------------------
    // 許可がない旨を表示して終了する
    //--------------------------------------------------------------------------
    public void alertFinish() {

        // The only way out is OK, which finishes the activity with the default cancel result.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SearchActivity.this);

        if (Hensu.使用国.equals(Locale.JAPAN)) {
            alertDialog.setMessage("許可がないと、このアプリは使用できません。");
        } else {
            alertDialog.setMessage("This app will need Strage permission to save photos.");
        }

        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }
        );
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Measured on focus change because view sizes are still 0 before layout completes; the
        // title bar height and list height are only logged.
        Rect outRect1 = new Rect();

        Window window1 = getWindow();//SearchActivity
        window1.getDecorView().getWindowVisibleDisplayFrame(outRect1);

        int topY = outRect1.top;
        int contentViewTop = window1.findViewById(Window.ID_ANDROID_CONTENT).getTop();
        int titleBarHeight = contentViewTop - topY;
        Log.d("ディスプレー", "onWindowFocusChanged titleBarHeight=" + titleBarHeight);

        int listViewHeight=window1.findViewById(R.id.search_activity_list_view_file).getHeight();
        Log.d("ディスプレー", "fileTextViewPath=" + listViewHeight);

        // Width and height come from the view search_activity_relative_layout, not from the
        // display metrics.
        screen_width = window1.findViewById(R.id.search_activity_relative_layout).getWidth();
        screen_height = window1.findViewById(R.id.search_activity_relative_layout).getHeight();
    }



    /**
     * Queries the DATA column for the given content URI and returns the first row's value, or null
     * when the query returns no rows.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String res = null;

        // ファイルパス取得
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if(cursor.moveToFirst()){
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }
    //---------------------------------------------------------
    // 拡張子を取得する
    //---------------------------------------------------------
    public String getExtension(String file) {
        // Returns the text after the last dot: "a.b.jpg" gives "jpg", while "name", "name." and
        // null all give "".
        if(file==null) return "";
        int point = file.lastIndexOf(".");
        if (point != -1) {
            return file.substring(point + 1);
        }
        return "";
    }

}
