/*
 * Renames the file or folder held by a FileData from a dialog opened on SearchActivity, then
 * updates the media provider and the FileData in place. The constructor inflates the layout, sizes
 * the window and wires both buttons to onClick, and onCreate asks for the soft keyboard. On OK,
 * onClick builds the new name and rejects an empty input or a name already present in the same
 * parent folder with an alert. Otherwise it renames through File or DocumentFile, depending on OS
 * level and storage, and on success calls searchActivity.onButtonファイルの操作の終了() before closing.
 * Cancel makes the same activity call without renaming.
 */
package jp.welrelin.camera.Search;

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
import android.widget.LinearLayout;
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

public class SearchRenameDialog extends Dialog implements View.OnClickListener {
    SearchActivity searchActivity = null;                   // ファイル一覧画面
    private FileData fileData = null;                       // ファイルデータ

    LinearLayout linearLayout = null;
    public TextView text名前 = null;
    public EditText edit名前 = null;

    Button ButtonＯＫ = null;
    Button Buttonキャンセル = null;

    public SearchRenameDialog(Context context, FileData fileData) {
        super(context);
        // The cast means the dialog must be created with a SearchActivity as its context; any
        // other Context throws ClassCastException here.
        searchActivity = (SearchActivity) context;
        this.fileData = fileData;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.file_rename_dialog);

        // ダイアログのサイズ
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
		// Width is 80% of Hensu.ディスプレーの幅, truncated to int; e.g. 1080 gives 864.0 and then 864.
		// The attributes are written back with setAttributes so the window applies the new width.
		layoutParams.width = (int) (Hensu.ディスプレーの幅 * 0.8);	                // 横幅
        this.getWindow().setAttributes(layoutParams);

        text名前 = (TextView)findViewById(R.id.file_rename_dialog_text_title);                  // 名前
        edit名前 = (EditText) findViewById(R.id.file_rename_dialog_edit_name);	                // 名前

