/*
 * Deletes a folder tree on a worker thread while a progress dialog shows counts and timing.
 * onCreate reads the path from the AbsolutePath extra, shows the progress dialog and starts run(),
 * which counts all files, deletes depth-first and then posts message 0. The worker only posts
 * messages to handler (1 while counting, 2 while deleting, 0 when done), and handler updates the
 * dialogs on the main thread. flag_finish, set by the stop confirmation, is polled by both passes
 * and selects the finish text.
 */
package jp.welrelin.camera.ProgressDialog_sample;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import jp.welrelin.camera.Kansu;

public class FileDeleteActivity extends Activity implements Runnable {
	private FileDeleteProgressDialog progressDialog = null;
			FileDeleteFinishDialog finishDialog = null;
	public   boolean flag_finish = false;
			String 削除フォルダ = "";
			/**
			 * A 1-based running number: each message carries the value before it is incremented,
			 * so after the count pass it equals the number of files plus one.
			 */
			int count = 1;//処理したファイルの通し番号
			int ファイル数 = 0;
			String str_スタート時所要時間 = "";
			long start_time = 0;
			long 経過時間 = 0;
	
			/**
			 * Built with the Activity on the main thread, so handleMessage runs there and may
			 * update the dialog views.
			 */
			private Handler handler = new Handler() {
					public void handleMessage(Message msg) {
						
							if (msg.what == 0) {
							    //終了時の処理
								progressDialog.dismiss();
								
								//中止した場合のメッセージ
								if(flag_finish==true){
									finishDialog.TextViewMessage.setText("中止しました。");
								}
								flag_finish = false;
								
								finishDialog.show();
								
							}else if (msg.what == 1) {
							    //ファイル数カウント中の処理
								int 仮count = msg.arg1;
								
								ファイル数 = 仮count;
								
								  //「ファイル数」欄
								    DecimalFormat dformat = new DecimalFormat("###,###");
									String s = dformat.format(仮count)+"枚";
									progressDialog.tvファイル数_value.setText(s);
								//「所要時間」欄
									s = Kansu.ミリ秒から文字列時間に変換(ファイル数*200L);
									progressDialog.tv所要時間_value.setText(s);
								
							}else if (msg.what == 2) {
								//削除中の処理
								int 仮count = msg.arg1;
								
								  //「ファイル数」欄
									progressDialog.tvファイル数_value.setText(仮count+"/"+ファイル数);
	
								//「進捗状況」欄-----------------------------------------------------------------
									float 進捗状況 = ((float)仮count/(float)ファイル数)*100;
									progressDialog.tv進捗状況_value.setText((int)進捗状況+"%");
									
								//「経過時間」欄-----------------------------------------------------------------
									//経過時間変数は外部のthreadでUPDATEしている。
									String s = Kansu.ミリ秒から文字列時間に変換(経過時間);
									progressDialog.tv経過時間_value.setText(s);
									
								//「所要時間」欄-----------------------------------------------------------------
								    double 仮経過時間 = (double)経過時間/(double)仮count; 
								    double 仮所要時間 = ファイル数 * 仮経過時間;
								    double 仮秒数 = 0;
								    if(仮経過時間 < 1.0){
									    仮秒数 = 200.0;
								    }else{
									    仮秒数 = 1000.0 / 仮経過時間;
								    }
								    BigDecimal bd = new BigDecimal(仮秒数);
								    bd = bd.setScale(1,BigDecimal.ROUND_HALF_UP);
								    //------------------------
	
									s = Kansu.ミリ秒から文字列時間に変換((long)仮所要時間);
									progressDialog.tv所要時間_value.setText(s+"("+bd.doubleValue()+"枚/秒)");
							}
						}
			};
			
    //### <<OVERRIDE>> ######################################################################
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //親／子からの変数を読み込む--------------------------------------
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	削除フォルダ = extras.getString("AbsolutePath");
        }
        
        //プログレスダイアログを表示する----------------------------------
        progressDialog = new FileDeleteProgressDialog(this);
        // The back key cannot dismiss the progress dialog, so the stop button is the only way to
        // interrupt.
        progressDialog.setCancelable(false);
        progressDialog.show();
        
        //追々使うダイアログを初期化 -------------------------------------- 
        finishDialog = new FileDeleteFinishDialog(this);
        
        //threadを起動---------------------------------------------------
    	Thread thread = new Thread(this);
    	thread.start();
    	
    }

	//### <<OVERRIDE>> ######################################################################
	@Override
	public void run() {
	    start_time = System.currentTimeMillis();
			flag_finish = false;
				count = 1;
			File folder = new File(削除フォルダ);
			File[] list = folder.listFiles();
		FilesCount(list);
				// count is reset so the delete pass numbers files from 1 again, matching the range
				// of the count pass.
				count = 1;
		FilesDelete(folder);

        //終了時の処理
		handler.sendEmptyMessage(0);
	}

    //##### ファイル・フォルダ数のカウント ############################
    public void FilesCount(File[] list){
    	// A null listing, which File.listFiles returns for a non-directory or unreadable path,
    	// ends that branch without counting.
    	if(flag_finish==true || list==null){
    		return;
    	}
    	for(File file : list){
    		if(file.isDirectory() == true) {
    			File folder_in = new File(file.getAbsolutePath());
    			File[] list_in = folder_in.listFiles();
    			FilesCount(list_in);
    		}else if(file.isFile() == true) {
    			Message msg = new Message();
    			msg.what = 1;
    			msg.arg1 = count;
    			    経過時間 = System.currentTimeMillis() - start_time;
    			handler.sendMessage(msg);
    			count++; 
    		}
    	}
    }
	
    //##### ファイルを削除 ############################
    public void FilesDelete(File file){
    	if(flag_finish==true){
    		return;
    	}
		if(file.exists()==false){
			return;
	    }
		
    	if(file.isFile()==true) {
    		file.delete();
    		
    		Message msg = new Message();
    		msg.what = 2;
    		msg.arg1 = count;
    				経過時間 = System.currentTimeMillis() - start_time;
    		handler.sendMessage(msg);
    		count++; 
    	}else if(file.isDirectory()==true){
    		File folder_in = new File(file.getAbsolutePath());
    		File[] list_in = folder_in.listFiles();
    		// A null listing is treated as empty, so the folder itself is still attempted.
    		if(list_in == null) list_in = new File[0];
			for(int a=0; a<list_in.length; a++){
				if(flag_finish==true){
					break;
				}
				FilesDelete(list_in[a]);
			}
    		// The folder is deleted after its contents. After a stop, File.delete leaves any
    		// folder that is not yet empty in place.
    		file.delete();
    	}
    }
}
