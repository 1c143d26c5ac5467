/*
 * Shows a dialog that creates a new subfolder in the directory given to the constructor. When OK
 * is pressed, empty input is rejected. Otherwise the folder is made with java.io.File, or through
 * a DocumentFile for an external directory on versions before Android R. A media-scan broadcast
 * follows each creation. Whatever the branch's result, the activity's list is then cleared and
 * rebuilt and the dialog closes.
 */
package jp.welrelin.camera.ListGrid;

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
import jp.welrelin.camera.R;

public class ListGridFolderAddDialog extends Dialog implements android.view.View.OnClickListener {

    ListGridActivity listGridActivity = null;

    public TextView text名前 = null;
    public EditText edit名前 = null;

    Button ButtonＯＫ = null;
    Button Buttonキャンセル = null;

    /**
     * The parent for the new folder; the File path is this value plus "/" plus the input, so
     * /storage/emulated/0/DCIM and Trip give /storage/emulated/0/DCIM/Trip.
     */
    String 現在のディレクトリ = "";

    public ListGridFolderAddDialog(Context context, String currentDirectory) {
        super(context);
        listGridActivity = (ListGridActivity) context;
        // Called before setContentView, since the framework requires window features to be
        // requested first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        現在のディレクトリ = currentDirectory;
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
        // キーボードを表示する
        InputMethodManager imm = (InputMethodManager) listGridActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit名前, 0);
    }


    @Override
    public void onClick(View v) {

        if (v == ButtonＯＫ) {
            String inputText = edit名前.getText().toString();

            // Only an exactly empty string is rejected; a name made of spaces passes on to
            // creation.
            if (inputText.equals("")) {
                //空だった
                AlertDialog.Builder alert = new AlertDialog.Builder(listGridActivity);
                alert.setTitle("入力エラー");
                alert.setMessage("空白です。入力してください。");
                alert.setCancelable(false);
                alert.setPositiveButton("OK", null);
                alert.show();
            } else {
                try {

                    // From Android R onward the folder is always made through java.io.File.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        File file = new File(現在のディレクトリ + "/" + inputText);
                        if (file.exists() == false) {
                            // mkdirs also creates missing parents, so an input such as a/b makes
                            // two nested folders.
                            file.mkdirs();
                            // Sends a media-scan request for the new folder's file URI.
                            listGridActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        } else {
                            // After this alert the flow still goes on to the refresh and dismiss
                            // below.
                            listGridActivity.alert("同名のフォルダがあります！");
                        }
                    } else {

                        // The external check and the DocumentFile lookup read the shared
                        // Hensu.現在のディレクトリ, while the File used for the scan is built from this
                        // dialog's own directory.
                        boolean sd_cardかどうか = Kansu_File.外部かどうかの判定(Hensu.現在のディレクトリ);

                        if (sd_cardかどうか) {
                            DocumentFile documentFile = Kansu_File.get_documentFile(listGridActivity, Hensu.現在のディレクトリ);
                            // findFile returns null when no child has that name, and only then is
                            // the folder created.
                            if (documentFile.findFile(inputText) == null) {
                                documentFile.createDirectory(inputText);
                                File file = new File(現在のディレクトリ + "/" + inputText);
                                listGridActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                            } else {
                                listGridActivity.alert("同名のフォルダがあります！");
                            }
                        } else {
                            File file = new File(現在のディレクトリ + "/" + inputText);
                            if (file.exists() == false) {
                                file.mkdirs();
                                listGridActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                            } else {
                                listGridActivity.alert("同名のフォルダがあります！");
                            }
                        }
                    }

                    // The list is rebuilt after every branch above, including the name-clash
                    // branches, before the dialog closes.
                    listGridActivity.レイアウト垂直.removeAllViews();
                    listGridActivity.写真の表示_LinearLayout();
                    dismiss();
                } catch (IllegalArgumentException e) {
                    // Catches IllegalArgumentException from any call in the try and keeps the
                    // dialog open.
                    AlertDialog.Builder alert = new AlertDialog.Builder(listGridActivity);
                    alert.setTitle("エラー");
                    alert.setMessage("名前がが正しくありません。");
                    alert.setCancelable(false);
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }

        } else if (v == Buttonキャンセル) {
            // Cancel only closes the dialog and leaves the list as it was.
            dismiss();
        }
    }
}
