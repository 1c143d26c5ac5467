/*
 * Shows a dialog that renames one FileData entry of AllPicturesActivity using the name typed into
 * an edit box. On OK, onClick builds the new name, adding back the old extension for regular
 * files. It rejects empty input or a name that already exists among the siblings. Otherwise it
 * renames on disk with ファイル名の変更, moves the provider entry with データベースの変更, then updates the
 * FileData in place and refreshes the activity's current adapter. A successful OK and Cancel both
 * call the activity's onButton削除と名前の変更の終了 and dismiss the dialog.
 */
package jp.welrelin.camera.AllPictures;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.Locale;

import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.FileCommon.MoveCommon;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Kansu;
import jp.welrelin.camera.Kansu_File;
import jp.welrelin.camera.R;

public class AllRenameDialog extends Dialog implements View.OnClickListener {

    ///////////////////////////////////////////////////////////////////////////////////////////////
    AllPicturesActivity allPicturesActivity = null;
    /**
     * The entry being renamed. It is changed in place on success, so any adapter list holding it
     * shows the new title after notifyDataSetChanged.
     */
    FileData fileData = null;

    ///////////////////////////////////////////////////////////////////////////////////////////////
    public TextView  text名前     = null;
    /**
     * Holds the bare name the user types; for a regular file the extension is added later in
     * onClick, not typed here.
     */
    public EditText  edit名前     = null;
    Button ButtonＯＫ        = null;
    Button Buttonキャンセル    = null;

