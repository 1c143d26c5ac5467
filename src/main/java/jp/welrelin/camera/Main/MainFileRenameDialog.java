/*
 * A dialog that renames the file or folder held in a FileData, with the user typing the name
 * without its extension. OK builds the new name, keeping the old extension for files, and rejects
 * an empty or already-taken name with an alert while leaving the dialog open. It then renames
 * through File or DocumentFile, re-registers files with the media provider, updates the FileData
 * in place and refreshes the main list or grid. A successful OK and Cancel both end by calling
 * onButton削除と名前の変更を終了 on the activity and dismissing.
 */
package jp.welrelin.camera.Main;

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

public class MainFileRenameDialog extends Dialog implements View.OnClickListener {

    MainActivity mainActivity = null;
    FileData fileData = null;
    public TextView text名前 = null;
    public EditText edit名前 = null;
    Button ButtonＯＫ = null;
    Button Buttonキャンセル = null;

    public MainFileRenameDialog(Context context, FileData data) {
        super(context);
        // The context passed in must be a MainActivity; the cast throws ClassCastException
        // otherwise.
        mainActivity = (MainActivity) context;
        fileData = data;
        setTitle("ファイル名の変更");
        // With FEATURE_NO_TITLE the window shows no title bar, so the text given to setTitle is
        // not displayed; the feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.file_rename_dialog);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is 80 percent of the display width stored in Hensu, e.g. 1080 pixels gives
        // (int)864.0 = 864.
        lp.width = (int) (Hensu.ディスプレーの幅 * 0.8);
        getWindow().setAttributes(lp);

        text名前 = (TextView) findViewById(R.id.file_rename_dialog_text_title);
        edit名前 = (EditText) findViewById(R.id.file_rename_dialog_edit_name);
        ButtonＯＫ = (Button) findViewById(R.id.file_rename_dialog_button_ok);
        ButtonＯＫ.setOnClickListener(this);
        Buttonキャンセル = (Button) findViewById(R.id.file_rename_dialog_button_cancel);
        Buttonキャンセル.setOnClickListener(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks the input method to show the keyboard for the name field as the dialog is created.
        imm.showSoftInput(edit名前, 0);
    }

    public void onClick(View v_) {
        if (v_ == ButtonＯＫ) {
            // ボタンをタップした場合。
            Editable e = edit名前.getText();
            String current_name = fileData.getFile().getName();
            String new_name = e.toString();
            // For a file, e.g. current name "IMG_1.jpg" and input "trip", the extension step below
            // turns new_name into "trip.jpg" and the path into parent + "/trip.jpg"; folders keep
            // the typed text as is.
            String new_full_filename = fileData.getFile().getParent() + "/" + new_name;
            if (fileData.getFile().isFile()) {
                // ファイルは拡張子を付け足す。
                String extension = Kansu.ファイル名から拡張子を取得(current_name);
                new_name = new_name + "." + extension;
                new_full_filename = new_full_filename + "." + extension;
            }

            boolean flag_name_taken = false;
            // An unchanged name skips the duplicate scan, so confirming without editing passes
            // this check and goes on to rename onto the same path.
            if (current_name.equals(new_name)) {
                // 変更なし
            } else {
                // 名前が変更された場合、名前が重複していないかをチェックする。
                File[] files = fileData.getFile().getParentFile().listFiles();
                // The match is a case-sensitive String.equals against each sibling's name in the
                // parent folder.
                for (File file : files) {
                    if (file.getName().equals(new_name)) {
                        flag_name_taken = true;
                        break;
                    }
                }
            }

            // 名前入力をチェックする。
            if (e.toString().equals("")) {
                // 名前がない場合、もう一度、変更操作をさせる。
                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                // The empty check tests the raw input rather than new_name, so a file is still
                // rejected when nothing was typed even though an extension was appended.
                builder.setTitle("入力エラー");
                builder.setMessage("空白です。入力してください。");
                builder.setCancelable(false);
                builder.setPositiveButton("OK", null);
                builder.show();
            } else if (flag_name_taken == true) {
                // 名前が重複している場合、もう一度、変更操作をさせる。
                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                builder.setTitle("入力エラー");
                // The message differs for folders and files and is in Japanese only when Hensu.使用国
                // is Locale.JAPAN.
                if (fileData.getFile().isDirectory()) {
                    if (Hensu.使用国.equals(Locale.JAPAN)) {
                        builder.setMessage("同じ名前のフォルダがあります。名前を変更してください。");
                    } else {
                        builder.setMessage("A folder with the same name already exists.");
                    }
                } else {
                    if (Hensu.使用国.equals(Locale.JAPAN)) {
                        builder.setMessage("同じ名前のファイルがあります。名前を変更してください。");
                    } else {
                        builder.setMessage("A file with the same name already exists.");
                    }
                }
                builder.setCancelable(false);
                builder.setPositiveButton("OK", null);
                builder.show();
            } else {
                // 正しい名前が入力された。
                try {
                    // Decides whether the path lies on the removable volume, which below API 30
                    // selects the DocumentFile route.
                    boolean flag_get_documentFile = Kansu_File.外部かどうかの判定(fileData.file.getAbsolutePath());

                    // From API 30, File.renameTo is always used. Below 30, external files go
                    // through DocumentFile, which takes the bare name rather than a path. A failed
                    // rename shows the name error below and leaves fileData as it was.
                    boolean flag_rename = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // Android 11の場合、そのまま。
                        flag_rename = fileData.getFile().renameTo(new File(new_full_filename));
                    } else if (flag_get_documentFile == true) {
                        // 外部ストレージはdocumentFileを使用する。
                        DocumentFile documentFile = Kansu_File.get_documentFile(mainActivity, fileData.file.getAbsolutePath());
                        if (documentFile != null)
                            flag_rename = documentFile.renameTo(new_name);
                    } else {
                        // 内部ストレージは、そのまま使用する。
                        flag_rename = fileData.getFile().renameTo(new File(new_full_filename));
                    }
                    if (!flag_rename) throw new IllegalArgumentException();

                    // メディアライブラリに登録されている場合は削除して再登録する。
                    if (new File(new_full_filename).isFile()) {
                        // fileData still holds the old File at this point, so this yields the
                        // pre-rename path; its provider entry is removed before the new path is
                        // registered, and folders skip both steps.
                        String old_full_filename = fileData.getFile().getAbsolutePath();
                        MoveCommon.Providerから削除(mainActivity, old_full_filename);
                        MoveCommon.Providerに登録(mainActivity, new_full_filename);
                    }

                    // fileDataの変更
                    fileData.selected = false;
                    // The selection flag, title and File are changed in place, so the adapter
                    // redraws the same entry with its new name.
                    fileData.setタイトル(new_name);
                    fileData.setFile(new File(new_full_filename));

                    // 終了処理。
                    if (Hensu.MainListOrGrid.equals("List")) {
                        // Only the adapter matching Hensu.MainListOrGrid is notified; any value
                        // other than "List" or "Grid" refreshes neither.
                        mainActivity.listViewAdapter.notifyDataSetChanged();
                    } else if (Hensu.MainListOrGrid.equals("Grid")) {
                        mainActivity.gridViewAdapter.notifyDataSetChanged();
                    }
                    // Called on success and on Cancel alike, so the activity gets the same
                    // callback whichever button closes the dialog.
                    mainActivity.onButton削除と名前の変更を終了();

                    dismiss();
                } catch (IllegalArgumentException ex) {
                    // Only IllegalArgumentException is caught here; the rename dialog stays open
                    // so the user can edit the name and retry.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    builder.setTitle("エラー");
                    builder.setMessage("名前がが正しくありません。");
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", null);
                    builder.show();
                }
            }
        } else if (v_ == Buttonキャンセル) {
            mainActivity.onButton削除と名前の変更を終了();
            dismiss();
        }
    }

    // 拡張子を取り除いた名前を返す。
    public String 拡張子を取り除いた名前(String name) {
        if (name == null)
            return null;

        // 文字列中にドット . があれば、一番右側のドットより前の部分を返す。
        // なければそのまま返す。
        int dotPos = name.lastIndexOf(".");
        // The cut is at the last dot: "a.b.jpg" gives "a.b", ".nomedia" gives an empty string, and
        // "photo" with no dot comes back unchanged.
        if (dotPos != -1) {
            return name.substring(0, dotPos);
        } else {
            return name;
        }
    }

}
