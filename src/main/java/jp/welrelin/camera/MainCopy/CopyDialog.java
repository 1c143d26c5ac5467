/*
 * Folder-picker dialog that chooses the destination for a copy started from the main screen, then
 * launches the copy. Navigation state lives in the shared Hensu.現在のディレクトリ: an empty string means
 * the storage-root list, and any other value is the folder currently listed. fill lists a folder's
 * subfolders and fill_ストレージ lists the storage roots; both build a new adapter and rebuild the
 * clickable breadcrumb bar. OK starts the copy into the current folder, and cancel restores the
 * source folder captured at construction. Breadcrumb clicks feed back into fill.
 */
package jp.welrelin.camera.MainCopy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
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

public class CopyDialog extends Dialog implements View.OnClickListener {
    MainActivity mainActivity = null;
    public HorizontalScrollView horizontalScrollView = null;
    public LinearLayout linearLayout横=null;
    public TextView TextViewタイトル=null;
    public ListView ListViewディレクトリ=null;
    /**
     * Replaced by a new list on every navigation and wrapped in a new CopyAdapter each time.
     */
    public List<FileData> fileDataList = new ArrayList<>();

    ImageButton Buttonホーム = null;
    public ImageButton Button内部ストレージ = null;
    public ImageButton Button外部ストレージ = null;
    ImageButton Button戻る = null;
    ImageButton Buttonフォルダ作成 = null;
    Button ButtonOK=null;
    Button Buttonキャンセル=null;

    /**
     * Captured in the constructor before fill changes Hensu.現在のディレクトリ. It is used to restore that
     * value on cancel and to tell whether the copy source is on external storage.
     */
    String コピー元のディレクトリ = "";

    CopyAdapter fileCopyAdapter = null;
    public static int selected_position = -1;//未選択


    /**
     * Extensions, without the dot, that a file's name must end with for the file to be listed.
     * They must be lowercase to match, and while the array is null the filter accepts every entry.
     */
    private String[] 拡張子の配列=null;

    public CopyDialog(Context context) {
        super(context);
        mainActivity = (MainActivity) context;
        コピー元のディレクトリ = Hensu.現在のディレクトリ;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.file_copy_dialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is sized to 90% of Hensu's display width and height, truncated to int; for
        // example, 1080x1920 gives 972x1728.
        lp.width = (int) (Hensu.ディスプレーの幅 * 0.9); // 画面幅の9割
        lp.height = (int) (Hensu.ディスプレーの高さ * 0.9); // 画面高の9割
        getWindow().setAttributes(lp);

        TextViewタイトル = findViewById(R.id.file_copy_dialog_text_view_title);

        ListViewディレクトリ = findViewById(R.id.file_copy_dialog_list_view_directory);
        ListViewディレクトリ.setOnItemClickListener(new CopyListViewListener(this));

        Buttonホーム = findViewById(R.id.file_copy_dialog_button_home);
        Buttonホーム.setOnClickListener(this);

        Button内部ストレージ = findViewById(R.id.file_copy_dialog_button_内部ストレージ);
        Button内部ストレージ.setOnClickListener(this);

        Button外部ストレージ = findViewById(R.id.file_copy_dialog_button_外部ストレージ);
        Button外部ストレージ.setOnClickListener(this);

        Buttonフォルダ作成 = findViewById(R.id.file_copy_dialog_button_add);
        Buttonフォルダ作成.setOnClickListener(this);

        Button戻る = findViewById(R.id.file_copy_dialog_button_modoru);
        Button戻る.setOnClickListener(this);

        ButtonOK=findViewById(R.id.file_copy_dialog_button_ok);
        ButtonOK.setOnClickListener(this);

        Buttonキャンセル=findViewById(R.id.file_copy_dialog_button_cancel);
        Buttonキャンセル.setOnClickListener(this);

        // The scroll view and breadcrumb layout must be found before fill runs below, because fill
        // rebuilds the breadcrumbs into them.
        horizontalScrollView = findViewById(R.id.file_copy_dialog_horizontal_scroll_view);
        linearLayout横 = findViewById(R.id.file_copy_dialog_linear_layout_yoko);

        File ファイル現在のディレクトリ =new File(Hensu.現在のディレクトリ);
        // Opens on the folder the main screen is showing. This also colours the storage buttons
        // and builds the breadcrumb bar.
        fill(ファイル現在のディレクトリ);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Rebuilds the breadcrumb bar for the current folder. It first removes the views the
        // constructor's fill already added, so nothing is duplicated.
        ディレクトリ選択レイアウトの作成();
    }

