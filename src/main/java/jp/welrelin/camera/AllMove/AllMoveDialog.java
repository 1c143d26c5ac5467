/*
 * A directory picker dialog that moves the items selected in AllPicturesActivity into the folder
 * the user browses to. The constructor opens a starting folder with fill. fill and fill_ストレージ each
 * rebuild the folder list and the breadcrumb row, and both write the shared static
 * Hensu.現在のディレクトリ, where "" means the storage list is showing. The back, folder-creation and OK
 * handlers and the move methods all read that value, so it must hold the folder on screen. OK
 * closes the dialog and moves each selected item, choosing an NIO move,
 * DocumentsContract.moveDocument or a channel copy plus delete by API level and by what
 * Kansu_File.外部かどうかの判定 says of source and destination; then it drops moved entries from the
 * activity's list.
 */
package jp.welrelin.camera.AllMove;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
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

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import jp.welrelin.camera.AllPictures.AllPicturesActivity;
import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.File.StrageParent;
import jp.welrelin.camera.File.TitlePath;
import jp.welrelin.camera.FileCommon.CopyCommon;
import jp.welrelin.camera.FileCommon.MoveCommon;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Kansu;
import jp.welrelin.camera.Kansu_File;
import jp.welrelin.camera.R;

/**
 * One listener serves the fixed buttons and the breadcrumb TextViews added in ディレクトリ選択レイアウトの作成,
 * which onClick tells apart by identity.
 */
public class AllMoveDialog extends Dialog implements View.OnClickListener{

    AllPicturesActivity allPicturesActivity = null;

    public HorizontalScrollView horizontalScrollView = null;
    public LinearLayout linearLayout横 = null;
    public TextView TextViewタイトル = null;
    public ListView ListViewディレクトリ = null;
    public static int selected_position = -1;
    public List<FileData> fileDataList = new ArrayList<>();
    ImageButton Buttonホーム = null;
    public ImageButton Button内部ストレージ = null;
    public ImageButton Button外部ストレージ = null;
    ImageButton Buttonフォルダ作成 = null;
    Button ButtonOK = null;
    ImageButton Button戻る = null;
    Button Buttonキャンセル = null;
    /**
     * Set in the constructor to Hensu.内部ストレージのディレクトリ and used only as the first folder passed to
     * fill.
     */
    String 移動元のディレクトリ = "";

    AllMoveAdapter allMoveAdapter = null;

    /**
     * Stays null here, so the filter from getファイルフィルター accepts every entry.
     */
    private String[] 拡張子の配列 = null;

