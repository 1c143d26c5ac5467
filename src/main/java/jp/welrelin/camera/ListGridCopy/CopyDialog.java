/*
 * A folder picker that chooses the destination for a copy started from ListGridActivity and then
 * starts the copy. Every navigation path (list rows through CopyListViewListener, breadcrumb
 * labels, back, home and storage buttons) ends in fill or fill_ストレージ. Both write the shared static
 * Hensu.現在のディレクトリ, where an empty string stands for the storage list level. OK copies that value
 * into ListGridActivity.コピー先 and constructs a copy object. Cancel puts back the source directory
 * recorded at construction.
 */
package jp.welrelin.camera.ListGridCopy;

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
import jp.welrelin.camera.ListGrid.ListGridActivity;
import jp.welrelin.camera.R;

public class CopyDialog extends Dialog implements View.OnClickListener{
    /**
     * Static, so it is shared by every CopyDialog. CopyListViewListener writes the clicked row
     * index here, and it stays -1 until a row is clicked.
     */
    public  static  int selected_position =-1;   // 選択位置
    ListGridActivity listGridActivity =null;

    public TextView TextViewタイトル =null;
    public ListView ListViewディレクトリ =null;
    public List<FileData> fileDataList =new ArrayList();;
    ImageButton Buttonホーム =null;
    public ImageButton Button内部ストレージ =null;
    public ImageButton Button外部ストレージ =null;
    ImageButton Button戻る =null;
    ImageButton Buttonフォルダ作成=null;
    Button ButtonOK =null;
    Button Buttonキャンセル =null;

    /**
     * Recorded before any browsing, because every fill call overwrites Hensu.現在のディレクトリ. Cancel
     * restores this value, and コピーの実行 checks it as the copy source.
     */
    String コピー元のディレクトリ ="";

    CopyAdapter fileCopyAdapter=null;
    /**
     * While this is null, the filter from getファイルフィルター accepts every entry.
     */
    private String[] 拡張子の配列 =null;
    /**
     * Set by each fill call from Kansu_File.外部かどうかの判定 on the new directory. Together with
     * Hensu.sd_card_uri it chooses which storage icon is drawn red.
     */
    boolean 外部Strage =false;
    public HorizontalScrollView horizontalScrollView =null;
    public LinearLayout linearLayout横 =null;
    /**
     * コンストラクタ
     * @param context
     */
    public CopyDialog(Context context) {
        super(context);
        // The context must be a ListGridActivity, or this cast throws ClassCastException.
        listGridActivity=(ListGridActivity) context;
        コピー元のディレクトリ =Hensu.現在のディレクトリ;

        // タイトルの消去 (1)
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // (2) View の設定(レイアウトファイルの指定)
        setContentView(R.layout.file_copy_dialog);

        // (3) ウインドウの横幅・高さをディスプレーの９０％
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window is 90% of the stored display size; for example, a width of 1080 gives 972.
        layoutParams.width=(int)(Hensu.ディスプレーの幅*0.9);
        layoutParams.height =(int)(Hensu.ディスプレーの高さ*0.9);
        getWindow().setAttributes(layoutParams);

        //テキストビューの取得
        TextViewタイトル =(TextView)findViewById(R.id.file_copy_dialog_text_view_title);

        //リストビューの取得・リスナーの設定
        ListViewディレクトリ =(ListView)findViewById(R.id.file_copy_dialog_list_view_directory);
        // Row clicks go to CopyListViewListener, which reads fileCopyAdapter and calls fill on the
        // clicked directory.
        ListViewディレクトリ.setOnItemClickListener(new CopyListViewListener(this));

        //ボタンの取得　・　リスナーの設定
        Buttonホーム =(ImageButton) findViewById(R.id.file_copy_dialog_button_home);
        Buttonホーム.setOnClickListener(this);

        //内部・外部ボタン
        Button内部ストレージ = (ImageButton) findViewById(R.id.file_copy_dialog_button_内部ストレージ);
        Button内部ストレージ.setOnClickListener(this);
        Button外部ストレージ = (ImageButton) findViewById(R.id.file_copy_dialog_button_外部ストレージ);
        Button外部ストレージ.setOnClickListener(this);
        Buttonフォルダ作成=(ImageButton) findViewById(R.id.file_copy_dialog_button_add);
        Buttonフォルダ作成.setOnClickListener(this);
        Button戻る =(ImageButton) findViewById(R.id.file_copy_dialog_button_modoru);
        Button戻る.setOnClickListener(this);
        ButtonOK =(Button) findViewById(R.id.file_copy_dialog_button_ok);
        ButtonOK.setOnClickListener(this);
        Buttonキャンセル =(Button)findViewById(R.id.file_copy_dialog_button_cancel);
        Buttonキャンセル.setOnClickListener(this);

        horizontalScrollView =(HorizontalScrollView)findViewById(R.id.file_copy_dialog_horizontal_scroll_view);
        linearLayout横 =(LinearLayout)findViewById(R.id.file_copy_dialog_linear_layout_yoko);

        // カレントディレクトリに表示
        fill(new File(Hensu.現在のディレクトリ));

    }

