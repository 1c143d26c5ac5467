/*
 * Main screen of a photo and video browser. It lists one directory's files and folders, filtered
 * by extension, in a ListView or a GridView, chosen by a saved "List"/"Grid" preference, and draws
 * a bar of tappable path segments above the list. fill is the central path: it checks the storage
 * permission and the SD card grant, sets Hensu.現在のディレクトリ, lists and sorts the entries, rebuilds
 * the adapter and the path bar; an empty or "/" path shows the storage roots through fill_ストレージ
 * instead. State is shared through static Hensu fields (current directory, list/grid mode,
 * selection-mode flag, SD card URI) and the SharedPreferences file "写真とカメラ". Results from search,
 * camera, help and the SD card folder picker return through onActivityResult, which mostly refills
 * the current directory, and most button handlers first leave selection mode through
 * onButton削除と名前の変更を終了.
 */
package jp.welrelin.camera.Main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import jp.welrelin.camera.AllPictures.AllPicturesActivity;
import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.File.StrageParent;
import jp.welrelin.camera.File.TitlePath;
import jp.welrelin.camera.Help.HajimeniWebActivity;
import jp.welrelin.camera.Help.HelpWebActivity;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Kansu;
import jp.welrelin.camera.Kansu_File;
import jp.welrelin.camera.ListGrid.ListGridActivity;
import jp.welrelin.camera.MainCopy.CopyDialog;
import jp.welrelin.camera.MainDelete.Delete内部;
import jp.welrelin.camera.MainDelete.Delete外部SD;
import jp.welrelin.camera.MainMove.MoveDialog;
import jp.welrelin.camera.MainMovePhoto.Main_From_DCIM_To_Directory;
import jp.welrelin.camera.MainSQLiteOpenHelper;
import jp.welrelin.camera.R;
import jp.welrelin.camera.Search.SearchActivity;

/**
 * The activity is the click listener for every button it owns, including the path-bar buttons it
 * creates at runtime; those have no field, so onClick reaches them in its final else branch and
 * reads the target path from their tag.
 */
public class MainActivity extends AppCompatActivity  implements View.OnClickListener{
    /**
     * Set to this in onCreate so anonymous listeners, dialogs and helper classes built with the
     * activity can reach its public fields.
     */
    MainActivity mainActivity = null;
    //リストビュー
    public ListView listview_main;
    /**
     * Recreated by each fill, fill_ストレージ and onButtonリスト rather than updated, so it always wraps
     * the current fileDataList object.
     */
    public ListViewAdapter listViewAdapter = null;
    //グリッドビュー
    public GridView gridview_main;
    public GridViewAdapter gridViewAdapter = null;

    //サブクラス
    public MainActivity_Sub mainActivity_sub = null;
    /**
     * Constructed in onCreate before any use, because the storage list, display size and file
     * filter they build are needed by the first fill.
     */
    public MainActivity_File mainActivity_file = null;
    public MainActivity_Permission mainActivity_permission = null;

    //レイアウトファイルの大元
    private LinearLayout layoutファイル操作 = null;
    private LinearLayout layoutカメラ = null;
    public LinearLayout linearLayout横 = null;
    public LinearLayout linearLayoutSebMenu = null;
    public HorizontalScrollView horizontalScrollView = null;


    //選択
    public String[] 拡張子の配列 = null; //FileFilterに使う

    //カメラ
    private Uri cameraUri;
    /**
     * Request codes 201 and 202 pick two handlers in onActivityResult for the SD card folder
     * grant; only the 202 handler checks which folder was chosen.
     */
    public static final int APP_STORAGE_ACCESS_REQUEST_CODE = 501;
    public static final int REQUEST_CREATE_FOLDER_SD_CARD_24_29 = 201;
    public static final int REQUEST_CREATE_FOLDER_SD_CARD_23 = 202;

    //ホーム画面
    public FileData fileData = null;
    /**
     * Set to the full list size when everything is selected by onButton全選択, and back to 0 when the
     * selection is cleared there.
     */
    public int 削除項目数 = 0;
    /**
     * The entries currently shown; each fill or storage-root listing replaces it with a new list,
     * and per-item selection lives in FileData.selected. It stays null until the first listing,
     * which onDestroy checks for.
     */
    public List<FileData> fileDataList = null;

    //サブメニュー
    Button ButtonサブInfo = null;
    Button ButtonサブAllPhoto = null;
    Button ButtonサブAllDelete = null;
    //下メニュー
    public ImageButton Button内部ストレージ = null;
    public ImageButton Button外部ストレージ = null;
    public ImageButton Buttonリスト = null;
    public ImageButton Buttonグリッド = null;
    public ImageButton Buttonリストグリッド = null;
    public ImageButton Button検索 = null;
    public ImageButton Buttonメニュー = null;
    public ImageButton Button戻る = null;
    public ImageButton Buttonフォルダ作成 = null;
    public ImageButton ButtonカメラSystem = null;
    public Button Button削除 = null;
    public Button Buttonファイル名の変更 = null;
    public Button Buttonコピー = null;
    public Button Button移動 = null;
    public Button Button全選択 = null;
    public Button Button削除と名前の変更を終了 = null;

    /**
     * Toggled by onButton全選択: the first press selects every entry, the next clears them.
     */
    public boolean flag_全選択 = false;
    /**
     * Set by fill for the directory being opened; together with Hensu.sd_card_uri it decides which
     * storage icon is drawn red.
     */
    boolean 外部Strage = false;

    public static final int REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE = 401;
    public static final int REQUEST_PERMISSION_CAMERA_SYSTEM = 303;
    /**
     * Filled by onWindowFocusChanged from the root layout's size; they stay 0 until the window
     * first gains focus after layout.
     */
    public int screen_width = 0;
    public int screen_height = 0;

    //Ads
    public AdView mAdView = null;

    //OnActivityResult
    public static final int RESULT_HAJIMENI = 1;
    /**
     * Request codes passed to startActivityForResult; onActivityResult matches on them, and some
     * branches also need RESULT_OK.
     */
    public static final int RESULT_CAMERA_SYSTEM = 100;
    public static final int RESULT_PICASSO = 102;
    public static final int RESULT_LIST_GRID_ACTIVITY = 5;
    public static final int RESULT_PHOTO = 103;
    public static final int RESULT_VIDEO = 104;
    public static final int RESULT_FILE_DELETE = 105;
    public static final int RESULT_SEARCH = 10;
    public static final int RESULT_FROM_ALL_PICTURES = 106;

    //コピー
    public static String コピー先 = "";
    public static String 移動先 = "";

    public boolean flag_finish = false;
    /**
     * Created and shown by the delete confirmation before Delete外部SD runs, and kept in this field
     * rather than a local variable.
     */
    public ProgressDialog progressDialog = null;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //ストレージなど
        mainActivity = this;
        mainActivity_sub = new MainActivity_Sub(mainActivity);
        mainActivity_file = new MainActivity_File(mainActivity);
        mainActivity_permission = new MainActivity_Permission(mainActivity);

