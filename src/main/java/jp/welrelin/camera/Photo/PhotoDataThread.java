/*
 * Loads one photo on its own thread and works out where it sits on screen. run decodes the photo
 * sampled for a 1200 by 1200 bound and records its size in megabytes. It then scales the photo to
 * fit the screen while keeping its aspect ratio, shifting px by 調整X and setting py to centre it.
 */
package jp.welrelin.camera.Photo;

import android.graphics.Bitmap;

import java.io.File;

import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Kansu;

public class PhotoDataThread extends Thread{

	String full_file_name = "";
	Bitmap 写真 = null;
	public String 写真のファイルサイズ = "";
	float px = 0;
	float py = 0;
	int width = 0;
	int height = 0;
	int no = 0;
	boolean flag_縦 = true;
	float 調整X = 0;
	float 調整Y = 0;


	public PhotoDataThread() {
		full_file_name = "";
		写真 = null;
		px = 0;
		py = 0;
		width = 0;
		height = 0;
		no = 0;
		調整X = 0;
		調整Y = 0;
	}


	public PhotoDataThread(
			String full_file_name, int no, float px, boolean flag_縦) {
		this.full_file_name = full_file_name;

		this.no = no;

		this.px = px;
		this.flag_縦 = flag_縦;

		調整X = 0;
		調整Y = 0;

	}

	public void run() {

		try {
			// 基準を幅にする
			写真 = Kansu.decodeSampledBitmapFromFile(full_file_name, 1200, 1200);
			// The byte count is divided by 1024 twice and shown to two decimals: 3,145,728 bytes
			// gives "3.00M".
			写真のファイルサイズ = String.format("%.2f", (double) new File(full_file_name).length() / 1024 / 1024)+"M";
			double sx2 = (double) 写真.getWidth();
			double sy2 = (double) 写真.getHeight();
			// Portrait fits the width first: on a 1080 by 1920 screen a 1200 by 900 bitmap becomes
			// 1080 by 810, with py 555. Only a result that is too tall is refitted to the height
			// and centred horizontally.
			if( flag_縦 == true ){
				width = (int) (Hensu.画面の幅 );
				height = (int) ( width * ( sy2 / sx2 ) );
				if( height > Hensu.画面の高さ){
					// 基準を高さにする
					height = (int) Hensu.画面の高さ;
					width = (int) ( height * ( sx2 / sy2 ) );
					調整X = ( Hensu.画面の幅 - width ) / 2;
					px += 調整X;
				}
				py = ( Hensu.画面の高さ - height ) / 2;
			} else {
				// Landscape fits the height first and falls back to the full screen width when the
				// result is too wide.
				height = (int) Hensu.画面の高さ;
				width = (int) ( height * ( sx2 / sy2 ) );
				if( width > Hensu.画面の幅 ){
					width = (int) Hensu.画面の幅;
					height = (int) ( width * ( sy2 / sx2 ) );
					調整X = 0;
					px += 調整X;
				} else {
					調整X = ( Hensu.画面の幅 - width ) / 2;
					px += 調整X;
				}
				py = ( Hensu.画面の高さ - height ) / 2;
			}
		} catch (Exception e) {
			// If decoding fails the error is only printed, and the sizes keep their earlier
			// values.
			e.printStackTrace();
		}
	}
}
