/*
 * Builds, in code, the non-cancelable dialog shown when the delete thread finishes: a red message
 * row and an OK button row. FileDeleteActivity may replace the default completion text with the
 * stopped text before showing it. OK closes the dialog, sets RESULT_OK and finishes the activity.
 */
package jp.welrelin.camera.ProgressDialog_sample;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

//ファイルの削除が終わった場合の表示
public class FileDeleteFinishDialog extends Dialog implements View.OnClickListener{
	FileDeleteActivity fileDeleteActivity = null;
	TextView TextViewMessage = null;
	Button ButtonOK = null; 
	
	//############################################################
	public FileDeleteFinishDialog(Context context) {
		super(context);
		
		// The context must be a FileDeleteActivity, since OK finishes it with a result.
		fileDeleteActivity = (FileDeleteActivity)context;
		
		// Not cancelable, so OK is the only way out and the activity ends with RESULT_OK whether
		// the run completed or was stopped.
		setCancelable(false);

		TableLayout tableLayout = new TableLayout(context);
		    tableLayout.setColumnStretchable(0, true);
			setContentView(tableLayout);
		//表の１行目------------------------------
		TableRow tableRow1 = new TableRow(context);
		    // Package-visible so that the activity's handler can swap in the stopped message.
		    TextViewMessage = new TextView(context);
		    TextViewMessage.setPadding(5,5,5,5);
		    TextViewMessage.setTextSize(20);
		    TextViewMessage.setGravity(Gravity.CENTER);
		    TextViewMessage.setTextColor(Color.RED);
		    TextViewMessage.setText("削除が完了しました。");
		    tableRow1.addView(TextViewMessage);
			tableRow1.setHorizontalGravity(Gravity.CENTER);
		   tableLayout.addView(tableRow1);
			     
		//表の２行目------------------------------
		  TableRow tableRow2 = new TableRow(context);
		      ButtonOK = new Button(context);
			  ButtonOK.setText("OK");
			  ButtonOK.setOnClickListener(this);
		      tableRow2.addView(ButtonOK);
		      tableRow2.setHorizontalGravity(Gravity.CENTER);
		   tableLayout.addView(tableRow2);
	}
	
    @Override
    public void onClick(View v) {
    	if(v==ButtonOK){
    				dismiss();
    		//結果をRESULT_OKにしてActivityを閉じる。
    	    		Intent i = new Intent();
    	    		fileDeleteActivity.setResult(Activity.RESULT_OK,i);
    	    		fileDeleteActivity.finish();
    	}
    }
}
