/*
 * A folder picker dialog that chooses where selected items are moved from the list-grid screen,
 * using the shared Hensu.現在のディレクトリ as both its browse position and the final destination. The
 * constructor records that value as the source folder, sizes the window, wires the buttons and
 * lists the source folder through fill. fill shows one folder's subdirectories, and fill_ストレージ
 * shows the storage roots with the position set to "". Both rebuild the adapter and the breadcrumb
 * row, whose text views carry absolute paths as tags that onClick passes back to fill. OK hands
 * the position to a move class chosen by Android version and by whether source and destination are
 * external; cancel restores the source folder.
 */
package jp.welrelin.camera.ListGridMove;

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
import android.view.ViewGroup;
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

/**
 * A single onClick serves every button and every breadcrumb view, telling them apart by object
 * identity.
 */
public class MoveDialog extends Dialog implements View.OnClickListener{
    ListGridActivity  listGridActivity = null;
    public HorizontalScrollView horizontalScrollView = null;
    public LinearLayout linearLayout横 = null;
    public TextView TextViewタイトル = null;
    public ListView ListViewディレクトリ = null;

    /**
     * Replaced by a new list on each fill or fill_ストレージ, and a new MoveAdapter is built over it
     * each time.
     */
    public List<FileData> fileDataList = new ArrayList<>();

    ImageButton Buttonホーム = null;
    public ImageButton Button内部ストレージ = null;
    public ImageButton Button外部ストレージ = null;
    ImageButton Buttonフォルダ作成 = null;
    Button ButtonOK = null;
    ImageButton Button戻る = null;
    Button Buttonキャンセル = null;
    /**
     * Captured before the first fill overwrites the shared current directory, so it still holds
     * the folder the items come from when cancel or the move runs.
     */
    String 移動元のディレクトリ = "";
    MoveAdapter fileMoveAdapter = null;
    /**
     * When null, the filter from getファイルフィルター accepts every entry.
     */
    private String[] 拡張子の配列 = null;


    public static int selected_position = -1;

    /**
     * The context must be a ListGridActivity; any other context makes the cast throw
     * ClassCastException.
     */
    public MoveDialog(Context context) {
        super(context);
        this.listGridActivity = (ListGridActivity)context;
        移動元のディレクトリ = Hensu.現在のディレクトリ;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.file_move_dialog);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The dialog is 90% of the display in each direction, e.g. a 1080 x 1920 display gives 972
        // x 1728.
        layoutParams.width = (int) (Hensu.ディスプレーの幅 * 0.9);
        layoutParams.height = (int) (Hensu.ディスプレーの高さ * 0.9);
        getWindow().setAttributes(layoutParams);

        TextViewタイトル = findViewById(R.id.file_move_dialog_text_view_title);
        ListViewディレクトリ = findViewById(R.id.file_move_dialog_list_view_directory);
        // Taps on directory rows go to MoveListViewListener, which gets this dialog so it can
        // drive navigation.
        ListViewディレクトリ.setOnItemClickListener(new MoveListViewListener(MoveDialog.this));

        Button戻る = (ImageButton)findViewById(R.id.file_move_dialog_button_modoru);
        Button戻る.setOnClickListener(this);
        Button内部ストレージ = (ImageButton)findViewById(R.id.file_move_dialog_button_内部ストレージ);
        Button内部ストレージ.setOnClickListener(this);
        Button外部ストレージ = (ImageButton)findViewById(R.id.file_move_dialog_button_外部ストレージ);
        Button外部ストレージ.setOnClickListener(this);