        // The writable database is kept in a static Hensu field, where code outside this activity
        // can reach it.
        Hensu.DB = new MainSQLiteOpenHelper(this).getWritableDatabase();
        //拡張子
        Hensu.拡張子 = "jpg jpeg mp4 3gp";
        //読み込み
        Kansu.プリファレンスの読込(mainActivity);
        //DPI倍率計算
        Hensu.dpi倍率 = Kansu.DPI_計算(mainActivity);
        //ストレージリストの作成
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From Android 11 (API 30) the storage list is built by a different routine; both fill
            // Hensu.ストレージリスト, which fill, the path bar and the storage buttons iterate.
            mainActivity_file.ストレージリストの作成_アンドロイド5以上();
        } else {
            mainActivity_file.ストレージリストの作成();
        }

        mainActivity_sub.ディスプレーのサイズを取得();
        // Sets the default result reported to a caller; nothing later in this class changes it.
        setResult(RESULT_CANCELED);

        // Runs after Hensu.拡張子 is assigned above and before any fill, because fill passes
        // getファイルフィルター() to listFiles.
        mainActivity_file.拡張子フィルタの作成();

        // All findViewById lookups below depend on this layout being inflated first.
        setContentView(R.layout.activity_main);

        // Ads SDK を初期化
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        // AdMobを設定
        mAdView = findViewById(R.id.adView);
        // A banner request is loaded right away; every listener callback is empty, so load
        // failures change nothing on screen.
        AdRequest adRequest_banner = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest_banner);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
            }
            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdFailedToLoad(int i) {
            }
            @Override
            public void onAdLeftApplication() {
            }
            @Override
            public void onAdLoaded() {
            }
        });

        listview_main=findViewById(R.id.activity_main_list_view);
        listview_main.setScrollingCacheEnabled(false);  // cache機能を切る。描画速度に影響する
        listview_main.setPadding(0, 0, 0, 0); //ここで周りのマージンを調整
        // Separate ListViewListener instances handle the tap and the long press, each given this
        // activity.
        listview_main.setOnItemClickListener(new ListViewListener(mainActivity));
        listview_main.setOnItemLongClickListener(new ListViewListener(mainActivity));

        gridview_main=findViewById(R.id.activity_main_grid_view);
        gridview_main.setScrollingCacheEnabled(false);  // cache機能を切る。描画速度に影響する
        gridview_main.setPadding(0, 0, 0, 0); //ここで周りのマージンを調整
        gridview_main.setOnItemClickListener(new GridViewListener(mainActivity));
        // The grid gets the same pair of listeners as the list, so both views react to taps alike.
        gridview_main.setOnItemLongClickListener(new GridViewListener(mainActivity));

        //最後に表示したリストかグリッドかを取得する場所
        Hensu.MainListOrGrid = mainActivity.getSharedPreferences("写真とカメラ", MODE_PRIVATE).getString("MainListOrGrid", "List");

        //下メニュー
        linearLayoutSebMenu =  findViewById(R.id.activity_main_layout_sub_menu);
        // The submenu layout is hidden again at the start of every onClick, so it closes on the
        // next button press.
        layoutファイル操作 =  findViewById(R.id.activity_main_レイアウト_ファイル操作);
        layoutカメラ =  findViewById(R.id.activity_main_レイアウト_カメラ);
        //サブメニュー
        ButtonサブInfo =  findViewById(R.id.activity_main_button_info);//info
        ButtonサブInfo.setOnClickListener(this);
        ButtonサブAllPhoto =  findViewById(R.id.activity_main_button_all_photo);
        ButtonサブAllPhoto.setOnClickListener(this);
        ButtonサブAllDelete =  findViewById(R.id.activity_main_button_delete_all);//all delete
        ButtonサブAllDelete.setOnClickListener(this);
        //ストレージボタン
        Button内部ストレージ =  findViewById(R.id.activity_main_button_内部ストレージ);
        Button内部ストレージ.setOnClickListener(this);
        Button外部ストレージ =  findViewById(R.id.activity_main_button_外部ストレージ);
        Button外部ストレージ.setOnClickListener(this);
        //リストグリッドクリックボタン
        Buttonリスト =  findViewById(R.id.activity_main_button_list_view);//list
        Buttonリスト.setOnClickListener(this);
        Buttonグリッド =  findViewById(R.id.activity_main_button_grid_view);//grid
        Buttonグリッド.setOnClickListener(this);
        //共通ボタン
        Buttonリストグリッド =  findViewById(R.id.activity_main_button_list_grid);
        Buttonリストグリッド.setOnClickListener(this);
        Button検索 =  findViewById(R.id.activity_main_button_search);//search
        Button検索.setOnClickListener(this);
        Buttonメニュー =  findViewById(R.id.activity_main_button_menu);//menu
        Buttonメニュー.setOnClickListener(this);
        Button戻る =  findViewById(R.id.activity_main_button_modoru);//戻るボタン
        Button戻る.setOnClickListener(this);
        //アクションボタン
        Button削除 =  findViewById(R.id.activity_main_button_delete);
        Button削除.setOnClickListener(this);
        Buttonファイル名の変更 =  findViewById(R.id.activity_main_button_rename);
        Buttonファイル名の変更.setOnClickListener(this);
        Buttonコピー =  findViewById(R.id.activity_main_button_copy);
        Buttonコピー.setOnClickListener(this);
        Button移動 =  findViewById(R.id.activity_main_button_move);
        Button移動.setOnClickListener(this);
        Button全選択 =  findViewById(R.id.activity_main_button_select_all);
        Button全選択.setOnClickListener(this);
        Button削除と名前の変更を終了 =  findViewById(R.id.activity_main_button_end);
        Button削除と名前の変更を終了.setOnClickListener(this);
        //起動時の状態設定
        if(!Hensu.flag_削除項目の選択) {
            // Static Hensu fields outlive this activity instance within the same process; the
            // action buttons start hidden unless selection mode is already recorded as active.
            Button削除.setVisibility(View.GONE);
            Buttonファイル名の変更.setVisibility(View.GONE);
            Buttonコピー.setVisibility(View.GONE);
            Button移動.setVisibility(View.GONE);
            Button全選択.setVisibility(View.GONE);
            Button削除と名前の変更を終了.setVisibility(View.GONE);
        }
        Buttonフォルダ作成 =  findViewById(R.id.activity_main_button_add_folder);
        Buttonフォルダ作成.setOnClickListener(this);
        ButtonカメラSystem =  findViewById(R.id.activity_main_button_カメラ_system);
        ButtonカメラSystem.setOnClickListener(this);

        //ホーム画面
        horizontalScrollView = findViewById(R.id.activity_main_horizontal_scroll_view);//横スクロールビュー
        linearLayout横 = findViewById(R.id.activity_main_linear_layout_yoko);//横スクロールビュー
        // Builds the path bar from whatever directory was restored from preferences, before fill
        // runs below.
        ディレクトリ選択レイアウトの作成_Button();

        // When the help flag is set, the help page opens first, and the first listing waits until
        // it returns with RESULT_HAJIMENI.
        if(Hensu.flag_使用方法の説明) {
            final Intent intent_web = new Intent(mainActivity, HajimeniWebActivity.class);
            intent_web.putExtra("filename", "hajimeni.html");

            startActivityForResult(intent_web, RESULT_HAJIMENI);//使用説明へ行く

        } else{
            //引数に指定されたディレクトリが存在しているか否かを判定します。
            File オープンフォルダ = new File(Hensu.現在のディレクトリ);

            // A saved directory that no longer exists is reset to the empty path and written back
            // with commit, so the storage-root list is shown instead of a missing folder.
            if(オープンフォルダ.exists()==false){
                Hensu.現在のディレクトリ = "";
                //保存
                SharedPreferences preferences = mainActivity.getSharedPreferences("写真とカメラ", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("現在のディレクトリ", Hensu.現在のディレクトリ);
                editor.commit();//実保存
            }
            //保存されたディレクトリを表示する
            fill(new File(Hensu.現在のディレクトリ));
        }
        //画面の向きで広告の表示を切り替える
        int orientation = getResources().getConfiguration().orientation;
        // The banner is shown only in portrait and hidden in landscape; other orientation values
        // leave it as inflated.
        if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d("SurfaceView_photo","縦向き");
            mAdView.setVisibility(View.VISIBLE);
        }
        else if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d("SurfaceView_photo","横向き");
            mAdView.setVisibility(View.GONE);
        }
        // With more than one removable volume the app shows a dialog whose only button ends the
        // process.
        if(Hensu.外部ストレージの枚数>1) メッセージを表示してアプリ終了("This app does not support devices with two or more removable storages installed.The app will be quit! ");

        // Above Android 10, with removable storage present, all-files access is requested through
        // the permission helper when the system reports it is not granted.
        if(Hensu.flag_外部ストレージの有無 && Build.VERSION.SDK_INT >Build.VERSION_CODES.Q) {
            if(Environment.isExternalStorageManager()==false) mainActivity_permission.ExternalStoragePermission();
        }
    }


    /**
     * The dialog cannot be dismissed by tapping outside it, so its OK button, which kills the
     * process, is the only way out.
     */
    public void メッセージを表示してアプリ終了(String メッセージ){
        final AlertDialog.Builder 終了ダイアログ = new AlertDialog.Builder(mainActivity);
        終了ダイアログ.setTitle("確認");
        終了ダイアログ.setMessage(メッセージ);
        終了ダイアログ.setPositiveButton("ＯＫ", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                android.os.Process.killProcess(android.os.Process.myPid());//プロセスの強制終了
            }
        });
        終了ダイアログ.setCancelable(false); //ダイアログ周辺をクリックしてもダイアログが終了しない
        終了ダイアログ.show();
    }

    //他のActivityから戻った時に実行される
    @Override protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        //ListGridActivityから戻った時
        if (requestCode == RESULT_LIST_GRID_ACTIVITY) {
            // Returns from ListGridActivity refill the current directory whatever the result code,
            // so any change made there is listed again.
            fill(new File(Hensu.現在のディレクトリ)); //現在のフォルダに戻る
            //カメラ_SystemCamera
        } else if ( requestCode == RESULT_CAMERA_SYSTEM ) {
            // The camera branch also ignores the result code; photos are moved first and the
            // listing is refilled afterwards, so moved files appear in it.
            Log.d("最後に撮られた写真のIDを取得","RESULT_CAMERA_SYSTEM");
            //カメラが保存した写真を移動する
            new Main_From_DCIM_To_Directory().カメラが保存した写真を移動(mainActivity);
            //戻ったフォルダを表示する
            fill(new File(Hensu.現在のディレクトリ));

        } else if ( resultCode == Activity.RESULT_OK && requestCode == APP_STORAGE_ACCESS_REQUEST_CODE ) {
            // The all-files access result only shows an alert, and only on RESULT_OK.
            alert("APP_STORAGE_ACCESS_REQUEST_CODE");

        } else if ( requestCode == RESULT_HAJIMENI ) {//使用説明
            fill(new File(Hensu.現在のディレクトリ));

        } else if ( requestCode == REQUEST_CREATE_FOLDER_SD_CARD_24_29) {
            // On success the picked tree URI's read and write grant is made persistable, its
            // string is stored under "sd_card_uri", the access flag is set and the directory
            // refilled; a cancel clears both the URI and the flag.
            if ( resultCode == Activity.RESULT_OK ){
                if ( data != null ){
                    //SD_Card_URI
                    Hensu.sd_card_uri =data.getData();

                    ContentResolver resolver = mainActivity.getContentResolver();
                    resolver.takePersistableUriPermission(Hensu.sd_card_uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    //保存
                    SharedPreferences preferences = mainActivity.getSharedPreferences("写真とカメラ", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    if(Hensu.sd_card_uri != null) editor.putString("sd_card_uri", Hensu.sd_card_uri.toString());
                    editor.commit();//実保存

                    Hensu.flag_外部ストレージへのアクセス許可 = true;


                    fill(new File(Hensu.現在のディレクトリ));
                }
            }else{
                alert("Please allow this app to use external storage.");
                Hensu.sd_card_uri = null;
                Hensu.flag_外部ストレージへのアクセス許可 = false;
            }

        } else if ( requestCode == REQUEST_CREATE_FOLDER_SD_CARD_23 ) {
            if ( resultCode == Activity.RESULT_OK ){
                if ( data != null ){
                    //SD_Card_URI
                    Hensu.sd_card_uri =data.getData();
                    // Only a last path segment without a colon past its end is accepted. For
                    // example "abc:".split(":") gives ["abc"], length 1 (trailing empty strings
                    // are dropped), while "abc:DCIM" gives two parts and is refused.
                    String 区切りパス[] = Hensu.sd_card_uri.getLastPathSegment().split(":");
                    if(区切りパス.length == 1) {
                        ContentResolver resolver = mainActivity.getContentResolver();
                        resolver.takePersistableUriPermission(Hensu.sd_card_uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        //保存
                        SharedPreferences preferences = mainActivity.getSharedPreferences("写真とカメラ", MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        if(Hensu.sd_card_uri != null) editor.putString("sd_card_uri", Hensu.sd_card_uri.toString());
                        editor.commit();//実保存

                        Hensu.flag_外部ストレージへのアクセス許可 = true;


                        fill(new File(Hensu.現在のディレクトリ));
                    } else{
                        //最上段のフォルダが選択された時だけアクセスを許可する
                        Hensu.flag_外部ストレージへのアクセス許可 = false;
                        // Refusing a sub-folder clears the URI and the flag without an alert, so
                        // the next gated action shows SDcardHelp again.
                        Hensu.sd_card_uri = null;
                    }
                }
            }else{
                alert("Please allow this app to use external storage.");
                Hensu.sd_card_uri = null;
                Hensu.flag_外部ストレージへのアクセス許可 = false;
            }

        } else if ( resultCode == Activity.RESULT_OK && requestCode == RESULT_SEARCH) {
            // A returned path that is a directory is opened; a file opens its parent; a path that
            // does not exist leaves the display as it was. With no extras at all, the storage
            // roots are shown.
            if(data.getExtras() != null) {
                String full_folder_path = data.getExtras().getString("full_folder_path");
                File 対象 = new File(full_folder_path);
                if((対象.exists()) && (対象.isDirectory())) {
                    Hensu.現在のディレクトリ = full_folder_path;
                    fill(new File(Hensu.現在のディレクトリ));
                } else if((対象.exists()) && (対象.isFile())) {
                    Hensu.現在のディレクトリ = 対象.getParentFile().getAbsolutePath();
                    fill(new File(Hensu.現在のディレクトリ));
                }
            } else{
                Hensu.現在のディレクトリ = "";
                fill(new File(Hensu.現在のディレクトリ));
            }

        } else if ( resultCode == Activity.RESULT_OK && requestCode == RESULT_FROM_ALL_PICTURES) {
            // With no directory open, the storage roots are redrawn directly; otherwise the open
            // directory is listed again.
            if(Hensu.現在のディレクトリ.equals("")) fill_ストレージ(); else fill(new File(Hensu.現在のディレクトリ));

        } else if ( resultCode == Activity.RESULT_OK && requestCode == RESULT_PHOTO ) {
            // Photo, Picasso, file-delete and video returns all just relist the current directory,
            // and only on RESULT_OK.
            fill(new File(Hensu.現在のディレクトリ));
        } else if ( resultCode == Activity.RESULT_OK && requestCode == RESULT_PICASSO ) {
            fill(new File(Hensu.現在のディレクトリ));
        } else if ( resultCode == Activity.RESULT_OK && requestCode == RESULT_FILE_DELETE ) {
            fill(new File(Hensu.現在のディレクトリ));
        } else if ( resultCode == Activity.RESULT_OK && requestCode == RESULT_VIDEO ) {
            fill(new File(Hensu.現在のディレクトリ));
        }

    }




    /**
     * Requests WRITE_EXTERNAL_STORAGE whenever it is not granted, with the same call on both
     * rationale branches; the answer comes back in onRequestPermissionsResult under code 401.
     */
    private void requestPermissionストレージ(){
        boolean 許可されていないPermission = false;
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            許可されていないPermission = true;
        }
        if(許可されていないPermission){
            //拒否が何回か続くとfalseになる、また、許可済みの場合もfalseになる
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE);
            }
        }
    }


    @Override protected void onRestart() {
        super.onRestart();
        Log.d("イベント","onRestart");
    }
    @Override protected void onStart() {
        super.onStart();
        Log.d("イベント","onStart");
        // Without removable storage the SD button is hidden and the phone icon is drawn in its red
        // form.
        if(!Hensu.flag_外部ストレージの有無) {//内部ストレージのみの場合
            Button外部ストレージ.setVisibility(View.GONE);
            Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_white_red);
        }
        //最後に表示したリストかグリッドかをセットする場所
        if(Hensu.MainListOrGrid.equals("List")) {
            // Red marks the saved mode: the list icon when the mode is "List", the grid icon when
            // it is "Grid".
            Buttonリスト.setImageResource(R.mipmap.ic_reorder_list_white_red);
            Buttonグリッド.setImageResource(R.mipmap.ic_reorder_grid_white_black);
        } else if(Hensu.MainListOrGrid.equals("Grid")) {
            Buttonリスト.setImageResource(R.mipmap.ic_reorder_list_white_black);
            Buttonグリッド.setImageResource(R.mipmap.ic_reorder_grid_white_red);
        }
    }
    @Override protected void onResume() {
        Log.d("イベント","onResume");
        super.onResume();
        // The mode is read again from preferences on every resume, and only the matching view is
        // made visible; the adapters are not rebuilt here.
        Hensu.MainListOrGrid = mainActivity.getSharedPreferences("写真とカメラ", MODE_PRIVATE).getString("MainListOrGrid", "List");
        if(Hensu.MainListOrGrid.equals("List") ) {
            listview_main.setVisibility(View.VISIBLE);
            gridview_main.setVisibility(View.GONE);
        } else if(Hensu.MainListOrGrid.equals("Grid") ) {
            listview_main.setVisibility(View.GONE);
            gridview_main.setVisibility(View.VISIBLE);
        }
    }



    @Override protected void onPause() {
        super.onPause();
        Log.d("イベント","onPause");

        // Preferences are saved on every pause, so state survives the process being killed while
        // in the background.
        Kansu.プリファレンスの保存(mainActivity);
    }

    @Override protected void onStop() {
        Log.d("イベント","onStop");
        super.onStop();


    }
    @Override protected void onDestroy() {
        Log.d("イベント","onDestroy");

        //リストビューとグリッドビューに独特の削除ボタンの状態を完了する
        Button削除.setVisibility(View.GONE);
        Buttonファイル名の変更.setVisibility(View.GONE);
        Buttonコピー.setVisibility(View.GONE);
        Button移動.setVisibility(View.GONE);
        Button全選択.setVisibility(View.GONE);
        Button削除と名前の変更を終了.setVisibility(View.GONE);

        mainActivity.Buttonフォルダ作成.setVisibility(View.VISIBLE);
        mainActivity.ButtonカメラSystem.setVisibility(View.VISIBLE);
        //選択を解除する（一覧を作る前に破棄された場合はfileDataListがnull）
        if(mainActivity.fileDataList != null) {
            Iterator itr = mainActivity.fileDataList.iterator();
            while (itr.hasNext()){
                FileData マイファイル = (FileData) itr.next();
                マイファイル.selected = false;
            }
        }
        // Cleared after the per-item flags, so a later instance starts with no selection state.
        Hensu.flag_削除項目の選択 = false;


        super.onDestroy();

    }




    public void fill(final File file) { //引数はフォルダでもファイルでも良い。指定したフォルダのパスを表示し、その後ろにファイルを表示する

        // Cleared on every call, even when a check below returns early.
        Hensu.flag_home = false;

        //ストレージアクセス権限を取得する
        int permission = ContextCompat.checkSelfPermission(mainActivity,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without storage permission the request is made and nothing changes; a grant re-enters
        // fill through onRequestPermissionsResult.
        if (permission != PackageManager.PERMISSION_GRANTED) { //Permissionの許可が下りなかった場合
            requestPermissionストレージ(); //ストレージの許可を求める
            return;
        }


        //外部ストレージアクセス
        if(Hensu.flag_外部ストレージの有無&&(!Hensu.flag_外部ストレージへのアクセス許可)) { //アプリが外部ストレージに許可をもらうヘルプ
            // With removable storage but no folder grant, a non-cancelable help dialog is shown
            // and the directory stays as it was.
            SDcardHelp dialog = new SDcardHelp(mainActivity);
            dialog.setCancelable(false);
            dialog.show();
            return;
        }


        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.R) {
            // Set when the requested path matches the Android folder of any storage root; the loop
            // checks every root without stopping early.
            boolean flag_Android = false;
            Iterator itr = Hensu.ストレージリスト.iterator();
            while(itr.hasNext()){
                StrageParent map = (StrageParent) itr.next();
                String dir_Android = map.dir + "/Android";
                // For a root dir D, only exactly D + "/Android" is refused, and the shown folder stays.
                if(file.getAbsolutePath().equals(dir_Android)) { //Androidフォルダは開けない
                    flag_Android = true;
                }
            }

            if(flag_Android) {
                // The refusal returns before Hensu.現在のディレクトリ is assigned, so back navigation and
                // the path bar keep the old folder.
                alert("You have no permission!");
                return;
            }
        }
        // Assigned only after every check has passed; the path bar, back navigation and later
        // refills all read this value.
        Hensu.現在のディレクトリ = file.getAbsolutePath();


        //GridViewにファイルオブジェクトを描き込む
        if(Hensu.現在のディレクトリ.equals("/")) {
            // Both "/" and the empty path show the storage roots rather than a directory listing.
            fill_ストレージ();

        } else if(Hensu.現在のディレクトリ.equals("")) {
            fill_ストレージ();

        } else {
            // The SD icon is drawn red only when the path is judged external and a tree URI is
            // held; any other case marks the phone icon.
            外部Strage = Kansu_File.外部かどうかの判定(Hensu.現在のディレクトリ);
            if(外部Strage&&(Hensu.sd_card_uri != null)) {
                if(Hensu.flag_外部ストレージの有無) {
                    mainActivity.Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_white_black);
                    mainActivity.Button外部ストレージ.setImageResource(R.mipmap.ic_smart_sd_card_white_red);
                }
            } else {
                //外部ストレージが無いもしくは許可が下りていない場合
                if(Hensu.flag_外部ストレージの有無) {
                    mainActivity.Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_white_red);
                    mainActivity.Button外部ストレージ.setImageResource(R.mipmap.ic_smart_sd_card_white_black);
                } else {
                    mainActivity.Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_white_red);
                }
            }


            // The filter object comes from mainActivity_file, built in onCreate from the extension
            // list.
            File[] files = file.listFiles(mainActivity_file.getファイルフィルター()); //フィルターに合うファイルを取得
            if (files == null) files = new File[0]; //読めないディレクトリの場合
            //並び替え
            try {
                // Newest first by modification time: times 300, 100 and 200 come out as 300, 200,
                // 100. Long.compare avoids the overflow that casting a difference of two longs to
                // int could cause.
                Arrays.sort(files, new Comparator<File>() {
                    public int compare(File f1, File f2) {
                        // 降順ソート（新しい順）
                        return Long.compare(f2.lastModified(), f1.lastModified());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            //フォルダ・ファイルに分類する
            List<File> fileList_フォルダ = new ArrayList<>();
            // Directories and files are split into two lists, each keeping the newest-first order
            // from the sort.
            for(File f : files) {
                if (f.isDirectory()) {
                    fileList_フォルダ.add(f);
                }
            }

            List<File> fileList_ファイル = new ArrayList<>();
            for(File f : files) {
                if (f.isFile()) {
                    fileList_ファイル.add(f);
                }
            }

            //ファイルリストの作成
            fileDataList = new ArrayList<>();
            // Files are added before folders, so the list shows every file newest first, followed
            // by every folder newest first.
            Iterator files_loop = fileList_ファイル.iterator();
            while (files_loop.hasNext()) {
                File focus = (File) files_loop.next();
                String fileName = focus.getName();
                FileData fileData1 = new FileData(fileName, focus);
                fileDataList.add(fileData1);

            }

            //フォルダの登録はすでに順番が決まっている
            Iterator folders_loop = fileList_フォルダ.iterator();
            while (folders_loop.hasNext()){
                File folder = (File) folders_loop.next();

                FileData fileData1 = new FileData(folder.getName(), folder);
                fileDataList.add(fileData1);

            }

            // Only the adapter for the current mode is rebuilt; the hidden view keeps its old
            // adapter until onButtonリスト or onButtonグリッド rebuilds it.
            if(Hensu.MainListOrGrid.equals("List") ){
                listViewAdapter = new ListViewAdapter(this,R.layout.main_list_view_adapter, fileDataList);
                listview_main.setAdapter(listViewAdapter);

            }else if(Hensu.MainListOrGrid.equals("Grid")){
                gridViewAdapter = new GridViewAdapter(this,R.layout.main_grid_view_adapter, fileDataList);
                gridview_main.setAdapter(gridViewAdapter);

            }
            //表示フォルダの表示
            ディレクトリ選択レイアウトの作成_Button();
            // Inside a directory the back button and the file and camera bars are shown;
            // fill_ストレージ hides them at the root level.
            Button戻る.setVisibility(View.VISIBLE);
            layoutファイル操作.setVisibility(View.VISIBLE);
            layoutカメラ.setVisibility(View.VISIBLE);
        }




    }
    /**
     * Shows one entry per storage root, labeled by whether it is internal or external, and sets
     * the current directory to the empty string. Collections.sort uses FileData's natural
     * ordering; with no storage list the entries stay empty.
     */
    public void fill_ストレージ() {
        //ストレージの表示
        Hensu.現在のディレクトリ = "";

        fileDataList = new ArrayList<>();
        if(Hensu.ストレージリスト != null) {
            Iterator itr=Hensu.ストレージリスト.iterator();
            while(itr.hasNext()){
                StrageParent map=(StrageParent)itr.next();
                if(map.内部外部.equals("内部")) {
                    FileData fileData1 = new FileData("Device Storage", map.file);
                    fileDataList.add(fileData1);
                } else if(map.内部外部.equals("外部")) {
                    FileData fileData1 = new FileData("SD Card", map.file);
                    fileDataList.add(fileData1);
                }
            } //ストレージ
            // ソート

            Collections.sort(fileDataList); //昇順
        }
        // The entry count is logged whenever the storage-root list is redrawn.
        Log.d("チェックonButton戻る", "fileDataList 数"+fileDataList.size());

        if(Hensu.MainListOrGrid.equals("List")){
            listViewAdapter = new ListViewAdapter(this,R.layout.main_list_view_adapter, fileDataList);
            listview_main.setAdapter(listViewAdapter);

        }else if(Hensu.MainListOrGrid.equals("Grid")){
            gridViewAdapter = new GridViewAdapter(this,R.layout.main_grid_view_adapter, fileDataList);
            gridview_main.setAdapter(gridViewAdapter);

        }
        // At the root level there is no parent to go back to and nowhere to create a folder, so
        // those controls are hidden.
        Button戻る.setVisibility(View.GONE);
        layoutファイル操作.setVisibility(View.GONE);
        layoutカメラ.setVisibility(View.GONE);
        //表示フォルダの表示
        ディレクトリ選択レイアウトの作成_Button();
        //ここでボタンを分ける
        if(Hensu.flag_外部ストレージの有無) {
            // At the root level neither storage icon is drawn red.
            mainActivity.Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_white_black);
            mainActivity.Button外部ストレージ.setImageResource(R.mipmap.ic_smart_sd_card_white_black);
        } else { //外部ストレージが無い場合
            mainActivity.Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_white_black);
        }

    }

    /**
     * Opens the first internal root found in Hensu.ストレージリスト. fileDataList.get(0) requires the list
     * to exist and hold at least one internal entry.
     */
    public void fill_ストレージ_内部() {
        Hensu.現在のディレクトリ = "";
        fileDataList = new ArrayList<>();
        //内部ストレージのアドレスを取得する
        if(Hensu.ストレージリスト != null) {
            Iterator itr=Hensu.ストレージリスト.iterator();
            while(itr.hasNext()){
                StrageParent map=(StrageParent)itr.next();
                if(map.内部外部.equals("内部")) {
                    FileData fileData1 = new FileData("Device Storage", map.file);
                    fileDataList.add(fileData1);
                    break;
                }
            }
            Collections.sort(fileDataList); //昇順
        }
        fill(fileDataList.get(0).getFile().getAbsoluteFile()); //ファイルへ飛ぶ
    }

    /**
     * Opens the first external root found in Hensu.ストレージリスト; it needs at least one external entry
     * for get(0).
     */
    public void fill_ストレージ_外部() {
        Hensu.現在のディレクトリ = "";
        fileDataList = new ArrayList<>();
        //外部ストレージのアドレスを取得する
        if(Hensu.ストレージリスト != null) {
            Iterator itr=Hensu.ストレージリスト.iterator();
            while(itr.hasNext()){
                StrageParent map=(StrageParent)itr.next();
                if(map.内部外部.equals("外部")) {
                    FileData fileData1 = new FileData("Device Storage", map.file);
                    fileDataList.add(fileData1);
                    break;
                }
            }
            Collections.sort(fileDataList); //昇順
        }
        fill(fileDataList.get(0).getFile().getAbsoluteFile()); //ファイルへ飛ぶ
    }
    /**
     * Buttons are matched by identity against the fields; any other clicked view is taken to be a
     * path-bar button.
     */
    @Override
    public void onClick(View v) {
        if(linearLayoutSebMenu.getVisibility() == View.VISIBLE) linearLayoutSebMenu.setVisibility(View.GONE);
        if(v == Button内部ストレージ) {
            onButton内部ストレージ();
        } else if(v == Button外部ストレージ) {
            onButton外部ストレージ();
        } else if(v == Buttonリスト) {
            onButtonリスト();
        } else if(v == Buttonグリッド) {
            onButtonグリッド();
        } else if(v == Buttonリストグリッド) {
            onButtonリストグリッド();
        } else if (v == Button検索) {
            onButton検索();
        } else if(v == Buttonメニュー) {
            onButtonメニュー();
        } else if(v == Button戻る) {
            onButton戻る();
        } else if(v == Buttonフォルダ作成) {
            onButtonフォルダ作成();
        } else if(v == ButtonカメラSystem) {
            onButtonカメラ_System();
        } else if(v == Button削除) {
            onButton削除();
        } else if(v == Buttonファイル名の変更) {
            onButtonファイル名の変更();
        } else if(v == Button削除と名前の変更を終了) {
            onButton削除と名前の変更を終了();
        } else if(v == Button全選択) {
            onButton全選択();
        } else if(v == Buttonコピー) {
            onButtonコピー();
        } else if(v == Button移動) {
            onButton移動();
        } else if(v == ButtonサブInfo) {
            onButtonサブInfo();
        } else if(v == ButtonサブAllPhoto) {
            onButtonサブAllPhoto();
        } else if(v == ButtonサブAllDelete) {
            onButtonサブAllDelete();
        } else { //横ディレクトリのボタンの選択
            // Selection mode is ended before leaving the directory, so no selected flags are
            // carried into the next listing.
            if(Hensu.flag_削除項目の選択) {
                onButton削除と名前の変更を終了();
            }

            // The tag holds the cumulative path set by ディレクトリ選択レイアウトの作成_Button, such as the root
            // followed by each segment up to the tapped one.
            String file_path = v.getTag().toString();
            fill(new File(file_path));
        }
    }
    /**
     * Leaves selection mode, then redraws the storage roots.
     */
    public void onButtonホーム() {//home
        if(Hensu.flag_削除項目の選択) {
            onButton削除と名前の変更を終了();
        }
        fill_ストレージ();
    }
    /**
     * The icons are set before navigating, and fill then draws them again from the path it opens.
     */
    public void onButton内部ストレージ() {
        if(Hensu.flag_削除項目の選択) {
            onButton削除と名前の変更を終了();
        }
        if(Hensu.flag_外部ストレージの有無) {
            Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_white_red);
            Button外部ストレージ.setImageResource(R.mipmap.ic_smart_sd_card_white_black);
        }
        fill_ストレージ_内部();
    }
    public void onButton外部ストレージ() {
        if(Hensu.flag_削除項目の選択) {
            onButton削除と名前の変更を終了();
        }
        if(Hensu.flag_外部ストレージの有無) {
            Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_white_black);
            Button外部ストレージ.setImageResource(R.mipmap.ic_smart_sd_card_white_red);
        }
        fill_ストレージ_外部();
    }

    /**
     * The mode is saved with commit, a synchronous write, so the onResume read sees it. The
     * adapter is rebuilt on the existing fileDataList without rereading the directory.
     */
    public void onButtonリスト() {
        if(Hensu.flag_削除項目の選択) {
            onButton削除と名前の変更を終了();
        }
        Hensu.MainListOrGrid = "List";
        //保存
        SharedPreferences preferences = mainActivity.getSharedPreferences("写真とカメラ", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("MainListOrGrid", Hensu.MainListOrGrid);
        // 保存を実行
        editor.commit();//実保存

        listview_main.setVisibility(View.VISIBLE);
        gridview_main.setVisibility(View.GONE);
        listViewAdapter = new ListViewAdapter(this,R.layout.main_list_view_adapter, fileDataList);
        listview_main.setAdapter(listViewAdapter);

        Buttonリスト.setImageResource(R.mipmap.ic_reorder_list_white_red);
        Buttonグリッド.setImageResource(R.mipmap.ic_reorder_grid_white_black);
    }

    /**
     * Mirrors onButtonリスト for the grid: it saves "Grid", swaps which view is visible and rebuilds
     * the grid adapter.
     */
    public void onButtonグリッド() {
        if(Hensu.flag_削除項目の選択) {
            onButton削除と名前の変更を終了();
        }
        Hensu.MainListOrGrid = "Grid";
        //保存
        SharedPreferences preferences = mainActivity.getSharedPreferences("写真とカメラ", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("MainListOrGrid", Hensu.MainListOrGrid);
        // 保存を実行
        editor.commit();//実保存

        listview_main.setVisibility(View.GONE);
        gridview_main.setVisibility(View.VISIBLE);
        gridViewAdapter = new GridViewAdapter(this,R.layout.main_grid_view_adapter, fileDataList);
        gridview_main.setAdapter(gridViewAdapter);
        Buttonリスト.setImageResource(R.mipmap.ic_reorder_list_white_black);
        Buttonグリッド.setImageResource(R.mipmap.ic_reorder_grid_white_red);
    }
    /**
     * On return, onActivityResult refills the current directory for this request code.
     */
    public void onButtonリストグリッド() {//list
        if(Hensu.flag_削除項目の選択) {
            onButton削除と名前の変更を終了();
        }

        Intent intent = new Intent(this, ListGridActivity.class);
        startActivityForResult(intent, RESULT_LIST_GRID_ACTIVITY);

    }
    /**
     * Passes the same permission and SD grant checks as fill before opening search; the chosen
     * path comes back under RESULT_SEARCH.
     */
    public void onButton検索() {
        if(Hensu.flag_削除項目の選択) {
            onButton削除と名前の変更を終了();
        }
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissionストレージ();
            return;
        }
        if(Hensu.flag_外部ストレージの有無&&(!Hensu.flag_外部ストレージへのアクセス許可)) { //アプリが外部ストレージに許可をもらうヘルプ
            SDcardHelp dialog = new SDcardHelp(mainActivity);
            dialog.setCancelable(false);
            dialog.show();
            return;
        }
        Intent intent = new Intent(this, SearchActivity.class);
        startActivityForResult(intent, RESULT_SEARCH);
    }
    /**
     * The submenu stays open only until the next onClick, which hides it first.
     */
    public void onButtonメニュー() {
        //サブメニュー
        if(Hensu.flag_削除項目の選択) {
            onButton削除と名前の変更を終了();
        }
        linearLayoutSebMenu.setVisibility(View.VISIBLE);

    }
    /**
     * Does nothing at the root list, shows the roots when Kansu.ルートかどうかの判定 reports the current
     * path as a storage root, and otherwise opens the parent folder.
     */
    public void onButton戻る() {
        Log.d("チェックonButton戻るaaa", Hensu.現在のディレクトリ);
        if(Hensu.flag_削除項目の選択) {
            onButton削除と名前の変更を終了();
        }
        if(Hensu.現在のディレクトリ.equals("")) {
            return;
        } else{
            if(Kansu.ルートかどうかの判定(Hensu.現在のディレクトリ)) {
                fill_ストレージ();
            } else { //親ディレクトリを開く
                File 表示中のフォルダ = new File(Hensu.現在のディレクトリ);
                File オープン先のディレクトリ = 表示中のフォルダ.getParentFile();
                fill(オープン先のディレクトリ.getAbsoluteFile());
            }
        }
    }
    /**
     * Passes the same gates as fill. A folder cannot be created from the storage-root list, where
     * the current directory is the empty string.
     */
    public void onButtonフォルダ作成() {
        //ストレージの権限を確認する
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissionストレージ();
            return;
        }
        if(Hensu.flag_外部ストレージの有無 && (!Hensu.flag_外部ストレージへのアクセス許可)) { //アプリが外部ストレージに許可をもらうヘルプ
            SDcardHelp dialog = new SDcardHelp(mainActivity);
            dialog.setCancelable(false);
            dialog.show();
            return;
        }

        // The empty path means the storage roots are on screen, so an alert is shown in the device
        // language instead of a dialog.
        if(Hensu.現在のディレクトリ.equals("")) {
            if(Hensu.使用国.equals(Locale.JAPAN)) {
                alert("ここにはディレクトリを作成できません。もう一段下層のディレクトリに移動してください。");
            } else{
                alert("You cannot create a directory here. Move to the directory one level below.");
            }

        } else{
            // パーミッションの確認
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                //フォルダ作成ダイアログを作成する
                final MainFolderAddDialog main_Folder_Add_Dialog = new MainFolderAddDialog(mainActivity, Hensu.現在のディレクトリ);

                //表示時にキーボードを出す
                main_Folder_Add_Dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    // The keyboard is requested in onShow, once the dialog's edit field is on
                    // screen.
                    @Override public void onShow(DialogInterface dialog) {
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(main_Folder_Add_Dialog.edit名前, 0);
                    }
                });

                //ダイアログサイズの設定
                WindowManager.LayoutParams params = main_Folder_Add_Dialog.getWindow().getAttributes();
                // The dialog width is 80 percent of Hensu.ディスプレーの幅, truncated: a 1080 width gives
                // 864.
                params.width = (int)(Hensu.ディスプレーの幅 * 0.8);
                main_Folder_Add_Dialog.getWindow().setAttributes(params);

                main_Folder_Add_Dialog.show();

            } else {
                fill(new File(Hensu.現在のディレクトリ));
            }

        }

    }
    /**
     * Asks for confirmation; the warning is passed through Html.fromHtml so the font tag draws it
     * in red. The dialog cannot be dismissed by tapping outside it.
     */
    public void onButton削除(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if(Hensu.使用国.equals(Locale.JAPAN)) {
            builder.setMessage(Html.fromHtml("完全に削除します。<font color=red>元に戻せません。</font>よろしいか？"));
        } else{
            builder.setMessage(Html.fromHtml("The selected items will be deleted. <font color=red>They can't be restored again</font>."));
        }

        //ダイアログボタンの設定
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // On Android 11 and later Delete内部 handles every delete; below that, the current
                // directory's location picks Delete外部SD or Delete内部.
                if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.R) {
                    //Android 11 ファイルの削除
                    Log.d("ファイルの削除", "外部 Android 11");
                    new Delete内部(mainActivity);
                } else {
                    Log.d("ファイルの削除", "外部 Marshmallow SDK 23");
                    if(Kansu_File.外部かどうかの判定(Hensu.現在のディレクトリ)) { //外部ストレージのファイル削除
                        // A non-cancelable spinner is shown before the external delete starts.
                        mainActivity.progressDialog = new ProgressDialog(mainActivity);
                        mainActivity.progressDialog.setMessage("削除を実行中・・・");
                        mainActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        mainActivity.progressDialog.setCancelable(false);
                        mainActivity.progressDialog.setIndeterminate(false);
                        mainActivity.progressDialog.show();
                        new Delete外部SD(mainActivity);
                    } else {
                        new Delete内部(mainActivity);
                    }
                }
            }
        });
        //ダイアログのキャンセルを設定
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            // Cancel undoes selection mode in the same steps as onButton削除と名前の変更を終了, then refills
            // the directory.
            @Override public void onClick(DialogInterface dialog, int which) {
                //ボタン押下時の動作を記述
                Button削除.setVisibility(View.GONE);
                Buttonファイル名の変更.setVisibility(View.GONE);
                Buttonコピー.setVisibility(View.GONE);
                Button移動.setVisibility(View.GONE);
                Button全選択.setVisibility(View.GONE);
                Button削除と名前の変更を終了.setVisibility(View.GONE);
                mainActivity.Buttonフォルダ作成.setVisibility(View.VISIBLE);
                mainActivity.ButtonカメラSystem.setVisibility(View.VISIBLE);
                //選択を解除する
                Iterator itr = mainActivity.fileDataList.iterator();
                while (itr.hasNext()){
                    FileData マイファイル = (FileData) itr.next();
                    マイファイル.selected = false;
                }
                Hensu.flag_削除項目の選択 = false;
                //リストグリッドを表示させる
                if(Hensu.MainListOrGrid.equals("List")) {
                    mainActivity.listViewAdapter.notifyDataSetChanged();
                } else if(Hensu.MainListOrGrid.equals("Grid")) {
                    mainActivity.gridViewAdapter.notifyDataSetChanged();
                }
                fill(new File(Hensu.現在のディレクトリ));
            }
        });
        builder.setCancelable(false); //ダイアログの外側をクリックしても閉じない
        builder.show();

    }
    /**
     * Renames the first selected entry, found by iterating and then taking indexOf; with nothing
     * selected no dialog opens. A folder's name is prefilled as is, a file's without its
     * extension.
     */
    public void onButtonファイル名の変更(){
        //名前の変更に使う親フォルダとファイルを指定する
        int index_target = -1;
        Iterator itr = fileDataList.iterator();
        while (itr.hasNext()){
            FileData マイファイル = (FileData) itr.next();
            if(マイファイル.selected) {
                index_target = fileDataList.indexOf(マイファイル);
                break;
            }
        }
        if(index_target > -1) {
            final MainFileRenameDialog file_rename_dialog = new MainFileRenameDialog(this, fileDataList.get(index_target));
            if(fileDataList.get(index_target).getFile().isDirectory()) {
                file_rename_dialog.edit名前.setText(fileDataList.get(index_target).getFile().getName());
            } else if(fileDataList.get(index_target).getFile().isFile()) {

                file_rename_dialog.edit名前.setText(Kansu.ファイル名から拡張子を取り除く(fileDataList.get(index_target).getFile().getName()));
            }
            file_rename_dialog.setCancelable(false);
            file_rename_dialog.show();
        }

    }
    /**
     * Hides the action buttons, shows folder creation and camera again, clears every selected flag
     * and the global selection flag, then refills. The refill rebuilds the adapter after the
     * notify.
     */
    public void onButton削除と名前の変更を終了(){
        //リストビューとグリッドビューに独特の削除ボタンの状態を完了する

        Button削除.setVisibility(View.GONE);
        Buttonファイル名の変更.setVisibility(View.GONE);
        Buttonコピー.setVisibility(View.GONE);
        Button移動.setVisibility(View.GONE);
        Button全選択.setVisibility(View.GONE);
        Button削除と名前の変更を終了.setVisibility(View.GONE);

        mainActivity.Buttonフォルダ作成.setVisibility(View.VISIBLE);
        mainActivity.ButtonカメラSystem.setVisibility(View.VISIBLE);
        //選択を解除する
        Iterator itr = mainActivity.fileDataList.iterator();
        while (itr.hasNext()){
            FileData マイファイル = (FileData) itr.next();
            マイファイル.selected = false;
        }
        Hensu.flag_削除項目の選択 = false;
        //リストグリッドを表示させる
        if(Hensu.MainListOrGrid.equals("List")) {
            mainActivity.listViewAdapter.notifyDataSetChanged();
        } else if(Hensu.MainListOrGrid.equals("Grid")) {
            mainActivity.gridViewAdapter.notifyDataSetChanged();
        }
        fill(new File(Hensu.現在のディレクトリ));

    }
    /**
     * Selecting everything hides rename, which works on one entry only; clearing shows it again.
     * Only the visible view's adapter is notified, and only when it exists.
     */
    public void onButton全選択(){
        if(!flag_全選択) {
            flag_全選択 = true;
            //全て選択する
            Buttonファイル名の変更.setVisibility(View.GONE);//複数あったら消す
            削除項目数 = fileDataList.size();//項目数を取り出す
            Iterator itr = fileDataList.iterator();
            while (itr.hasNext()) {
                FileData マイファイル = (FileData) itr.next();
                マイファイル.selected = true;
            }
        } else {
            flag_全選択 = false;
            Buttonファイル名の変更.setVisibility(View.VISIBLE);
            削除項目数 = 0;
            Iterator itr = fileDataList.iterator();
            while (itr.hasNext()) {
                FileData マイファイル = (FileData) itr.next();
                マイファイル.selected = false;
            }
        }

        if(mainActivity.listViewAdapter != null && listview_main.getVisibility() == View.VISIBLE) mainActivity.listViewAdapter.notifyDataSetChanged();
        if(mainActivity.gridViewAdapter != null && gridview_main.getVisibility() == View.VISIBLE) mainActivity.gridViewAdapter.notifyDataSetChanged();

    }


    /**
     * Passes the same gates as fill. The time and the last photo ID are stored before the system
     * camera opens; on return the RESULT_CAMERA_SYSTEM branch calls Main_From_DCIM_To_Directory to
     * move the photos.
     */
    public void onButtonカメラ_System() {

        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissionストレージ();
            return;
        }
        if(Hensu.flag_外部ストレージの有無 && !Hensu.flag_外部ストレージへのアクセス許可) { //アプリが外部ストレージに許可をもらうヘルプ
            SDcardHelp dialog = new SDcardHelp(mainActivity);
            dialog.setCancelable(false);
            dialog.show();
            return;
        }
        Hensu.最後に撮られた写真の日付 = new Date();
        Hensu.最後に撮られた写真のID = Kansu.最後に撮られた写真のIDを取得(this);
        final Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        startActivityForResult(intent, RESULT_CAMERA_SYSTEM);
    }
    /**
     * The copy dialog cannot be dismissed by tapping outside it.
     */
    public void onButtonコピー() {
        final CopyDialog copy_dialog =  new CopyDialog(this);

        copy_dialog.setCancelable(false);
        copy_dialog.show();
    }
    /**
     * The move dialog is likewise non-cancelable; the log text is fixed and does not depend on the
     * selection.
     */
    public void onButton移動(){
        Log.d("外部から外部", "else if(移動元の外部==true && 移動先の外部==true)");
        MoveDialog move_dialog = new MoveDialog(this);
        move_dialog.setCancelable(false);
        move_dialog.show();
    }
    public void onButtonサブInfo() {
        //使用説明を表示する
        Intent intent = new Intent(mainActivity, HelpWebActivity.class);
        intent.putExtra("filename", "hajimeni.html");
        mainActivity.startActivity(intent);
    }
    /**
     * With removable storage but no folder grant this returns without any message.
     */
    public void onButtonサブAllPhoto() {
        if(Hensu.flag_外部ストレージの有無 && !Hensu.flag_外部ストレージへのアクセス許可) return;
        Intent intent = new Intent(mainActivity, AllPicturesActivity.class);
        mainActivity.startActivityForResult(intent, RESULT_FROM_ALL_PICTURES);
    }
    /**
     * Shows only a "not ready" alert, in Japanese or English by Hensu.使用国.
     */
    public void onButtonサブAllDelete() {
        if(Hensu.使用国.equals(Locale.JAPAN)) {
            mainActivity.alert("準備中！");
        } else{
            mainActivity.alert("not ready!");
        }

    }


    /**
     * The message is parsed as HTML, so text containing markup characters such as < or & is
     * interpreted rather than shown literally.
     */
    public void alert(String str) {
        // アラートダイアログを作成
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(Html.fromHtml(str));
        builder.setNeutralButton("OK",null);
        // ダイアログを表示する
        Log.d("イベント", "Showing alert dialog: " + str);
        builder.create().show();
    }


    /**
     * Its only button ends this activity.
     */
    public void alertFinish() {
        final AlertDialog.Builder dialog1 = new AlertDialog.Builder(this);
        dialog1.setTitle("Can't access files");
        if(Hensu.使用国.equals(Locale.JAPAN)) {
            dialog1.setMessage("許可がないと、このアプリは使用できません。");
        } else{
            dialog1.setMessage("This app will need Strage permission to save photos.");
        }

        //ダイアログボタンの設定
        dialog1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.finish();
            }
        });
        dialog1.setCancelable(false); //ダイアログ周辺をクリックしてもダイアログが終了しない
        dialog1.show();
    }
    /**
     * Measures on every focus change. The title bar height and list height are only logged; the
     * root layout's width and height are stored in screen_width and screen_height.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //レイアウトの横、縦のサイズを取得する
        Rect rect = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // 上部ステータスバーの高さを取得
        int statusBar = rect.top;
        // コンテンツ領域の上端を取得
        int titleBar = window.findViewById(android.R.id.content).getTop();
        // タイトルバーの高さを計算
        int titleBarHeight = titleBar - statusBar;
        Log.d("ディスプレー", "onWindowFocusChanged titleBarHeight="+titleBarHeight);

        // 縦幅
        View view = window.findViewById(R.id.activity_main_list_view);//リストビュー
        Log.d("ディスプレー", "fileTextViewPath="+view.getHeight());

        //画面の横幅と縦幅を取得する
        screen_width = window.findViewById(R.id.activity_main_relative_layout).getWidth();
        screen_height = window.findViewById(R.id.activity_main_relative_layout).getHeight();



    }

    private void ディレクトリ選択レイアウトの作成_Button() {
        Log.d("現在のディレクトリ", "現在のディレクトリ="+Hensu.現在のディレクトリ);
        //シンプルなレイアウトの作成

        if(linearLayout横 != null) linearLayout横.removeAllViews();
        if(Hensu.現在のディレクトリ.equals("")) return;

        List<TitlePath> list横ディレクトリ = new ArrayList<TitlePath>();
        //ストレージリスト全体から
        String 対象フォルダ = "";
        String title = "";
        for(int i = 0; i < Hensu.ストレージリスト.size(); i++) {
            // Roots are tested in list order, and the first prefix match ends the search.
            if(Hensu.現在のディレクトリ.indexOf(Hensu.ストレージリスト.get(i).dir)==0 ) {  //本体かSDカードかを判定する
                対象フォルダ = Hensu.ストレージリスト.get(i).dir;
                if(Hensu.ストレージリスト.get(i).内部外部.equals("外部")) title = "SD Card";
                else title = "Device Storage";
                break;
            }
        }

        Log.d("現在のディレクトリ", "path="+対象フォルダ);
        list横ディレクトリ.add(new TitlePath(title,対象フォルダ));
        String ホームを除いたパス = Hensu.現在のディレクトリ.replaceFirst(対象フォルダ+"/", "");
        Log.d("現在のディレクトリ", "ホームを除いたパス="+ホームを除いたパス);
        //ホームを除いたパスが現在のディレクトリと同じ場合は区切りを追加しない
        if(!Hensu.現在のディレクトリ.equals(ホームを除いたパス)) {
            String[] 区切りパス =  ホームを除いたパス.split("/");
            for(int i = 0; i < 区切りパス.length; i++) {
                title = "　＞　"+区切りパス[i];
                対象フォルダ = 対象フォルダ +"/"+ 区切りパス[i];
                list横ディレクトリ.add(new TitlePath(title,対象フォルダ));
                Log.d("現在のディレクトリ", "title="+title);
                Log.d("現在のディレクトリ", "path="+対象フォルダ);
            }
        }
        Iterator itr = list横ディレクトリ.iterator();
        while (itr.hasNext()){
            final TitlePath title_path = (TitlePath) itr.next();
            //横ディレクトリのボタン
            Button button = new Button(mainActivity);
            button.setText(title_path.title);
            button.setTag(title_path.path);
            button.setTextSize(18);
            button.setTextColor(Color.BLACK);
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setClickable(true);
            button.setOnClickListener(this);
            linearLayout横.addView(button);
        }
        //右端へスクロール

        horizontalScrollView.post(new Runnable() {
            public void run() {
                horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });


    }


    /**
     * Code 401: a grant either shows SDcardHelp when the SD folder grant is missing or refills the
     * directory; a denial shows an alert. Code 303 reruns the camera handler on a grant. Only
     * grantResults[0] is read.
     */
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(Hensu.flag_外部ストレージの有無 && !Hensu.flag_外部ストレージへのアクセス許可) { //アプリが外部ストレージに許可をもらうヘルプ
                        SDcardHelp dialog = new SDcardHelp(mainActivity);
                        dialog.setCancelable(false);
                        dialog.show();
                    } else {
                        fill(new File(Hensu.現在のディレクトリ));
                    }


                } else{
                    if(Hensu.使用国.equals(Locale.JAPAN)) {
                        alert("このアプリは使用するには、、許可が必要です。");
                    } else{
                        alert("This app will need Strage permission to save photos.");
                    }
                }
                break;
            case REQUEST_PERMISSION_CAMERA_SYSTEM:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onButtonカメラ_System();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * Back leaves selection mode first. From the storage-root list it finishes the activity; at a
     * storage root it shows the roots; otherwise it opens the parent folder.
     */
    @Override
    public void onBackPressed() {
        if(Hensu.flag_削除項目の選択) {
            onButton削除と名前の変更を終了();
        }
        if(Hensu.現在のディレクトリ.equals("")) {
            finish();
        } else if (Kansu.ルートかどうかの判定(Hensu.現在のディレクトリ)) {
            fill_ストレージ();
        }else{ //親ディレクトリを開く
            File 表示中のフォルダ = new File(Hensu.現在のディレクトリ);
            File オープン先のディレクトリ = 表示中のフォルダ.getParentFile();
            fill(オープン先のディレクトリ.getAbsoluteFile());
        }

    }


}