    ///////////////////////////////////////////////////////////////////////////////////////////////
    public AllRenameDialog(Context context, FileData data) {
        super(context);
        // The cast means the dialog can only be built from an AllPicturesActivity; any other
        // Context throws ClassCastException here.
        allPicturesActivity   = (AllPicturesActivity)context;
        fileData = data;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.file_rename_dialog);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Width is 80% of the stored display width, e.g. 1080 px gives (int)864.0 = 864 px.
        lp.width = (int)(Hensu.ディスプレーの幅 * 0.8);
        this.getWindow().setAttributes(lp);
        text名前             = (TextView)findViewById(R.id.file_rename_dialog_text_title);
        edit名前             = (EditText) findViewById(R.id.file_rename_dialog_edit_name);
        // Both buttons share this listener; onClick tells them apart by comparing the View
        // reference.
        ButtonＯＫ            = (Button) findViewById(R.id.file_rename_dialog_button_ok);                ButtonＯＫ.setOnClickListener(this);
        Buttonキャンセル       = (Button) findViewById(R.id.file_rename_dialog_button_cancel);            Buttonキャンセル.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InputMethodManager inputMethodManager =
                (InputMethodManager)allPicturesActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks the keyboard to open for the name field as soon as the dialog is created.
        inputMethodManager.showSoftInput(edit名前, 0);
    }

    @Override
    public void onClick(View v) {
        if (v == ButtonＯＫ) {
            Editable inputText = edit名前.getText();
            String 変更前タイトル = fileData.getFile().getName();
            String 変更前パス = fileData.getFile().getAbsolutePath();
            String 変更後タイトル = inputText.toString();
            // Built by string joining with "/", so the typed text is taken as one name component
            // under the same parent folder.
            String 変更後パス = fileData.getFile().getParentFile().getAbsolutePath() + "/" + 変更後タイトル;
            //////////////////////////////////////////////////////////////////////////////////////// ファイル名の決定
            if (fileData.getFile().isFile() == true) {
                String 拡張子 = Kansu.ファイル名から拡張子を取得(変更前タイトル);
                変更後タイトル += ("." + 拡張子);
                変更後パス += ("." + 拡張子);
            }
            //////////////////////////////////////////////////////////////////////////////////////// 同じ名前のファイルチェック
            boolean 同じ名前のファイルあり = false;
            // With an unchanged name the sibling scan is skipped, so the entry is not reported as
            // clashing with itself.
            if (変更前タイトル.equals(変更後タイトル) == false) {
                File[] files = fileData.getFile().getParentFile().listFiles();
                // listFiles returns null when the parent cannot be listed; an empty array then
                // means no clash is found.
                if (files == null) files = new File[0];
                for (File f : files) {
                    if (f.getName().equals(変更後タイトル)) {
                        同じ名前のファイルあり = true;
                        break;
                    }
                }
            }
            //////////////////////////////////////////////////////////////////////////////////////// 判定
            if (inputText.toString().equals("")) {
                AlertDialog.Builder ad = new AlertDialog.Builder(allPicturesActivity);
                ad.setTitle("入力エラー");
                ad.setMessage("空白です。入力してください。");
                ad.setCancelable(false);
                ad.setPositiveButton("OK", null);
                ad.show();
                return;
            } else if (同じ名前のファイルあり == true) {
                AlertDialog.Builder ad = new AlertDialog.Builder(allPicturesActivity);
                ad.setTitle("入力エラー");
                if (fileData.getFile().isDirectory() == true) {
                    // The message language follows Hensu.使用国: Japanese text only for Locale.JAPAN,
                    // English text for any other locale.
                    if (Hensu.使用国.equals(Locale.JAPAN)) ad.setMessage("同じ名前のフォルダがあります。名前を変更してください。");
                    else ad.setMessage("A folder with the same name already exists.");
                }
                else {
                    if (Hensu.使用国.equals(Locale.JAPAN)) ad.setMessage("同じ名前のファイルがあります。名前を変更してください。");
                    else ad.setMessage("A file with the same name already exists.");
                }
                ad.setCancelable(false);
                ad.setPositiveButton("OK", null);
                ad.show();
            } else {
                //////////////////////////////////////////////////////////////// 名前変更の実行
                try {
                    // The order matters: rename on disk, update the provider while fileData still
                    // holds the old path, and only then point fileData at the new file. A rename
                    // that fails goes to the error alert below, and nothing else changes.
                    if (!ファイル名の変更(変更前パス, 変更後タイトル)) throw new IllegalArgumentException(変更後タイトル);
                    データベースの変更(変更後パス);
                    // Clears the selection so the renamed entry no longer counts as selected in
                    // the activity's list.
                    fileData.selected = false;
                    fileData.setタイトル(変更後タイトル);
                    fileData.setFile(new File(変更後パス));
                    // Only the adapter matching Hensu.AllListOrGrid is refreshed; a value other
                    // than "List" or "Grid" refreshes neither.
                    if(Hensu.AllListOrGrid.equals("List")) allPicturesActivity.listViewAdapter_all.notifyDataSetChanged();
                    else if(Hensu.AllListOrGrid.equals("Grid")) allPicturesActivity.gridViewAdapter_all.notifyDataSetChanged();
                    allPicturesActivity.onButton削除と名前の変更の終了();
                    dismiss();
                } catch (IllegalArgumentException e) {
                    AlertDialog.Builder ad = new AlertDialog.Builder(allPicturesActivity);
                    ad.setTitle("エラー");
                    ad.setMessage("名前がが正しくありません。");
                    ad.setCancelable(false);
                    ad.setPositiveButton("OK", null);
                    ad.show();
                }
                // Both the success and the error path return here. After the error alert the
                // rename dialog stays open so the name can be edited.
                return;
            }
        }
        else if(v == Buttonキャンセル) {
            // Cancel changes nothing on disk but still runs the activity's end-of-rename hook
            // before closing.
            allPicturesActivity.onButton削除と名前の変更の終了();
            dismiss();
        }
    }

    /**
     * On API 30 and above, and on internal storage, this uses File.renameTo. Below API 30 on an
     * external SD card it uses DocumentFile. If the target already exists, nothing is renamed.
     * Returns false when the file was not renamed, unless the name is unchanged.
     */
    public boolean ファイル名の変更(String 変更前パス, String 変更後タイトル) {
        // Only the pre-API-30 branch below uses this result.
        boolean 外部SDかどうか = Kansu_File.外部かどうかの判定(fileData.file.getAbsolutePath());

        // Build.VERSION_CODES.R is API 30.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            // The target sits in the same parent folder as the current file, named with the full
            // new title including any extension.
            File to = new File(fileData.getFile().getParent() + "/" + 変更後タイトル);
            if (to.exists() == false) {
                return fileData.getFile().renameTo(to);
            } else {
                // same name fiel exists!
                return to.getAbsolutePath().equals(変更前パス);
            }
        } else {
            if (外部SDかどうか == true) {
                DocumentFile f = Kansu_File.get_documentFile(allPicturesActivity, 変更前パス);
                // If no DocumentFile can be obtained for the path, the rename is skipped and fails.
                if(f == null)return false;
                if(f == null) {
                } else {
                    // DocumentFile.renameTo takes a display name, not a path, so the new title is
                    // passed as is.
                    return f.renameTo(変更後タイトル);
                }
            } else {
                File to = new File(fileData.getFile().getParent() + "/" + 変更後タイトル);
                if (to.exists() == false) {
                    // Same rule as the API 30 branch: rename only when the target does not exist.
                    return fileData.getFile().renameTo(to);
                } else {
                    // same name fiel exists!
                    return to.getAbsolutePath().equals(変更前パス);
                }
            }
        }
        return false;
    }

    /**
     * Called before fileData.setFile, because the removal reads the still-old path from fileData.
     * Returns false if either provider call throws; the exception is printed.
     */
    public boolean データベースの変更(String 変更後パス) {
        boolean ret = true;
        try {
            MoveCommon.Providerから削除(allPicturesActivity, fileData.getFile().getAbsolutePath());
            File file = new File(変更後パス);
            MoveCommon.Providerに登録(allPicturesActivity, file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        } finally {
            // Returning from finally makes ret the result whether or not the try block threw.
            return ret;
        }
    }
}
