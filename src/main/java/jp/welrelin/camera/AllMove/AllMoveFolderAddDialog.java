/*
 * Asks for a folder name and creates that folder inside the directory handed in at construction,
 * then refreshes the move dialog's listing for that directory. The constructor builds the whole
 * view, so the widget fields are set before any click arrives, and onCreate only asks for the soft
 * keyboard. Creation takes one of three routes: plain File on API 30 and up, DocumentFile for
 * external paths on API 23 to 29, and plain File otherwise. Each successful creation is followed
 * by a media-scan broadcast for the new folder's path.
 */
package jp.welrelin.camera.AllMove;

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

import jp.welrelin.camera.AllPictures.AllPicturesActivity;
import jp.welrelin.camera.Kansu_File;
import jp.welrelin.camera.R;

public class AllMoveFolderAddDialog extends Dialog implements View.OnClickListener{
    AllPicturesActivity allPicturesActivity =null;
    AllMoveDialog allMoveDialog =null;


    //レイアウト
    public TextView text名前=null;
    public EditText edit名前=null;

    Button ButtonＯＫ=null;
    Button Buttonキャンセル=null;

    //パラメータ
    String 現在のディレクトリ="";


    public AllMoveFolderAddDialog(AllPicturesActivity allPicturesActivity,AllMoveDialog  allMoveDialog,String 指定のディレクトリ){
        super(allPicturesActivity);
        this.allPicturesActivity = allPicturesActivity;
        this.allMoveDialog =allMoveDialog;

        //ダイアログのレイアウトからタイトルを消す
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Kept as a plain path string. A new folder's path is this value, a slash and the typed
        // name: "/storage/emulated/0/DCIM" and "Trip" give "/storage/emulated/0/DCIM/Trip".
        this.現在のディレクトリ=指定のディレクトリ;

        //ダイアログにレイアウトを割り当てる
        setContentView(R.layout.folder_add_dialog);

         //レイアウトのオブジェクト型変数を初期化
        text名前=(TextView)findViewById(R.id.folder_add_dialog_text_title);
        edit名前=(EditText)findViewById(R.id.folder_add_dialog_edit_name);

        ButtonＯＫ=(Button)findViewById(R.id.folder_add_dialog_button_ok);
        ButtonＯＫ.setOnClickListener(this);

        Buttonキャンセル=(Button)findViewById(R.id.folder_add_dialog_button_cancel);
        Buttonキャンセル.setOnClickListener(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InputMethodManager imm=(InputMethodManager) allPicturesActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requests the keyboard for the name field when the dialog is created, which happens on
        // its first show.
        imm.showSoftInput(edit名前,0);
    }

    @Override
    public void onClick(View view) {
        if(view==ButtonＯＫ){
            String name= edit名前.getText().toString();
            // Only the exact empty string is rejected here, so a name made of spaces goes on to
            // creation.
            if(name.equals("")){
                AlertDialog.Builder builder=new AlertDialog.Builder(allPicturesActivity);//AlertDialog.Builderオブジェクト生成
                builder.setTitle("入力エラー");
                builder.setMessage("空白です。入力してください。");
                builder.setCancelable(false);
                builder.setPositiveButton("OK",null);//リスナー登録

                //アラートダイアログ表示
                builder.show();
            }else {
                try{
                    // Route example: on API 29 with an external path the DocumentFile branch runs,
                    // while API 29 with an internal path, or API 22 with any path, runs the last
                    // File branch.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                        File file = new File(現在のディレクトリ + "/" + name);
                        if (!file.exists()){
                            // A failed mkdirs is turned into IllegalArgumentException so that it
                            // reaches the catch below and the name error alert is shown.
                            if (!file.mkdirs()) throw new IllegalArgumentException(name);
                            // Asks the media scanner to index the newly made folder path.
                            allPicturesActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        }else{
                            allPicturesActivity.alert("同名のフォルダがあります！");
                        }
                    }else if(Kansu_File.外部かどうかの判定(現在のディレクトリ) && Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                        DocumentFile documentFile=Kansu_File.get_documentFile(allPicturesActivity, 現在のディレクトリ);
                        // findFile looks for a child with that display name; a non-null result
                        // means a same-named entry exists, so nothing is created and the alert is
                        // shown.
                        if(documentFile.findFile(name)==null){
                            if (documentFile.createDirectory(name) == null) throw new IllegalArgumentException(name);
                            // The scan broadcast is given a file URI built from the path string
                            // rather than the DocumentFile's own URI.
                            File file=new File(現在のディレクトリ+"/"+name);
                            allPicturesActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        }else{
                            allPicturesActivity.alert("同名のフォルダがあります！");
                        }
                    }else{
                        File file = new File(現在のディレクトリ + "/" + name);
                        if (!file.exists()){
                            if (!file.mkdirs()) throw new IllegalArgumentException(name);
                            allPicturesActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        }else{
                            allPicturesActivity.alert("同名のフォルダがあります！");
                        }
                    }
                    // Runs after every branch, including the duplicate-name alerts, so the listing
                    // is refreshed and this dialog closed in each case. A folder that could not be
                    // made goes to the error alert below instead, and this dialog stays open.
                    allMoveDialog.fill(new File(現在のディレクトリ));
                    dismiss();
                }catch(IllegalArgumentException e){
                    AlertDialog.Builder builder=new AlertDialog.Builder(allPicturesActivity);//AlertDialog.Builderオブジェクト生成
                    builder.setTitle("エラー");
                    builder.setMessage("名前がが正しくありません。");
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK",null);//リスナー登録

                    //アラートダイアログ表示
                    builder.show();
                }
            }
        }else if(view==Buttonキャンセル){
            // Cancel closes the dialog without creating anything or refreshing the listing.
            dismiss();
        }
    }
}
