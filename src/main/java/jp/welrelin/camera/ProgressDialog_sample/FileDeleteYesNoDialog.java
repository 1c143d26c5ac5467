/*
 * Asks the user to confirm stopping the delete run, with OK and Cancel side by side in a
 * code-built table. OK sets FileDeleteActivity.flag_finish to true, which the worker polls to stop
 * and the handler reads to show the stopped message. Cancel sets it to false so deletion
 * continues.
 */
package jp.welrelin.camera.ProgressDialog_sample;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

public class FileDeleteYesNoDialog extends Dialog implements View.OnClickListener{
	FileDeleteActivity fileDeleteActivity = null;
	
	Button ButtonOK = null; 
	Button ButtonCancel = null; 
	
	//############################################################
	public FileDeleteYesNoDialog(Context context) {
		super(context);
		
		fileDeleteActivity = (FileDeleteActivity)context;
		
		setTitle("中止します。");
		// Not cancelable, so one of the two buttons always sets the flag explicitly.
		setCancelable(false);

		TableLayout tableLayout = new TableLayout(context);
		    // Both columns stretch, so the two buttons share the width.
		    tableLayout.setColumnStretchable(0, true);
		    tableLayout.setColumnStretchable(1, true);
			setContentView(tableLayout);
		//ボタンの行------------------------------
		  TableRow tableRow = new TableRow(context);
		      ButtonOK = new Button(context);
			  ButtonOK.setText("OK");
			  ButtonOK.setOnClickListener(this);
			ButtonCancel = new Button(context);
			  ButtonCancel.setText("Cancel");
			  ButtonCancel.setOnClickListener(this);
		      tableRow.addView(ButtonOK);
		      tableRow.addView(ButtonCancel);
			  tableRow.setHorizontalGravity(Gravity.CENTER);
		   tableLayout.addView(tableRow);
	}

	
    @Override
    public void onClick(View v) {
    	if(v==ButtonOK){
			    fileDeleteActivity.flag_finish = true;
					dismiss();
    	}else if(v==ButtonCancel){
    		        fileDeleteActivity.flag_finish = false;
				      dismiss();  
    	}
    }
}
