/*
 * Shows every JPEG image and MP4 video that the media store lists on external storage, as a list
 * or a grid, and runs a selection mode in which chosen items are deleted, renamed or moved.
 * onCreate wires the buttons and both views, reads the saved List/Grid choice and then builds the
 * items in two passes. The photo pass creates a fresh fileDataList; the video pass appends to it
 * and attaches a new adapter to whichever view is in use, so the photo pass must run first. The
 * same two-pass rebuild runs again after a refresh, after a child activity returns RESULT_OK, and
 * after a storage permission grant. Selection state lives in each FileData's selected flag, in
 * 削除項目数 and flag_全選択, and in the static Hensu.flag_削除項目の選択, which the end-of-selection handler
 * clears together with the item flags.
 */
package jp.welrelin.camera.AllPictures;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.welrelin.camera.AllMove.AllMoveDialog;
import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Kansu;
import jp.welrelin.camera.MainSQLiteOpenHelper;
import jp.welrelin.camera.R;

/**
 * Acts as the click listener for all nine buttons; onClick tells them apart by object identity, so
 * each field must hold the view found in onCreate.
 */
public class AllPicturesActivity extends AppCompatActivity implements View.OnClickListener {

    //アクティビティ
    AllPicturesActivity allPicturesActivity = null;

    //プログレスダイアログ
    public ProgressDialog progressDialog = null;

    /**
     * Request code passed to requestPermissions by both build passes and matched in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSION_STORAGE = 301;//パーミッション

    /**
     * Used as request codes, not result codes: onActivityResult compares requestCode against them
     * and rebuilds the items for either one when the result is RESULT_OK.
     */
    public static final int RESULT_PICASSO = 102;
    public static final int RESULT_PHOTO = 103;

    /**
     * Static, so a single value is shared by every instance and can be read by other classes
     * without a reference to this activity.
     */
    public static String 移動先 = "";

    //端末の向き用
    public boolean flag_縦 = true;

    //list
    public ListView listview_all = null;
    /**
     * Both views live in the layout at once; only the one matching Hensu.AllListOrGrid is made
     * visible and given a fresh adapter.
     */
    public GridView gridview_all = null;
    /**
     * Only the adapter for the current mode is rebuilt, so the other may still be null or may wrap
     * an older list.
     */
    public AllListViewAdapter listViewAdapter_all = null;
    public AllGridViewAdapter gridViewAdapter_all = null;
    public FileData fileData = null;
    /**
     * Holds all photos first, then all videos, each group newest first; adapters receive this
     * reference, so a new list needs a new adapter before it shows.
     */
    public List<FileData> fileDataList = null;

    //ボタン_グローバル
    public ImageButton Button戻る = null;
    public ImageButton Button更新 = null;
    public ImageButton Buttonリスト = null;
    public ImageButton Buttonグリッド = null;

    //ファイルの削除と名前の変更
    public LinearLayout all_layout_ファイル操作 = null;

    //ボタン_ファイルの削除と名前の変更
    public Button Buttonファイルの削除 = null;
    public Button Button名前の変更 = null;
    public Button Button移動 = null;
    public Button Button全選択 = null;

    public Button Button削除と名前の変更の終了 = null;

    //設定
    public int 削除項目数 = 0;
    /**
     * Toggled by onButton全選択, which also sets 削除項目数 to the list size or back to 0; onButtonファイルの削除
     * compares that count with the list size.
     */
    public boolean flag_全選択 = false;


    //■onCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //固定------------------------------
        super.onCreate(savedInstanceState);

