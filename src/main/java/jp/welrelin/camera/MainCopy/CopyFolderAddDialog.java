/*
 * Lets the user type a folder name, creates that folder inside the directory passed in, then
 * reloads the CopyDialog listing and closes. On older Android versions inside external storage
 * with a granted SD card URI, the folder is made through a DocumentFile. In every other case it is
 * made with File.mkdirs. Each new folder is announced to the media scanner by broadcast. An empty
 * name or a failed creation shows an error dialog and leaves this dialog open.
 */
package jp.welrelin.camera.MainCopy;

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

public class CopyFolderAddDialog extends Dialog implements View.OnClickListener {

	MainActivity mainActivity = null ;

	CopyDialog copyDialog = null ;

	public  TextView text名前 = null ;
	public  EditText edit名前 = null ;

	Button  ButtonＯＫ = null ;
	Button  Buttonキャンセル = null ;

	/**
	 * Directory the new folder goes into; the same path is reloaded into the CopyDialog after
	 * creation.
	 */
	String 現在のディレクトリ = "" ;

	public CopyFolderAddDialog(Context context, CopyDialog copyDialog, String directory) {
        super(context);
        // The context must be a MainActivity; any other Context fails this cast with a
        // ClassCastException.
        mainActivity = (MainActivity) context;
		this.copyDialog = copyDialog ;

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		現在のディレクトリ = directory ;

		setContentView(R.layout.folder_add_dialog);
        text名前 = findViewById(R.id.folder_add_dialog_text_title);
		edit名前 = findViewById(R.id.folder_add_dialog_edit_name);

        ButtonＯＫ = findViewById(R.id.folder_add_dialog_button_ok);
        ButtonＯＫ.setOnClickListener(this);

        Buttonキャンセル = findViewById(R.id.folder_add_dialog_button_cancel);
        Buttonキャンセル.setOnClickListener(this);

    }

	/**
	 * ダイアログ生成時にソフトキーボードを表示する
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		InputMethodManager inputMethodManager
				= (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(edit名前, 0);
	}

	public void onClick(View v) {
		
        if(v == ButtonＯＫ) {
			String 名前 = edit名前.getText().toString();
			// Only the exact empty string is refused; a name made of spaces passes on to the
			// creation code below.
			if(名前.equals("")) {
               	AlertDialog.Builder b = new AlertDialog.Builder(mainActivity);
				b.setTitle("入力エラー");
               	b.setMessage("空白です。入力してください。");
               	b.setCancelable(false);
               	b.setPositiveButton("OK", null);
               	b.show();

			} else {

				File file ;

				try {

                    if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                        // mkdirs creates every missing level, so a name such as "a/b" makes both a
                        // and a/b.
                        file = new File(現在のディレクトリ + "/" + 名前);

                        if(!file.exists()) {
							// A folder that cannot be made (e.g. a name the storage refuses) takes the
							// error path below; the dialog stays open.
							if(!file.mkdirs()) throw new IllegalArgumentException();

                            mainActivity.sendBroadcast(new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(file)));
						} else {
                            mainActivity.alert("同名のフォルダがあります！");
				        }

					} else {

						// The external-storage check and the DocumentFile lookup read the shared
						// Hensu.現在のディレクトリ, while the File paths below use the directory given to
						// the constructor.
						boolean b外部記憶装置の中 =
                                Kansu_File.外部かどうかの判定(Hensu.現在のディレクトリ) ;
						if(Hensu.sd_card_uri != null && b外部記憶装置の中 == true
								&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

							DocumentFile documentFile =
									Kansu_File.get_documentFile(mainActivity, Hensu.現在のディレクトリ) ;
							// findFile returns null when no child has this name, and only then is
							// a folder created.
							DocumentFile documentFile1 = documentFile.findFile(名前);
							if(documentFile1 == null) {
								if(documentFile.createDirectory(名前) == null) throw new IllegalArgumentException();

								// This File is built only to give the media scanner a file URI for
								// the folder that the DocumentFile call made.
								file = new File(現在のディレクトリ + "/" + 名前);
								mainActivity.sendBroadcast(new Intent(
										Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(file)));

							} else {
								mainActivity.alert("同名のフォルダがあります！");
							}

						} else {

							file = new File(現在のディレクトリ + "/" + 名前);

							if(!file.exists()) {
								if(!file.mkdirs()) throw new IllegalArgumentException();

								mainActivity.sendBroadcast(new Intent(
										Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(file)));
							} else {
								mainActivity.alert("同名のフォルダがあります！");
							}
						}
					}

					// This runs after every branch but a failure, including a name clash, so the
					// list is reloaded from 現在のディレクトリ.
					copyDialog.fill(new File(現在のディレクトリ));

					dismiss();

				} catch (IllegalArgumentException ex) {
                	AlertDialog.Builder b = new AlertDialog.Builder(mainActivity);
					b.setTitle("エラー");
                	b.setMessage("名前がが正しくありません。");
                	b.setCancelable(false);
                	b.setPositiveButton("OK", null);
                	b.show();
				}
			}
        }else if(v == Buttonキャンセル) {
           	dismiss();
        }
	}
}
