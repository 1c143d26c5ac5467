/*
 * Builds the list of storage roots in Hensu.ストレージリスト, searches for media files, builds an
 * extension filter and deletes files together with their MediaStore records. Both storage builders
 * add internal and removable roots, count removable ones and compare an identifier with the one
 * saved in the "写真とカメラ" preferences. The result sets Hensu.flag_外部ストレージへのアクセス許可. 拡張子フィルタの作成 fills
 * mainActivity.拡張子の配列, which the filter from getファイルフィルター reads, so it must run first for
 * filtering to apply. Deletion branches on Kansu_File.外部かどうかの判定, going through DocumentFile for
 * external paths and java.io.File for the rest.
 */
package jp.welrelin.camera.Main;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.StringTokenizer;

import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.File.StrageParent;
import jp.welrelin.camera.FileCommon.MoveCommon;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Kansu_File;

public class MainActivity_File {
	
	MainActivity mainActivity = null;
	
	public MainActivity_File(MainActivity mainActivity){
		this.mainActivity = mainActivity;
	}
    /*
     * ストレージリストの作成
     */
	public void ストレージリストの作成(){
		// Clearing first means each call replaces the previous list instead of appending to it.
		Hensu.ストレージリスト.clear();
		List<String> list = new ArrayList<String>();


        //----------
	        StorageManager storage = (StorageManager) mainActivity.getSystemService(Context.STORAGE_SERVICE);
	        // Any reflection failure is caught below and ends the loop, leaving only the entries
	        // added before the failure.
	        try {
	        	//StorageManagerの非公開メソッドgetVolumeListをリフレクションで呼び出す
	            Method method= storage.getClass().getDeclaredMethod("getVolumeList"); 
	            Object[] volumeList = (Object[]) method.invoke(storage);

	            Hensu.外部ストレージの枚数=0;
	            Hensu.flag_外部ストレージの有無=false;
	            for(Object store: volumeList) {
	    	    	// getPathFile and isRemovable are looked up on each volume object's runtime
	    	    	// class.
	    	    	File pathFile = (File) store.getClass().getDeclaredMethod("getPathFile").invoke(store);
	    	    	String absolutePath = pathFile.getAbsolutePath();
	    			boolean removable = (Boolean) store.getClass().getDeclaredMethod("isRemovable").invoke(store);

	    			if(removable){
	    				// A removable volume is listed only if its path appears in /proc/mounts.
	    				if(isMountedBasePath(absolutePath)){
	    					String displayName="SD Card　" + absolutePath;
	    					if(!list.contains(absolutePath)){
	    						list.add(displayName);
	    						StrageParent item = new StrageParent("外部", absolutePath);
	    						Hensu.ストレージリスト.add(item);
	    						Hensu.flag_外部ストレージの有無=true;
		    					Hensu.外部ストレージのディレクトリ=absolutePath;
		    					
		    	                SharedPreferences preferencesWR = mainActivity.getSharedPreferences("写真とカメラ",Context.MODE_PRIVATE);
		    	                String 前回のシリアルナンバー = preferencesWR.getString("前回のシリアルナンバー","");
		    					
								// getUuid can return null, which is replaced by an empty string
								// before comparing.
								String serial = storage.getStorageVolume(pathFile).getUuid();
								
		    	                if(serial==null){
		    	                	Log.d("シリアル","null");
		    	                	serial="";
		    	                } else {
		    	                	Log.d("シリアル",serial);
		    	                }

		    	                Log.d("シリアル",前回のシリアルナンバー);
		    	                SharedPreferences.Editor edit = mainActivity.getSharedPreferences("写真とカメラ",Context.MODE_PRIVATE).edit();
		    	                // The new identifier is saved before the comparison; the old one
		    	                // was already read into 前回のシリアルナンバー. commit writes synchronously.
		    	                edit.putString("前回のシリアルナンバー",serial);
		    	                edit.commit();
		    	                
		    	                // Access stays on only when the identifier matches the saved one
		    	                // and Hensu.sd_card_uri is non-empty; any change switches it off.
		    	                if(!serial.equals(前回のシリアルナンバー)){
		    						//---外部ストレージが変更されているので許可を取り消す。

		        	                Hensu.flag_外部ストレージへのアクセス許可=false;

		    					} else {
		
		    						//---同じ外部ストレージが繋がっているので、sd_card_uriに値があれば許可をONにする。sd_card_uriがnullならOFFにする。
		    		                if(Hensu.sd_card_uri!=null && !Hensu.sd_card_uri.equals("")){
		    		                	Hensu.flag_外部ストレージへのアクセス許可=true;
		    		                } else {
		    		                	Hensu.flag_外部ストレージへのアクセス許可=false;//---セットされてないので許可をOFFにする。
		    		                }
		    	                }
		    	                // With several removable volumes, each overwrites 外部ストレージのディレクトリ
		    	                // and the saved identifier, so the last one wins, while this
		    	                // counter counts them all.
		    	                Hensu.外部ストレージの枚数+=1;
	    					}
	    				}
	    			} else {
	    					// Non-removable volumes are listed without the mount check.
	    					String displayName="Device Storage　" + absolutePath;
	    					list.add(displayName);
	    					StrageParent item = new StrageParent("内部", absolutePath);
	    					Hensu.ストレージリスト.add(item);
	    					Hensu.内部ストレージのディレクトリ=absolutePath;
	    			}
	    		}
	        } catch (NoSuchMethodException e) {
	            e.printStackTrace();
	        } catch (InvocationTargetException e) {
	            e.printStackTrace();
	        } catch (IllegalAccessException e) {
	            e.printStackTrace();
	        }

	        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
		         mainActivity.getExternalFilesDirs(null);
			}
	}
	
	
	
	/*
	 * ADK5以上のバージョン用のリスト作成
	 */
	public void ストレージリストの作成_アンドロイド5以上(){

		// The internal root is always listed first; the loop below lists only removable entries
		// and just records non-removable ones in 内部ストレージのディレクトリ.
		Hensu.ストレージリスト.clear();

		//---内部ストレージ
		File 内部ストレージ=Environment.getExternalStorageDirectory();

		StrageParent item = new StrageParent("内部", 内部ストレージ.getAbsolutePath());
		Hensu.ストレージリスト.add(item);

		//----------
		File[] dirs = mainActivity.getExternalFilesDirs(null);
		Hensu.外部ストレージの枚数=0;
		for(File dir : dirs) {
			// getExternalFilesDirs yields null for a volume that is not available.
			if(dir!=null){
				// Strips the app-specific suffix to get the volume root, e.g.
				// "/storage/ABCD-1234/Android/data/jp.welrelin.camera/files" becomes
				// "/storage/ABCD-1234".
				String ストレージのディレクトリ=dir.getAbsolutePath().replace("/Android/data/jp.welrelin.camera/files", "");

				if(Environment.isExternalStorageRemovable(dir)) {
					Log.d("ディレクトリのリスト","外部　" + ストレージのディレクトリ);

					StrageParent item2 = new StrageParent("外部", ストレージのディレクトリ);
					Hensu.ストレージリスト.add(item2);

					Hensu.flag_外部ストレージの有無=true;
					Hensu.外部ストレージのディレクトリ=ストレージのディレクトリ;

	                SharedPreferences preferencesWR = mainActivity.getSharedPreferences("写真とカメラ",Context.MODE_PRIVATE);
	                String 前回のシリアルナンバー = preferencesWR.getString("前回のシリアルナンバー","");
					
					// Here the identifier compared is the volume root path, so access is revoked
					// whenever that path differs from the one saved last time.
					String serial = Hensu.外部ストレージのディレクトリ;

	                if(serial==null){
	                	serial="";
	                }

	                Log.d("シリアル",前回のシリアルナンバー);
	                SharedPreferences.Editor edit = mainActivity.getSharedPreferences("写真とカメラ",Context.MODE_PRIVATE).edit();
	                edit.putString("前回のシリアルナンバー",serial);
	                edit.commit();
	                
	                if(!serial.equals(前回のシリアルナンバー)){
						//---外部ストレージが変更されているので許可を取り消す。
	                    Hensu.flag_外部ストレージへのアクセス許可=false;

					} else {

						//---同じ外部ストレージが繋がっているので、sd_card_uriに値があれば許可をONにする。sd_card_uriがnullならOFFにする。
		                if(Hensu.sd_card_uri!=null && !Hensu.sd_card_uri.equals("")){
		                	Hensu.flag_外部ストレージへのアクセス許可=true;
		                } else {
		                	Hensu.flag_外部ストレージへのアクセス許可=false;//---セットされてないので許可をOFFにする。
		                }
	                }
			        Hensu.外部ストレージの枚数+=1;
				} else {
					Hensu.内部ストレージのディレクトリ=ストレージのディレクトリ;
				}
			}
		}
	}

	
	/*
	 * 引数のパスがマウントされたものかどうか調べる
	 * 
	 * @param basePath マウントされた一般的なパス
	 * @return 渡されたパスをチェックしてマウントされていればtrue
	 */
	private boolean isMountedBasePath(String basePath) {
		boolean isMount = false;
		File procMountFile = new File("/proc/mounts");
	
	    // Without /proc/mounts the volume counts as unmounted.
	    if (!procMountFile.exists()) return false;
	
	    // ここまで来たら、パスを比較する
	    BufferedReader bufReader = null;
	    String line;
	    try {
	        bufReader = new BufferedReader(new FileReader(procMountFile));
	        // 記述フォーマットに合わせて判定する
	        while ((line = bufReader.readLine()) != null) {
	            // The match is a plain substring test on whole lines, so "/storage/sd" would also
	            // match a line containing "/storage/sdcard1".
	            if (line.contains(basePath)) {
	                isMount = true;
	                break;
	            }
	        }
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            bufReader.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	    return isMount;
	}
	
	
	/*
	 * ファイルを再帰的に探索
	 * ファイルとディレクトリのリストを返す
	*/
	public List<FileData> ファイルを再帰的に探索(String rootPath, String targetExtension){
	    List<FileData> list = new ArrayList<FileData>();
	    // An explicit stack walks the tree depth first without recursion; children are popped in
	    // reverse listing order, so results come back unsorted.
	    Stack<File> stack = new Stack<File>();
	    stack.add(new File(rootPath));

	    while(!stack.isEmpty()) {
	        File file = stack.pop();
	        if(file.isFile()) {
	            // A file is kept when targetExtension appears anywhere in its name and the name
	            // ends in one of the listed suffixes, matched case-sensitively, so "a.Jpg" is
	            // skipped.
	            if(file.getName().contains(targetExtension) && (file.getName().endsWith(".jpg") || file.getName().endsWith(".jpeg")|| file.getName().endsWith(".mp4") || file.getName().endsWith(".3gp") || file.getName().endsWith(".JPG")|| file.getName().endsWith(".JPEG")|| file.getName().endsWith(".MP4") || file.getName().endsWith(".3GP"))) {
	                list.add(new FileData(file.getName(), file));
	            }
	        } else if(file.isDirectory()) {
	        	// A directory, including the root itself, is kept when its name contains
	        	// targetExtension, and its children are searched either way.
	        	if(file.getName().contains(targetExtension)) {
	                list.add(new FileData(file.getName(), file));
	        	}
	            File[] files = file.listFiles();
	            // listFiles returns null for a directory that cannot be read, which is treated as
	            // empty.
	            if (files == null) files = new File[0]; //読めないディレクトリの場合
	            for(File children : files) {
	                stack.push(children);
	            }
	        }
	    }
		return list;
	}
	
	
	
	/***************************************
	 * 
	 * 自作のFileFilterクラスを返す
	***************************************/
	public FileFilter getファイルフィルター(){

		return new FileFilter() {
	        @Override
	        public boolean accept(File file) {

	        	// A null array disables filtering, so every entry is accepted.
	        	if(mainActivity.拡張子の配列 == null){
	                return true;
	            }

	            // Directories always pass so folders stay visible.
	            if (file.isDirectory()) {
	                return true;
	            }

	            for (String 拡張子 : mainActivity.拡張子の配列) {
	                // Only the file name is lowercased, so array entries must be lowercase to
	                // match: "JPG" never matches "a.JPG", because the name becomes "a.jpg".
	                if (file.getName().toLowerCase().endsWith("."+拡張子)) {
	                    return true;
	                }
	            }

	            return false;
	        }
		};
	}

	
	
	/****************************************************************************
	* 　拡張子フィルタの作成
	*****************************************************************************/
	public void 拡張子フィルタの作成(){

		if(Hensu.拡張子!=null){
	        // Semicolons and spaces both separate tokens, so "jpg; mp4" gives two tokens. The
	        // first pass only counts them to size the array, and the second pass fills it.
	        StringTokenizer st=new StringTokenizer(Hensu.拡張子,"; ");

	        int 語数=0;
	        String word;
	        while(st.hasMoreTokens()){
	        	word=st.nextToken();
	        	語数 +=1;
	        }

	        // With no tokens the existing array, or null, is left as it was.
	        if(語数==0){
	        	
	        } else {
	        	mainActivity.拡張子の配列=new String[語数];
	        
		        語数=0;
		        st=new StringTokenizer(Hensu.拡張子,"; ");
				while(st.hasMoreTokens()){
					mainActivity.拡張子の配列[語数]=st.nextToken();
		        	語数 +=1;
		        }
	        }
		}
	}
	
	/**
	 * ファイルを削除する
	 * 外部ストレージの場合はDocumentFileで削除し、MediaStoreのデータベースを再帰的に削除する
	 * 内部ストレージの場合はファイルとMediaStoreのデータベースを再帰的に削除する
	 */
	public void ファイルの削除(String path){
		
		if(Kansu_File.外部かどうかの判定(path)){
			//---外部ストレージ
			DocumentFile doc = Kansu_File.get_documentFile(mainActivity,path);
			
			// If no DocumentFile is found, neither the file nor its records are removed.
			if(doc!=null){
				//---削除する
				//---再帰的にデータベースのみ削除（削除後はファイルが無く、たどれないので先に行う）
				データベースのみ削除_再帰(new File(path));
				doc.delete();
			}
		} else {
			//---内部ストレージ
			File file=new File(path);
			if(file.exists()){
				//---再帰的に削除を行う
				ファイルの削除_再帰(file);		
			}
		}
	}
	
	/**
	 * 再帰的にMediaStoreのデータベースのみ削除する
	 * @param file 再帰的にデータベースののみ削除する。ファイルの削除は行わない。
	 */
	public void データベースのみ削除_再帰(File file){

		// flag_finish is checked on every call, so a long walk stops as soon as it is set.
		if(mainActivity.flag_finish==true){
			return;
		}

		if(file.exists()){//---このファイルが存在するか調べる

			//---ディレクトリの場合、再帰的に削除する
			if(file.isDirectory()){
				File[] files=file.listFiles();
				if (files == null) files = new File[0]; //読めないディレクトリの場合
				for(File child : files){
					データベースのみ削除_再帰(child);//再帰
				}
			}
			// Records are removed children first, then the entry itself.
			MoveCommon.Providerから削除(mainActivity, file.getAbsolutePath());
		}
	}
	
	/*
	 * 再帰的にファイルとデータベースのレコードを削除する
	 * 
	 * @param file 再帰的に削除するファイル
	 */
	private void ファイルの削除_再帰(File file){
		if(file.exists()){//---このファイルが存在するか調べる
			//---ディレクトリの場合、再帰的に削除する
			if(file.isDirectory()){
				File[] files=file.listFiles();
				if (files == null) files = new File[0]; //読めないディレクトリの場合
				for(File child : files){
					ファイルの削除_再帰(child);//再帰
				}
			}
			// Children are removed first because File.delete only removes empty directories.
			MoveCommon.Providerから削除(mainActivity, file.getAbsolutePath());
			file.delete();
		}
	}
	
	public String getRealPathFromURI(Uri contentUri) {
		// Only the DATA column is read, and the method returns null when the query yields no row.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = mainActivity.getContentResolver().query(contentUri, proj, null, null, null);
		String path = null;
	    if(cursor.moveToFirst()){
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			path = cursor.getString(column_index);
	    }
		cursor.close();
		return path;
	}
	
	/**
	 * アンドロイド4.4以上で内部ストレージと外部ストレージを取得するサンプル
	 */
	public static List<String> アンドロイド5以上でディレクトリ取得_サンプル(Context context){
	    List<String> dirlist =new ArrayList<String>();
	    for(File d : context.getExternalFilesDirs(null)) {
	        if(d!=null){
	            String 以降は端末固有のディレクトリなのでカット = d.getAbsolutePath();
	            if(Environment.isExternalStorageRemovable(d)&&!dirlist.contains(以降は端末固有のディレクトリなのでカット)) {//外部ストレージの場合
	            	dirlist.add(以降は端末固有のディレクトリなのでカット);
        	    }
	        }
	    }
	    return dirlist;
	}
	
}
