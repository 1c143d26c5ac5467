/*
 * Draws the activity's files as square grid cells. Selected entries turn yellow while selection
 * mode (Hensu.flag_削除項目の選択) is on. Files load their own image through Glide, and other entries get
 * a folder icon, each cropped to a side fixed when the adapter is built. Count and items come
 * straight from the list given at construction, so removals from it show after
 * notifyDataSetChanged.
 */
package jp.welrelin.camera.AllPictures;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.R;

public class AllGridViewAdapter extends ArrayAdapter<FileData> {

    private Context context = null;
    private AllPicturesActivity allPicturesActivity = null;
    private LayoutInflater inflater;
    List<FileData> fileDataList = null;
    private int layoutId;

    /**
     * Cell side in pixels: half the display width in portrait and a quarter in landscape, so 1080
     * gives 540 and 2400 gives 600. It stays 0 when no WindowManager is found, and it is not
     * recomputed on rotation.
     */
    private int ScreenWHalf=0;

    public AllGridViewAdapter(Context context, int layoutId, List<FileData> fileDataList) {
        super(context, layoutId, fileDataList);
        this.context = context;
        // The context must be an AllPicturesActivity; any other context makes this cast throw
        // ClassCastException.
        allPicturesActivity=(AllPicturesActivity) context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutId = layoutId;
        this.fileDataList = fileDataList;

        //画面幅の取得
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if(wm != null){
            Display disp = wm.getDefaultDisplay();
            Point size = new Point();
            disp.getSize(size);
            if(allPicturesActivity.flag_縦){
                ScreenWHalf=size.x/2;
                Log.d("debug", "ScreenWidthHalf=" + ScreenWHalf);
            }else{
                ScreenWHalf=size.x/4;
                Log.d("debug", "ScreenWidthHalf=" + ScreenWHalf);
            }
        }
    }




    public View getView(int position,View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
        }

        //レイアウトからイメージビュー(大)を取得
        ImageView imageView = (ImageView)convertView.findViewById(R.id.all_pictures_grid_view_adapter_image);

        //表示するファイルデータを取得
        FileData fileData = fileDataList.get(position);

        //選択時
        if(Hensu.flag_削除項目の選択){
            if(fileData.selected){
                convertView.setBackgroundColor(Color.YELLOW);
            }else{
                convertView.setBackgroundColor(Color.WHITE);
            }
        }else {
            // White is also set outside selection mode because a recycled convertView may still be
            // yellow.
            convertView.setBackgroundColor(Color.WHITE);
        }


        // Anything that is not a regular file, such as a directory, gets the folder icon.
        if(fileData.getFile().isFile()){
            //イメージビューに画像をセットする
            Glide.with(context).load(fileDataList.get(position).getFile()).override(ScreenWHalf,ScreenWHalf).centerCrop().into(imageView);
        }else{
            Glide.with(context).load(R.mipmap.ic_folder_android_yellow).override(ScreenWHalf,ScreenWHalf).centerCrop().into(imageView);
        }


        return convertView;
    }
    @Override
    public int getCount() {
        return fileDataList.size();
    }

    public FileData getItem(int position){
        return fileDataList.get(position);
    }

    public long getItemId(int position){
        return 0;
    }
}