    @Override
    public void onClick(View v) {


        if(v==Button戻る){
            onButton戻る();
        }

        else if(v==Buttonホーム){
            fill_ストレージ();
        }

        //ＯＫボタン
        else if (v==ButtonOK){
            onButtonOK();
        }

        else if (v==Buttonフォルダ作成){
            onButtonフォルダ作成();
        }
        else if(v==Buttonキャンセル){
            // Browsing changed Hensu.現在のディレクトリ; the main screen still shows the source folder.
            Hensu.現在のディレクトリ = コピー元のディレクトリ;
            dismiss();
        }

        else if(v==Button内部ストレージ){
            onButton内部ストレージ();
        }
        else if(v==Button外部ストレージ){
            onButton外部ストレージ();
        }

        else {
            // Any other clicked view is a breadcrumb TextView from ディレクトリ選択レイアウトの作成, whose tag
            // holds that crumb's absolute path. Clicking it re-lists that folder.
            Log.d("onClick_file_copy","tag is "+v.getTag().toString());
            String DirPath =v.getTag().toString();

            File ファイルディレクトリ=new File(DirPath);
            fill(ファイルディレクトリ);
        }
    }





    public void onButton内部ストレージ() {
        if (Hensu.flag_外部ストレージの有無) {
            // Red marks the storage being browsed and blue marks the other; the two-button scheme
            // applies only when an SD card is present.
            Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_red);
            Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_blue);
        }
        fill_ストレージ_内部();
    }

    public void onButton外部ストレージ() {
        if (Hensu.flag_外部ストレージの有無) {

            Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_blue);
            Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_red);
        }
        fill_ストレージ_外部();
    }

    public void fill_ストレージ_内部() {
        // This is briefly the empty top-level state; fill below overwrites it with the chosen
        // root's path.
        Hensu.現在のディレクトリ = "";
        fileDataList = new ArrayList<>();

        if (Hensu.ストレージリスト != null) {
            // Only the first internal entry is taken. get(0) below needs Hensu.ストレージリスト to be
            // non-null and to contain at least one 内部 entry.
            for (StrageParent strageParent : Hensu.ストレージリスト) {
                if (strageParent.内部外部.equals("内部")) {
                    fileDataList.add(new FileData("Device Storage", strageParent.file));
                    break;
                }
            }

            Collections.sort(fileDataList);
        }

        File 内部ストレージの先頭=fileDataList.get(0).getFile().getAbsoluteFile();
        fill(内部ストレージの先頭);
    }

    public void fill_ストレージ_外部() {
        Hensu.現在のディレクトリ = "";
        fileDataList = new ArrayList<>();

        if (Hensu.ストレージリスト != null) {
            for (StrageParent strageParent : Hensu.ストレージリスト) {
                // Takes the first 外部 entry. get(0) below needs Hensu.ストレージリスト to be non-null and
                // to contain at least one such entry.
                if (strageParent.内部外部.equals("外部")) {
                    fileDataList.add(new FileData("Device Storage", strageParent.file));
                    break;
                }
            }

            Collections.sort(fileDataList);
        }
        File 外部ストレージの先頭=fileDataList.get(0).getFile().getAbsoluteFile();
        fill(外部ストレージの先頭);
    }



    public void onButton戻る() {
        // At the storage list there is no parent to move to, so back does nothing.
        if (Hensu.現在のディレクトリ.equals("")) return;

        // From a storage root, back leads to the storage list instead of to that root's real
        // parent folder.
        if (Kansu.ルートかどうかの判定(Hensu.現在のディレクトリ)) {//現在のディレクトリがルートの場合

            fill_ストレージ();
        } else {
            File 親のディレクトリ=new File(Hensu.現在のディレクトリ).getParentFile().getAbsoluteFile();
            fill(親のディレクトリ);
        }
    }

    public void onButtonフォルダ作成() {
        // An empty current directory means the storage list is showing, and there is no folder
        // there to create a new one in.
        if (Hensu.現在のディレクトリ.equals("")) {
            if (Hensu.使用国.equals(Locale.JAPAN)) {
                mainActivity.alert("ここにはディレクトリを作成できません。もう一段下層のディレクトリに移動してください。");
            } else {
                mainActivity.alert("You cannot create a directory here. Move to the directory one level below.");
            }
        } else {

            // The add dialog receives this dialog and the current folder path.
            final CopyFolderAddDialog addDlg = new CopyFolderAddDialog(mainActivity,CopyDialog.this, Hensu.現在のディレクトリ);

            // 表示時にキーボードを出す
            addDlg.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The soft keyboard is requested for the name field only once the dialog is
                    // actually shown, when its EditText can take input.
                    InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(addDlg.edit名前, 0);
                }
            });


            WindowManager.LayoutParams lp = addDlg.getWindow().getAttributes();
            // The add dialog is 80% of the display width; for example, 1080 gives 864.
            lp.width = (int) (Hensu.ディスプレーの幅 * 0.8); //画面幅の8割
            addDlg.getWindow().setAttributes(lp);
            addDlg.show();
        }
    }


    private void onButtonOK() {
        // The storage list is not a folder, so nothing can be copied into it.
        if (Hensu.現在のディレクトリ.equals("")) {
            if (Hensu.使用国.equals(Locale.JAPAN)) {

                mainActivity.alert("ルートフォルダにはコピーできません。");
            } else {

                mainActivity.alert("You can't copy items to root folder.");
            }
        } else {
            // Hensu.現在のディレクトリ keeps the chosen destination; unlike cancel, this path does not
            // restore it to the source folder.
            this.dismiss();
            コピーの実行();
        }
    }

    public void setタイトル(String title){
        TextViewタイトル.setText(title);
    }
    private FileFilter getファイルフィルター() {
        return new FileFilter() {
            @Override
            public boolean accept(File file) {
                // While 拡張子の配列 is null, every entry passes. Otherwise folders always pass, and a
                // file passes when its lowercased name ends in a dot plus one of the extensions;
                // for example, IMG_01.JPG passes with "jpg".
                if (拡張子の配列==null) {
                    // 全てのファイルを表示
                    return true;
                }
                //フォルダなら表示
                if (file.isDirectory()){
                    return true ;
                }
                for ( String str : 拡張子の配列){
                    // 小文字に変換して、指定した拡張子で終っているかを判定
                    if(file.getName().toLowerCase().endsWith("." +str)){
                        return true;
                    }
                }
                return false ;
            }
        };
    }
    
    /**
     * Top level of the picker: one row per storage in Hensu.ストレージリスト, labelled "Device Storage"
     * for 内部 and "SD Card" otherwise. CopyAdapter picks its icons from these labels.
     */
    public void fill_ストレージ(){
        Hensu.現在のディレクトリ ="";
        fileDataList = new ArrayList<>();
        if(Hensu.ストレージリスト != null){
            for (StrageParent strageParent :Hensu.ストレージリスト){
                if (strageParent.内部外部.equals("内部")) {
                    fileDataList.add(new FileData("Device Storage",strageParent.file));
                }
                else{
                    fileDataList.add(new FileData("SD Card",strageParent.file));
                }
            }


            // Orders the rows by FileData's natural ordering.
            Collections.sort(fileDataList);
        }

        fileCopyAdapter = new CopyAdapter(CopyDialog.this, mainActivity.getApplicationContext(), R.layout.file_copy_adapter, fileDataList);
        ListViewディレクトリ.setAdapter(fileCopyAdapter);
        // Back is hidden here because the storage list has nothing above it. fill shows the button
        // again.
        Button戻る.setVisibility(View.GONE);

        if (Hensu.flag_外部ストレージの有無) {
            //内部ー＞青　外部ー＞青
            Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_blue);
            Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_blue);
        }
        else{
            //内部ー＞青　
            Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_blue);
        }


        ディレクトリ選択レイアウトの作成();
    }

    public void fill(File ファイル) {
        // The absolute path is stored as the shared current folder first, because the button
        // colouring and the breadcrumb bar below both read it.
        Hensu.現在のディレクトリ=ファイル.getAbsolutePath();

        //ボタンに色付け
        if(Kansu_File.外部かどうかの判定(Hensu.現在のディレクトリ)&&(Hensu.sd_card_uri!=null)) {
            if (Hensu.flag_外部ストレージの有無) {
                //内部ー＞青　外部ー＞赤
                Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_blue);
                Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_red);
            }

        }
        else {
            if (Hensu.flag_外部ストレージの有無) {
                //内部ー＞赤　外部ー＞青
                Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_red);
                Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_blue);

            } else {
                //内部ー＞赤　
                Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_red);
            }
        }

        // listFiles returns null when the path is not a readable directory, and the listing then
        // ends up empty.
        File[] files = ファイル.listFiles(getファイルフィルター());
        if (files != null) {
            Arrays.sort(files,new Comparator<File>(){
                @Override
                public int compare(File file, File t1) {
                    // The arguments are reversed, so the newest lastModified comes first; for
                    // example, 200 sorts before 100.
                    return Long.compare(t1.lastModified(), file.lastModified());
                }
            });
        }

        fileDataList = new ArrayList<>();
        if (files != null) {

            for (File 各file : files) {
                // Only subfolders become rows, because OK copies into the folder being listed.
                if(各file.isDirectory()) {
                    fileDataList.add(new FileData(各file.getName(), 各file));
                }
            }
        }


        fileCopyAdapter = new CopyAdapter(CopyDialog.this, mainActivity.getApplicationContext(), R.layout.file_copy_adapter, fileDataList);
        ListViewディレクトリ.setAdapter(fileCopyAdapter);
        Button戻る.setVisibility(View.VISIBLE);

        ディレクトリ選択レイアウトの作成();
    }
    private void コピーの実行() {
        // The destination is the folder now listed, stored in the static MainActivity.コピー先.
        MainActivity.コピー先 =Hensu.現在のディレクトリ;

        //コピーの作業開始
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){

            new Copy内部再帰(mainActivity);

        }
        else {
            boolean 元外部か = Kansu_File.外部かどうかの判定(コピー元のディレクトリ);
            boolean 先外部か = Kansu_File.外部かどうかの判定(MainActivity.コピー先);

            if (!元外部か && !先外部か) {
                // 内部から内部にコピーの時
                new Copy内部再帰(mainActivity);
            } else if (元外部か && 先外部か) {
                // SD　Card　から　SD Card　にコピー

                new Copy外部再帰10以下(mainActivity);
            } else if (!元外部か && 先外部か) {
                // 内部から外部にコピーの時

                new Copy外部再帰10以下(mainActivity);
            } else if (元外部か && !先外部か) {
                // 外部から内部にコピーの時
                new Copy内部再帰(mainActivity);
            }
        }
    }

    private void ディレクトリ選択レイアウトの作成() {
            Log.d("現在のディレクトリ", "現在のディレクトリ=" + Hensu.現在のディレクトリ);
            //今あるレイアウトの削除
            if (linearLayout横 != null) {
                linearLayout横.removeAllViews();
            }
            // The storage list has no path, so its breadcrumb bar stays empty.
            if (Hensu.現在のディレクトリ.equals("")) return;

            //現在のディレクトリ＝＞/storage...
            String root="";
            String path="";
            List<TitlePath> titlePaths= new ArrayList<>();
            // Finds the first storage whose dir is a prefix of the current path and labels the
            // first crumb after that storage. If none matches, root and path stay empty.
            for (int a=0;a<Hensu.ストレージリスト.size();a++){
                if(Hensu.現在のディレクトリ.indexOf(Hensu.ストレージリスト.get(a).dir)== 0){
                    path=Hensu.ストレージリスト.get(a).dir;
                    if (Hensu.ストレージリスト.get(a).内部外部.equals("外部")){
                        root="SD Card＞ ";
                    }
                    else{
                        root="Device Storage＞ ";
                    }
                    break;
                }
            }

            Log.d("現在のディレクトリ","path="+path);
            titlePaths.add(new TitlePath(root,path));

            // Example: storage dir /storage/emulated/0 and current /storage/emulated/0/DCIM/Camera
            // give DCIM/Camera. The crumbs then become Device Storage＞ tagged /storage/emulated/0,
            // DCIM＞ tagged …/DCIM, and Camera＞ tagged …/DCIM/Camera.
            String ホームを除いたパス=Hensu.現在のディレクトリ.replaceFirst(path+"/","");
            Log.d("現在のディレクトリ","ホームを除いたパス="+ホームを除いたパス);

            // At the storage root itself the dir plus slash is not found, so the string stays
            // unchanged and only the root crumb is shown.
            if (!Hensu.現在のディレクトリ.equals(ホームを除いたパス)) {//ホームを除くパスを付け加える。

                String[] 現在とそのレートディレクトリの配列 = ホームを除いたパス.split("/");
                for (String str : 現在とそのレートディレクトリの配列) {

                    String title_内部 = str + "＞ ";
                    path = path + "/" + str;

                    titlePaths.add(new TitlePath(title_内部, path));
                    Log.d("現在のディレクトリ", "title=" + title_内部);
                    Log.d("現在のディレクトリ", "path=" + path);
                }
            }

            for (TitlePath titlePath : titlePaths) {
                TextView button = new TextView(mainActivity);
                button.setText(titlePath.title);
                // The tag carries the crumb's absolute path, which onClick reads to navigate.
                button.setTag(titlePath.path);
                button.setTextSize(20);
                //背景色に透明 文字色に白を設定

                button.setTextColor(Color.WHITE);
                button.setBackgroundColor(Color.TRANSPARENT);
                button.setClickable(true);
                button.setOnClickListener(this);
                linearLayout横.addView(button);
            }
            // Posted so that the scroll happens after the new crumbs are laid out, which keeps the
            // deepest folder in view.
            horizontalScrollView.post(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            });

    }



}
