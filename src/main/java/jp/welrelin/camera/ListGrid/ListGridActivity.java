/*
 * Shows a photo and video browser for the directory held in the shared static Hensu.現在のディレクトリ,
 * where an empty string means the list of storage roots instead. Each redraw goes through
 * 写真の表示_LinearLayout, which rebuilds fileDataList and appends to the vertical layout: first the
 * current directory's loose files as thumbnails two per row, then each subdirectory as a green
 * button followed by its jpg, jpeg, mp4 and 3gp files one level down, plus a breadcrumb bar of
 * path buttons. Every thumbnail and folder button carries its fileDataList index as its view id,
 * so click handlers find their entry through the counter DATA_NO. A long press enters a selection
 * mode kept in the static Hensu.flag_削除項目の選択, which swaps the folder and camera buttons for
 * delete, rename, copy, move and end buttons. Tapping an image opens PhotoActivity or
 * VideoActivity, and returning from those with RESULT_OK, or from the system camera in any way,
 * ends in a redraw here.
 */
package jp.welrelin.camera.ListGrid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.File.StrageParent;
import jp.welrelin.camera.File.TitlePath;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Kansu;
import jp.welrelin.camera.Kansu_File;
import jp.welrelin.camera.ListGridCopy.CopyDialog;
import jp.welrelin.camera.ListGridDelete.Delete内部;
import jp.welrelin.camera.ListGridDelete.Delete外部SD;
import jp.welrelin.camera.ListGridMove.MoveDialog;
import jp.welrelin.camera.ListGridMovePhoto.ListGrid_From_DCIM_To_Directory;
import jp.welrelin.camera.Photo.PhotoActivity;
import jp.welrelin.camera.R;
import jp.welrelin.camera.Video.VideoActivity;

/**
 * Implements View.OnClickListener itself so the fixed toolbar buttons and every breadcrumb button
 * made in ディレクトリ選択レイアウトの作成 share one onClick, which tells them apart by identity and, for
 * breadcrumbs, by the path stored in the view tag.
 */
public class ListGridActivity extends Activity implements View.OnClickListener {

    private final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
    private final int MP = LinearLayout.LayoutParams.MATCH_PARENT;

    /**
     * These three values are passed as request codes to startActivityForResult and matched against
     * requestCode in onActivityResult, not against resultCode.
     */
    public static final int RESULT_VIDEO = 1;// ビデオ再生画面から戻ってきた
    public static final int RESULT_PHOTO = 2;// 写真表示画面から戻ってきた
    public static final int RESULT_CAMERA_SYSTEM = 5;// システムのカメラから戻ってきた


    /**
     * Points at this same instance, set in onCreate; the deleters and the folder dialog are handed
     * this reference.
     */
    ListGridActivity listGridActivity = null;

    /**
     * Only checked in onRequestPermissionsResult, where either code leads to alertFinish.
     */
    public static final int REQUEST_PERMISSION_STORAGE = 200;
    public static final int REQUEST_PERMISSION_CAMERA = 201;


    /**
     * Vertical container that every redraw fills with thumbnail rows, folder buttons or storage
     * rows; callers run removeAllViews on it before 写真の表示_LinearLayout because that method only
     * appends.
     */
    public LinearLayout レイアウト垂直;
    public HorizontalScrollView horizontalScrollView;
    /**
     * Horizontal strip inside horizontalScrollView holding the breadcrumb buttons; it is emptied
     * at the start of every ディレクトリ選択レイアウトの作成.
     */
    public LinearLayout linearLayoutフォルダ;

    /**
     * Created and shown only on the API 23 to 29 external delete path, right before Delete外部SD is
     * constructed with this activity.
     */
    public ProgressDialog progressDialog;

    /**
     * Entries for everything currently drawn, in drawing order; an entry's index equals the view
     * id given to its thumbnail or button, so the list must not be reordered or trimmed between a
     * redraw and the clicks it serves.
     */
    public List<FileData> fileDataList = new ArrayList<FileData>();

    public ImageButton Buttonホーム = null;
    public ImageButton Button内部ストレージ = null;
    public ImageButton Button外部ストレージ = null;
    public ImageButton Button戻る = null;

    /**
     * Number of entries marked in selection mode: a long press sets it to 1 and each tap adds or
     * subtracts one; above 1 the rename button is hidden.
     */
    private int 削除項目数 = 0;
    public Button Buttonファイルの削除 = null;
    public Button Buttonファイル名の変更 = null;
    public Button Buttonファイルのコピー = null;
    public Button Buttonファイルの移動 = null;
    public Button Buttonファイルの操作の終了 = null;

    public ImageButton Buttonフォルダ作成 = null;
    public ImageButton Buttonカメラ = null;

    /**
     * True when the current directory is on external storage, as decided by Kansu_File.外部かどうかの判定
     * at each redraw; the delete confirmation reads it to pick the deleter below API 30.
     */
    boolean 外部Strage = false;

    public static String コピー先 = "";
    public static String 移動先 = "";

    /**
     * When set, ディレクトリを削除_再帰_内部 stops before the next file or subdirectory, leaving the rest in
     * place.
     */
    public boolean flag_finish = false;

    /**
     * Orientation captured once in onCreate; it only picks the thumbnail size divisor.
     */
    boolean flag_縦 = true;

    /**
     * Filled in onWindowFocusChanged from the measured size of grid_activity_text_linear_layout,
     * so both stay 0 until the window first gains focus.
     */
    public int screen_width = 0; // レイアウトの横幅
    public int screen_height = 0; // レイアウトの縦幅


    /**
     * Edge length in pixels of one thumbnail cell including padding: half the display width in
     * portrait, a quarter in landscape, and 0 if no WindowManager was available.
     */
    private int PhotoSize = 0;
    /**
     * Padding in pixels around each thumbnail; the 3 here is replaced in onCreate by 3 dp
     * converted to pixels.
     */
    int padding = 3;