        //メディアの変更を通知
        getContentResolver().notifyChange(MediaStore.Images.Media.INTERNAL_CONTENT_URI, null);
        // Signals observers of both image URIs that the content may have changed, before any query
        // in this activity runs.
        getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);

        //DB(再使用)
        Hensu.DB = (new MainSQLiteOpenHelper(this)).getWritableDatabase();

        //アクティビティ
        allPicturesActivity = this;

        //ディスプレーのサイズを取得
        ディスプレーのサイズを取得();

        //結果セット
        setResult(RESULT_CANCELED);

        //レイアウトセット
        setContentView(R.layout.all_pictures_activity);


        //ボタン_ファイル操作
        all_layout_ファイル操作 = (LinearLayout) findViewById(R.id.all_pictures_activity_layout_ファイル操作);

        //ボタン------------------------------
        Button戻る = (ImageButton) findViewById(R.id.all_pictures_activity_button_home);
        Button戻る.setOnClickListener(this);

        Button更新 = (ImageButton) findViewById(R.id.all_pictures_activity_button_refresh);
        Button更新.setOnClickListener(this);

        Buttonリスト = (ImageButton) findViewById(R.id.all_pictures_activity_button_list);
        Buttonリスト.setOnClickListener(this);

        Buttonグリッド = (ImageButton) findViewById(R.id.all_pictures_activity_button_grid);
        Buttonグリッド.setOnClickListener(this);

        //ボタン_ファイルの削除と名前の変更
        Buttonファイルの削除 = (Button) findViewById(R.id.all_pictures_activity_button_delete);
        Buttonファイルの削除.setOnClickListener(this);

        Button名前の変更 = (Button) findViewById(R.id.all_pictures_activity_button_rename);
        Button名前の変更.setOnClickListener(this);

        Button移動 = (Button) findViewById(R.id.all_pictures_activity_button_move);
        Button移動.setOnClickListener(this);

        Button全選択 = (Button) findViewById(R.id.all_pictures_button_select_all);
        Button全選択.setOnClickListener(this);

        Button削除と名前の変更の終了 = (Button) findViewById(R.id.all_pictures_activity_button_delete_end);
        Button削除と名前の変更の終了.setOnClickListener(this);

        //list------------------------------
        listview_all = (ListView) findViewById(R.id.all_pictures_activity_list_view);
        // Turns off the scrolling cache and clears padding so the items fill the view edge to
        // edge; the grid gets the same settings below.
        listview_all.setScrollingCacheEnabled(false);
        listview_all.setPadding(0, 0, 0, 0);
        // Click and long click each get their own listener instance of the same class.
        listview_all.setOnItemClickListener(new AllListViewListener(this));
        listview_all.setOnItemLongClickListener(new AllListViewListener(this));

        gridview_all = (GridView) findViewById(R.id.all_pictures_activity_grid_view);
        gridview_all.setScrollingCacheEnabled(false);
        gridview_all.setPadding(0, 0, 0, 0);
        gridview_all.setOnItemClickListener(new AllGridViewListener(this));
        gridview_all.setOnItemLongClickListener(new AllGridViewListener(this));


        //ListかGridか決定し、表示する------------------------------
        //※「写真のリスト作成_写真」の前に必要
        Hensu.AllListOrGrid = allPicturesActivity.getSharedPreferences("写真とカメラ", Context.MODE_PRIVATE).getString("AllListOrGrid", "List");

        // A stored value other than "List" or "Grid" matches neither branch, so both views keep
        // their layout visibility and the video pass attaches no adapter.
        if (Hensu.AllListOrGrid.equals("List")) {
            listview_all.setVisibility(View.VISIBLE);
            gridview_all.setVisibility(View.GONE);
        } else if (Hensu.AllListOrGrid.equals("Grid")) {
            listview_all.setVisibility(View.GONE);
            gridview_all.setVisibility(View.VISIBLE);
        }

        //ファイル操作
        //削除項目の選択中でなければ表示しない
        if (!Hensu.flag_削除項目の選択) {
            // The flag is read through the Hensu class, so its value may be left over from before
            // this activity was created; only when it is true does the bar stay visible.
            all_layout_ファイル操作.setVisibility(View.GONE);
        }


        //スマホの向き（縦か横か）を取得
        int orientation = getResources().getConfiguration().orientation;

        //縦
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait uses 2 grid columns and landscape 4; any other orientation leaves the
            // column count from the layout.
            Log.d("SurfaceView_photo", "縦向き");
            flag_縦 = true;

            gridview_all.setNumColumns(2);
        }
        //横
        else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d("SurfaceView_photo", "横向き");
            flag_縦 = false;

            gridview_all.setNumColumns(4);
        }


        //リスト作成
        写真のリスト作成_写真();
        // Order matters: the photo pass replaces fileDataList with a new list and the video pass
        // only appends to it and then sets the adapter.
        写真のリスト作成_ビデオ();
    }


    //写真を読み込む
    public void 写真のリスト作成_写真() {
        // Without the permission this pass only asks for it and leaves fileDataList untouched;
        // onRequestPermissionsResult repeats both passes after a grant.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN};
            // Only rows whose MIME type is exactly image/jpeg are returned, sorted by DATE_TAKEN
            // with the newest first.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg"}, MediaStore.Images.Media.DATE_TAKEN + " DESC");

            // Builds a new list instead of clearing the old one, so any adapter still on screen
            // keeps the old list until the video pass replaces it.
            fileDataList = new ArrayList<FileData>();

            while (cursor != null && cursor.moveToNext()) {
                String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

                //存在するファイルのみ
                if (new File(data).exists()) {
                    // Rows whose DATA path no longer exists on disk are skipped, e.g. a row whose
                    // file was removed without the media store being updated.
                    fileDataList.add(new FileData(displayName, new File(data)));
                }
            }

            cursor.close();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
        }
    }

    //ビデオを読み込み、表示する
    public void 写真のリスト作成_ビデオ() {
        // Runs the same permission check as the photo pass, so when permission is missing onCreate
        // issues two requests in a row.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_TAKEN};
            // Only video/mp4 rows are returned, newest first, just as the photo query does.
            Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Media.MIME_TYPE + "=?", new String[]{"video/mp4"}, MediaStore.Video.Media.DATE_TAKEN + " DESC");

            while (cursor != null && cursor.moveToNext()) {
                Log.d("ビデオ", "ビデオ");

                String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                //存在するファイルのみ
                if (new File(data).exists()) {
                    // Appended after the photos: with 3 photos and 2 videos, indices 0 to 2 are
                    // photos and 3 to 4 are videos.
                    fileDataList.add(new FileData(displayName, new File(data)));

                }
            }

            cursor.close();

            // A new adapter is created on every rebuild and replaces the previous one, which keeps
            // the shown view in step with the new fileDataList.
            if (Hensu.AllListOrGrid.equals("List")) {
                //list
                listViewAdapter_all = new AllListViewAdapter(this, R.layout.all_pictures_list_view_adapter, fileDataList);
                listview_all.setAdapter(listViewAdapter_all);
            } else if (Hensu.AllListOrGrid.equals("Grid")) {
                //grid
                gridViewAdapter_all = new AllGridViewAdapter(this, R.layout.all_pictures_grid_view_adapter, fileDataList);
                gridview_all.setAdapter(gridViewAdapter_all);

            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
        }
    }


    //■onActivityResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes trigger the same full rebuild; results other than RESULT_OK are
        // ignored and the current list stays.
        if (resultCode == Activity.RESULT_OK && requestCode == RESULT_PHOTO) {
            写真のリスト作成_写真();
            写真のリスト作成_ビデオ();
        } else if (resultCode == Activity.RESULT_OK && requestCode == RESULT_PICASSO) {
            写真のリスト作成_写真();
            写真のリスト作成_ビデオ();
        }
    }


    //■onRestart
    @Override

    protected void onRestart() {
        super.onRestart();
        Log.d("イベント", "onRestart");
    }

    //■onStart
    @Override
    protected void onStart() {
        super.onStart();
        Log.d("イベント", "onStart");

        //ListGridボタンの色を設定
        Hensu.AllListOrGrid = getSharedPreferences("写真とカメラ", MODE_PRIVATE).getString("AllListOrGrid", "List");
        // Rereads the saved mode on every start and colours the active mode's button red and the
        // other black.
        if (Hensu.AllListOrGrid.equals("List")) {
            Buttonリスト.setImageResource(R.mipmap.ic_reorder_list_white_red);
            Buttonグリッド.setImageResource(R.mipmap.ic_reorder_grid_white_black);
        } else if (Hensu.AllListOrGrid.equals("Grid")) {
            Buttonリスト.setImageResource(R.mipmap.ic_reorder_list_white_black);
            Buttonグリッド.setImageResource(R.mipmap.ic_reorder_grid_white_red);
        }
    }

    //■onResume
    @Override
    protected void onResume() {
        Log.d("イベント", "onResume");
        super.onResume();

    }

    //■onPause
    @Override
    protected void onPause() {
        super.onPause();

        Log.d("イベント", "onPause");
    }

    //■onStop
    @Override
    protected void onStop() {
        Log.d("イベント", "onStop");
        super.onStop();
    }

    //■onDestroy
    @Override
    protected void onDestroy() {
        Log.d("イベント", "onDestroy");
        super.onDestroy();
    }


    //■ボタン
    @Override

    public void onClick(View v) {
        //ボタン_グローバル
        if (v == Button戻る) {
            // Each handler is private or public on this class; adding a button needs both a branch
            // here and a setOnClickListener(this) in onCreate.
            onButton戻る();
        } else if (v == Button更新) {
            onButton更新();
        } else if (v == Buttonリスト) {
            onButtonリスト();
        } else if (v == Buttonグリッド) {
            onButtonグリッド();
        }

        //ファイルの削除と名前の変更
        else if (v == Buttonファイルの削除) {
            onButtonファイルの削除();
        } else if (v == Button名前の変更) {
            onButton名前の変更();
        } else if (v == Button移動) {
            onButton移動();
        } else if (v == Button全選択) {
            onButton全選択();

        } else if (v == Button削除と名前の変更の終了) {
            onButton削除と名前の変更の終了();
        }
    }

    //ボタン_戻る
    private void onButton戻る() {
        //削除と名前の変更のQuit
        if (Hensu.flag_削除項目の選択) {
            // Leaves selection mode first so the static flag and the item flags are not left set,
            // then returns RESULT_OK with an empty intent.
            onButton削除と名前の変更の終了();
        }

        // リザルトセット
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);

        //終了
        finish();
    }

    //ボタン_更新
    private void onButton更新() {
        //削除と名前の変更のQuit
        if (Hensu.flag_削除項目の選択) {
            // Selection is ended before the rebuild because the new FileData objects would not
            // carry the old selected flags anyway.
            onButton削除と名前の変更の終了();
        }

        写真のリスト作成_写真();

        写真のリスト作成_ビデオ();
    }

    //ファイルの削除
    public void onButtonファイルの削除() {
        //全削除説明
        if (削除項目数 == fileDataList.size()) {
            // When every item is marked, e.g. after select-all set 削除項目数 to 12 for 12 items, an
            // extra warning appears and its OK leads to the usual confirmation, so deleting
            // everything takes two confirmations. An empty list with 削除項目数 at 0 also matches.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            if (Hensu.使用国.equals(Locale.JAPAN)) {
                alertDialog.setMessage(Html.fromHtml("<b><font color='red'>端末に保存されている写真がすべて削除されます。</b>元に戻せません</font>。よろしいか？"));
            } else {
                alertDialog.setMessage(Html.fromHtml("<b><font color='red'>The all photos in this device will be deleted. They can't be restored again</font></b>?"));
            }
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onButtonファイルの削除_実行();
                }
            });

            // Cancel leaves selection mode by hand: it hides the bar, re-enables the back and grid
            // buttons, clears every selected flag and the static flag, and refreshes the current
            // adapter; flag_全選択 and 削除項目数 keep their values.
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //ファイル操作_クローズ
                    all_layout_ファイル操作.setVisibility(View.GONE);

                    //通常操作ボタン_イネイプル
                    allPicturesActivity.Button戻る.setEnabled(true);
                    allPicturesActivity.Buttonグリッド.setEnabled(true);

                    //リスト項目の選択を外す
                    for (FileData fileData1 : allPicturesActivity.fileDataList) {
                        fileData1.selected = false;
                    }

                    //設定
                    Hensu.flag_削除項目の選択 = false;

                    //再表示
                    if (Hensu.AllListOrGrid.equals("List")) {
                        allPicturesActivity.listViewAdapter_all.notifyDataSetChanged();
                    } else if (Hensu.AllListOrGrid.equals("Grid")) {
                        allPicturesActivity.gridViewAdapter_all.notifyDataSetChanged();
                    }
                }
            });
            // Not cancelable, so the back key or a tap outside cannot close it; only OK or Cancel
            // can.
            alertDialog.setCancelable(false);
            alertDialog.show();
        } else {
            //処理
            onButtonファイルの削除_実行();
        }
    }

    //ファイルの削除_実行
    public void onButtonファイルの削除_実行() {
        //削除説明
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Hensu.使用国 decides the language: Japanese text only for Locale.JAPAN, English for any
        // other locale.
        if (Hensu.使用国.equals(Locale.JAPAN)) {
            alertDialog.setMessage(Html.fromHtml("完全に削除します。<b><font color=red>元に戻せません</font></b>。よろしいか？"));
        } else {
            alertDialog.setMessage(Html.fromHtml("The selected items will be deleted. <b><font color=red>They can't be restored again</font></b>?"));
        }
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletion runs on an AllDeleteThread that receives this activity; the OK handler
                // itself leaves the selection flags as they are.
                new AllDeleteThread(allPicturesActivity).start();
            }
        });

        // Same cleanup as the cancel of the all-delete warning above.
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //ファイル操作_クローズ
                all_layout_ファイル操作.setVisibility(View.GONE);

                //通常操作ボタン_イネイプル
                allPicturesActivity.Button戻る.setEnabled(true);
                allPicturesActivity.Buttonグリッド.setEnabled(true);

                //リスト項目の選択を外す
                for (FileData fileData1 : allPicturesActivity.fileDataList) {
                    fileData1.selected = false;
                }

                //設定
                Hensu.flag_削除項目の選択 = false;

                //再表示
                if (Hensu.AllListOrGrid.equals("List")) {
                    allPicturesActivity.listViewAdapter_all.notifyDataSetChanged();
                } else if (Hensu.AllListOrGrid.equals("Grid")) {
                    allPicturesActivity.gridViewAdapter_all.notifyDataSetChanged();
                }
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


    //名前の変更
    public void onButton名前の変更() {
        // Looks for the first selected item; e.g. with items 2 and 4 of 5 marked, i stops at 2. If
        // none is marked the loop ends at the list size and i falls back to 0, the first item.
        int i = 0;

        for (i = 0; i < fileDataList.size(); i++) {
            if (fileDataList.get(i).selected) {
                break;
            }
        }
        //選択がなければ先頭
        if (i >= fileDataList.size()) {
            i = 0;
        }

        //名前変更ダイアログ
        if (fileDataList.get(i) != null) {
            AllRenameDialog allRenameDialog = new AllRenameDialog(this, fileDataList.get(i));

            //セット
            if (fileDataList.get(i).getFile().isDirectory()) {
                allRenameDialog.edit名前.setText(fileDataList.get(i).getFile().getName());
            } else if (fileDataList.get(i).getFile().isFile()) {
                String 名前 = Kansu.ファイル名から拡張子を取り除く(fileDataList.get(i).getFile().getName());
                allRenameDialog.edit名前.setText(名前);
            }

            //表示
            allRenameDialog.setCancelable(false);
            allRenameDialog.show();
        }
    }


    //ファイルを移動
    public void onButton移動() {
        //移動先変更ダイアログ
        AllMoveDialog allMoveDialog = new AllMoveDialog(this);

        //表示
        allMoveDialog.setCancelable(false);
        // The dialog gets only this activity, not the selected items, and cannot be closed with
        // the back key or an outside tap.
        allMoveDialog.show();
    }


    //終了
    public void onButton削除と名前の変更の終了() {
        //リスト項目の選択を外す
        for (FileData fileData1 : allPicturesActivity.fileDataList) {
            // Ends selection mode: clears every item's flag, hides the bar, re-enables the back,
            // list and grid buttons, resets the static flag and refreshes the adapter for the
            // current mode.
            fileData1.selected = false;
        }

        //ファイル操作_クローズ
        all_layout_ファイル操作.setVisibility(View.GONE);

        //通常操作ボタン_イネイプル
        Button戻る.setEnabled(true);
        Buttonリスト.setEnabled(true);
        Buttonグリッド.setEnabled(true);

        //設定
        Hensu.flag_削除項目の選択 = false;

        //再表示
        if (Hensu.AllListOrGrid.equals("List")) {
            allPicturesActivity.listViewAdapter_all.notifyDataSetChanged();
        } else if (Hensu.AllListOrGrid.equals("Grid")) {
            allPicturesActivity.gridViewAdapter_all.notifyDataSetChanged();
        }
    }


    //全選択
    public void onButton全選択() {
        //全選択する
        if (!flag_全選択) {
            // Marks every item and sets the count to the list size, e.g. 12 for 12 items, which
            // makes delete show the all-delete warning; rename is hidden while all items are
            // marked.
            flag_全選択 = true;

            //ボタンを表示しない
            Button名前の変更.setVisibility(View.GONE);

            //削除項目数
            削除項目数 = fileDataList.size();

            for (FileData fileData1 : fileDataList) {
                fileData1.selected = true;
            }
        }
        //全選択やめる
        else {
            // Second press undoes the first: rename is shown again, the count returns to 0 and
            // every flag is cleared.
            flag_全選択 = false;

            //ボタンを表示する
            Button名前の変更.setVisibility(View.VISIBLE);

            //削除項目数
            削除項目数 = 0;

            for (FileData fileData1 : fileDataList) {
                fileData1.selected = false;
            }
        }

        //更新
        if (listViewAdapter_all != null && listview_all.getVisibility() == View.VISIBLE) {
            listViewAdapter_all.notifyDataSetChanged();
        }
        if (gridViewAdapter_all != null && gridview_all.getVisibility() == View.VISIBLE) {
            gridViewAdapter_all.notifyDataSetChanged();
        }
    }

    //リスト表示に切り替え
    public void onButtonリスト() {
        //削除と名前の変更のQuit
        if (Hensu.flag_削除項目の選択) {
            // Leaves selection mode, saves "List" both in Hensu and in preferences, swaps the
            // views, recolours the buttons and builds a new list adapter over the current
            // fileDataList.
            onButton削除と名前の変更の終了();
        }

        //保存
        Hensu.AllListOrGrid = "List";
        SharedPreferences.Editor editor = getSharedPreferences("写真とカメラ", MODE_PRIVATE).edit();
        editor.putString("AllListOrGrid", Hensu.AllListOrGrid);
        // commit writes the preference synchronously, so onStart and the next onCreate read
        // "List".
        editor.commit();

        //表示
        listview_all.setVisibility(View.VISIBLE);
        gridview_all.setVisibility(View.GONE);

        //色設定
        Buttonリスト.setImageResource(R.mipmap.ic_reorder_list_white_red);
        Buttonグリッド.setImageResource(R.mipmap.ic_reorder_grid_white_black);

        //アダプターをセット
        listViewAdapter_all = new AllListViewAdapter(this, R.layout.all_pictures_list_view_adapter, fileDataList);
        listview_all.setAdapter(listViewAdapter_all);
    }

    //グリッド表示に切り替え
    public void onButtonグリッド() {
        //削除と名前の変更のQuit
        if (Hensu.flag_削除項目の選択) {
            // Mirror of onButtonリスト for the grid, ending with a new grid adapter over the same
            // fileDataList.
            onButton削除と名前の変更の終了();
        }

        //保存
        Hensu.AllListOrGrid = "Grid";
        SharedPreferences.Editor editor = getSharedPreferences("写真とカメラ", MODE_PRIVATE).edit();
        editor.putString("AllListOrGrid", Hensu.AllListOrGrid);
        editor.commit();

        //表示
        listview_all.setVisibility(View.GONE);
        gridview_all.setVisibility(View.VISIBLE);

        //色設定
        Buttonリスト.setImageResource(R.mipmap.ic_reorder_list_white_black);
        Buttonグリッド.setImageResource(R.mipmap.ic_reorder_grid_white_red);

        //アダプターをセット
        gridViewAdapter_all = new AllGridViewAdapter(this, R.layout.all_pictures_grid_view_adapter, fileDataList);
        gridview_all.setAdapter(gridViewAdapter_all);
    }


    //■共通
    //■ディスプレーのサイズを取得
    public void ディスプレーのサイズを取得() {
        // Stores the display width and height in pixels in Hensu, where other code can read them.
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Hensu.ディスプレーの幅 = point.x;
        Hensu.ディスプレーの高さ = point.y;
    }

    //■リクエストコードの結果を受け取る
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission is checked again rather than trusting grantResults. A grant rebuilds
        // photos and then videos; a denial shows a dialog that closes the activity. Empty results
        // mean a cancelled request, e.g. the video pass's while the photo pass's is pending; its
        // answer comes later.
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            if (grantResults.length == 0) return;
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                写真のリスト作成_写真();
                写真のリスト作成_ビデオ();
            } else {
                alertFinish();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    //アラート
    public void alert(String str) {
        // The neutral OK button has no listener, so pressing it only closes the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(str);
        alertDialog.setNeutralButton("OK", null);
        alertDialog.create().show();
    }

    //アラートクローズ
    public void alertFinish() {
        // Not cancelable and its only button calls finish, so once shown the user can only close
        // the activity.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        //日本
        if (Hensu.使用国.equals(Locale.JAPAN)) {
            alertDialog.setMessage("許可がないと、このアプリは使用できません。");
        }//日本以外
        else {
            alertDialog.setMessage("This app will need Strage permission to save photos.");
        }
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


    //AlertDialog
    //AlertDialogのサンプル
    public void AlertDialogのサンプル() {
        // All three buttons have empty handlers, so each one only closes the dialog;
        // setCancelable(false) keeps an outside tap from closing it.
        AlertDialog.Builder ad1 = new AlertDialog.Builder(this);
        ad1.setMessage("GPSログを読み込みます。");

        ad1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        ad1.setNeutralButton("中立", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        ad1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        ad1.setCancelable(false);//外側をタッチして消えないようにする。
        ad1.show();
    }

}
