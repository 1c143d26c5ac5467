/*
 * Lets the user enter a new name for the file or folder at full_path and asks PhotoActivity to
 * rename it. OK checks in a fixed order: empty input, then a name clash in the parent folder, then
 * the rename call itself. Each failure shows a non-cancelable alert and leaves this dialog open.
 * Files keep their old extension, so the field holds only the base name, which callers prefill
 * through edit名前 before show().
 */
package jp.welrelin.camera.Photo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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

import java.io.File;
import java.util.Locale;

import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Kansu;
import jp.welrelin.camera.R;

public class PhotoFileRenameDialog extends Dialog implements View.OnClickListener{
				PhotoActivity photoActivity = null;
		
				LinearLayout linearLayout = null;
				public TextView text名前 = null;
				/**
				 * Public so that a caller can prefill the name and aim the soft keyboard at this
				 * field before showing the dialog.
				 */
				public EditText edit名前 = null;
				Button ButtonＯＫ = null;
				Button Buttonキャンセル = null;
		String full_path = "";
	
 //■コンストラクタ
	public PhotoFileRenameDialog(Context context, String full_path) {
		super(context);
				photoActivity = (PhotoActivity)context;
				this.full_path = full_path;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);//タイトル不要
		setContentView(R.layout.file_rename_dialog);
		
		//ダイアログの横幅をディスプレーの幅の80%の設定-------------------------
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 80% of Hensu.ディスプレーの幅; for example, 1080 gives 864.
        lp.width = (int) (Hensu.ディスプレーの幅 * 0.8);
        getWindow().setAttributes(lp);
		//----------------------------------------------------

		text名前 = (TextView)findViewById(R.id.file_rename_dialog_text_title);
		edit名前 = (EditText)findViewById(R.id.file_rename_dialog_edit_name);
		
		ButtonＯＫ = (Button)findViewById(R.id.file_rename_dialog_button_ok);
		ButtonＯＫ.setOnClickListener(this);
		Buttonキャンセル = (Button)findViewById(R.id.file_rename_dialog_button_cancel);
		Buttonキャンセル.setOnClickListener(this);
	}
	
	//＜＜OverRide＞＞
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
        InputMethodManager imn = (InputMethodManager) photoActivity.getSystemService(photoActivity.INPUT_METHOD_SERVICE);
		// Asks for the keyboard while the dialog is being created; the caller's onShow listener
		// asks again once the dialog is visible.
		imn.showSoftInput(edit名前, 0);
	}
	
	//＜＜OverRide＞＞
	@Override
	public void onClick(final View v) {
		if(v==ButtonＯＫ){
					//フォルダ名を変数に格納
					Editable 入力された新しい名前_Editable = edit名前.getText();

					File 選択ファイル = new File(full_path);
					String 古い名前 = 選択ファイル.getName();//古い名前
					String 新しい名前 = 入力された新しい名前_Editable.toString();//新しい名前
					//入力が空白かどうかは拡張子を付ける前に判定する
					boolean 空白フラグ = 新しい名前.equals("");
					if(選択ファイル.isFile()==true){
						// The extension comes from the old name. If Kansu.ファイル名から拡張子を取得 returns
						// jpg for IMG_1.jpg, typing trip yields trip.jpg; folders use the input as
						// is.
						新しい名前 = 新しい名前 + "." + Kansu.ファイル名から拡張子を取得(古い名前);
					}
					//新＝旧の場合は重複扱いにしないための処理-----
					boolean 重複フラグ = false;
					// The scan is skipped when the new name equals the old one, so confirming an
					// unchanged name is not reported as a duplicate. Otherwise each entry of the
					// parent folder is compared by exact, case-sensitive name.
					if(古い名前.equals(新しい名前)==false){
						File 選択ファイルの親フォルダ = 選択ファイル.getParentFile();
						File[] 全ファイルとフォルダ = 選択ファイルの親フォルダ.listFiles();
						for(File f : 全ファイルとフォルダ){
							if(f.getName().equals(新しい名前)==true){
								重複フラグ = true;
								break;
							}
						}
					}
				//------------------------------
					if(空白フラグ==true){
						AlertDialog.Builder alertDlg = new AlertDialog.Builder(photoActivity);
						alertDlg.setTitle("入力エラー");
						alertDlg.setMessage("空白です。入力してください。");
						alertDlg.setCancelable(false);
						alertDlg.setPositiveButton("OK", null);
						alertDlg.show();
					}else{
						if(重複フラグ==true){
							AlertDialog.Builder alertDlg = new AlertDialog.Builder(photoActivity);
							alertDlg.setTitle("入力エラー");
							if(選択ファイル.isDirectory()==true){
							    alertDlg.setMessage("同じ名前のフォルダがあります。名前を変更してください。");
								if(Hensu.使用国.equals(Locale.JAPAN)){
									alertDlg.setMessage("同じ名前のフォルダがあります。名前を変更してください。");
								}else{
									alertDlg.setMessage("A folder with the same name already exists.");
								}
			    			}else{
			    				if(Hensu.使用国.equals(Locale.JAPAN)){
			    					alertDlg.setMessage("同じ名前のファイルがあります。名前を変更してください。");
			    				}else{
			    					alertDlg.setMessage("A file with the same name already exists.");
			    				}
			    			}
							alertDlg.setCancelable(false);
							alertDlg.setPositiveButton("OK", null);
							alertDlg.show();
						}else{
						            try {
							            // Only IllegalArgumentException from the rename is caught
							            // and reported. On success the dialog closes; on that
							            // failure it stays open for another try.
							            photoActivity.ファイルの名前の変更(full_path, 新しい名前);
									    dismiss();
						            }catch(IllegalArgumentException e) {
							            AlertDialog.Builder alertDlg = new AlertDialog.Builder(photoActivity);
							    	    alertDlg.setTitle("エラー");
								        alertDlg.setMessage("名前がが正しくありません。");
								        alertDlg.setCancelable(false);
								        alertDlg.setPositiveButton("OK", null);
								        alertDlg.show();
						            }
						}
					}
			}else if(v==Buttonキャンセル){
				dismiss();
		
			}
	}
}
