/*
 * A name-entry dialog, opened from CopyDialog, that creates a new folder inside the directory it
 * was given. A plain File.mkdirs is used, except on API levels M to below R when Hensu.sd_card_uri
 * is set and Kansu_File.外部かどうかの判定 returns true; in that case the folder is created through a
 * DocumentFile. After creating a folder it broadcasts a media scan. It then refreshes the
 * CopyDialog with fill and closes itself.
 */
package jp.welrelin.camera.ListGridCopy;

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

public class CopyFolderAddDialog extends Dialog implements View.OnClickListener {
    ListGridActivity listGridActivity=null;
    CopyDialog copyDialog =null;
    public TextView text名前=null;
    public EditText edit名前 =null;
    Button ButtonＯＫ =null;
    Button Buttonキャンセル =null;
    /**
     * The folder is created inside this directory, and CopyDialog is refilled with it afterwards.
     */
    String 現在のディレクトリ ="";
    /**コンストラクタ
     *
     * @param listGridActivity
     * @param copyDialog
     * @param currentPath フォルダを作成するディレクトリ
     */
    public CopyFolderAddDialog(ListGridActivity listGridActivity, CopyDialog copyDialog, String currentPath) {
        super(listGridActivity);
        this.listGridActivity =listGridActivity;
        this.copyDialog = copyDialog;
        // Remove the dialog's title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        現在のディレクトリ = currentPath;
        // Inflate the layout
        setContentView(R.layout.folder_add_dialog);

        // Get the TextViews
        text名前 = findViewById(R.id.folder_add_dialog_text_title);
        edit名前 = findViewById(R.id.folder_add_dialog_edit_name);

        // Buttons
        ButtonＯＫ = findViewById(R.id.folder_add_dialog_button_ok);
        ButtonＯＫ.setOnClickListener(this);
        Buttonキャンセル =findViewById(R.id.folder_add_dialog_button_cancel);
        Buttonキャンセル.setOnClickListener(this);
    }

    /**
     * 生成時に実行する命令
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Asks for the soft keyboard on edit名前. CopyDialog makes the same request again from its
        // OnShowListener.
        super.onCreate(savedInstanceState);

        // ソフトキーボードを表示する
        ((InputMethodManager)listGridActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(edit名前,0);
    }

    /**ボタンのタッチ時処理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // An empty name shows an alert and keeps the dialog open. Only the exact empty string is
        // rejected, so a name made only of spaces passes.
        if (v==ButtonＯＫ){
            //"作成"ボタンを押したときの処理
            String 新規フォルダ名 = edit名前.getText().toString();

            //名前が空白かどうかの確認
            if (新規フォルダ名.equals("")==true) {
                // Create the Alert popup
                AlertDialog.Builder builder = new AlertDialog.Builder(listGridActivity);
                builder.setTitle("入力エラー");
                builder.setMessage("空白です。入力してください。");
                builder.setCancelable(false);
                builder.setPositiveButton("OK", null);
                builder.show();

            }else{
                // Only IllegalArgumentException is caught here. When it is thrown, the refresh and
                // dismiss that follow are skipped and the dialog stays open.
                try {
                    // 外部ストレージかどうか
                    boolean 外部ストレージ = Kansu_File.外部かどうかの判定(現在のディレクトリ);

                    // Android 11以上
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                        // フォルダを作成
                        File file = new File(現在のディレクトリ + "/" + 新規フォルダ名);
                        // An existing entry with the same path, file or folder, stops the creation
                        // and shows an alert.
                        if (file.exists() != true) {
                            file.mkdirs();

                            // フォルダスキャンを行い追加したことを通知
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(file);
                            mediaScanIntent.setData(contentUri);
                            listGridActivity.sendBroadcast(mediaScanIntent);

                        } else {
                            listGridActivity.alert("同名のフォルダがあります！");
                        }

                    }else if(Hensu.sd_card_uri != null && 外部ストレージ == true && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // findFile returning null means the directory has no child with this name
                        // yet. Only then is createDirectory called.
                        DocumentFile documentFile = Kansu_File.get_documentFile(listGridActivity, 現在のディレクトリ);
                        DocumentFile newFile = documentFile.findFile(新規フォルダ名);
                        if (newFile == null){
                            documentFile.createDirectory(新規フォルダ名);

                            File BgFolderPath = new File(現在のディレクトリ + "/" + 新規フォルダ名);
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(BgFolderPath);
                            mediaScanIntent.setData(contentUri);
                            listGridActivity.sendBroadcast(mediaScanIntent);

                        } else {
                            listGridActivity.alert("同名のフォルダがあります！");
                        }
                    }else{
                        // フォルダを作成
                        File file = new File(現在のディレクトリ + "/" + 新規フォルダ名);
                        // Covers API levels below M, and M up to R when no SD URI is set or the
                        // directory is not judged 外部. It uses the same File steps as the R branch.
                        if (file.exists() != true) {
                            file.mkdirs();

                            // フォルダスキャンを行い追加したことを通知
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(file);
                            mediaScanIntent.setData(contentUri);
                            listGridActivity.sendBroadcast(mediaScanIntent);

                        } else {
                            // After this alert, the code still reaches the refresh and dismiss
                            // below. The dialog closes whether or not a folder was created.
                            listGridActivity.alert("同名のフォルダがあります！");
                        }
                    }

                    //表示の変更
                    copyDialog.fill(new File(現在のディレクトリ));

                    // Finished
                    dismiss();

                } catch (IllegalArgumentException exception) {

                    // The error alert is built on the activity, while this dialog stays open for
                    // another try.
                    AlertDialog.Builder builder = new AlertDialog.Builder(listGridActivity);
                    builder.setTitle("エラー");
                    builder.setMessage("名前がが正しくありません。");
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", null);
                    builder.show();
                }


            }

        }else if (v==Buttonキャンセル){
            // Cancel only closes this dialog; the CopyDialog list is not refreshed.
            dismiss();
        }
    }
}