    /**
     * 生成時に実行する命令
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The constructor's fill already built the breadcrumb bar. Running the build again here
        // makes the bar match Hensu.現在のディレクトリ at the moment the dialog is first shown.
        ディレクトリ選択レイアウトの作成();
    }

    /**
     * Button戻る/Buttonホーム/ButtonOK/Buttonフォルダ作成/Buttonキャンセル/Button内部ストレージ/Button外部ストレージ/パス表示　のタッチ時処理
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The view is matched by identity against each button field. Any other view is a
        // breadcrumb TextView, and the final branch handles those.
        if (v == Button戻る) {
            onButton戻る();
        }else if (v== Buttonホーム){
            fill_ストレージ();
        }else if (v==ButtonOK){
            onButtonOK();
        }else if (v == Buttonフォルダ作成) {
            onButtonフォルダ作成();
        }else if (v==Buttonキャンセル){
            // Browsing changed Hensu.現在のディレクトリ; the list-grid screen still shows the source folder.
            Hensu.現在のディレクトリ = コピー元のディレクトリ;
            dismiss();
        }else if (v == Button内部ストレージ){
            onButton内部ストレージ();
        }else if (v == Button外部ストレージ) {
            onButton外部ストレージ();
        }
        else{
                // パス表示のタッチ：タグのパスへ移動
                Log.d("onClick_file_copy", "tag is "+v.getTag().toString());
                // The tag is the path attached to this breadcrumb in ディレクトリ選択レイアウトの作成. Tapping a
                // label jumps straight to that ancestor directory.
                String path= v.getTag().toString();

                fill(new File(path));

        }
    }

    /**
     * Swaps the icons so the phone is red, but only when Hensu.flag_外部ストレージの有無 is set, then shows
     * the first "内部" storage entry.
     */
    public void onButton内部ストレージ(){
        //ボタンの出ていれ替え
        if (Hensu.flag_外部ストレージの有無) {
            Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_red);
            Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_blue);
        }


        //内部ストレージに対する処理
        fill_ストレージ_内部();
    }
    public void onButton外部ストレージ(){
        //ボタンの出ていれ替え
        if (Hensu.flag_外部ストレージの有無) {
            Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_blue);
            Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_red);
        }

        //外部ストレージに対する処理
        fill_ストレージ_外部();
    }

    /**
     * Clears the current directory and collects the first storage entry marked "内部", then opens
     * that entry's root. fill immediately replaces the cleared Hensu.現在のディレクトリ with that root's
     * absolute path.
     */
    public void fill_ストレージ_内部(){
        //カレントディレクトリ
        Hensu.現在のディレクトリ="";

        fileDataList = new ArrayList();;
        if (Hensu.ストレージリスト!=null) {
            for (StrageParent item : Hensu.ストレージリスト) {
                if (item.内部外部.equals("内部")){
                    fileDataList.add(new FileData("Device Storage", item.file));
                    break;
                }
            }

            Collections.sort(fileDataList);
        }

        //カレントディレクトリを変更し、表示の変更
        //表示
        fill(fileDataList.get(0).getFile().getAbsoluteFile());
    }

    /**
     * Same steps as fill_ストレージ_内部, but it takes the first entry marked "外部". The row label stays
     * "Device Storage", and the row is never shown because fill replaces the list.
     */
    public void fill_ストレージ_外部(){
        //カレントディレクトリ
        Hensu.現在のディレクトリ="";

        fileDataList = new ArrayList();;
        if (Hensu.ストレージリスト!=null) {
            for (StrageParent item : Hensu.ストレージリスト) {
                if (item.内部外部.equals("外部")){
                    fileDataList.add(new FileData("Device Storage", item.file));
                    break;
                }
            }

            Collections.sort(fileDataList);
        }

        //カレントディレクトリを変更し、表示の変更
        //表示
        fill(fileDataList.get(0).getFile().getAbsoluteFile());
    }

    /**
     * Button戻る:コピーダイヤログの戻るボタン
     * 　ボタン戻る時処理
     */
    public void onButton戻る(){
        //カレントディレクトリ　　
        if (Hensu.現在のディレクトリ.equals("")){
            // At the storage list level there is no parent, so back does nothing.
            return;
        }
        // When Kansu.ルートかどうかの判定 returns true, back returns to the storage list instead of going to
        // the parent directory.
        if (Kansu.ルートかどうかの判定(Hensu.現在のディレクトリ)) {
            fill_ストレージ();
        } else {
            //親ディレクトリを表示
            fill(new File(Hensu.現在のディレクトリ).getParentFile().getAbsoluteFile());
        }
    }
    /**
     * Buttonフォルダ作成:コピーダイヤログの追加ボタン
     * 　ボタンフォルダ作成時の処理
     */
    public void onButtonフォルダ作成(){
        // An empty current directory means the storage list is showing, so there is no real
        // directory to create the folder in.
        if(Hensu.現在のディレクトリ.equals("")) {
            if (Hensu.使用国.equals(Locale.JAPAN)) {
                listGridActivity.alert("こにはディレクトリを作成できません。もう一段下層のディレクトリに移動してください。");
            }else{
                listGridActivity.alert("You cannot create a directory here. Move to the directory one level below.");
            }
        }else {
            //カレントディレクトリ下にフォルダの追加

            final CopyFolderAddDialog addDlg = new CopyFolderAddDialog(listGridActivity, this, Hensu.現在のディレクトリ);
            // showSoftInput needs a window that is showing, so the keyboard request waits for
            // onShow.
            addDlg.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    ((InputMethodManager)listGridActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(addDlg.edit名前,0);
                }
            });

            //ウインドウサイズの変更
            WindowManager.LayoutParams layoutParams = addDlg.getWindow().getAttributes();
            // Only the width is changed here, to 80% of the stored display width.
            layoutParams.width = (int) (Hensu.ディスプレーの幅 * 0.8);
            addDlg.getWindow().setAttributes(layoutParams);

            addDlg.show();
        }
    }
    /**
     * Dismisses the dialog, then copies. Hensu.現在のディレクトリ still holds the chosen destination, which
     * コピーの実行 reads.
     */
    private void onButtonOK(){
        if (Hensu.現在のディレクトリ.equals("")){
            if (Hensu.使用国.equals(Locale.JAPAN)) {
                listGridActivity.alert("ルートフォルダにはコピーできません。");
            }else{
                listGridActivity.alert("You can't copy items to root folder.");
            }

        }else {
            dismiss();

            // コピーの実行
            コピーの実行();
        }
    }

    public void setタイトル(String title){
        // TextViewタイトル初期化
        TextViewタイトル.setText(title);
    }

    /**
     * Directories always pass the filter. A file passes only if its lowercased name ends with "."
     * plus one of the entries, so the entries must be lowercase themselves. For example, entry
     * "jpg" accepts "A.JPG" because "a.jpg" ends with ".jpg".
     */
    private FileFilter getファイルフィルター(){
        return new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (拡張子の配列==null){
                    return true;
                }
                if (pathname.isDirectory()) {
                    return true;
                }

                // 拡張子を調べる
                for ( String item: 拡張子の配列) {
                    if (pathname.getName().toLowerCase().endsWith("."+item)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * Shows the storage list level: one row per Hensu.ストレージリスト entry, labelled by its 内部外部 value
     * and ordered by FileData's natural order. The back button is hidden and both icons are drawn
     * blue. Because the current directory is empty, the breadcrumb bar is only cleared.
     */
    public void fill_ストレージ(){
        //カレントディレクトリ
        Hensu.現在のディレクトリ="";

            fileDataList = new ArrayList();;
        if (Hensu.ストレージリスト!=null) {
            for (StrageParent item : Hensu.ストレージリスト) {
                if (item.内部外部.equals("内部")){
                    fileDataList.add(new FileData("Device Storage", item.file));
                }else {
                    fileDataList.add(new FileData("SD Card", item.file));
                }
            }

            Collections.sort(fileDataList);
        }



        //カレントディレクトリを変更し、表示の変更
        fileCopyAdapter=new CopyAdapter(this,listGridActivity.getApplicationContext(), R.layout.file_copy_adapter, fileDataList);
        ListViewディレクトリ.setAdapter(fileCopyAdapter);

        //戻るボタンの消去
        Button戻る.setVisibility(View.GONE);

        //ボタンの出ていれ替え
        if (Hensu.flag_外部ストレージの有無) {
            Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_blue);
            Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_blue);
        }else{
            Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_blue);
        }

        ディレクトリ選択レイアウトの作成();
    }

    // リストビューを指定したディレクトリで初期化
    public void fill(File dir){
        //カレントディレクトリの変更
        Hensu.現在のディレクトリ = dir.getAbsolutePath();

        // 外部のストレージかどうかの判定
        外部Strage = Kansu_File.外部かどうかの判定(Hensu.現在のディレクトリ);

        //ボタンの出ていれ替え
        if (Hensu.sd_card_uri != null && 外部Strage== true) {
            // Red marks the storage being browsed. The SD icon is red only when sd_card_uri is
            // non-null and 外部Strage is true; otherwise the phone icon is red.
            if (Hensu.flag_外部ストレージの有無) {
                Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_blue);
                Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_red);
            }
        }else{
            if (Hensu.flag_外部ストレージの有無) {
                Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_red);
                Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_blue);
            }else{
                Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_red);
            }
        }

        //現在のディレクトリに存在するディレクトリの配列の取得
        File[] files = dir.listFiles(getファイルフィルター());

        //日付順にソートする
        if (files!=null) {
            // Sorts by lastModified, newest first, because o2 is compared against o1. An entry
            // modified at 200 comes before one modified at 100.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return Long.compare(o2.lastModified(), o1.lastModified());//新しい順
                }
            });
        }

        //アダプターの初期化
        fileDataList = new ArrayList();
        // listFiles returns null when the directory cannot be listed, and that leaves the list
        // empty. Only directories become rows.
        if (files!=null) {
            for (File file : files) {
                // ディレクトリのみ追加
                if (file.isDirectory())
                    fileDataList.add(new FileData(file.getName(), file));
            }
        }

        //カレントディレクトリを変更し、表示の変更
        fileCopyAdapter=new CopyAdapter(this,listGridActivity.getApplicationContext(), R.layout.file_copy_adapter, fileDataList);
        // A new adapter is built on every fill. CopyListViewListener reads items from
        // fileCopyAdapter, so this field and the ListView's adapter must be replaced together.
        ListViewディレクトリ.setAdapter(fileCopyAdapter);

            //戻るボタンの表示
            Button戻る.setVisibility(View.VISIBLE);

        ディレクトリ選択レイアウトの作成();
    }


    // コピーの実行
    private void コピーの実行(){
        // The destination is placed in this static field before any copy object is constructed,
        // because each copy object receives only the activity.
        ListGridActivity.コピー先 = Hensu.現在のディレクトリ;

        // From API level R up, Copy内部再帰 is always used. From M up to R, the destination alone
        // decides: if Kansu_File.外部かどうかの判定 returns true for the destination, Copy外部再帰10以下 is used;
        // otherwise Copy内部再帰 is used.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            new Copy内部再帰(listGridActivity);

        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // 元のファイルが外部か内部かどうかを判定
            boolean コピー元は外部かどうか = Kansu_File.外部かどうかの判定(コピー元のディレクトリ);
            boolean コピー先は外部かどうか = Kansu_File.外部かどうかの判定(ListGridActivity.コピー先);

            if (コピー元は外部かどうか == false && コピー先は外部かどうか == false){
                new Copy内部再帰(listGridActivity);
            }else if (コピー元は外部かどうか == true && コピー先は外部かどうか == true){
                new Copy外部再帰10以下(listGridActivity);
            }else if (コピー元は外部かどうか == false && コピー先は外部かどうか == true){
                new Copy外部再帰10以下(listGridActivity);
            }else if (コピー元は外部かどうか == true && コピー先は外部かどうか == false){
                new Copy内部再帰(listGridActivity);
            }
        }
    }

    /**
     * Rebuilds the clickable path bar from Hensu.現在のディレクトリ, with one TextView per segment starting
     * at the storage root.
     */
    private void ディレクトリ選択レイアウトの作成(){
        Log.d("現在のディレクトリ","現在のディレクトリ="+Hensu.現在のディレクトリ);
        if (linearLayout横 != null){
            linearLayout横.removeAllViews();
        }
        // At the storage list level the bar is left empty.
        if (Hensu.現在のディレクトリ.equals("")==true){
            return;
        }

        List<TitlePath> titleList = new ArrayList();
        String 内部外部 ="";
        String path="";
        for (int p=0; p< Hensu.ストレージリスト.size(); p++){
            // indexOf equal to 0 means the current path starts with this storage entry's dir. The
            // first match in list order wins.
            int k=Hensu.現在のディレクトリ.indexOf(Hensu.ストレージリスト.get(p).dir);
            if (k==0){
                path=Hensu.ストレージリスト.get(p).dir;
                内部外部 =(Hensu.ストレージリスト.get(p).内部外部.equals("外部")==true?"SD Card＞ ":"Device Storage＞ ");
                break;
            }
        }
        Log.d("現在のディレクトリ","path="+path);

        titleList.add(new TitlePath(内部外部, path));

        // The storage root and one slash are removed from the front. For example, with root "/r"
        // and current path "/r/A/B", subPath is "A/B", which gives the crumbs "/r", "/r/A" and
        // "/r/A/B". When the current path is the root itself, nothing is removed, so subPath
        // equals the current path and only the storage crumb is added.
        String subPath=Hensu.現在のディレクトリ.replaceFirst(path+"/","");
        Log.d("現在のディレクトリ","ホームを除いたパス="+subPath);
        if (Hensu.現在のディレクトリ.equals(subPath)==false){
            String[] paths = subPath.split("/");
            for (String item: paths) {
                String title = item+"＞ ";
                path+="/"+item;
                titleList.add(new TitlePath(title, path));
                Log.d("現在のディレクトリ","title="+title);
                Log.d("現在のディレクトリ","path="+path);
            }
        }

        // Each crumb carries its path as a tag and uses this dialog as its listener, so a tap
        // reaches the final branch of onClick.
        for (TitlePath item: titleList){
            TextView textView =new TextView(listGridActivity);
            textView.setText(item.title);//ストレージ外部SD・メモリ
            textView.setTag(item.path);
            textView.setTextSize(20);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundColor(Color.TRANSPARENT);  /* ①背景を透明に設定 */
            textView.setClickable(true);                       // ②クリックできるように設定　
            textView.setOnClickListener(this);

            // 横に追加
            linearLayout横.addView(textView);
        }

        // The scroll is posted because the new labels have not been measured yet. Posting lets the
        // layout run first, so the bar ends at the deepest segment.
        horizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
                //右端に移動させる
                horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }
}