        ButtonＯＫ = (Button) findViewById(R.id.file_rename_dialog_button_ok);		            // OK
        ButtonＯＫ.setOnClickListener(this);
        Buttonキャンセル = (Button) findViewById(R.id.file_rename_dialog_button_cancel);		// キャンセル
        Buttonキャンセル.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InputMethodManager inputMethodManager = (InputMethodManager)searchActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the keyboard on the name field once the dialog is created; flag 0 requests no
        // extra behaviour.
        inputMethodManager.showSoftInput(edit名前, 0);
    }

    @Override
    public void onClick(View view) {
        // ＯＫ
        if (view == ButtonＯＫ) {
            Editable editable = edit名前.getText();

            String 変更前ファイル名 = fileData.getFile().getName();
            String 変更後ファイル名 = editable.toString();
            // Only regular files get a dot and the value Kansu.ファイル名から拡張子を取得 returns for the old
            // name appended, so for them the input is a base name; folders use the input as is.
            if (fileData.getFile().isFile()) {
                変更後ファイル名 = 変更後ファイル名 + "." + Kansu.ファイル名から拡張子を取得(変更前ファイル名);
            }
            boolean 既に同じファイルがある = false;
            // An unchanged name skips the scan so renaming to the current name is not reported as
            // a duplicate. Otherwise each sibling in the parent folder is compared by exact,
            // case-sensitive name, and a null listing is treated as empty, so it finds no
            // duplicate.
            if (変更前ファイル名.equals(変更後ファイル名)) {
            } else {
                File[] files = fileData.getFile().getParentFile().listFiles();
                if (files == null) files = new File[0];
                for (File file : files) {
                    if (file.getName().equals(変更後ファイル名)) {
                        既に同じファイルがある = true;
                        break;
                    }
                }
            }

            // 拡張子を付ける前の入力が空かどうか
            if (editable.toString().equals("")) {
                // The raw input is tested because for files the built name always contains at
                // least the added dot and so is never empty.
                AlertDialog.Builder alert = new AlertDialog.Builder(searchActivity);
                alert.setTitle("入力エラー");
                alert.setMessage("空白です。入力してください。");
                alert.setCancelable(false);
                alert.setPositiveButton("OK", null);
                alert.show();
            } else if (既に同じファイルがある == true) {
                AlertDialog.Builder alert = new AlertDialog.Builder(searchActivity);
                alert.setTitle("入力エラー");
                // The message names a folder or a file by the current entry's type, and is
                // Japanese only when Hensu.使用国 equals Locale.JAPAN; any other locale gets English.
                if (fileData.getFile().isDirectory()) {
                    if (Hensu.使用国.equals(Locale.JAPAN)) {
                        alert.setMessage("同じ名前のフォルダがあります。名前を変更してください。");
                    } else {
                        alert.setMessage("A folder with the same name already exists.");
                    }
                } else {
                    if (Hensu.使用国.equals(Locale.JAPAN)) {
                        alert.setMessage("同じ名前のファイルがあります。名前を変更してください。");
                    } else {
                        alert.setMessage("A file with the same name already exists.");
                    }
                }
                alert.setCancelable(false);
                alert.setPositiveButton("OK", null);
                alert.show();
            } else {
                try {
                    String 変更前のフルパス = fileData.getFile().getAbsolutePath();
                    boolean flag = false;

                    // From API 30 (Android 11) on, and on internal storage below it, the rename is
                    // a plain File.renameTo into the same parent folder. Below API 30 on external
                    // storage it goes through DocumentFile, which needs Hensu.sd_card_uri set and
                    // a document from Kansu_File.get_documentFile.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // OS11以上の場合
                        File 変更先 = new File(fileData.getFile().getParent() + "/" + 変更後ファイル名);
                        // リネーム
                        flag = fileData.getFile().renameTo(変更先);
                    } else {
                        // OS10以下の場合
                        // 外部ストレージ
                        if (Kansu_File.外部かどうかの判定(変更前のフルパス)) {
                            // If the URI is missing or no document is found, flag stays false and
                            // the rename is reported as failed below.
                            if (Hensu.sd_card_uri == null
                                    || fileData == null) {
                            } else {
                                // DocumentFileで操作する
                                DocumentFile documentFile = Kansu_File.get_documentFile(searchActivity, 変更前のフルパス);
                                if (documentFile == null) {
                                } else {
                                    flag = documentFile.renameTo(変更後ファイル名);
                                }
                            }
                        } else {
                            // 内部ストレージはFileで操作する
                            File 変更先 = new File(fileData.getFile().getParent() + "/" + 変更後ファイル名);
                            // リネーム
                            flag = fileData.getFile().renameTo(変更先);
                        }
                    }
                    // 名前を変更できなかった場合(SDカードの許可がない時も)は、下のエラー表示にする
                    if (flag == false) {
                        // Throwing here sends a failed rename to the same catch block as any
                        // IllegalArgumentException raised during the rename, so both show one
                        // error alert and the dialog stays open.
                        throw new IllegalArgumentException(変更後ファイル名);
                    }
                    // 変更をデータベースに反映する
                    MoveCommon.Providerから削除(searchActivity, 変更前のフルパス);
                    MoveCommon.Providerに登録(searchActivity, fileData.getFile().getParent() + "/" + 変更後ファイル名);

                    // The FileData shown in the list is updated in place, pointing its file and
                    // title at the new name and clearing its selection, before the activity is
                    // told the operation ended.
                    fileData.file = new File(fileData.getFile().getParent() + "/" + 変更後ファイル名);
                    fileData.title = 変更後ファイル名;
                    fileData.selected = false;

                    searchActivity.onButtonファイルの操作の終了();
                    dismiss();
                } catch (IllegalArgumentException e) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(searchActivity);
                    alert.setTitle("エラー");
                    alert.setMessage("名前がが正しくありません。");
                    alert.setCancelable(false);
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }
        } else if (view == Buttonキャンセル) {
            // Cancel ends the operation on the activity the same way a successful rename does, but
            // changes nothing.
            searchActivity.onButtonファイルの操作の終了();
            dismiss();
        }
    }
}
