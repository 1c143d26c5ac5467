/*
 * A title-less dialog that MainActivity shows to ask whether to open the system folder picker. OK
 * launches ACTION_OPEN_DOCUMENT_TREE from the activity with REQUEST_CREATE_FOLDER_SD_CARD_23 and
 * closes the dialog; Cancel only closes it.
 */
package jp.welrelin.camera.Main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import jp.welrelin.camera.R;

public class LollipopSdCardHelpDialog extends Dialog implements View.OnClickListener{
	
	MainActivity mainActivity = null;
	
	Button ButtonＯＫ=null;
	Button Buttonキャンセル=null;
	
	public LollipopSdCardHelpDialog(Context context) {
		super(context);
		
		// The cast requires the dialog to be built with a MainActivity as its context; any other
		// context throws ClassCastException.
		mainActivity=(MainActivity)context;
		
        // Android requires the window feature request to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lollipop_sd_card_help_dialog);
        
        ButtonＯＫ=(Button)findViewById(R.id.lollipop_sd_card_help_dialog_button_ok);
        ButtonＯＫ.setOnClickListener(this);
        
        Buttonキャンセル=(Button)findViewById(R.id.lollipop_sd_card_help_dialog_button_cancel);
        Buttonキャンセル.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	}

	@Override
	public void onClick(View view) {

		if(view == ButtonＯＫ){
			
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
			// The picker is started from the activity, so its result arrives in MainActivity's
			// onActivityResult rather than in this dialog.
			mainActivity.startActivityForResult(intent,MainActivity.REQUEST_CREATE_FOLDER_SD_CARD_23);
			
			dismiss();
		}
		
		if(view == Buttonキャンセル){
			dismiss();
		}
	}
}