    /**
     * Binds the views and buttons, sizes thumbnails from the display width, and draws the first
     * screen from whatever directory Hensu.現在のディレクトリ already holds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.listGridActivity = this;
        setContentView(R.layout.list_grid_activity);
        レイアウト垂直 = (LinearLayout) findViewById(R.id.list_grid_activity_linear_layout_vertical);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.list_grid_activity_horizontal_scroll_view);
        linearLayoutフォルダ = (LinearLayout) findViewById(R.id.list_grid_activity_linear_layout_yoko);

        //** 画面の向きの判定
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d("SurfaceView_photo", "縦向き");
            flag_縦 = true;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d("SurfaceView_photo", "横向き");
            flag_縦 = false;
        }

        // ボタンにリスナーを登録
        Buttonホーム = (ImageButton) findViewById(R.id.list_grid_activity_button_home);
        Buttonホーム.setOnClickListener(this);
        Button内部ストレージ = (ImageButton) findViewById(R.id.list_grid_activity_button_内部ストレージ);
        Button内部ストレージ.setOnClickListener(this);
        Button外部ストレージ = (ImageButton) findViewById(R.id.list_grid_activity_button_外部ストレージ);
        Button外部ストレージ.setOnClickListener(this);

        Button戻る = (ImageButton) findViewById(R.id.list_grid_activity_button_modoru);
        Button戻る.setOnClickListener(this);

        Buttonファイルの削除 = (Button) findViewById(R.id.list_grid_activity_button_delete);
        Buttonファイルの削除.setOnClickListener(this);

        Buttonファイル名の変更 = (Button) findViewById(R.id.list_grid_activity_button_rename);
        Buttonファイル名の変更.setOnClickListener(this);

        Buttonファイルのコピー = (Button) findViewById(R.id.list_grid_activity_button_copy);
        Buttonファイルのコピー.setOnClickListener(this);

        Buttonファイルの移動 = (Button) findViewById(R.id.list_grid_activity_button_move);
        Buttonファイルの移動.setOnClickListener(this);

        Buttonファイルの操作の終了 = (Button) findViewById(R.id.list_grid_activity_button_delete_end);
        Buttonファイルの操作の終了.setOnClickListener(this);

        Buttonフォルダ作成 = (ImageButton) findViewById(R.id.list_grid_activity_button_add_folder);
        Buttonフォルダ作成.setOnClickListener(this);

        Buttonカメラ = (ImageButton) findViewById(R.id.list_grid_activity_button_camera_system);
        Buttonカメラ.setOnClickListener(this);

        // Selection mode lives in a static flag and can outlast an earlier instance; only when it
        // is off are the file operation buttons hidden here, otherwise their visibility is left as
        // the layout declares.
        if (Hensu.flag_削除項目の選択 == false) {
            Buttonファイルの削除.setVisibility(View.GONE);
            Buttonファイル名の変更.setVisibility(View.GONE);
            Buttonファイルのコピー.setVisibility(View.GONE);
            Buttonファイルの移動.setVisibility(View.GONE);
            Buttonファイルの操作の終了.setVisibility(View.GONE);
            listGridActivity.Buttonフォルダ作成.setVisibility(View.VISIBLE);
            listGridActivity.Buttonカメラ.setVisibility(View.VISIBLE);
        }

        //**--------------------------------------------------------
        //** 画面サイズの取得
        //**--------------------------------------------------------
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display disp = wm.getDefaultDisplay();
            Point realSize = new Point();
            disp.getSize(realSize);
            // Example: a 1080 px wide portrait display gives 540, so two cells fill a row; a 1920
            // px landscape width gives 480, and rows still hold two cells because the row counter
            // wraps at 2 in both cases.
            if (flag_縦) {
                PhotoSize = realSize.x / 2;
                Log.d("debug", "ScreenWidthHalf=" + PhotoSize);
            } else {
                PhotoSize = realSize.x / 4;
                Log.d("debug", "ScreenWidthHalf=" + PhotoSize);
            }
        }
        // dpをピクセルへ変換
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds 3 dp to pixels: at density 3.0 this is (int) 9.5 = 9, at 2.75 it is (int) 8.75 =
        // 8.
        padding = (int) (3 * scale + 0.5f);

        // Builds the breadcrumb bar right away; the draw that follows rebuilds it again through
        // 写真の表示_LinearLayout or fill_ストレージ.
        ディレクトリ選択レイアウトの作成();


        写真の表示_LinearLayout();
    }

    /**
     * Handles returns from the photo viewer, video player and system camera, matched by request
     * code. The photo and video branches act only on RESULT_OK; the camera branch runs for any
     * result, a cancel included.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == RESULT_PHOTO) {
            ///** 現在開いているディレクトリを親ディレクトリに変更
            File folder = new File(Hensu.現在のディレクトリ);
            // Takes the parent of whatever the current directory holds on return and redraws from
            // there; onClickImageView set the current directory to the photo's folder before
            // launching.
            Hensu.現在のディレクトリ = folder.getParentFile().getAbsolutePath();
            ///** 画面の描き直し
            レイアウト垂直.removeAllViews();
            写真の表示_LinearLayout();
        } else if (resultCode == RESULT_OK && requestCode == RESULT_VIDEO) {
            ///** 現在開いているディレクトリを親ディレクトリに変更
            File folder = new File(Hensu.現在のディレクトリ);
            Hensu.現在のディレクトリ = folder.getParentFile().getAbsolutePath();
            ///** 画面の描き直し
            レイアウト垂直.removeAllViews();
            写真の表示_LinearLayout();
        } else if (requestCode == RESULT_CAMERA_SYSTEM) {
            Log.d("最後に撮られた写真のIDを取得", "RESULT_CAMERA_SYSTEM");

            // ListGrid_From_DCIM_To_Directory gets this activity after any return from the system
            // camera, and the current directory is redrawn afterwards so its listing is read
            // again.
            new ListGrid_From_DCIM_To_Directory().カメラが保存した写真を移動(ListGridActivity.this);
            ///** 画面の描き直し
            レイアウト垂直.removeAllViews();
            写真の表示_LinearLayout();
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
        // Without external storage the SD Card button is hidden and the device button takes a
        // different icon.
        if (Hensu.flag_外部ストレージの有無 == false) {
            Button外部ストレージ.setVisibility(View.GONE);
            Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_white_red);
        }
    }

    @Override
    protected void onResume() {
        Log.d("イベント", "onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.d("イベント", "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.d("イベント", "onStop");
        super.onStop();
    }

    /**
     * Clears the static selection flag and every entry's selected mark so the next instance starts
     * outside selection mode; the flag lives in Hensu and would otherwise outlive this activity.
     */
    @Override
    protected void onDestroy() {
        Hensu.flag_削除項目の選択 = false;
        Iterator iterator = fileDataList.iterator();
        while (iterator.hasNext()) {
            FileData fileData = (FileData) iterator.next();
            fileData.selected = false;
        }
        Log.d("イベント", "onDestroy");
        super.onDestroy();
    }