    /**
     * Rebuilds the breadcrumb row from Hensu.現在のディレクトリ, which the constructor's fill has already
     * set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ディレクトリ選択レイアウトの作成();
    }

    public AllMoveDialog(Context context) {
        super(context);
        // The context must be an AllPicturesActivity, or this cast throws ClassCastException.
        allPicturesActivity = (AllPicturesActivity)context;
        移動元のディレクトリ = Hensu.内部ストレージのディレクトリ;

        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.file_move_dialog);

        // The dialog takes 90% of the display in each direction, e.g. a 1080 by 2400 display gives
        // 972 by 2160.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (Hensu.ディスプレーの幅 * 0.9);
        lp.height = (int) (Hensu.ディスプレーの高さ * 0.9);
        getWindow().setAttributes(lp);

        TextViewタイトル = (TextView) findViewById(R.id.file_move_dialog_text_view_title);

        ListViewディレクトリ = (ListView) findViewById(R.id.file_move_dialog_list_view_directory);
        ListViewディレクトリ.setOnItemClickListener(new AllMoveListViewListener(this));

        Button戻る = (ImageButton) findViewById(R.id.file_move_dialog_button_modoru);
        Button戻る.setOnClickListener(this);

        Button内部ストレージ = (ImageButton) findViewById(R.id.file_move_dialog_button_内部ストレージ);
        Button内部ストレージ.setOnClickListener(this);

        Button外部ストレージ = (ImageButton) findViewById(R.id.file_move_dialog_button_外部ストレージ);
        Button外部ストレージ.setOnClickListener(this);
        // Without an SD card the button is hidden, as on the main screen.
        if (Hensu.flag_外部ストレージの有無 == false) Button外部ストレージ.setVisibility(View.GONE);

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

        // Opens the starting folder, which also sets Hensu.現在のディレクトリ and builds the breadcrumb.
        fill(new File(移動元のディレクトリ));
    }

    /**
     * Any view that matches none of the stored buttons is taken to be a breadcrumb TextView whose
     * tag holds an absolute path. A view with no tag would throw NullPointerException at getTag().
     */
    @Override
    public void onClick(View view) {
        if (view == Button戻る){
            onButton戻る();
        }else if (view == Buttonホーム){
            fill_ストレージ();
        }else if (view == ButtonOK) {
            onButtonOK();
        }else if (view == Buttonフォルダ作成) {
            onButtonフォルダ作成();
        }else if (view == Buttonキャンセル) {
            dismiss();
        }else if (view == Button内部ストレージ){
            onButton内部ストレージ();
        }else if (view == Button外部ストレージ){
            onButton外部ストレージ();
        } else {

            Log.d("onClick_file_move","tag is " + view.getTag().toString());
            String path = view.getTag().toString();
            fill(new File(path));
        }
    }
    /**
     * With no SD card only the phone icon is visible, so the swap is skipped. fill then sets the
     * icons again from the folder it opens.
     */
    public void onButton内部ストレージ(){
        if (Hensu.flag_外部ストレージの有無) {
            Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_red);
            Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_blue);
        }
        fill_ストレージ_内部();
    }

    public void onButton外部ストレージ(){
        if (Hensu.flag_外部ストレージの有無) {
            Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_blue);
            Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_red);
        }
        fill_ストレージ_外部();
    }

    /**
     * Opens the first storage root marked 内部. If Hensu.ストレージリスト is null or holds no such entry,
     * fileDataList stays empty and get(0) throws IndexOutOfBoundsException. The "" written first
     * is replaced by fill.
     */
    public void fill_ストレージ_内部(){

        Hensu.現在のディレクトリ = "";
        fileDataList = new ArrayList<>();

        if (Hensu.ストレージリスト != null) {
            for (StrageParent strageParent : Hensu.ストレージリスト) {
                if (strageParent.内部外部.equals("内部")) {
                    fileDataList.add(new FileData("Device Storage", strageParent.file));
                    break;
                }
            }
            Collections.sort(fileDataList);
        }
        fill(fileDataList.get(0).file.getAbsoluteFile());
    }

    /**
     * Same as fill_ストレージ_内部 but takes the first root marked 外部, with the same
     * IndexOutOfBoundsException when none exists.
     */
    public void fill_ストレージ_外部(){

        Hensu.現在のディレクトリ = "";
        fileDataList = new ArrayList<>();

        if (Hensu.ストレージリスト != null) {
            for (StrageParent strageParent : Hensu.ストレージリスト) {
                if (strageParent.内部外部.equals("外部")) {
                    fileDataList.add(new FileData("Device Storage", strageParent.file));
                    break;
                }
            }
            Collections.sort(fileDataList);
        }
        fill(fileDataList.get(0).file.getAbsoluteFile());
    }
    public void onButton戻る(){

        // 今の居るディレクトリがルートディレクトリの場合は何もしない。
        if (Hensu.現在のディレクトリ.equals("")) {
            // "" means the storage list is showing and nothing sits above it.
            return;
        }

        // ルートディレクトリでない場合は次の処理
        if (Kansu.ルートかどうかの判定(Hensu.現在のディレクトリ)) {
            // A storage root goes back to the storage list instead of to its parent folder in the
            // file system.
            fill_ストレージ();
        }else {
            fill(new File(Hensu.現在のディレクトリ).getParentFile().getAbsoluteFile());
        }
    }

    /**
     * New folders can only go inside a real folder. On the storage list an alert appears in
     * Japanese when Hensu.使用国 equals Locale.JAPAN, otherwise in English.
     */
    public void onButtonフォルダ作成() {

        if (Hensu.現在のディレクトリ.equals("")){

            if (Hensu.使用国.equals(Locale.JAPAN)){
                allPicturesActivity.alert("こにはディレクトリを作成できません。もう一段下層のディレクトリに移動してください。");
            }else {
                allPicturesActivity.alert("You cannot create a directory here. Move to the directory one level below.");
            }

        }else {

            // 新しいディレクトリを今のディレクトリの直下に作成する。
            final AllMoveFolderAddDialog addDlg;
            addDlg = new AllMoveFolderAddDialog(allPicturesActivity, this, Hensu.現在のディレクトリ);
            // The keyboard is requested only once the dialog is showing, since before that the
            // edit field has no window to receive input.
            addDlg.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    InputMethodManager imm = (InputMethodManager) allPicturesActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(addDlg.edit名前, 0);
                }
            });

            // The width is set before show so the first layout already uses 80% of the display
            // width.
            WindowManager.LayoutParams lp = addDlg.getWindow().getAttributes();
            lp.width = (int) (Hensu.ディスプレーの幅 * 0.8);
            addDlg.getWindow().setAttributes(lp);
            addDlg.show();
        }

    }



    /**
     * Refuses the storage list as a destination. Otherwise it closes the dialog first and then
     * moves, with the destination read from Hensu.現在のディレクトリ.
     */
    private void onButtonOK() {

        if (Hensu.現在のディレクトリ.equals("")){
            if (Hensu.使用国.equals(Locale.JAPAN)){
                allPicturesActivity.alert("ルートフォルダには移動できません。");
            }else {
                allPicturesActivity.alert("You can't move items to root folder.");
            }

        }else {
            dismiss();
            移動の実行();
        }
    }


    public void setタイトル(String text) {
        TextViewタイトル.setText(text);
    }

    private FileFilter getファイルフィルター() {
        return new FileFilter() {
            // With a non-null 拡張子の配列, folders always pass and files pass only when their
            // lowercased name ends in "." plus an entry, e.g. "IMG.JPG" passes for "jpg".
            @Override
            public boolean accept(File file) {

                //ファイルフィルターを使わない
                if (拡張子の配列 == null) return true;

                //ディレクトリもフィルターを無視する
                if (file.isDirectory()) return true;

                //指定した拡張子があったらtrue
                for (String s : 拡張子の配列) {
                    if (file.getName().toLowerCase().endsWith("." + s)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * Lists every storage root, labelling 内部 entries "Device Storage" and all others "SD Card", in
     * FileData's sort order. Back is hidden and both icons turn blue. The breadcrumb method clears
     * the row and stops because the folder is "".
     */
    public void fill_ストレージ() {

        Hensu.現在のディレクトリ = "";
        fileDataList = new ArrayList<>();
        if (Hensu.ストレージリスト != null) {
            for (StrageParent strageParent : Hensu.ストレージリスト) {

                if (strageParent.内部外部.equals("内部")) {

                    fileDataList.add(new FileData("Device Storage", strageParent.file));
                } else {

                    fileDataList.add(new FileData("SD Card", strageParent.file));
                }

            }
            Collections.sort(fileDataList);
        }
        allMoveAdapter = new AllMoveAdapter( this, allPicturesActivity.getApplicationContext(), R.layout.all_file_move_adapter, fileDataList);
        ListViewディレクトリ.setAdapter(allMoveAdapter);

        Button戻る.setVisibility(View.GONE);

        if (Hensu.flag_外部ストレージの有無) {
            Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_blue);
            Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_blue);
        }else {
            Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_blue);
        }

        ディレクトリ選択レイアウトの作成();
    }

    /**
     * Shows the subfolders of the given folder. The SD icon turns red only when 外部かどうかの判定 is true
     * and Hensu.sd_card_uri is non-null; otherwise the phone icon turns red.
     */
    public void fill(File 移動後のディレクトリ) {

        Hensu.現在のディレクトリ = 移動後のディレクトリ.getAbsolutePath();

        //今のフォルダが外部フォルダの場合
        if (Kansu_File.外部かどうかの判定(Hensu.現在のディレクトリ) && Hensu.sd_card_uri != null){

            if (Hensu.flag_外部ストレージの有無) {
                Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_blue);
                Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_red);
            }

        //今のフォルダが内部フォルダの場合
        }else {

            if (Hensu.flag_外部ストレージの有無) {
                Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_red);
                Button外部ストレージ.setImageResource(R.mipmap.ic_sd_card_blue);
            }else {
                Button内部ストレージ.setImageResource(R.mipmap.ic_smart_phone_red);
            }
        }

        // listFiles returns null when the path is not a readable folder, and the null checks below
        // then leave an empty list.
        File[] files = 移動後のディレクトリ.listFiles(getファイルフィルター());

        //更新日時が新しい順に並び替え
        if (files != null) {
            // Sorts newest first before the files are dropped, so the folders keep that order,
            // e.g. A modified at 200 comes before B at 100.
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File file, File t1) {
                    // Sorts newest first, e.g. files modified at 200 and 100 come out as 200, 100.
                    // Equal times return 0.
                    return Long.compare(t1.lastModified(), file.lastModified());
                }
            });
        }

        fileDataList = new ArrayList<>();

        if (files != null) {
            // Only folders are added, so files that passed the filter never appear as move
            // targets.
            for (File f : files) {
                if (f.isDirectory()) {
                    fileDataList.add(new FileData(f.getName(), f));
                }
            }
        }

        allMoveAdapter = new AllMoveAdapter( this, allPicturesActivity.getApplicationContext(), R.layout.all_file_move_adapter, fileDataList);

        ListViewディレクトリ.setAdapter(allMoveAdapter);

        // Back is shown for any folder, including a storage root, where onButton戻る returns to the
        // storage list.
        Button戻る.setVisibility(View.VISIBLE);

        ディレクトリ選択レイアウトの作成();
    }

    /**
     * Records the destination in the static AllPicturesActivity.移動先 and picks the move path by API
     * level, R being API 30. onButton削除と名前の変更の終了 runs after the activity's list has been pruned.
     */
    private void 移動の実行() {

        Log.d("移動の実行", "移動の実行()");

        AllPicturesActivity.移動先 = Hensu.現在のディレクトリ;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            移動の実行_Android_11以降();
        }else {
            移動の実行_Android_10以前();
        }

        allPicturesActivity.onButton削除と名前の変更の終了();
    }
    /**
     * Every selected item goes through 移動実行_NIO whatever storage it is on. An item whose own path
     * equals the destination is skipped, so a folder is never moved into itself.
     */
    private void 移動の実行_Android_11以降(){

        for(FileData fileData : allPicturesActivity.fileDataList){
            if (fileData.getFile().getAbsolutePath().equals(Hensu.現在のディレクトリ)){
                continue; //コピー元とコピー先が同じ時は何もしない。
            }
            if (fileData.selected == false) continue; //選択されていない時は何もしない。

            移動実行_NIO(fileData);
        }

        // Walks from the end so that removing index i does not shift entries that are still to be
        // visited. An entry whose move failed was unselected and stays in the list.
        for (int i = allPicturesActivity.fileDataList.size() - 1; i >= 0; i--) {
            // Entries still selected at this point are removed.
            if (allPicturesActivity.fileDataList.get(i).selected) {
                allPicturesActivity.fileDataList.remove(i);
            }
        }
    }
    /**
     * The destination test runs once because the destination is fixed. Each selected item then
     * takes one of four branches, from the two answers of 外部かどうかの判定.
     */
    private void 移動の実行_Android_10以前(){

        Log.d("移動の実行", "移動の実行()");

        AllPicturesActivity.移動先 = Hensu.現在のディレクトリ;
        boolean 移動先_外部かどうか = Kansu_File.外部かどうかの判定(Hensu.現在のディレクトリ);

        for(FileData fileData : allPicturesActivity.fileDataList){
            if (fileData.getFile().getAbsolutePath().equals(Hensu.現在のディレクトリ)){
                continue; //コピー元とコピー先が同じ時は何もしない。
            }
            if (fileData.selected == false) continue; //選択されていない時は何もしない。

            boolean 移動元_外部かどうか = Kansu_File.外部かどうかの判定(fileData.file.getAbsolutePath());

            if (移動元_外部かどうか == false && 移動先_外部かどうか == false) { // 内部から内部
                移動実行_NIO(fileData);
            }else if (移動元_外部かどうか == true && 移動先_外部かどうか == true) { // 外部から外部
                外部を外部10以下_moveDocument(fileData);
            }else if(移動元_外部かどうか== false && 移動先_外部かどうか == true){ // 内部から外部
                内部を外部10以下_Channel(fileData);
            }else if(移動元_外部かどうか == true && 移動先_外部かどうか == false){ // 外部から内部
                外部を内部10以下_Channel(fileData);
            }
        }

        // As in the API 30 path, entries still selected are taken as moved and removed from the
        // activity's list from the end backwards.
        for (int i = allPicturesActivity.fileDataList.size() - 1; i >= 0; i--) {
            if (allPicturesActivity.fileDataList.get(i).selected) {
                allPicturesActivity.fileDataList.remove(i);
            }
        }
    }

    /**
     * The target is the current folder plus the item's name, e.g. /a/x.jpg moved into /b becomes
     * /b/x.jpg. Only on success is the old path removed from the provider and the new one
     * registered.
     */
    public void 移動実行_NIO(FileData fileData){

        File file_移動元 = fileData.file;
        File file_移動先 = new File(Hensu.現在のディレクトリ + "/" + fileData.file.getName());

        if (移動_NIO(file_移動元, file_移動先)){
            MoveCommon.Providerから削除(allPicturesActivity, file_移動元.getAbsolutePath());
            MoveCommon.Providerに登録(allPicturesActivity, file_移動先.getAbsolutePath());
        }else {
            fileData.selected = false; //移動できなかった時はリストに残す。
        }
    }

    public boolean 移動_NIO(File file_移動元, File file_移動先){

        // Get the Path objects for source and destination
        Path sourcePath = Paths.get(file_移動元.getAbsolutePath());
        // Files.move without options throws an IOException when the target already exists, so an
        // existing same-name item makes this return false.
        Path destinationPath = Paths.get(file_移動先.getAbsolutePath());

        try {
            // Move the file or folder
            java.nio.file.Files.move(sourcePath, destinationPath);

            return true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Resolves the item, its parent folder and the destination folder as DocumentFiles and moves
     * by URI. Any exception, including one from a missing DocumentFile, is printed and not
     * rethrown, so the entry stays selected.
     */
    public void 外部を外部10以下_moveDocument(FileData fileData){

        String 移動元のファイルパス = fileData.getFile().getAbsolutePath();
        DocumentFile  DocumentFile_移動元のファイル = Kansu_File.get_documentFile(allPicturesActivity, 移動元のファイルパス);

        String 移動元の親のパス = fileData.getFile().getParentFile().getAbsolutePath();
        DocumentFile  DocumentFile_移動元の親のフォルダ= Kansu_File.get_documentFile(allPicturesActivity, 移動元の親のパス);

        String 移動先のパス = Hensu.現在のディレクトリ;
        DocumentFile  DocumentFile_移動先のフォルダ = Kansu_File.get_documentFile(allPicturesActivity, 移動先のパス);

        try{
            DocumentsContract.moveDocument(
                    allPicturesActivity.getContentResolver(),
                    DocumentFile_移動元のファイル.getUri(),
                    DocumentFile_移動元の親のフォルダ.getUri(),
                    DocumentFile_移動先のフォルダ.getUri());
        }catch (Exception e){
            e.printStackTrace();
        }

        //Android 10以前で作動
        MoveCommon.Providerから削除(allPicturesActivity, 移動元のファイルパス);
        // Both provider calls run after the try whether or not moveDocument threw, and the
        // registered path is the destination folder.
        MoveCommon.Providerに登録(allPicturesActivity, 移動先のパス);
    }

    /**
     * Copies into the external destination through DocumentFile, then deletes the source with
     * java.io.File.
     */
    public void 内部を外部10以下_Channel(FileData fileData) {

        File file_移動元 = fileData.file;
        File file_移動先 = new File(Hensu.現在のディレクトリ + "/" + fileData.file.getName());

        // The source is kept when nothing was copied, and the entry stays in the list.
        if (!Copy_File_Channel_DocumentFile(allPicturesActivity, file_移動元, file_移動先)) {
            fileData.selected = false;
            return;
        }

        // The source is deleted only after the copy succeeds. The provider is updated only
        // when that delete succeeds.
        if (file_移動元.delete()){

            // When the delete fails the copy remains, the provider is left unchanged and the entry
            // stays selected, so the caller drops it from the list.
            MoveCommon.Providerから削除(allPicturesActivity, file_移動元.getAbsolutePath());
            MoveCommon.Providerに登録(allPicturesActivity, file_移動先.getAbsolutePath());
        }
    }

    /**
     * Copies with plain file channels into the internal destination. The external source is then
     * deleted through its DocumentFile, and only if it still exists.
     */
    public void 外部を内部10以下_Channel(FileData fileData) {

        File file_移動元 = fileData.file;
        File file_移動先 = new File(Hensu.現在のディレクトリ + "/" + fileData.file.getName());

        // The source is kept when nothing was copied, and the entry stays in the list.
        if (!Copy_File_Channel_File(allPicturesActivity, file_移動元, file_移動先)) {
            fileData.selected = false;
            return;
        }

        String 移動元のファイルパス = fileData.getFile().getAbsolutePath();
        DocumentFile documentFile_移動元 = Kansu_File.get_documentFile(allPicturesActivity, 移動元のファイルパス);

        if (documentFile_移動元.exists()) documentFile_移動元.delete();

        // After a successful copy the provider is updated whether or not the delete above
        // succeeded.
        MoveCommon.Providerから削除(allPicturesActivity, file_移動元.getAbsolutePath());
        MoveCommon.Providerに登録(allPicturesActivity, file_移動先.getAbsolutePath());
    }



    // ディレクトリ選択レイアウトを作る
    private void ディレクトリ選択レイアウトの作成(){

        // Rebuilds the breadcrumb from Hensu.現在のディレクトリ. The row is cleared even when the folder is
        // "", so the storage list shows no crumbs.
        Log.d("現在のディレクトリ", "現在のディレクトリ=" + Hensu.現在のディレクトリ);

        if (linearLayout横 != null)linearLayout横.removeAllViews();

        if (Hensu.現在のディレクトリ.equals("")) {
            return;
        }

        // ディレクトリパスを「/」で分割して、「＞ 」付きのTextViewを配置する
        List<TitlePath> list = new ArrayList<TitlePath>();

        String tmp_ルートパスまでのディレクトリ構成 = "";
        String tmp_ルートパスまでのディレクトリ構成記載 = "";


        // 今のディレクトリがどのストレージのルートパスの下か、内部か外部か調べる。
        for (int i = 0; i < Hensu.ストレージリスト.size(); i++){

            // The first storage whose dir starts the current path becomes the first crumb,
            // labelled by its 内部外部 value.
            if(Hensu.現在のディレクトリ.indexOf(Hensu.ストレージリスト.get(i).dir) == 0){

                tmp_ルートパスまでのディレクトリ構成 = Hensu.ストレージリスト.get(i).dir;

                if (Hensu.ストレージリスト.get(i).内部外部.equals("外部")){
                    tmp_ルートパスまでのディレクトリ構成記載 = "SD Card＞ ";
                }else {
                    tmp_ルートパスまでのディレクトリ構成記載 = "Device Storage＞ ";
                }
                break;
            }
        }


        Log.d("現在のディレクトリ", "path=" + tmp_ルートパスまでのディレクトリ構成);
        TitlePath titlePath = new TitlePath(tmp_ルートパスまでのディレクトリ構成記載, tmp_ルートパスまでのディレクトリ構成);
        list.add(titlePath);

        // ホームのみの場合の対応
        String 今のフォルダパスからルートのパスを引いたもの = Hensu.現在のディレクトリ.replaceFirst(tmp_ルートパスまでのディレクトリ構成 + "/", "");

        // For /storage/emulated/0/DCIM under root /storage/emulated/0 this is "DCIM". At the root
        // itself root plus "/" is not found, the string is unchanged and only the root crumb is
        // shown.
        Log.d("現在のディレクトリ", "ホームを除いたパス=" + 今のフォルダパスからルートのパスを引いたもの);

        // 今のフォルダトパスからルトパスを引いた文字列が、今のフォルダパスと違う場合は、差分がある時。+(ルートパスの接頭辞)
        if (!Hensu.現在のディレクトリ.equals(今のフォルダパスからルートのパスを引いたもの)){

            // Each segment adds a crumb whose tag is the path so far, e.g. "DCIM＞ " tagged
            // /storage/emulated/0/DCIM. With no matching storage the root is "", the leading "/"
            // is removed, and /a/b gives crumbs tagged /a and /a/b.
            String[] 選択されたファイルパス配列 = 今のフォルダパスからルートのパスを引いたもの.split("/");

            for (String s : 選択されたファイルパス配列) {

                String tmp_記載名 = s + "＞ ";
                tmp_ルートパスまでのディレクトリ構成 += ("/" + s);
                TitlePath titlePath2 = new TitlePath(tmp_記載名, tmp_ルートパスまでのディレクトリ構成);
                list.add(titlePath2);

                Log.d("現在のディレクトリ", "title=" + tmp_記載名);
                Log.d("現在のディレクトリ", "path=" + tmp_ルートパスまでのディレクトリ構成);
            }
        }

        // Each crumb's tag is read in onClick's last branch, which opens that path with fill.
        for(TitlePath titlePath2 : list) {
            TextView textViewタイトル = new TextView(allPicturesActivity);
            textViewタイトル.setText(titlePath2.title);
            textViewタイトル.setTag(titlePath2.path);
            textViewタイトル.setTextSize(20);
            textViewタイトル.setTextColor(Color.WHITE);
            textViewタイトル.setBackgroundColor(Color.TRANSPARENT);
            textViewタイトル.setClickable(true);
            textViewタイトル.setOnClickListener(this);
            linearLayout横.addView(textViewタイトル);
        }

        // Posting defers the scroll until the new TextViews are laid out, so the rightmost,
        // deepest crumb ends up in view.
        horizontalScrollView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }
        );
    }


    /**
     * Returns false without copying when the target already exists. On an IOException the partial
     * target is deleted and false is returned. The finally block always closes the channels and
     * copies the source's modified time; a close failure there returns false even after a
     * successful copy.
     */
    public static Boolean Copy_File_Channel_File(Context context, File 移動元, File 移動先) {

        Log.d("Copy_Folder_再帰", "" + 移動先.getName());

        //コピー先が既にあったら何もしない。
        if (移動先.exists()) {
            return false;
        }

        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            移動先.createNewFile();

            inChannel = new FileInputStream(移動元).getChannel();
            outChannel = new FileOutputStream(移動先).getChannel();
            // A single transferTo call may move fewer bytes than asked (at most 2 GB), so this loops.
            long size = inChannel.size();
            // transferTo returns how many bytes it moved, so pos advances by that amount, e.g. a 5
            // GB file at 2 GB per call takes three passes.
            long pos = 0;
            while (pos < size) {
                pos += inChannel.transferTo(pos, size - pos, outChannel);
            }
        } catch (IOException e) {
            移動先.delete(); // 途中までのファイルは残さない
            return false;
        } finally {
            try {
                if (inChannel != null) inChannel.close();
                if (outChannel != null) outChannel.close();
                移動先.setLastModified(移動元.lastModified());
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * The target existence check uses the java.io.File path, but the file is created through the
     * parent's DocumentFile with the MIME type from CopyCommon.getMIME. It is written through a
     * ParcelFileDescriptor opened in "w" mode.
     */
    public static Boolean Copy_File_Channel_DocumentFile(Context context, File 移動元, File 移動先) {

        //コピー先が既にあったら何もしない。
        if (移動先.exists()) {
            return false;
        }

        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            // 移動先の親フォルダのDocumentFileにファイルを作り、ファイルディスクリプタ経由で書き込む。
            String 移動先のパス = 移動先.getParent();
            DocumentFile documentFile_移動先の親のフォルダ = Kansu_File.get_documentFile(context, 移動先のパス);

            String mimeType = CopyCommon.getMIME(移動元);
            DocumentFile documentFile_移動先のファイル = documentFile_移動先の親のフォルダ.createFile(mimeType, 移動元.getName());

            inChannel = new FileInputStream(移動元).getChannel();

            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(documentFile_移動先のファイル.getUri(), "w");
            FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
            outChannel = fileOutputStream.getChannel();

            // A single transferTo call may move fewer bytes than asked (at most 2 GB), so this loops.
            long size = inChannel.size();
            long pos = 0;
            while (pos < size) {
                pos += inChannel.transferTo(pos, size - pos, outChannel);
            }

            // The streams are closed here on success; closing an already closed channel again in
            // finally has no effect.
            inChannel.close();
            fileOutputStream.close();
            pfd.close();

        } catch (IOException e) {
            Log.d("外部から外部", e.toString());
            return false;
        } finally {
            try {
                if (inChannel != null) inChannel.close();
                if (outChannel != null) outChannel.close();
                // The target's modified time is set from the source through its plain java.io.File
                // path, even after a failed copy.
                移動先.setLastModified(移動元.lastModified());
            } catch (IOException e) {
                Log.d("外部から外部", e.toString());
                return false;
            }
        }
        return true;
    }
}
