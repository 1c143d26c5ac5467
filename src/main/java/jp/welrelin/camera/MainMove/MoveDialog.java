/*
 * A dialog for browsing storage to pick the folder that items are moved into. It records the
 * starting folder, then each navigation step writes the shown path to Hensu.現在のディレクトリ, where an
 * empty string means the list of storage roots is shown. fill lists only the subfolders of a
 * directory, newest first, and rebuilds a breadcrumb row of clickable TextViews whose tags hold
 * absolute paths. onClick routes the buttons and treats any other clicked view as a breadcrumb. OK
 * stores the destination in MainActivity.移動先 and starts a move class chosen by SDK level and
 * whether source and destination are external; Cancel restores the starting folder.
 */
package jp.welrelin.camera.MainMove;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.File.StrageParent;
import jp.welrelin.camera.File.TitlePath;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Kansu;
import jp.welrelin.camera.Kansu_File;
import jp.welrelin.camera.Main.MainActivity;
import jp.welrelin.camera.R;

public class MoveDialog extends Dialog implements View.OnClickListener{

    public static int selected_position = -1;
    MainActivity mainActivity = null;
    public HorizontalScrollView horizontalScrollView = null;
    /**
     * Holds the breadcrumb TextViews; it is emptied and refilled on every call to
     * ディレクトリ選択レイアウトの作成.
     */
    public LinearLayout linearLayout横             = null;       //ディレクトリ表示重要
    public TextView TextViewタイトル                 = null;
    public ListView ListViewディレクトリ              = null;
    /**
     * Replaced with a new list on each fill rather than cleared, and each new list is handed to a
     * new MoveAdapter.
     */
    public List<FileData> fileDataList             = new ArrayList<>();
    ImageButton Buttonホーム                        = null;
    public ImageButton Button内部ストレージ           = null;
    public ImageButton Button外部ストレージ           = null;
    ImageButton Buttonフォルダ作成                  = null;
    Button ButtonOK                               = null;
    ImageButton Button戻る                        = null;
    Button Buttonキャンセル                         = null;

    /**
     * Captured in the constructor before fill overwrites Hensu.現在のディレクトリ; Cancel restores it and
     * 移動の実行 uses it to tell whether the source is external.
     */
    String 移動元のディレクトリ                       = "";
    MoveAdapter fileMoveAdapter = null;

    /**
     * While this stays null, the filter from getファイルフィルター accepts every file.
     */
    private String[] 拡張子の配列                     = null;

    /**
     * The context is cast to MainActivity, so any other Context type throws ClassCastException
     * here.
     */
    public MoveDialog(Context context){
        super(context);
        mainActivity = (MainActivity) context;

        //contextはMainActivity

        移動元のディレクトリ = Hensu.現在のディレクトリ;   //移動元のディレクトリに保存する

        //カスタムレイアウトを使うのでタイトルバーを消す
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        // setContentView comes after requestWindowFeature, because Android rejects window features
        // once content has been set.
        setContentView(R.layout.file_move_dialog);

         // The window takes 90% of the display in each direction; for a 1080 px wide display,
         // (int)(1080 * 0.90) gives 972 px.
         WindowManager.LayoutParams params = getWindow().getAttributes();            //初めの大きさ
         params.width = (int) (Hensu.ディスプレーの幅 * 0.90);
         params.height = (int) (Hensu.ディスプレーの高さ * 0.90);
        getWindow().setAttributes( params );

        TextViewタイトル = (TextView) findViewById(R.id.file_move_dialog_text_view_title);
        ListViewディレクトリ = (ListView) findViewById(R.id.file_move_dialog_list_view_directory);
        // Row clicks go to MoveListViewListener, which receives this dialog so it can call back
        // into it.
        ListViewディレクトリ.setOnItemClickListener( new MoveListViewListener(this));

        Button戻る = (ImageButton) findViewById(R.id.file_move_dialog_button_modoru);
        Button戻る.setOnClickListener(this);

        Button内部ストレージ = (ImageButton) findViewById(R.id.file_move_dialog_button_内部ストレージ);
        Button内部ストレージ.setOnClickListener(this);

        Button外部ストレージ = (ImageButton) findViewById(R.id.file_move_dialog_button_外部ストレージ);
        Button外部ストレージ.setOnClickListener(this);

        Buttonフォルダ作成 = (ImageButton) findViewById(R.id.file_move_dialog_button_add);
        Buttonフォルダ作成.setOnClickListener(this);

        Buttonホーム = (ImageButton) findViewById(R.id.file_move_dialog_button_home);
        Buttonホーム.setOnClickListener(this);

        ButtonOK = (Button) findViewById(R.id.file_move_dialog_button_ok);
        ButtonOK.setOnClickListener(this);

        Buttonキャンセル = (Button) findViewById(R.id.file_move_dialog_button_cancel);
        Buttonキャンセル.setOnClickListener(this);

        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.file_move_dialog_horizontal_scroll_view);
        linearLayout横 = (LinearLayout) findViewById(R.id.file_move_dialog_linear_layout_yoko);