    //*****************************************************************************************************************
    //***
    //*** 新着順に写真を表示する　
    //***
    //*****************************************************************************************************************
    FilenameFilter filter = null;

    /**
     * Redraws the current directory into レイアウト垂直, which the caller must already have emptied. An
     * empty current directory switches to the storage list. Otherwise it recomputes 外部Strage, the
     * filter and the breadcrumbs, lists the directory newest first, resets fileDataList and
     * DATA_NO together, then appends loose files before subdirectories. Any exception is caught
     * and dropped, leaving whatever was drawn so far.
     */
    public void 写真の表示_LinearLayout() {
        try {


            if (Hensu.現在のディレクトリ.equals("")) {
                fill_ストレージ();
                return;
            }

            外部Strage = Kansu_File.外部かどうかの判定(Hensu.現在のディレクトリ);


            // The filter must exist before the subdirectory pass, which lists each folder through
            // it; the top-level listing below uses no filter, so any loose file gets a thumbnail.
            写真の表示_ファイルフィルター作成();

            ディレクトリ選択レイアウトの作成();


            File folder = new File(Hensu.現在のディレクトリ);
            // Sorted by last-modified time, newest first; Arrays.sort on objects is stable, so
            // files with equal times keep their listFiles order.
            File[] files = folder.listFiles();
            /** 時間でソート ---------------------------------- */
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    // 新しい順。同じ時刻なら 0 を返す
                    return Long.compare(f2.lastModified(), f1.lastModified());
                }
            });
            if (files == null) return;
            // Clearing the list and zeroing DATA_NO at the same point keep entry indexes and view
            // ids in step for the two passes below.
            fileDataList.clear();

            DATA_NO = 0;
            // Files are appended before folders, so every loose file gets a lower index than any
            // folder entry.
            写真の表示_LinearLayout_ファイル(files);
            写真の表示_LinearLayout_ディレクトリ(files);


        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    //** ファイルの表示 --------------------------------------------------------
    public void 写真の表示_LinearLayout_ファイル(File[] files) {

        // Places each non-directory entry of the sorted array as a thumbnail, two per row: 改行
        // counts cells in the current row, and a new horizontal row starts whenever it wraps to 0.
        // Example: five files give rows of 2, 2 and 1.
        int 改行 = 0;
        LinearLayout linearLayout = null;
        for (final File file : files) {

            if (file.isDirectory()) continue;
            fileDataList.add(new FileData(file.getName(), file));

            // The entry just added sits at index DATA_NO, since the list and the counter advance
            // together.
            final FileData fileData = fileDataList.get(DATA_NO);

            if (改行 == 2) 改行 = 0;
            if (改行 == 0) {
                linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                レイアウト垂直.addView(linearLayout);
            }

            final ImageView imageView = new ImageView(this);
            // The view id is the entry's list index; the handlers below read it back rather than
            // using the captured fileData, so each lookup goes through the current fileDataList.
            imageView.setId(DATA_NO);
            imageView.setPadding(padding, padding, padding, padding);
            linearLayout.addView(imageView);
            // Glide loads the file at cell size minus both paddings, center-cropped; with
            // PhotoSize 540 and padding 9 the image is 522 px square.
            Glide.with(ListGridActivity.this).load(file).
                    override(PhotoSize - padding * 2, PhotoSize - padding * 2).
                    centerCrop().
                    into(imageView);


            /**----------------------------------------------------------
             *         クリック処理
             *---------------------------------------------------------*/
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickImageView(fileDataList.get(imageView.getId()), imageView);
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onLongClickImageView(fileDataList.get(imageView.getId()), imageView);
                    return true;
                }
            });

            // Both counters advance only for files, after the listeners are attached.
            DATA_NO++;
            改行++;
        }
    }


    //** ディレクトリの表示 ---------------------------------------------------------
    public void 写真の表示_LinearLayout_ディレクトリ(File[] files) {

        // For each subdirectory its button comes first and its files follow beneath it, so indexes
        // run folder entry, then that folder's contents.
        for (final File file : files) {
            if (file.isFile()) continue;

            //** ボタン
            写真の表示_LinearLayout_ボタン(file);
            //**　ファイル
            写真の表示_LinearLayout_ファイル(file);
        }
    }

    //** ボタンの表示    ---------------------------------------------------------
    public void 写真の表示_LinearLayout_ボタン(final File file) {

        // The folder's entry is added just before its button takes DATA_NO as id, so the id is
        // that entry's index.
        fileDataList.add(new FileData(file.getName(), file));

        final Button button = new Button(this);
        button.setId(DATA_NO);

        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
        button.setTextColor(Color.BLACK);

        button.setBackgroundResource(R.drawable.my_button_green_1);
        button.setText(file.getName());
        レイアウト垂直.addView(button);

        //** 右側のアイコン
        File[] directoryList = file.listFiles();
        // listFiles gives null when the folder cannot be read; an empty array then means no arrow
        // is drawn.
        if (directoryList == null) directoryList = new File[0];
        // The arrow icon on the right marks a folder with at least one subfolder; the scan stops
        // at the first one found.
        int isDirectory = 0;
        for (File directory : directoryList) {
            if (directory.isDirectory()) {
                isDirectory = 1;
                break;
            }
        }
        if (isDirectory == 1) {
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_list_grid_button_arrow, 0);
        }


        /**----------------------------------------------------------
         *         クリック処理
         *---------------------------------------------------------*/
        button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onLongClickButton(fileDataList.get(button.getId()), button);
                return true;
            }
        });

        // A tap either toggles the folder's mark or opens it, as decided in onClickButton; the
        // long press above may start selection mode through onLongClickButton.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickButton(fileDataList.get(button.getId()), button);

            }

        });

        DATA_NO++;
    }

    //** ディレクトリの中を表示（深さ　一段） ---------------------------------------------------------
    public void 写真の表示_LinearLayout_ファイル(File file) {

        // Lists one folder through the extension filter, so only jpg, jpeg, mp4 and 3gp names can
        // appear; subfolders are never entered, so the view shows exactly one level below each
        // folder button.
        File[] files = file.listFiles(filter);
        if (files == null) files = new File[0];
        /** ファイルがあるかチェック --------------------------*/
        int isFile = 0;
        for (File fff : files) {
            if (fff.isFile()) {
                isFile = 1;
                break;
            }
        }
        // If the folder holds no matching regular file, nothing is added, not even an empty row.
        if (isFile == 0) return;

        LinearLayout linearLayout = null;
        //**　ファイル
        if (files.length > 0) {
            // Same two-per-row layout as the top-level pass, but 改行 restarts for each folder, so
            // every folder's thumbnails begin on a fresh row under its button.
            int 改行 = 0;
            for (final File ff : files) {

                if (ff.isFile() == false) continue;

                fileDataList.add(new FileData(ff.getName(), ff));

                if (改行 == 2) 改行 = 0;
                if (改行 == 0) {
                    linearLayout = new LinearLayout(this);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    レイアウト垂直.addView(linearLayout);
                }

                final ImageView imageView = new ImageView(this);
                imageView.setId(DATA_NO);
                imageView.setPadding(padding, padding, padding, padding);
                linearLayout.addView(imageView);
                Glide.with(ListGridActivity.this).load(ff).override(PhotoSize - padding * 2, PhotoSize - padding * 2).centerCrop().into(imageView);

                /**----------------------------------------------------------
                 *         クリック処理
                 *---------------------------------------------------------*/
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        onLongClickImageView(fileDataList.get(imageView.getId()), imageView);

                        return true;
                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        onClickImageView(fileDataList.get(imageView.getId()), imageView);

                    }
                });
                DATA_NO++;
                改行++;
            }
        }
    }

    /**
     * Rebuilt on each redraw; accepts a name when the text after its last dot matches jpg, jpeg,
     * mp4 or 3gp in any letter case. Example: clip.MP4 passes, photo.jpg.bak does not, and a name
     * with no dot gives an empty extension and is rejected.
     */
    public void 写真の表示_ファイルフィルター作成() {
        filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String fileName) {
                return getExtension(fileName).equalsIgnoreCase("jpg") ||
                        getExtension(fileName).equalsIgnoreCase("jpeg") ||
                        getExtension(fileName).equalsIgnoreCase("mp4") ||
                        getExtension(fileName).equalsIgnoreCase("3gp");
            }

        };
    }


    //*****************************************************************************************************************
    //** サブルーチン
    //*****************************************************************************************************************

    //----------------------------------------------------------
    // ストレージを表示する
    //----------------------------------------------------------
    int DATA_NO;

    /**
     * Shows one row per storage root, an icon and a title, with the back button hidden.
     * fileDataList is replaced by a new list of these roots sorted by FileData's own ordering;
     * each row's listener captures its entry directly, so ids are not used for lookup here.
     * Tapping a row opens that root, tints the two storage buttons to mark which one is open, and
     * shows the back button.
     */
    public void fill_ストレージ() {
        Hensu.現在のディレクトリ = "";
        Button戻る.setVisibility(View.GONE);

        fileDataList = new ArrayList<FileData>();
        if (Hensu.ストレージリスト != null) {
            for (StrageParent strageParent : Hensu.ストレージリスト) {
                // Any entry not marked 内部 is labelled SD Card.
                if (strageParent.内部外部.equals("内部")) {
                    fileDataList.add(new FileData("Device Strage", strageParent.file));
                } else {
                    fileDataList.add(new FileData("SD Card", strageParent.file));
                }
            }
            Collections.sort(fileDataList);
        }

        for (final FileData fileData : fileDataList) {

            if (fileData.getタイトル().equals("SD Card")) {

                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                レイアウト垂直.addView(linearLayout);

                final ImageView imageView = new ImageView(this);
                imageView.setId(DATA_NO);
                imageView.setPadding(padding, padding, padding, padding);
                linearLayout.addView(imageView);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Hensu.現在のディレクトリ = fileData.getFile().getAbsolutePath();
                        レイアウト垂直.removeAllViews();

                        Button内部ストレージ.setImageResource(R.mipmap.ic_device_strage_blue); // Device Strage　青
                        Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_red); // SD Card　赤

                        Button戻る.setVisibility(View.VISIBLE);
                        写真の表示_LinearLayout();
                    }
                });
                // The icon is drawn at 40 percent of the cell size; with PhotoSize 540 that is
                // (int) 216.0 = 216 px square.
                Glide.with(ListGridActivity.this).load(R.mipmap.ic_sdcard_square).override((int) (PhotoSize * 0.4), (int) (PhotoSize * 0.4)).centerCrop().into(imageView);

                //---------------------------------------------------
                // タイトル
                //---------------------------------------------------
                TextView textView = new TextView(this);
                textView.setText(fileData.getタイトル());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);

                linearLayout.addView(textView);

            } else if (fileData.getタイトル().equals("Device Strage")) {


                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

                レイアウト垂直.addView(linearLayout);

                final ImageView imageView = new ImageView(this);
                imageView.setId(DATA_NO);
                imageView.setPadding(padding, padding, padding, padding);
                linearLayout.addView(imageView);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Hensu.現在のディレクトリ = fileData.getFile().getAbsolutePath();
                        レイアウト垂直.removeAllViews();

                        Button内部ストレージ.setImageResource(R.mipmap.ic_device_strage_red); // Device Strage 赤
                        Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_blue); // SD Card 青

                        Button戻る.setVisibility(View.VISIBLE);
                        写真の表示_LinearLayout();
                    }
                });
                Glide.with(ListGridActivity.this).load(R.mipmap.ic_smart_phone_square).override((int) (PhotoSize * 0.4), (int) (PhotoSize * 0.4)).centerCrop().into(imageView);

                //---------------------------------------------------
                // タイトル
                //---------------------------------------------------
                TextView textView = new TextView(this);
                textView.setText(fileData.getタイトル());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
                linearLayout.addView(textView);
            }
        }
        // After the rows are built both storage buttons are shown blue, since no root is open.
        Button内部ストレージ.setImageResource(R.mipmap.ic_device_strage_blue); // Device Strage 青
        Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_blue); // SD Card 青

        // The current directory is empty at this point, so this only clears the breadcrumb bar.
        ディレクトリ選択レイアウトの作成();

    }

    /**
     * Opens the first internal root after sorting. If Hensu.ストレージリスト is null or has no 内部 entry,
     * the current directory stays empty and nothing is redrawn.
     */
    public void fill_ストレージ_内部() {
        Hensu.現在のディレクトリ = "";
        fileDataList = new ArrayList<FileData>();
        if (Hensu.ストレージリスト != null) {
            for (StrageParent strageParent : Hensu.ストレージリスト) {
                if (strageParent.内部外部.equals("内部")) {
                    fileDataList.add(new FileData("内部ストレージ", strageParent.file));
                }
            }
            Collections.sort(fileDataList);
        }
        if (fileDataList.size() > 0) {
            FileData fileData = fileDataList.get(0);
            Hensu.現在のディレクトリ = fileData.getFile().getAbsolutePath();
            レイアウト垂直.removeAllViews();
            写真の表示_LinearLayout();
        }
    }

    /**
     * Opens the first 外部 root after sorting; with none present the current directory stays empty
     * and nothing is redrawn.
     */
    public void fill_ストレージ_外部() {
        Hensu.現在のディレクトリ = "";
        fileDataList = new ArrayList<FileData>();
        if (Hensu.ストレージリスト != null) {
            for (StrageParent strageParent : Hensu.ストレージリスト) {
                if (strageParent.内部外部.equals("外部")) {
                    fileDataList.add(new FileData("外部ストレージ", strageParent.file));
                }
            }
            Collections.sort(fileDataList);
        }
        if (fileDataList.size() > 0) {
            FileData fileData = fileDataList.get(0);
            Hensu.現在のディレクトリ = fileData.getFile().getAbsolutePath();
            レイアウト垂直.removeAllViews();
            写真の表示_LinearLayout();
        }
    }


    /**
     * Routes toolbar buttons by identity. Any other view reaching here is a breadcrumb button
     * whose tag holds a path; the click is ignored when Kansu.ルートかどうかの判定 reports the current
     * directory as root, or when the path resolves to / or to the directory already shown, and
     * otherwise it ends selection mode and opens that path.
     */
    @Override
    public void onClick(View view) {


        if (view == Buttonホーム) {
            onButtonホーム();
        } else if (view == Button内部ストレージ) {
            onButton内部ストレージ();
        } else if (view == Button外部ストレージ) {
            onButton外部ストレージ();
        } else if (view == Button戻る) {
            onButton戻る();

        } else if (view == Buttonファイルの削除) {
            onButtonファイルの削除();
        } else if (view == Buttonファイル名の変更) {
            onButtonファイル名の変更();
        } else if (view == Buttonファイルのコピー) {
            onButtonファイルのコピー();
        } else if (view == Buttonファイルの移動) {
            onButtonファイルの移動();
        } else if (view == Buttonファイルの操作の終了) {
            onButtonファイルの操作の終了();
        } else if (view == Buttonフォルダ作成) {
            onButtonフォルダ作成();
        } else if (view == Buttonカメラ) {
            onButtonカメラ_System();
        } else {

            if (Kansu.ルートかどうかの判定(Hensu.現在のディレクトリ) == false) {

                String path = view.getTag().toString();
                if (path == null) return;
                if (path.equals("")) return;


                File file = new File(path);
                // Resolving to an absolute path puts it in the same form as the current directory
                // for the comparison below.
                path = file.getAbsolutePath();

                if (path.equals("/")) return;
                if (path.equals("")) return;

                if (path.equals(Hensu.現在のディレクトリ)) {
                    return;
                } else {

                    // Ending selection mode redraws once, and the navigation below then redraws
                    // again for the new path.
                    if (Hensu.flag_削除項目の選択) onButtonファイルの操作の終了();

                    Hensu.現在のディレクトリ = file.getAbsolutePath();
                    レイアウト垂直.removeAllViews();
                    写真の表示_LinearLayout();
                }
            }
        }

    }

    /**
     * Leaves without setResult, unlike the back key, so the caller gets no full_folder_path extra.
     */
    public void onButtonホーム() {
        if (Hensu.flag_削除項目の選択) onButtonファイルの操作の終了();
        finish();// アクティビティ終了
    }

    /**
     * Selection mode ends first, and its redraw is then replaced by the internal storage view; the
     * button tint changes only when an SD card is present.
     */
    public void onButton内部ストレージ() {
        if (Hensu.flag_削除項目の選択) onButtonファイルの操作の終了();
        if (Hensu.flag_外部ストレージの有無 == true) {
            Button内部ストレージ.setImageResource(R.mipmap.ic_device_strage_red);
            Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_blue);
        }
        fill_ストレージ_内部();
    }

    public void onButton外部ストレージ() {
        if (Hensu.flag_削除項目の選択) onButtonファイルの操作の終了();
        if (Hensu.flag_外部ストレージの有無 == true) {
            Button内部ストレージ.setImageResource(R.mipmap.ic_device_strage_blue);
            Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_red);
        }
        fill_ストレージ_外部();
    }

    /**
     * Goes up one level: at the storage list nothing happens, at a root it returns to the storage
     * list, otherwise it opens the parent directory.
     */
    public void onButton戻る() {

        //** [ログ]
        //*** --------------------------------------
        Log.d("現在のディレクトリHolders", Hensu.現在のディレクトリ);

        if (Hensu.flag_削除項目の選択) onButtonファイルの操作の終了();

        if (Hensu.現在のディレクトリ.equals("")) {
            return;
        } else {

            //** ルートならストレージリストを表示する
            if (Kansu.ルートかどうかの判定(Hensu.現在のディレクトリ)) {
                Hensu.現在のディレクトリ = "";
                レイアウト垂直.removeAllViews();
                fill_ストレージ();
            } else {
                ///** 現在開いているディレクトリを親ディレクトリに変更
                File folder = new File(Hensu.現在のディレクトリ);
                Hensu.現在のディレクトリ = folder.getParentFile().getAbsolutePath();
                レイアウト垂直.removeAllViews();
                写真の表示_LinearLayout();
            }
        }
    }

    //-------------------------------------------------------------------------------------
    // ファイルの削除
    //-------------------------------------------------------------------------------------
    public void onButtonファイルの削除() {

        // Asks for confirmation first; the dialog cannot be dismissed by the back key or an
        // outside tap, so one of its two buttons must be chosen.
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);

        alertDlg.setTitle("確認");
        alertDlg.setMessage(Html.fromHtml("完全に削除します。<font color=red>元に戻せません。</font>よろしいか？"));

        alertDlg.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        //** バージョンが30以上の場合
                        // From API 30 the internal deleter is used for every location. 外部Strage
                        // matters only on API 23 to 29.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {  ///** Android11 以上

                            Log.d("ファイルの削除", "外部 Android 11");

                            new Delete内部(ListGridActivity.this.listGridActivity);

                            //** バージョンが23以上の場合
                        } else if (外部Strage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            Log.d("ファイルの削除", "ListGrid 外部 Marshmallow SDK 23");

                            // The spinner is shown before Delete外部SD starts, and this activity's
                            // progressDialog field keeps it.
                            ListGridActivity.this.listGridActivity.progressDialog = new ProgressDialog(ListGridActivity.this.listGridActivity);
                            ListGridActivity.this.listGridActivity.progressDialog.setMessage("実行中・・・");
                            ListGridActivity.this.listGridActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                            ListGridActivity.this.listGridActivity.progressDialog.setCancelable(false);
                            ListGridActivity.this.listGridActivity.progressDialog.setIndeterminate(false);
                            ListGridActivity.this.listGridActivity.progressDialog.show();
                            new Delete外部SD(ListGridActivity.this.listGridActivity);

                        } else {
                            Log.d("ファイルの削除", "内部 Marshmallow以下");
                            new Delete内部(ListGridActivity.this.listGridActivity);
                        }
                    }
                });

        // Cancel leaves selection mode by resetting the buttons, the static flag and each selected
        // mark, but unlike onButtonファイルの操作の終了 it does not rebuild the layout.
        alertDlg.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Buttonファイルの削除.setVisibility(View.GONE);
                        Buttonファイル名の変更.setVisibility(View.GONE);
                        Buttonファイルのコピー.setVisibility(View.GONE);
                        Buttonファイルの移動.setVisibility(View.GONE);
                        Buttonファイルの操作の終了.setVisibility(View.GONE);
                        listGridActivity.Buttonフォルダ作成.setVisibility(View.VISIBLE);
                        listGridActivity.Buttonカメラ.setVisibility(View.VISIBLE);
                        Hensu.flag_削除項目の選択 = false;
                        Iterator iterator = fileDataList.iterator();
                        while (iterator.hasNext()) {
                            FileData fileData = (FileData) iterator.next();
                            fileData.selected = false;
                        }
                    }

                });

        alertDlg.setCancelable(false);
        alertDlg.show();

    }

    //-------------------------------------------------------------------------------------
    // ファイルの名前の変更
    //-------------------------------------------------------------------------------------
    public void onButtonファイル名の変更() {

        // 対象のひとつをさがす
        int n = -1;
        // Takes the first selected entry. If none is selected, n stays -1 and no dialog opens.
        for (int i = 0; i < fileDataList.size(); i++) {
            if (fileDataList.get(i).selected) {
                n = i;
                break;
            }
        }
        if (n > -1) {

            ListGridFileRenameDialog dlg = new ListGridFileRenameDialog(ListGridActivity.this, fileDataList.get(n));

            // A folder's name is offered whole; a file's name is offered without its extension, as
            // returned by Kansu.ファイル名から拡張子を取り除く.
            if (fileDataList.get(n).getFile().isDirectory()) {
                dlg.edit名前.setText(fileDataList.get(n).getFile().getName());
            } else if (fileDataList.get(n).getFile().isFile()) {
                String path = Kansu.ファイル名から拡張子を取り除く(fileDataList.get(n).getFile().getName());
                dlg.edit名前.setText(path);
            }


            dlg.setCancelable(false);
            dlg.show();

        }
    }

    //-------------------------------------------------------------------------------------
    // ファイルのコピー
    //-------------------------------------------------------------------------------------
    public void onButtonファイルのコピー() {
        // This and the move dialog are built on this activity and made non-cancelable, so they
        // close only through their own controls.
        CopyDialog copyDialog = new CopyDialog(ListGridActivity.this);
        copyDialog.setCancelable(false);
        copyDialog.show();
        copyDialog.setタイトル("Copy To");

    }

    //-------------------------------------------------------------------------------------
    // ファイルの移動
    //-------------------------------------------------------------------------------------
    public void onButtonファイルの移動() {
        MoveDialog dlg = new MoveDialog(ListGridActivity.this);
        dlg.setCancelable(false);
        dlg.show();
        dlg.setタイトル("Move To");

    }

    /**
     * Full exit from selection mode: hides the five operation buttons, restores the folder and
     * camera buttons, clears the static flag and every selected mark, then redraws so the red and
     * green marks on views are reset.
     */
    public void onButtonファイルの操作の終了() {
        Buttonファイルの削除.setVisibility(View.GONE);
        Buttonファイル名の変更.setVisibility(View.GONE);
        Buttonファイルのコピー.setVisibility(View.GONE);
        Buttonファイルの移動.setVisibility(View.GONE);
        Buttonファイルの操作の終了.setVisibility(View.GONE);
        Buttonフォルダ作成.setVisibility(View.VISIBLE);
        Buttonカメラ.setVisibility(View.VISIBLE);
        Hensu.flag_削除項目の選択 = false;
        Iterator iterator = fileDataList.iterator();
        while (iterator.hasNext()) {
            FileData fileData = (FileData) iterator.next();
            fileData.selected = false;
        }
        レイアウト垂直.removeAllViews();
        写真の表示_LinearLayout();
    }

    //-------------------------------------------------------------------------------------
    // フォルダ作成
    //-------------------------------------------------------------------------------------
    public void onButtonフォルダ作成() {
        // At the storage list there is no directory to create in, so only a notice is shown.
        if (Hensu.現在のディレクトリ.equals("")) {
            alert("ここには作成できません。もう一段下層のディレクトリに移動してください。");
        } else {
            final ListGridFolderAddDialog addDlg = new ListGridFolderAddDialog(listGridActivity, Hensu.現在のディレクトリ);
            // The soft keyboard is requested once the dialog is on screen, for its name field.
            addDlg.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.showSoftInput(addDlg.edit名前, 0);
                }
            });
            // The width is set to 80 percent of Hensu.ディスプレーの幅 before show; for example 1080 gives
            // (int) 864.0 = 864.
            WindowManager.LayoutParams lp = addDlg.getWindow().getAttributes();
            lp.width = (int) (Hensu.ディスプレーの幅 * 0.8);
            addDlg.getWindow().setAttributes(lp);
            addDlg.show();
        }

    }

    //-------------------------------------------------------------------------------------
    // System カメラアクティビティ呼び出し
    //-------------------------------------------------------------------------------------
    public void onButtonカメラ_System() {

        if (Hensu.現在のディレクトリ.equals("")) {
            alert("ここには保存できません。もう一段下層のディレクトリに移動してください。");
        } else {
            // The current time and the ID from Kansu.最後に撮られた写真のIDを取得 are stored in Hensu before
            // the camera starts, so both describe the state just before shooting.
            Hensu.最後に撮られた写真の日付 = new Date();
            Hensu.最後に撮られた写真のID = Kansu.最後に撮られた写真のIDを取得(this);
            // Uses the still image camera action with RESULT_CAMERA_SYSTEM as request code, so
            // onActivityResult sends the return on to ListGrid_From_DCIM_To_Directory.
            Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            startActivityForResult(intent, RESULT_CAMERA_SYSTEM);


        }
    }


    /*
     * [戻るボタンの検知]
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // The back key returns the current directory to the caller as full_folder_path with
        // RESULT_OK; at the storage list that extra is an empty string.
        if (keycode == KeyEvent.KEYCODE_BACK) {
            //Activityの終了

            Log.d("finish", "finish");
            Intent intent = new Intent();
            intent.putExtra("full_folder_path", Hensu.現在のディレクトリ);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        // Other keys are not consumed here.
        return false;
    }


    /**
     * One-button notice; OK only closes it.
     */
    public void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setTitle("確認");
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d("イベント", "Showing alert dialog: " + message);
        AlertDialog dlg = bld.create();
        dlg.show();
    }

    /**
     * Records the measured width and height of grid_activity_text_linear_layout into screen_width
     * and screen_height each time focus changes, since view sizes are known only after layout.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        Rect rect = new Rect();
        Window window = getWindow();
        // rectには、ステータスバーを除く画面サイズが入る
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        screen_width = window.findViewById(R.id.grid_activity_text_linear_layout).getWidth(); // レイアウトの横幅を取得
        screen_height = window.findViewById(R.id.grid_activity_text_linear_layout).getHeight(); // レイアウトの縦幅を取得
        Log.d("ディスプレー", "grid_activity_text_linear_layout =" + screen_height);
        Log.d("ディスプレー", "grid_activity_text_linear_layout =" + screen_height);

    }

    /**
     * Finishes the activity when OK is pressed; the dialog cannot be dismissed any other way.
     */
    public void alertFinish() {
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
        alertDlg.setTitle("確認");
        alertDlg.setMessage("許可されないとこのアプリは使用できません。");
        alertDlg.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        alertDlg.setCancelable(false);
        alertDlg.show();
    }

    /**
     * Either request code leads to alertFinish whatever grantResults hold; other codes go to the
     * default handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            alertFinish();
        } else if (requestCode == REQUEST_PERMISSION_STORAGE) {
            alertFinish();
        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Restarts this screen by finishing it and starting the same intent again.
     */
    public void reload_sample_1() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }


    /**
     * Deletes depth first, files before their folder, so each folder is empty when its own delete
     * runs. flag_finish is checked at entry and between children, so setting it stops the walk
     * part way with the earlier items already gone.
     */
    public void ディレクトリを削除_再帰_内部(File dir) {
        if (flag_finish) return;
        if (dir.exists() == false) return;
        if (dir.isFile()) {
            dir.delete();
        } else if (dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                if (flag_finish) break;

                ディレクトリを削除_再帰_内部(file);
            }
            dir.delete();
        }
    } //ディレクトリを削除_再帰


    /*
     * 拡張子を取得する
     */
    public String getExtension(String fileName) {
        // Returns the text after the last dot, or an empty string for null or for a name without a
        // dot. Example: photo.v2.JPG gives JPG, and a name ending in a dot gives an empty string.
        String ext = "";
        if (fileName == null) return ext;
        int point = fileName.lastIndexOf(".");
        if (point != -1) {
            ext = fileName.substring(point + 1);
        }
        return ext;
    }

    /**
     * Starts selection mode from a folder button when it is off: clears any stale marks, sets the
     * count to 1, swaps the toolbar to the operation buttons and marks this folder red. While
     * selection mode is on, a long press does nothing.
     */
    public void onLongClickButton(FileData fileData, Button button) {
        if (Hensu.flag_削除項目の選択 == false) {
            Iterator iterator = fileDataList.iterator();
            while (iterator.hasNext()) {
                FileData fileData_ = (FileData) iterator.next();
                fileData_.selected = false;
            }
            削除項目数 = 1;
            Hensu.flag_削除項目の選択 = true;
            Buttonファイルの削除.setVisibility(View.VISIBLE);
            Buttonファイル名の変更.setVisibility(View.VISIBLE);
            Buttonファイルのコピー.setVisibility(View.VISIBLE);
            Buttonファイルの移動.setVisibility(View.VISIBLE);
            Buttonファイルの操作の終了.setVisibility(View.VISIBLE);
            listGridActivity.Buttonフォルダ作成.setVisibility(View.GONE);
            listGridActivity.Buttonカメラ.setVisibility(View.GONE);

            fileData.selected = true;
            button.setTextColor(Color.WHITE);
            button.setBackgroundResource(R.drawable.my_button_red_1);

        }
    }

    /**
     * In selection mode a tap toggles the folder's mark between red and green and updates the
     * count; rename is offered only while at most one item is marked. Example: long press on A
     * gives 1, tapping B gives 2 and hides rename, tapping B again gives 1 and shows it. Outside
     * selection mode the tap opens the folder.
     */
    public void onClickButton(FileData fileData, Button button) {
        try {
            if (Hensu.flag_削除項目の選択) {
                if (fileData.selected) {
                    fileData.selected = false;
                    button.setTextColor(Color.WHITE);
                    button.setBackgroundResource(R.drawable.my_button_green_1);
                    削除項目数--;
                } else {
                    fileData.selected = true;
                    button.setTextColor(Color.WHITE);
                    button.setBackgroundResource(R.drawable.my_button_red_1);
                    削除項目数++;
                }
                if (削除項目数 > 1) {
                    Buttonファイル名の変更.setVisibility(View.GONE);
                } else {
                    Buttonファイル名の変更.setVisibility(View.VISIBLE);
                }
            } else {
                Hensu.現在のディレクトリ = fileData.getFile().getAbsolutePath();
                レイアウト垂直.removeAllViews();
                写真の表示_LinearLayout();
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Same as onLongClickButton for a thumbnail, marking it with a red background that shows in
     * the padding around the image.
     */
    public void onLongClickImageView(FileData fileData, ImageView imageView) {
        if (Hensu.flag_削除項目の選択 == false) {
            Iterator iterator = fileDataList.iterator();
            while (iterator.hasNext()) {
                FileData fileData_ = (FileData) iterator.next();
                fileData_.selected = false;
            }
            削除項目数 = 1;
            Hensu.flag_削除項目の選択 = true;
            Buttonファイルの削除.setVisibility(View.VISIBLE);
            Buttonファイル名の変更.setVisibility(View.VISIBLE);
            Buttonファイルのコピー.setVisibility(View.VISIBLE);
            Buttonファイルの移動.setVisibility(View.VISIBLE);
            Buttonファイルの操作の終了.setVisibility(View.VISIBLE);
            listGridActivity.Buttonフォルダ作成.setVisibility(View.GONE);
            listGridActivity.Buttonカメラ.setVisibility(View.GONE);

            fileData.selected = true;
            imageView.setBackgroundColor(Color.RED);

        }
    }

    /**
     * In selection mode a tap toggles the thumbnail between red and white backgrounds with the
     * same counting and rename rule as onClickButton. Otherwise the file is opened.
     */
    public void onClickImageView(FileData fileData, ImageView imageView) {
        try {
            if (Hensu.flag_削除項目の選択) {
                if (fileData.selected) {
                    fileData.selected = false;
                    imageView.setBackgroundColor(Color.WHITE);
                    削除項目数--;
                } else {
                    fileData.selected = true;
                    imageView.setBackgroundColor(Color.RED);
                    削除項目数++;
                }
                if (削除項目数 > 1) {
                    Buttonファイル名の変更.setVisibility(View.GONE);
                } else {
                    Buttonファイル名の変更.setVisibility(View.VISIBLE);
                }
            } else {
                //*****************************************************************************************************************
                //***
                //*** ファイルの実行
                //***
                //*****************************************************************************************************************
                String 拡張子_ = Kansu.ファイル名から拡張子を取得(fileData.getFile().getAbsolutePath());
                // mp4 and 3gp go to VideoActivity with the path in the full_file_name extra; every
                // other file goes to PhotoActivity.
                if (拡張子_.equals("mp4") || 拡張子_.equals("3gp")) {
                    Intent intent = new Intent(this, VideoActivity.class);
                    Hensu.表示中の写真のフルファイル名 = fileData.getFile().getAbsolutePath();
                    intent.putExtra("full_file_name", Hensu.表示中の写真のフルファイル名);
                    startActivityForResult(intent, RESULT_VIDEO);
                } else {
                    // PhotoActivity gets no extras: the path and caller travel through
                    // Hensu.表示中の写真のフルファイル名 and Hensu.Photoの呼び出し元, and the current directory is set
                    // to the photo's folder first.
                    Hensu.現在のディレクトリ = fileData.getFile().getParentFile().getAbsolutePath();
                    Intent intent = new Intent(this, PhotoActivity.class);
                    Hensu.表示中の写真のフルファイル名 = fileData.getFile().getAbsolutePath();
                    Hensu.Photoの呼び出し元 = "file";
                    startActivityForResult(intent, RESULT_PHOTO);
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Rebuilds the breadcrumb bar: a root button for the storage holding the current directory,
     * then one button per path component, each tagged with its cumulative path for onClick. The
     * matching storage also decides which storage button is tinted red.
     */
    private void ディレクトリ選択レイアウトの作成() {

        Log.d("現在のディレクトリ", "現在のディレクトリ=" + Hensu.現在のディレクトリ);
        if (linearLayoutフォルダ != null) linearLayoutフォルダ.removeAllViews();

        // At the storage list the bar stays empty.
        if (Hensu.現在のディレクトリ.equals("")) return;

        List<TitlePath> listTitlePath = new ArrayList<TitlePath>();
        String path = "";
        String title = "";


        for (int z = 0; z < Hensu.ストレージリスト.size(); z++) {
            // Picks the first storage whose dir is a prefix of the current directory; the list
            // order decides when several match.
            if (Hensu.現在のディレクトリ.indexOf(Hensu.ストレージリスト.get(z).dir) == 0) {
                path = Hensu.ストレージリスト.get(z).dir;
                if (Hensu.ストレージリスト.get(z).内部外部.equals("外部")) {
                    title = "SD Card";
                    if (Hensu.flag_外部ストレージの有無 == true) {
                        Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_blue);
                        Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_red);
                    }
                } else {
                    title = "Device Storage";
                    if (Hensu.flag_外部ストレージの有無 == true) {
                        Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_red);
                        Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_blue);
                    }
                }
                break;
            }
        }
        Log.d("現在のディレクトリ", "path=" + path);
        listTitlePath.add(new TitlePath(title, path));

        // Strips the root and its slash to get the relative part. Example: root
        // /storage/emulated/0 and current /storage/emulated/0/DCIM/Camera give DCIM/Camera,
        // producing crumbs for /storage/emulated/0/DCIM and /storage/emulated/0/DCIM/Camera. At
        // the root itself nothing is stripped, so the check below skips the component loop.
        String path_sub = Hensu.現在のディレクトリ.replaceFirst(path + "/", "");
        Log.d("現在のディレクトリ", "ホームを除いたパス=" + path_sub);
        if (Hensu.現在のディレクトリ.equals(path_sub) == false) {
            String[] list = path_sub.split("/");
            for (String dir : list) {
                title = "　＞　" + dir;
                path = path + "/" + dir;
                listTitlePath.add(new TitlePath(title, path));
                Log.d("現在のディレクトリ", "title=" + title);
                Log.d("現在のディレクトリ", "path=" + path);
            }
        }


        Iterator iterator = listTitlePath.iterator();
        while (iterator.hasNext()) {
            TitlePath titlePath = (TitlePath) iterator.next();
            Button button = new Button(this);
            button.setText(titlePath.title);
            button.setTag(titlePath.path);
            button.setTextSize(18f);
            button.setTextColor(Color.BLACK);
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setClickable(true);
            button.setOnClickListener(ListGridActivity.this);

            linearLayoutフォルダ.addView(button);

        }
        // Scrolling is posted so it runs after the new buttons are laid out, keeping the deepest
        // crumb in view.
        horizontalScrollView.post(new Runnable() {

            @Override
            public void run() {
                horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }
}
