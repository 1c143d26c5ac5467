/*
 * A dialog that creates a subfolder, named by the user, inside the directory given to the
 * constructor. OK rejects an empty name with an alert. Otherwise it creates the folder with
 * File.mkdirs on API 30 and later, through DocumentFile for removable storage on API 23 to 29, or
 * with File.mkdirs in the other cases, alerting instead when the name is already used. Unless
 * creation throws, the activity's list is refilled from the directory and the dialog closes;
 * Cancel just closes it.
 */
package jp.welrelin.camera.Main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

import jp.welrelin.camera.FileCommon.MoveCommon;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Kansu_File;
import jp.welrelin.camera.R;

public class MainFolderAddDialog extends Dialog implements View.OnClickListener {

    MainActivity mainActivity = null;
    public TextView text名前 = null;
    public EditText edit名前 = null;
    Button ButtonＯＫ = null;
    Button Buttonキャンセル = null;

    /**
     * Directory the new folder is created in; the File paths and the media registration use this
     * field, while the removable-storage lookups read Hensu.現在のディレクトリ.
     */
    String 現在のディレクトリ = "";

    public MainFolderAddDialog(Context context, String dir) {
        super(context);
        // The context passed in must be a MainActivity; the cast throws ClassCastException
        // otherwise.
        mainActivity = (MainActivity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        現在のディレクトリ=dir;
        setContentView(R.layout.folder_add_dialog);
        text名前 = (TextView) findViewById(R.id.folder_add_dialog_text_title);
        edit名前 = (EditText) findViewById(R.id.folder_add_dialog_edit_name);
        ButtonＯＫ = (Button) findViewById(R.id.folder_add_dialog_button_ok);
        ButtonＯＫ.setOnClickListener(this);
        Buttonキャンセル = (Button) findViewById(R.id.folder_add_dialog_button_cancel);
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
            String フォルダ名 = edit名前.getText().toString();

            // Only an exactly empty string is rejected here, and the dialog stays open for another
            // try.
            if (フォルダ名.equals("")) {
                // 名前がない場合、もう一度、入力させる。
                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                builder.setTitle("入力エラー");
                builder.setMessage("空白です。入力してください。");
                builder.setCancelable(false);
                builder.setPositiveButton("OK", null);
                builder.show();
            }
            else
            {
                try {
                    // Checked against the static Hensu.現在のディレクトリ; the result only matters on API
                    // 23 to 29.
                    boolean flag_get_documentFile = Kansu_File.外部かどうかの判定(Hensu.現在のディレクトリ);
                    // フォルダーを作成する。
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // Android 11の場合、そのまま。
                        File newFolder = new File(現在のディレクトリ + "/" + フォルダ名);
                        // mkdirs also creates missing parents. The scan broadcast is sent only
                        // when the folder was new. A name the storage refuses shows the name error.
                        if (!newFolder.exists()) {
                            if (!newFolder.mkdirs()) throw new IllegalArgumentException();
                            mainActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFolder)));
                        } else {
                            // A duplicate only raises an alert; execution still reaches the
                            // refresh and dismiss below, so the dialog closes.
                            mainActivity.alert("同名のフォルダがあります！");
                        }
                    } else if (flag_get_documentFile == true && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // 外部ストレージの場合、documentFileを使う。

                        // [現在のディレクトリ]/[フォルダ名]がdocumentFileを持っているかをチェックする。
                        DocumentFile documentFileDir = Kansu_File.get_documentFile(mainActivity, Hensu.現在のディレクトリ + "/" + フォルダ名);
                        // A DocumentFile that resolves for the full target path means the name is
                        // already taken.
                        if (documentFileDir == null) {
                            // [現在のディレクトリ]/[フォルダ名]がdocumentFileを持っていない場合

                            // [現在のディレクトリ]直下に[フォルダ名]が存在するかをチェックする。
                            documentFileDir = Kansu_File.get_documentFile(mainActivity, Hensu.現在のディレクトリ);
                            DocumentFile documentFile = documentFileDir == null ? null : documentFileDir.findFile(フォルダ名);
                            // There are three outcomes. With no directory document, a permission
                            // alert is shown. With no child of that name, the folder is created
                            // and registered. With an existing child found by findFile, there is
                            // no alert and control goes straight to the refresh below.
                            if (documentFileDir == null) {
                                // [現在のディレクトリ]のdocumentFileが無い場合、SDカードへのアクセスが許可されていない。
                                mainActivity.alert("Please allow this app to use external storage.");
                            } else if (documentFile == null) {
                                // フォルダが存在しない場合。フォルダを作成する。
                                documentFileDir.createDirectory(フォルダ名);

                                // メディアライブラリにフォルダを登録する。
                                String target_full_file_name = 現在のディレクトリ + "/" + フォルダ名;
                                // Registers the new folder's path, built from the instance
                                // directory field, with the media provider.
                                MoveCommon.Providerに登録(mainActivity, target_full_file_name);
                            }
                        } else {
                            // [現在のディレクトリ]/[フォルダ名]がdocumentFileを持っている場合、同じ名前のフォルダが存在する。
                            mainActivity.alert("同名のフォルダがあります！");
                        }
                    } else {
                        // 内部ストレージは、そのまま使用する。
                        File newFolder = new File(現在のディレクトリ + "/" + フォルダ名);
                        // Covers internal storage, and removable paths below API 23; the scan
                        // request is sent here before the folder is created.
                        mainActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFolder)));
                        if (!newFolder.exists()) {
                            // A false mkdirs raises the exception handled below, which skips the
                            // refresh and keeps the dialog open.
                            if (!newFolder.mkdirs()) throw new IllegalArgumentException();
                        } else {
                            mainActivity.alert("同名のフォルダがあります！");
                        }
                    }

                    // 表示更新
                    mainActivity.fill(new File(現在のディレクトリ));

                    // Reached after a creation or a duplicate alert alike, so the list is refilled
                    // and the dialog closes; only the exception path leaves it open.
                    dismiss();
                } catch (IllegalArgumentException ex) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    builder.setTitle("エラー");
                    builder.setMessage("名前がが正しくありません。");
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", null);
                    builder.show();
                }
            }
        } else if (v_ == Buttonキャンセル) {
            // Cancel closes the dialog without refreshing the list.
            dismiss();
        }
    }
}