        // The first listing starts from the folder the main screen was showing; linearLayout横 must
        // already be found, because fill rebuilds the breadcrumb.
        fill(new File(Hensu.現在のディレクトリ));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog.onCreate runs when the dialog is first created, after the constructor's fill, so
        // the breadcrumb is built again from whatever Hensu.現在のディレクトリ holds at that moment.
        ディレクトリ選択レイアウトの作成();          //水平スクロール位置

    }

    ////////////////////////////////////////////////
    /// クリック処理関係
    ///////////////////////////////////////////////
    @Override
    public void onClick(View view) {
        // Buttons are matched by identity; any view that matches none of them takes the final
        // branch as a breadcrumb entry.
        if(view == Button戻る){
            onButton戻る();
        }else  if(view == Buttonホーム){
            fill_ストレージ();
        }else  if(view == ButtonOK){
            onButtonOK();
        }else  if(view == Buttonフォルダ作成){
            onButtonフォルダ作成();
        }else  if(view == Buttonキャンセル){
            // Browsing changed Hensu.現在のディレクトリ; the main screen still shows the source folder.
            Hensu.現在のディレクトリ = 移動元のディレクトリ;
            // Dismisses without moving anything, after the line above puts the global path back to
            // the source folder.
            dismiss();
        }else if(view == Button内部ストレージ){
            onButton内部ストレージ();
        }else if(view == Button外部ストレージ){
            onButton外部ストレージ();
        }else{

            Log.d("onClick_file_move", "tag is "+view.getTag().toString());

            //タグに保存していたディレクトリパスからファイルを設定
            String tag = view.getTag().toString();
            // The tag is the cumulative absolute path set in ディレクトリ選択レイアウトの作成, e.g.
            // /storage/emulated/0/DCIM, so clicking a breadcrumb jumps straight to that level.
            fill( new File(tag) );

        }
    }

    /**
     * Red marks the selected storage and blue the other; icons change only when
     * Hensu.flag_外部ストレージの有無 is set. fill then sets the icons again from the path it receives.
     */
    public void onButton内部ストレージ(){
        if(Hensu.flag_外部ストレージの有無){
            Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_red);  //赤
            Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_blue);     //青
        }
        fill_ストレージ_内部();
    }
    public void onButton外部ストレージ(){
        if(Hensu.flag_外部ストレージの有無){
            Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_blue);
            Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_red);
        }
        fill_ストレージ_外部();

    }

    /**
     * Takes the first storage marked 内部, places it as the only list entry and opens its folder;
     * the empty-path assignment is overwritten at once by fill.
     */
    public void fill_ストレージ_内部(){
        Hensu.現在のディレクトリ = "";
        fileDataList = new ArrayList<FileData>();
        if(Hensu.ストレージリスト != null){
            for(StrageParent strageParent : Hensu.ストレージリスト){
                if(strageParent.内部外部.equals("内部")){
                    //ここでfile.nameは使わない
                    fileDataList.add(new FileData("Device Storage", strageParent.file));
                    break;
                }
            }
            Collections.sort(fileDataList);
        }
        // Needs an entry marked 内部 in Hensu.ストレージリスト; if the list is null or has no match,
        // fileDataList is empty and get(0) throws IndexOutOfBoundsException.
        fill(fileDataList.get(0).file.getAbsoluteFile());

    }
    public void fill_ストレージ_外部(){
        Hensu.現在のディレクトリ = "";
        fileDataList = new ArrayList<FileData>();
        if(Hensu.ストレージリスト != null){
            for(StrageParent strageParent : Hensu.ストレージリスト){
                if(strageParent.内部外部.equals("外部")){
                    //ここでfile.nameは使わない
                    fileDataList.add(new FileData("Device Storage", strageParent.file));
                    break;

                }
            }
            Collections.sort(fileDataList);
        }
        // Same as the internal case but for the first storage marked 外部, with the same need for
        // one matching entry.
        fill(fileDataList.get(0).file.getAbsoluteFile());

    }
    /**
     * Goes up one level: nothing happens on the storage list, a storage root leads back to the
     * storage list, and any deeper folder opens its parent.
     */
    public void onButton戻る() {

        if(Hensu.現在のディレクトリ.equals("")){    //現在のディレクトリが空 = ストレージ一覧を表示中
            return;
        }

        if(  Kansu.ルートかどうかの判定(Hensu.現在のディレクトリ) ){
            fill_ストレージ();
        }else{
            fill(new File(Hensu.現在のディレクトリ).getParentFile().getAbsoluteFile());
        }
    }

    /**
     * A new folder needs a real parent directory, so creation is refused while the storage list
     * (empty path) is shown.
     */
    public void onButtonフォルダ作成(){

        if(Hensu.現在のディレクトリ.equals("")) {
            if(Hensu.使用国.equals(Locale.JAPAN)){
                mainActivity.alert("ここにはディレクトリを作成できません。もう一段下層のディレクトリに移動してください。");
            }else{
                mainActivity.alert("You cannot create a directory here. Move to the directory one level below.");
            }
            return;
        }

        MoveFolderAddDialog addDlg = new MoveFolderAddDialog(mainActivity,this, Hensu.現在のディレクトリ);

        // Shows the soft keyboard once the add dialog is visible, so its name field edit名前 takes
        // typing at once.
        addDlg.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager)mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                //インプットメソッドマネージャクラスのshowSoftInputメソッドを呼び出す
                imm.showSoftInput(addDlg.edit名前, 0);
            }
        });

        // Only the width is set, to 80% of the display; the height keeps the window's default.
        WindowManager.LayoutParams params = addDlg.getWindow().getAttributes();
        params.width = (int) (Hensu.ディスプレーの幅 * 0.80);

        addDlg.getWindow().setAttributes( params );

        addDlg.show();

    }


    /**
     * The move target is whatever folder is shown when OK is pressed; unlike Cancel,
     * Hensu.現在のディレクトリ is left at the destination.
     */
    private void onButtonOK(){

        if(Hensu.現在のディレクトリ.equals("")){    //現在のディレクトリが空 = ストレージ一覧を表示中
            if(Hensu.使用国.equals(Locale.JAPAN)){
                mainActivity.alert("ルートフォルダには移動できません。");
            }else{
                mainActivity.alert("You can't move items to root folder.");
            }
            return;
        }

        // The dialog is dismissed before the move starts, so the progress dialog shown in 移動の実行 is
        // not covered by this one.
        this.dismiss();

        移動の実行();
    }


    public void setタイトル(String name){
        TextViewタイトル.setText(name);
    }


    /**
     * Handles file list filter
     */
    private FileFilter getファイルフィルター() {
        // Files match when their lowercased name ends with "." plus an array entry, so entries
        // must be lowercase with no dot; "jpg" matches IMG_01.JPG.
        return new FileFilter() {
            public boolean accept(File file) {
                // フィルタ未指定時
                if(拡張子の配列 == null){
                    return true;
                }
                    // フォルダは常に表示
                    if (file.isDirectory()) {
                        return true;
                    }
                    for(String 拡張子 : 拡張子の配列) {
                        if(file.getName().toLowerCase().endsWith("." + 拡張子)) {
                            return true;
                        }
                    }
                return false; //指定した拡張子のファイルだけ表示する

            }
        };
    }

    ////////////////////////////////////////////////
    /// データ処理関係
    ///////////////////////////////////////////////
    /*
        ストレージの一覧を表示
     */
    public void fill_ストレージ(){
        // An empty path marks the storage-list view, which onButton戻る, onButtonOK and
        // onButtonフォルダ作成 all check.
        Hensu.現在のディレクトリ = "";
        fileDataList = new ArrayList<FileData>();
        if(Hensu.ストレージリスト != null){
            for(StrageParent strageParent : Hensu.ストレージリスト){
                if(strageParent.内部外部.equals("内部")){
                    // continue skips the SD label, so each storage not marked 内部 is listed as SD
                    // Card.
                    fileDataList.add(new FileData("Device Storage", strageParent.file));
                    continue;
                }
                fileDataList.add(new FileData("SD Card", strageParent.file));
            }
            // Sorting relies on FileData's own natural ordering.
            Collections.sort(fileDataList);
        }

        fileMoveAdapter = new MoveAdapter(this, mainActivity.getApplicationContext(), R.layout.file_move_adapter, fileDataList);
        ListViewディレクトリ.setAdapter(fileMoveAdapter);

        // Hidden because no level exists above the storage list.
        Button戻る.setVisibility(ImageButton.GONE);                             //ストレージ一覧では戻れない

        // Both icons turn blue because no single storage is selected in this view.
        if(Hensu.flag_外部ストレージの有無){
            Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_blue);  //青
            Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_blue);      //青
        }else{
            Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_blue);
        }

        ディレクトリ選択レイアウトの作成();
    }

    /*
        ファイルリストを表示
     */
    public void fill(File directory) {

        // Stored first, because the storage check below and the breadcrumb builder both read the
        // global path.
        Hensu.現在のディレクトリ = directory.getAbsolutePath();                                 //パスを保存

        //SDカードが引き抜かれている時は内部しか無い
        if(Kansu_File.外部かどうかの判定(Hensu.現在のディレクトリ) && Hensu.sd_card_uri != null){
            if(Hensu.flag_外部ストレージの有無){
                Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_blue);  //青
                Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_red);      //赤
            }
        }else{
            if(Hensu.flag_外部ストレージの有無){
                Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_red);  //赤
                Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_blue);     //青
            }else{
                Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_red);
            }
    }

        // listFiles returns null when the path cannot be read or is not a directory; both null
        // checks then leave the list empty.
        File[] files = directory.listFiles(getファイルフィルター());
        if(files != null) {
            // Arguments are swapped in Long.compare, so newer comes first: with times 200 and 100
            // the result is negative and the 200 file sorts ahead.
            Arrays.sort(files, new java.util.Comparator<File>() {                                //更新日時の新しい順
                public int compare(File arg0, File arg1) {
                    long first  = arg0.lastModified();
                    long second = arg1.lastModified();
                    return Long.compare(second, first);
                }
            });
        }

        fileDataList = new ArrayList<FileData>();
        if(files != null) {
            for (File file : files) {
                // Only folders are added, so files accepted by the filter never appear as
                // destinations.
                if (file.isDirectory()) {
                    fileDataList.add(new FileData(file.getName(), file));
                }
            }
        }

        fileMoveAdapter = new MoveAdapter(this, mainActivity.getApplicationContext(), R.layout.file_move_adapter, fileDataList);
        ListViewディレクトリ.setAdapter(fileMoveAdapter);

        // Made visible again, because the storage list hides it.
        Button戻る.setVisibility(ImageButton.VISIBLE);

        ディレクトリ選択レイアウトの作成();

    }


    /*
        移動元と移動先が内部か外部かで移動方法を切り替える。
     */
    private void 移動の実行(){

        // Static field set before a move class is built, so those classes can read the destination
        // from MainActivity.
        MainActivity.移動先 = Hensu.現在のディレクトリ;

        boolean 移動元の外部 = Kansu_File.外部かどうかの判定(移動元のディレクトリ);
        boolean 移動先の外部 = Kansu_File.外部かどうかの判定(MainActivity.移動先);
        Log.d("外部から外部","else if(移動元の外部==true && 移動先の外部==true)");

        // On API 30 and up, moves within one side use Move再帰なし_NIO behind a non-cancelable
        // spinner; moves across sides use Move再帰_NIO, with no progress dialog created here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {                                 //Android 11以上

            if (移動元の外部 == false && 移動先の外部 == false) {
                // Kept in mainActivity.progressDialog, where code outside this dialog can reach
                // it.
                mainActivity.progressDialog = new ProgressDialog(mainActivity);
                mainActivity.progressDialog.setMessage("実行中・・・");
                mainActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);   //円にする
                mainActivity.progressDialog.setCancelable(false);
                mainActivity.progressDialog.setIndeterminate(false);
                mainActivity.progressDialog.show();

                new Move再帰なし_NIO(mainActivity);

            } else if (移動元の外部 == true && 移動先の外部 == true) {
                Log.d("外部から外部","else if(移動元の外部==true && 移動先の外部==true)");
                mainActivity.progressDialog = new ProgressDialog(mainActivity);
                mainActivity.progressDialog.setMessage("実行中・・・");
                mainActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);   //円にする
                mainActivity.progressDialog.setCancelable(false);
                mainActivity.progressDialog.setIndeterminate(false);
                mainActivity.progressDialog.show();

                new Move再帰なし_NIO(mainActivity);

            } else if (移動元の外部 == false && 移動先の外部 == true) {
                new Move再帰_NIO(mainActivity);

            } else if (移動元の外部 == true && 移動先の外部 == false) {
                new Move再帰_NIO(mainActivity);
            }

        }else{                                                                                //Android 11未満

            // Below API 30, external-to-external moves use Move外部を外部10以下_Document, and moves
            // across sides use the Channel classes, with no spinner shown here.
            if (移動元の外部 == false && 移動先の外部 == false) {
                mainActivity.progressDialog = new ProgressDialog(mainActivity);
                mainActivity.progressDialog.setMessage("実行中・・・");
                mainActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);   //円にする
                mainActivity.progressDialog.setCancelable(false);
                mainActivity.progressDialog.setIndeterminate(false);
                mainActivity.progressDialog.show();

                new Move再帰なし_NIO(mainActivity);

            } else if (移動元の外部 == true && 移動先の外部 == true) {
                mainActivity.progressDialog = new ProgressDialog(mainActivity);
                mainActivity.progressDialog.setMessage("実行中・・・");
                mainActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);   //円にする
                mainActivity.progressDialog.setCancelable(false);
                mainActivity.progressDialog.setIndeterminate(false);
                mainActivity.progressDialog.show();

                new Move外部を外部10以下_Document(mainActivity);
                Log.d("外部から外部","else if(移動元の外部==true && 移動先の外部==true)");

            } else if (移動元の外部 == false && 移動先の外部 == true) {
                new Move内部を外部10以下_Channel(mainActivity);                //Channel

            } else if (移動元の外部 == true && 移動先の外部 == false) {
                new Move外部を内部10以下_Channel(mainActivity);              //Channel
            }
        }
    }


    /**
     * Older breadcrumb builder: one clickable LinearLayout per path segment, tagged with that
     * segment's name alone and followed by a triangle image.
     */
    private void ディレクトリ選択レイアウトの作成_old_LinearLayout() {

        LinearLayout 横レイアウト = this.linearLayout横;
        if(横レイアウト != null){
            横レイアウト.removeAllViews();
        }

        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.file_move_dialog_horizontal_scroll_view);
        linearLayout横              = (LinearLayout)findViewById(R.id.file_move_dialog_linear_layout_yoko);

        // With limit 0, trailing empty strings are dropped, but a leading "/" still gives an empty
        // first element: "/storage/x" becomes ["", "storage", "x"].
        String[] ディレクトリ配列 = Hensu.現在のディレクトリ.split( "/" , 0 );
        for(String ディレクリ : ディレクトリ配列){
            LinearLayout ll             = new LinearLayout(mainActivity);
            ll.setOnClickListener(this);

            ll.setTag(ディレクリ);                    //パスを保存

            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setGravity(Gravity.LEFT | Gravity.CENTER);
            linearLayout横.addView(ll);

            TextView taguname          = new TextView(mainActivity);        //タグ名
            taguname.setText(ディレクリ);
            taguname.setTextSize(Hensu.dpi倍率 * 10);
            taguname.setTextColor(Color.BLACK);

            ImageView 三角          = new ImageView(mainActivity);
            三角.setImageResource(R.mipmap.ic_right_black_tomei);
            三角.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));

            ll.addView(taguname);
            ll.addView(三角);

        }

        // Posting defers the scroll until after layout, when the new children have their widths.
        horizontalScrollView.post(new Runnable(){
            public void run(){
                horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }


    private void ディレクトリ選択レイアウトの作成() {
        Log.d("現在のディレクトリ","現在のディレクトリ="+Hensu.現在のディレクトリ);

        if(linearLayout横 != null){
            linearLayout横.removeAllViews();
        }

        // For the storage list the row stays empty once cleared.
        if(Hensu.現在のディレクトリ.equals("")){
            return;                          //ディレクトリが空の場合は、ストレージ画面を表示
        }

        ArrayList<TitlePath> list = new ArrayList<TitlePath>();

        //Pathの生成
        String path  = "";
        String title = "";

        //ルートパスを生成する            内部のルートパスは、/storage/emulated/0
        for(int cnt = 0; cnt < Hensu.ストレージリスト.size(); cnt++){
            if (Hensu.現在のディレクトリ.indexOf(Hensu.ストレージリスト.get(cnt).dir) == 0) {
                path  = Hensu.ストレージリスト.get(cnt).dir;
                if(Hensu.ストレージリスト.get(cnt).内部外部.equals("外部")){
                    title = "SD Card＞ ";
                }else{
                    title = "Device Storage＞ ";
                }
                break;
            }
        }

        Log.d("現在のディレクトリ","path="+path);
        list.add(new TitlePath(title, path));

        //ルートパスを取り除く
        String str = Hensu.現在のディレクトリ.replaceFirst(path+"/","");
        Log.d("現在のディレクトリ","ホームを除いたパス="+str);
        if(!Hensu.現在のディレクトリ.equals(str)){
            String[] split = str.split("/");
            for (String sp : split) {
                title = sp + "＞ ";
                path  = path + "/" + sp;
                list.add(new TitlePath(title, path));
                Log.d("現在のディレクトリ","title="+title);
                Log.d("現在のディレクトリ","path="+path);
            }
        }

        //TextView作成
        Iterator<TitlePath> ite = list.iterator();

        // Each entry becomes a white, clickable TextView tagged with its path; a click reaches
        // onClick's final branch, which calls fill on that path.
        while (ite.hasNext()) {
            TitlePath titlePath = ite.next();

            TextView textView = new TextView(mainActivity);
            textView.setText(titlePath.title);
            textView.setTag(titlePath.path);

            textView.setTextSize(20);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setClickable(true);
            textView.setOnClickListener(this);                               //タグのパスへ移動する
            linearLayout横.addView(textView);

        }
        //水平スクローラを一番右にスクロール
        horizontalScrollView.post(new Runnable(){
            public void run(){
                horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });

    }

}
