/*
 * A dialog that asks for a folder name and creates that folder inside a directory fixed when it is
 * constructed, then refreshes the parent MoveDialog by calling fill on that directory and closes.
 * On API 30 and above, it always uses File.mkdirs. Below that, it uses DocumentFile when an SD
 * card URI exists, the directory is external and the API is at least 23, and File.mkdirs
 * otherwise. After each creation, a media-scanner broadcast is sent for the new path. An existing
 * folder of the same name gets an alert instead. An IllegalArgumentException shows an error and
 * leaves the dialog open.
 */
package jp.welrelin.camera.ListGridMove;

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
import jp.welrelin.camera.ListGrid.ListGridActivity;
import jp.welrelin.camera.R;

public class MoveFolderAddDialog extends Dialog implements View.OnClickListener{
    ListGridActivity listGridActivity = null;
    MoveDialog moveDialog = null;

    public TextView text名前 = null;
    public EditText edit名前 = null;
    Button ButtonＯＫ = null;
    Button Buttonキャンセル = null;

    String 現在のディレクトリ = "";

    /**
     * The activity supplies alerts, broadcasts and system services. The parent dialog is refreshed
     * after creation.
     */
    public MoveFolderAddDialog(ListGridActivity activity, MoveDialog 親ダイアログ, String nowDirectory) {
        super(activity);

        listGridActivity = activity;
        moveDialog = 親ダイアログ;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The new folder's path, the external check and the DocumentFile lookup below all use
        // this captured value.
        現在のディレクトリ  = nowDirectory;
        setContentView(R.layout.folder_add_dialog);

        text名前 = (TextView)findViewById(R.id.folder_add_dialog_text_title);
        edit名前 = (EditText)findViewById(R.id.folder_add_dialog_edit_name);
        ButtonＯＫ = (Button)findViewById(R.id.folder_add_dialog_button_ok);
        ButtonＯＫ.setOnClickListener(this);
        Buttonキャンセル = (Button)findViewById(R.id.folder_add_dialog_button_cancel);
        Buttonキャンセル.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks for the soft keyboard on the name field. MoveDialog makes the same request again
        // from its show listener.
        InputMethodManager inputMethodManager = (InputMethodManager)listGridActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(this.edit名前,0);
    }

    @Override
    public void onClick(View v) {
        if(v == ButtonＯＫ){
            String str名前 = this.edit名前.getText().toString();
            // Only the exact empty string is rejected, so a name made of spaces goes on to
            // creation.
            if(str名前.equals("")){
                android.app.AlertDialog.Builder dlg = new android.app.AlertDialog.Builder(listGridActivity);
                dlg.setTitle("入力エラー");
                dlg.setMessage("空白です。入力してください。");
                dlg.setCancelable(false);
                dlg.setPositiveButton("OK", null);
                dlg.show();
            }
            else{
                try{
                    boolean 外部かどうかの判定 = Kansu_File.外部かどうかの判定(現在のディレクトリ);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                        // The name is appended as is, so "a/b" names a nested path, and mkdirs
                        // creates each missing level.
                        File newFolder = new File(現在のディレクトリ + "/" + str名前);
                        if (!newFolder.exists()) {
                            newFolder.mkdirs();

                            // Tells the media scanner about the new path so other apps can see the
                            // folder.
                            listGridActivity.sendBroadcast(new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(newFolder)));

                        } else {
                            listGridActivity.alert("同名のフォルダがあります！");
                        }

                    }else {
                        if (Hensu.sd_card_uri != null && 外部かどうかの判定 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            DocumentFile documentFile = Kansu_File.get_documentFile(listGridActivity, 現在のディレクトリ);
                            // findFile returns null when the directory has no child with that
                            // name, which is the only case where a folder is created.
                            if (documentFile.findFile(str名前) == null) {
                                documentFile.createDirectory(str名前);

                                File newFolder = new File(現在のディレクトリ + "/" + str名前);
                                listGridActivity.sendBroadcast(new Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(newFolder)));
                            } else {
                                listGridActivity.alert("同名のフォルダがあります！");
                            }
                        } else{
                            File newFolder = new File(現在のディレクトリ + "/" + str名前);
                            if(!newFolder.exists()) {
                                newFolder.mkdirs();

                                listGridActivity.sendBroadcast(new Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(newFolder)));

                            }else{
                                listGridActivity.alert("同名のフォルダがあります！");
                            }
                        }
                    }

                    // Runs after the duplicate-name alert as well, so the listing refreshes and
                    // this dialog closes in that case too.
                    moveDialog.fill(new File(現在のディレクトリ));
                    this.dismiss();
                }catch( IllegalArgumentException e ) {
                    android.app.AlertDialog.Builder dlg = new android.app.AlertDialog.Builder(listGridActivity);
                    dlg.setTitle("エラー");
                    dlg.setMessage("名前がが正しくありません。");
                    dlg.setCancelable(false);
                    dlg.setPositiveButton("OK", null);
                    dlg.show();
                }

            }

        }
        else if(v == Buttonキャンセル){
            // Cancel closes only this dialog, and the move picker under it stays where it was.
            this.dismiss();
        }
    }
}