        Buttonフォルダ作成 = (ImageButton)findViewById(R.id.file_move_dialog_button_add);
        Buttonフォルダ作成.setOnClickListener(this);
        Buttonホーム = (ImageButton)findViewById((R.id.file_move_dialog_button_home));
        Buttonホーム.setOnClickListener(this);
        ButtonOK = (Button)findViewById(R.id.file_move_dialog_button_ok);
        ButtonOK.setOnClickListener(this);
        Buttonキャンセル = (Button)findViewById(R.id.file_move_dialog_button_cancel);
        Buttonキャンセル.setOnClickListener(this);
        this.horizontalScrollView = findViewById(R.id.file_move_dialog_horizontal_scroll_view);
        this.linearLayout横 = findViewById(R.id.file_move_dialog_linear_layout_yoko);
        // Browsing starts in the source folder, and this call replaces the shared current
        // directory with its absolute path.
        fill(new File(Hensu.現在のディレクトリ));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the breadcrumb from whatever the current directory is when the dialog is created.
        ディレクトリ選択レイアウトの作成();
    }

    @Override
    public void onClick(View v) {
        if( v == Button戻る){
            this.onButton戻る();
        }
        else if( v == Buttonホーム){
            // Home shows the list of storage roots rather than a folder.
            fill_ストレージ();
        }
        else if( v == ButtonOK){
            this.onButtonOK();
        }
        else if( v == Buttonフォルダ作成){
            this.onButtonフォルダ作成();
        }
        else if( v == Buttonキャンセル){
            // Browsing changed Hensu.現在のディレクトリ; the list-grid screen still shows the source folder.
            Hensu.現在のディレクトリ = 移動元のディレクトリ;
            this.dismiss();
        }
        else if( v == Button内部ストレージ){
            this.onButton内部ストレージ();
        }
        else if( v == Button外部ストレージ){
            this.onButton外部ストレージ();
        }
        else{
            // Any other clicked view is a breadcrumb TextView, whose tag holds the absolute path
            // to open, e.g. "/storage/emulated/0/DCIM".
            Log.d("onClick_file_move", "tag is "+ v.getTag().toString());
            String tag = v.getTag().toString();
            fill(new File(tag));
        }
    }

    /**
     * The phone icon turns red and the SD icon blue only when external storage is present; either
     * way, the internal storage is then opened.
     */
    public void onButton内部ストレージ(){
        if( Hensu.flag_外部ストレージの有無){
            Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_red);
            Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_blue);
        }
        this.fill_ストレージ_内部();
    }

    public void onButton外部ストレージ(){
        if( Hensu.flag_外部ストレージの有無){
            Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_blue);
            Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_red);
        }
        this.fill_ストレージ_外部();
    }

    /**
     * Opens the first storage entry marked 内部 directly. This relies on such an entry existing:
     * with none, or with a null list, get(0) throws IndexOutOfBoundsException.
     */
    public void fill_ストレージ_内部(){
        Hensu.現在のディレクトリ = "";
        this.fileDataList = new ArrayList<>();
        if(Hensu.ストレージリスト != null){
            for(StrageParent parent : Hensu.ストレージリスト){
                if(parent.内部外部.equals("内部")){
                    this.fileDataList.add(new FileData("Device Storage",parent.file));
                    break;
                }
            }
            Collections.sort(this.fileDataList);
        }
        fill(this.fileDataList.get(0).file.getAbsoluteFile());
    }

    /**
     * Like the internal version, but for the first entry marked 外部. This needs such an entry, or
     * get(0) throws.
     */
    public void fill_ストレージ_外部(){
        Hensu.現在のディレクトリ = "";
        this.fileDataList = new ArrayList<>();
        if(Hensu.ストレージリスト != null){
            for(StrageParent parent : Hensu.ストレージリスト){
                if(parent.内部外部.equals("外部")){
                    this.fileDataList.add(new FileData("Device Storage",parent.file));
                    break;
                }
            }
            Collections.sort(this.fileDataList);
        }
        fill(this.fileDataList.get(0).file.getAbsoluteFile());
    }

    public void onButton戻る(){
        // "" means the storage-roots list is showing, which has nothing above it.
        if(Hensu.現在のディレクトリ.equals("")){
            return;
        }
        // At a storage root, back goes to the roots list. Otherwise it opens the parent, e.g.
        // /storage/emulated/0/DCIM/Camera becomes /storage/emulated/0/DCIM.
        if(Kansu.ルートかどうかの判定(Hensu.現在のディレクトリ)){
            fill_ストレージ();
        }else{
            fill(new File(Hensu.現在のディレクトリ).getParentFile().getAbsoluteFile());
        }
    }

    public void onButtonフォルダ作成(){
        // Folders can't be created in the storage-roots list, so an alert is shown there in
        // Japanese or English, depending on Hensu.使用国.
        if(Hensu.現在のディレクトリ.equals("")){
            if(Hensu.使用国.equals(Locale.JAPAN)) {
                listGridActivity.alert("こにはディレクトリを作成できません。もう一段下層のディレクトリに移動してください。");
            }else {
                listGridActivity.alert("You cannot create a directory here. Move to the directory one level below.");
            }
        }else{
            // The child dialog gets this dialog so it can refresh the listing with fill after
            // creating the folder.
            final MoveFolderAddDialog addDlg = new MoveFolderAddDialog(listGridActivity, this, Hensu.現在のディレクトリ);
            addDlg.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // When the child dialog is shown, the soft keyboard is requested for its name
                    // field.
                    InputMethodManager inputMethodManager = (InputMethodManager)listGridActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(addDlg.edit名前, 0);
                }
            });
            WindowManager.LayoutParams layoutParams = addDlg.getWindow().getAttributes();
            layoutParams.width = (int) (Hensu.ディスプレーの幅 * 0.8);
            addDlg.getWindow().setAttributes(layoutParams);
            addDlg.show();
        }
    }

    private void onButtonOK() {
        // "" is the storage-roots list, which can't be a destination.
        if(Hensu.現在のディレクトリ.equals("")){
            if(Hensu.使用国.equals(Locale.JAPAN)) {
                listGridActivity.alert("ルートフォルダには移動できません。");
            }else {
                listGridActivity.alert("You can't move items to root folder.");
            }
        }else{
            // The picker is dismissed before the move starts, so any progress dialog appears over
            // the list-grid screen.
            this.dismiss();
            this.移動の実行();
        }
    }

    public void setタイトル(String title){
        this.TextViewタイトル.setText(title);
    }

    /**
     * Directories always pass. A file passes when its lower-cased name ends with "." plus an
     * extension. The extensions are not lower-cased, so "jpg" matches "IMG.JPG" but "JPG" matches
     * nothing.
     */
    private FileFilter getファイルフィルター(){
        return new FileFilter() {
            @Override
            public boolean accept(File file) {
                if(拡張子の配列 == null){
                    return true;
                }
                if(file.isDirectory()){
                    return true;
                }
                for(String ext : 拡張子の配列){
                    if(file.getName().toLowerCase().endsWith("." + ext)){
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * Sets the position to "", which every other method reads as the roots list. It adds one row
     * per storage entry, labelled "Device Storage" for 内部 and "SD Card" otherwise, in FileData's
     * natural order. With a null storage list, the list stays empty.
     */
    public void fill_ストレージ() {
        Hensu.現在のディレクトリ = "";
        this.fileDataList = new ArrayList<>();

        if(Hensu.ストレージリスト != null){
            for(StrageParent parent : Hensu.ストレージリスト){
                if(parent.内部外部.equals("内部")){
                    this.fileDataList.add(new FileData("Device Storage",parent.file));
                }else{
                    this.fileDataList.add(new FileData("SD Card",parent.file));
                }
            }
            Collections.sort(this.fileDataList);
        }

        this.fileMoveAdapter = new MoveAdapter(this, listGridActivity.getApplicationContext(), R.layout.file_move_adapter, this.fileDataList);
        this.ListViewディレクトリ.setAdapter(fileMoveAdapter);

        // Back is hidden because nothing sits above the roots.
        this.Button戻る.setVisibility(View.GONE);
        if( Hensu.flag_外部ストレージの有無) {
            Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_blue);
            Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_blue);
        }else{
            Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_blue);
        }
        // For "", the breadcrumb is only cleared and stays empty.
        ディレクトリ選択レイアウトの作成();
    }


    public void fill(File f) {
        // Every later step uses this absolute path: the move destination, the back target and the
        // parent folder for new folders.
        Hensu.現在のディレクトリ = f.getAbsolutePath();
        // The SD icon turns red only when the path is external and an SD card URI has been
        // granted. Otherwise the phone icon turns red.
        if(Kansu_File.外部かどうかの判定(Hensu.現在のディレクトリ) && Hensu.sd_card_uri != null){
            if( Hensu.flag_外部ストレージの有無) {
                Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_blue);
                Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_red);
            }
        }else{
            if( Hensu.flag_外部ストレージの有無) {
                Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_red);
                Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_blue);
            }else{
                Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_red);
            }
        }

        // The result can be null, and the sort and the loop below both skip it, which leaves the
        // list empty.
        File[] file_array = f.listFiles(this.getファイルフィルター());
        // listFiles returns null for unreadable directories
        if(file_array != null){
            Arrays.sort(file_array, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    // Arguments are reversed so that newer entries come first, e.g. a folder
                    // modified at 200 sorts before one modified at 100.
                    return Long.compare(f2.lastModified(), f1.lastModified());
                }
            });
        }
        this.fileDataList = new ArrayList<>();
        if(file_array != null){
            for (File file : file_array) {
                // Only directories are kept, so files that passed the extension filter still don't
                // appear as rows.
                if(file.isDirectory()){
                    this.fileDataList.add(new FileData(file.getName(),file));
                }
            }
        }

        this.fileMoveAdapter = new MoveAdapter(this, listGridActivity.getApplicationContext(), R.layout.file_move_adapter, this.fileDataList);
        this.ListViewディレクトリ.setAdapter(fileMoveAdapter);

        // Back is shown because any folder has either a parent or the roots list above it.
        this.Button戻る.setVisibility(View.VISIBLE);

        ディレクトリ選択レイアウトの作成();
    }

    private void 移動の実行() {
        // The destination goes into the static ListGridActivity.移動先 before any move object is
        // created, because the move constructors receive only the activity.
        ListGridActivity.移動先 = Hensu.現在のディレクトリ;

        // Both sides are classed with the same Kansu_File check, and the pair picks one of four
        // branches below.
        boolean 移動元は外部かどうか = Kansu_File.外部かどうかの判定(移動元のディレクトリ);
        boolean 移動先は外部かどうか = Kansu_File.外部かどうかの判定(ListGridActivity.移動先);

        // On API 30 and above, moves within one side use Move再帰なし_NIO and moves across sides use
        // Move再帰_NIO. Only the same-side branches open the non-cancelable spinner first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if(!移動元は外部かどうか && !移動先は外部かどうか){
                listGridActivity.progressDialog = new ProgressDialog(listGridActivity);
                listGridActivity.progressDialog.setMessage("実行中・・・");
                listGridActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                listGridActivity.progressDialog.setCancelable(false);
                listGridActivity.progressDialog.setIndeterminate(false);
                listGridActivity.progressDialog.show();
                new Move再帰なし_NIO(listGridActivity);
            }
            else if(移動元は外部かどうか && 移動先は外部かどうか){
                listGridActivity.progressDialog = new ProgressDialog(listGridActivity);
                listGridActivity.progressDialog.setMessage("実行中・・・");
                listGridActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                listGridActivity.progressDialog.setCancelable(false);
                listGridActivity.progressDialog.setIndeterminate(false);
                listGridActivity.progressDialog.show();
                new Move再帰なし_NIO(listGridActivity);
            }
            else if(!移動元は外部かどうか && 移動先は外部かどうか){
                new Move再帰_NIO(listGridActivity);
            }
            else if(移動元は外部かどうか && !移動先は外部かどうか){
                new Move再帰_NIO(listGridActivity);
            }
        }
        else{
            // Below API 30, each combination has its own class: Move再帰なし_NIO for internal to
            // internal, the Document class for external to external, and the two Channel classes
            // for cross-side moves. The spinner again appears only for the same-side cases.
            if(!移動元は外部かどうか && !移動先は外部かどうか){
                listGridActivity.progressDialog = new ProgressDialog(listGridActivity);
                listGridActivity.progressDialog.setMessage("実行中・・・");
                listGridActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                listGridActivity.progressDialog.setCancelable(false);
                listGridActivity.progressDialog.setIndeterminate(false);
                listGridActivity.progressDialog.show();
                new Move再帰なし_NIO(listGridActivity);
            }
            else if(移動元は外部かどうか && 移動先は外部かどうか){
                listGridActivity.progressDialog = new ProgressDialog(listGridActivity);
                listGridActivity.progressDialog.setMessage("実行中・・・");
                listGridActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                listGridActivity.progressDialog.setCancelable(false);
                listGridActivity.progressDialog.setIndeterminate(false);
                listGridActivity.progressDialog.show();
                new Move外部を外部10以下_Document(listGridActivity);
            }
            else if(!移動元は外部かどうか && 移動先は外部かどうか){
                new Move内部を外部10以下_Channel(listGridActivity);
            }
            else if(移動元は外部かどうか && !移動先は外部かどうか){
                new Move外部を内部10以下_Channel(listGridActivity);
            }
        }
    }

    private void ディレクトリ選択レイアウトの作成_old_LinearLayout() {

        if(this.linearLayout横 != null){
            this.linearLayout横.removeAllViews();
        }

        this.horizontalScrollView = findViewById(R.id.file_move_dialog_horizontal_scroll_view);
        this.linearLayout横 = findViewById(R.id.file_move_dialog_linear_layout_yoko);

        String[] パス配列 = Hensu.現在のディレクトリ.split("/", 0);
        for(String str : パス配列){
            LinearLayout linearLayout = new LinearLayout(listGridActivity);
            linearLayout.setOnClickListener(this);
            linearLayout.setTag(str);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            this.linearLayout横.addView(linearLayout);

            TextView textView = new TextView(listGridActivity);
            textView.setText(str);
            textView.setTextSize(Hensu.dpi倍率 * 10.0f);
            textView.setTextColor(Color.BLACK);
            ImageView imageView = new ImageView(listGridActivity);
            imageView.setImageResource(R.mipmap.ic_right_black_tomei);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.addView(textView);
            linearLayout.addView(imageView);

        }

        this.horizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    /**
     * Rebuilds the clickable path row for the current directory: first the storage crumb, then one
     * crumb per folder level, each tagged with its cumulative absolute path.
     */
    private void ディレクトリ選択レイアウトの作成() {
        Log.d("現在のディレクトリ","現在のディレクトリ="+ Hensu.現在のディレクトリ);
        if(this.linearLayout横 != null) {
            this.linearLayout横.removeAllViews();
        }

        if(Hensu.現在のディレクトリ.equals("")){
            return;
        }

        List<TitlePath> titlePathList = new ArrayList<>();

        String ストレージパス = "";
        String ストレージ名 = "";
        // The first storage whose dir is a prefix of the current path wins, so the list order
        // matters. With no match, the name and path stay "".
        for(int i = 0; i < Hensu.ストレージリスト.size(); i += 1){
            if(Hensu.現在のディレクトリ.indexOf(Hensu.ストレージリスト.get(i).dir) == 0){
                ストレージパス = Hensu.ストレージリスト.get(i).dir;
                if(Hensu.ストレージリスト.get(i).内部外部.equals("外部")){
                    ストレージ名 = "SD Card＞ ";
                }else{
                    ストレージ名 = "Device Storage＞ ";
                }
                break;
            }
        }
        Log.d("現在のディレクトリ","path="+ストレージパス);
        titlePathList.add(new TitlePath(ストレージ名, ストレージパス));

        // Example: with storage /storage/emulated/0 and current path
        // /storage/emulated/0/DCIM/Camera, this gives "DCIM/Camera".
        String 頭無しパス = Hensu.現在のディレクトリ.replaceFirst(ストレージパス+"/","");
        Log.d("現在のディレクトリ","ホームを除いたパス="+頭無しパス);

        // At a storage root, the path has no trailing "/", so nothing is stripped and only the
        // storage crumb is shown.
        if(!Hensu.現在のディレクトリ.equals(頭無しパス)){
            String[] パス配列 = 頭無しパス.split("/");
            for(String str : パス配列){
                String title = str +"＞ ";
                // Paths build up level by level, e.g. …/0/DCIM, then …/0/DCIM/Camera. Each tag is
                // the path onClick opens.
                ストレージパス = ストレージパス + "/" + str;
                titlePathList.add(new TitlePath(title, ストレージパス));
                Log.d("現在のディレクトリ","title="+title);
                Log.d("現在のディレクトリ","path="+ストレージパス);
            }
        }

        for(TitlePath titlePath : titlePathList){
            TextView textView = new TextView(listGridActivity);
            textView.setText(titlePath.title);
            textView.setTag(titlePath.path);
            textView.setTextSize(20);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setClickable(true);
            textView.setOnClickListener(MoveDialog.this);
            this.linearLayout横.addView(textView);
        }

        // Posting defers the scroll until after layout, so the deepest crumb ends up in view.
        this.horizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }
}
