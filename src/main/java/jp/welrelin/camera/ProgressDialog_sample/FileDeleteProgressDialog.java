/*
 * Builds, in code, the progress dialog for FileDeleteActivity: a table of four label/value rows
 * for file count, progress, elapsed time and estimated time, plus a stop button. The value
 * TextViews are package-visible fields that the activity's handler rewrites on each progress
 * message; this class only sets their initial text. Pressing stop opens FileDeleteYesNoDialog,
 * whose OK sets the activity's flag_finish, which the delete thread polls.
 */
package jp.welrelin.camera.ProgressDialog_sample;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class FileDeleteProgressDialog extends Dialog implements View.OnClickListener{
	/**
	 * Cast from the constructor's context, so only a FileDeleteActivity can build this dialog.
	 */
	FileDeleteActivity fileDeleteActivity = null;
	
	TextView tvファイル数_title = null;
	/**
	 * The value fields are written from FileDeleteActivity's handler: the count as 1,234枚 or
	 * 50/200, progress as a whole percent, and times as text from Kansu.ミリ秒から文字列時間に変換, with a
	 * files-per-second rate appended to the estimate.
	 */
	TextView tvファイル数_value = null;
	TextView tv進捗状況_title = null;
	TextView tv進捗状況_value = null;
	TextView tv経過時間_title = null;
	TextView tv経過時間_value = null;
	TextView tv所要時間_title = null;
	TextView tv所要時間_value = null;
	
	Button Button中止 = null; 
	
		    private final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
			private final int FP = LinearLayout.LayoutParams.FILL_PARENT;
	//############################################################
	public FileDeleteProgressDialog(Context context) {
		super(context);
		
		fileDeleteActivity = (FileDeleteActivity)context;
		
		setTitle("地図を削除中");
		TableLayout tableLayout = new TableLayout(context);
		    // Column 1, the values, stretches to take spare width, while column 0 keeps the
		    // label's width.
		    tableLayout.setColumnStretchable(1, true);
			setContentView(tableLayout);
		//dp→pxの変換 ----------------------------------------	
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Converts 10 dp to px for the value's left padding; for example, density 2.0 gives 20 px.
        // The other paddings are plain 10 px.
        int value_padding_left = (int) (10f * metrics.density);
		    

		//--------------------------------------------------------
        TableRow.LayoutParams tableRowParam1 = new TableRow.LayoutParams();
	      tableRowParam1.span = 1;
        TableRow.LayoutParams tableRowParam2 = new TableRow.LayoutParams();
	      // A span of 2 lets the stop button cover both the label column and the value column.
	      tableRowParam2.span = 2;
	    TableRow.LayoutParams tableRowParam3 = new TableRow.LayoutParams();
	      tableRowParam3.span = 3;
	    TableRow.LayoutParams tableRowParam4 = new TableRow.LayoutParams();
	      tableRowParam4.span = 4;
	      
		//表の１行目------------------------------
        TableRow tableRow1 = new TableRow(context);
		    tvファイル数_title = new TextView(context);
		    	  tvファイル数_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		    	  tvファイル数_title.setPadding(10,10,10,10);
			tvファイル数_title.setText("ファイル数");
			tvファイル数_value = new TextView(context);
		        tvファイル数_value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			    // Semi-transparent light gray (alpha 100 of 255) marks the cells that the handler
			    // updates.
			    tvファイル数_value.setBackgroundColor(Color.argb(100,200,200,200));
	            tvファイル数_value.setGravity(Gravity.LEFT);
	          tvファイル数_value.setPadding(value_padding_left,10,10,10);
			    tvファイル数_value.setText("0");
			tableRow1.addView(tvファイル数_title);
			// tableRowParam1 places the value in its own single column beside the label.
			tableRow1.addView(tvファイル数_value, tableRowParam1);
		   // Each row fills the table width and takes wrap-content height.
		   tableLayout.addView(tableRow1, new TableLayout.LayoutParams(FP, WC));
		//表の２行目------------------------------
		   TableRow tableRow2 = new TableRow(context);
		      tv進捗状況_title = new TextView(context);
		        tv進捗状況_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		        tv進捗状況_title.setPadding(10,10,10,10);
			 tv進捗状況_title.setText("進捗状況");
			    tv進捗状況_value = new TextView(context);
			    tv進捗状況_value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			    tv進捗状況_value.setBackgroundColor(Color.argb(100,200,200,200));
	            tv進捗状況_value.setGravity(Gravity.LEFT);
                tv進捗状況_value.setPadding(value_padding_left,10,10,10);
			    tv進捗状況_value.setText("0%");
			 tableRow2.addView(tv進捗状況_title);
			 tableRow2.addView(tv進捗状況_value, tableRowParam1);
		  tableLayout.addView(tableRow2, new TableLayout.LayoutParams(FP, WC));
		//表の３行目------------------------------
		  TableRow tableRow3 = new TableRow(context);
		      tv経過時間_title = new TextView(context);
		      tv経過時間_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		        tv経過時間_title.setPadding(10,10,10,10);
			  tv経過時間_title.setText("経過時間");
			  tv経過時間_value = new TextView(context);            
			    tv経過時間_value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			    tv経過時間_value.setBackgroundColor(Color.argb(100,200,200,200));
	            tv経過時間_value.setGravity(Gravity.LEFT);
                 tv経過時間_value.setPadding(value_padding_left,10,10,10);
			    tv経過時間_value.setText("0秒");
			  tableRow3.addView(tv経過時間_title);
			  tableRow3.addView(tv経過時間_value, tableRowParam1);
		   tableLayout.addView(tableRow3, new TableLayout.LayoutParams(FP, WC));
		//表の４行目------------------------------
		   TableRow tableRow4 = new TableRow(context);
			   tv所要時間_title = new TextView(context); 
			   tv所要時間_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		       tv所要時間_title.setPadding(10,10,10,10);
			   tv所要時間_title.setText("所要時間");
			   tv所要時間_value = new TextView(context);
			   tv所要時間_value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			   tv所要時間_value.setBackgroundColor(Color.argb(100,200,200,200));
	           tv所要時間_value.setGravity(Gravity.LEFT);
               tv所要時間_value.setPadding(value_padding_left,10,10,10);
			   tv所要時間_value.setText("0秒");
			   tableRow4.addView(tv所要時間_title);
			   tableRow4.addView(tv所要時間_value, tableRowParam1);
		   tableLayout.addView(tableRow4, new TableLayout.LayoutParams(FP, WC));
		//表の５行目------------------------------		       
		   TableRow tableRow5 = new TableRow(context);	  
		   	 // The stop button is the only control, since the activity makes this dialog
		   	 // non-cancelable.
		   	 Button中止 = new Button(context);
		   	 Button中止.setText("中止");
		   	 Button中止.setOnClickListener(this);
			 tableRow5.addView(Button中止, tableRowParam2);
		   tableLayout.addView(tableRow5, new TableLayout.LayoutParams(FP, WC));
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
		if(v==Button中止){
			//本当に中止するか確認するYesNoDialogを表示する。 
		    new FileDeleteYesNoDialog(fileDeleteActivity).show();
		
		    if(fileDeleteActivity.flag_finish==true){
				dismiss();
			}
		}
    }
}
