/*
 * Collects a folder name in a small dialog and creates that folder inside the directory given at
 * construction. The constructor binds the layout and routes both buttons to onClick, and onCreate
 * raises the soft keyboard for the name field. On OK, an empty name shows an input-error alert.
 * Otherwise one of three creation paths runs, chosen by platform level and storage kind, and a new
 * folder is announced to the media scanner. The MoveDialog is then refilled from the same
 * directory and this dialog closes.
 */
package jp.welrelin.camera.MainMove;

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

import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Kansu_File;
import jp.welrelin.camera.Main.MainActivity;
import jp.welrelin.camera.R;

public class MoveFolderAddDialog extends Dialog implements View.OnClickListener {

    MainActivity mainActivity = null;
    MoveDialog moveDialog = null;

    public TextView text名前 = null;
    public EditText edit名前 = null;
    Button ButtonＯＫ = null;
    Button Buttonキャンセル = null;
    /**
     * Parent path that the entered name is appended to with "/", and the directory the MoveDialog
     * is refilled from after OK.
     */
    String 現在のディレクトリ="";

    public MoveFolderAddDialog(MainActivity mainActivity, MoveDialog movedialog, String 現在のﾃﾞｨﾚｸﾄﾘ) {
        super(mainActivity);
        // タイトル非表示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mainActivity = mainActivity;
        this.moveDialog = movedialog;
        現在のディレクトリ = 現在のﾃﾞｨﾚｸﾄﾘ;
        // The title feature is requested above before the layout is set here, because Android
        // rejects window feature requests once content has been added.
        this.setContentView(R.layout.folder_add_dialog);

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

        //マネージャーの生成
        InputMethodManager imManager = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        //キーボードが表示される
        imManager.showSoftInput(edit名前, 0);

    }

    @Override
    public void onClick(View v) {

        if (v == ButtonＯＫ) {

            String newFolderName = edit名前.getText().toString();

            // Only an exactly empty string counts as blank, so a name made only of spaces goes on
            // to creation.
            if (newFolderName.equals("")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                builder.setTitle("入力エラー");
                builder.setMessage("空白です。入力してください。");
                builder.setCancelable(false);
                builder.setPositiveButton("OK", null);
                builder.show();
            } else {
                try {
                    // On R and later the plain File API is used whatever the storage kind. For
                    // example, 現在のディレクトリ "/storage/emulated/0/DCIM" and the name "Trip" give
                    // ".../DCIM/Trip".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        File file = new File(現在のディレクトリ + "/" + newFolderName);
                        if (!file.exists()) {
                            // A folder that cannot be made (e.g. a name the storage refuses) takes
                            // the error path below; the dialog stays open.
                            if (!file.mkdirs()) throw new IllegalArgumentException();
                            mainActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        } else {
                            mainActivity.alert("同名のフォルダがあります！");
                        }
                    } else if (Kansu_File.外部かどうかの判定(Hensu.現在のディレクトリ) &&
                            android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {      // 外部SDカードにMOVEする場合

                        // Below R, the external-storage check and the DocumentFile lookup use
                        // Hensu.現在のディレクトリ, while the scanned path is still built from this
                        // dialog's own directory field.
                        DocumentFile file = Kansu_File.get_documentFile(mainActivity, Hensu.現在のディレクトリ);
                        if (file.findFile(newFolderName) == null) {
                            // A null from createDirectory is turned into the same exception as a
                            // failed mkdirs, so all three paths share one error dialog.
                            if (file.createDirectory(newFolderName) == null) throw new IllegalArgumentException();
                            File mFile = new File(現在のディレクトリ + "/" + newFolderName);
                            mainActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mFile)));  // ビューを更新する
                        } else {
                            mainActivity.alert("同名のフォルダがあります！");
                        }
                    } else {                                                                         // 通常の本体ﾒﾓﾘにMOVEする場合
                        File file = new File(現在のディレクトリ + "/" + newFolderName);
                        if (!file.exists()) {
                            if (!file.mkdirs()) throw new IllegalArgumentException();
                            mainActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        } else {
                            mainActivity.alert("同名のフォルダがあります！");
                        }
                    }

                    // Reached after a successful creation and also after a same-name alert, so a
                    // duplicate name still refreshes the list and closes this dialog.
                    moveDialog.fill(new File(現在のディレクトリ));
                    this.dismiss();
                } catch (IllegalArgumentException e) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    builder.setTitle("エラー");
                    builder.setMessage("名前がが正しくありません。");
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", null);
                    builder.show();
                }
            }
        }
        else if (v == Buttonキャンセル) {
            this.dismiss();
        }
    }


}
