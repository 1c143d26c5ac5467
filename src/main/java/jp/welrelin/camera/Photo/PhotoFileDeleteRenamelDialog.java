/*
 * Shows a dialog for one selected file or folder path with Cancel, Delete and Rename buttons.
 * Delete opens a non-cancelable confirmation whose OK calls
 * photoActivity.photoSurfaceView.削除実行_delete(). Rename builds a PhotoFileRenameDialog for the same
 * path, prefills its name field, sizes and shows it, then closes this dialog. The context must be
 * the PhotoActivity, which both actions use.
 */
package jp.welrelin.camera.Photo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import java.io.File;
import java.util.Locale;

import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Kansu;
import jp.welrelin.camera.R;

//ファイル削除・名前の変更ダイアログ
public class PhotoFileDeleteRenamelDialog extends Dialog implements View.OnClickListener {
					PhotoActivity photoActivity = null;
			
					Button Buttonキャンセル = null;
					Button Button削除 = null;
					Button Button名前の変更 = null;
					String full_path = "";
					String name = "";

	//■コンストラクタ
	public PhotoFileDeleteRenamelDialog(Context context, String full_path) {
		super(context);
				// The cast throws ClassCastException for any other context, so only a
				// PhotoActivity can open this dialog.
				this.photoActivity = (PhotoActivity) context;
				this.full_path = full_path;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);//タイトル不要
		setContentView(R.layout.ok_cancel_dialog);
		//ダイアログの横幅(端末の横幅の90%)
		WindowManager.LayoutParams lp = getWindow().getAttributes();
                 // 90% of Hensu.ディスプレーの幅, truncated to int; for example, 1080 gives 972.
                 lp.width = (int) (Hensu.ディスプレーの幅 * 0.9);
			getWindow().setAttributes(lp);
		 
		//各ボタンの設定
		Buttonキャンセル = (Button)findViewById(R.id.ok_cancel_dialog_button_cancel);
		Buttonキャンセル.setOnClickListener(this);
		Button削除 = (Button)findViewById(R.id.ok_cancel_dialog_button_delete);
		Button削除.setOnClickListener(this);
		Button名前の変更 = (Button)findViewById(R.id.ok_cancel_dialog_button_rename);
		Button名前の変更.setOnClickListener(this);
	} 

	//＜＜OverRide＞＞
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
	//■各ボタンが押された時の処理
	@Override
	public void onClick(View v) {
	 	if(v==Buttonキャンセル){
	 		dismiss();
		}else if(v==Button削除){
			削除の確認ダイアログ();
		}else if(v==Button名前の変更){
			final PhotoFileRenameDialog  renameDlg = new PhotoFileRenameDialog(photoActivity, full_path);
			
			//OPENの時に、キーボードを表示する設定-------------------------
			File 選択ファイル = new File(full_path);
			// Folders keep their full name, while files are prefilled via Kansu.ファイル名から拡張子を取り除く
			// because the rename dialog re-appends the old extension on OK. A path that is neither
			// leaves the field empty.
			if(選択ファイル.isDirectory()==true){
				//フォルダの場合
				renameDlg.edit名前.setText(選択ファイル.getName());
			}else if(選択ファイル.isFile()==true){
				//ファイルの場合
				String 拡張子を取り除いたファイル名 = Kansu.ファイル名から拡張子を取り除く(選択ファイル.getName());
				renameDlg.edit名前.setText(拡張子を取り除いたファイル名);
			}
			
			// The keyboard is requested from onShow so it targets the name field once that window
			// is on screen.
			renameDlg.setOnShowListener(new DialogInterface.OnShowListener() {
			    @Override
			    public void onShow(DialogInterface dialog) {
			        // キーボード表示
			    	  InputMethodManager imm;
			    	  imm = (InputMethodManager) photoActivity.getSystemService(photoActivity.INPUT_METHOD_SERVICE);
			          imm.showSoftInput(renameDlg.edit名前, 0);
			     }
			 });
			//----------------------------------------------------
			
			//ダイアログの横幅をディスプレーの幅の80%の設定-------------------------
			WindowManager.LayoutParams リネームダイアログ_lp = renameDlg.getWindow().getAttributes();
                     // Repeats the 80% width that the rename dialog's constructor already sets;
                     // for example, 1080 gives 864.
                     リネームダイアログ_lp.width = (int) (Hensu.ディスプレーの幅 * 0.8);
			renameDlg.getWindow().setAttributes(リネームダイアログ_lp);
			//----------------------------------------------------
			renameDlg.show();
	 		// Closing here does not affect the rename dialog, which holds its own copy of the path
	 		// string.
	 		dismiss();
		}
	}
	
	
	//ファイル・フォルダの削除を実行--------------------------------------------------------
	public void 削除の確認ダイアログ(){
		AlertDialog.Builder alertDlg = new AlertDialog.Builder(photoActivity);
		 
		// Only Locale.JAPAN gets the Japanese text, and any other Hensu.使用国 gets English;
		// Html.fromHtml renders the red part.
		if(Hensu.使用国.equals(Locale.JAPAN)){
			alertDlg.setMessage(Html.fromHtml("完全に削除します。<font color=red>元に戻せません。</font>よろしいか？"));
		}else{
			alertDlg.setMessage(Html.fromHtml("The selected items will be deleted. <font color=red>They can't be restored again</font>."));
		}
				
        alertDlg.setPositiveButton(
            "OK",
            new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int which) {
                	// OK also closes the button dialog, so both dialogs are gone after the delete
                	// call.
                	photoActivity.photoSurfaceView.削除実行_delete();
                	dismiss();
                }
            }
        );
		alertDlg.setNegativeButton(
            "Cancel",
            new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int which) {
                	dismiss();
                }
            }
        );

		// The back key and outside taps cannot close the confirmation, so one of its two buttons
		// must be chosen.
		alertDlg.setCancelable(false);
		alertDlg.show();
	}
	//----------------------------------------------------------------
}
