/*
 * ArrayAdapter that draws FileData entries as square cells in MainActivity's grid. The constructor
 * sets the column count from the screen orientation (2 portrait, 4 landscape), records that
 * orientation in Hensu, and derives a cell edge from the screen width divided by the column count.
 * getView then sizes every Glide load with that edge. Cell backgrounds follow Hensu.flag_削除項目の選択
 * and each item's selected flag, so recycled cells take their highlight from the data, not from
 * the old view.
 */
package jp.welrelin.camera.Main;

import android.content.res.Configuration;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.R;

public class GridViewAdapter extends ArrayAdapter<FileData> {
    public MainActivity mainActivity = null;
    private LayoutInflater inflater;
    private int layoutId;
    private List<FileData> listFileData;


    //端末の幅を画像の幅にする
    private int ScreenWHalf = 0;

    /**
     * Must run after mainActivity.gridview_main exists, since it sets the column count on that
     * view.
     */
    public GridViewAdapter(MainActivity activity, int layoutId, List<FileData> listFileData) {

        super(activity, layoutId, listFileData);


        this.mainActivity = activity;
        this.inflater = (LayoutInflater) mainActivity.getSystemService(mainActivity.LAYOUT_INFLATER_SERVICE);
        this.layoutId = layoutId;
        this.listFileData = listFileData;

        //端末の向きに合わせて列数を変える
        int displayRotation = mainActivity.getResources().getConfiguration().orientation;
        // Any other orientation value leaves the column count and Hensu.端末の向き as they were, and
        // the width branch below then follows the earlier stored value.
        if( displayRotation == Configuration.ORIENTATION_PORTRAIT ){
            mainActivity.gridview_main.setNumColumns(2);
            Hensu.端末の向き = "縦";
        }
        else if(displayRotation == Configuration.ORIENTATION_LANDSCAPE){
            mainActivity.gridview_main.setNumColumns(4);
            Hensu.端末の向き = "横";
        }

        //端末から横幅を取得しサムネイルの横幅をセットする
        WindowManager windowManager = (WindowManager) mainActivity.getSystemService(mainActivity.WINDOW_SERVICE);
        // Without a window manager ScreenWHalf stays 0, the value then passed to every override
        // call.
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            if (Hensu.端末の向き.equals("縦")) {
                // A portrait screen 1080 px wide gives 540 px per cell; a landscape width of 2340
                // px gives 585 px per cell.
                ScreenWHalf = size.x / 2;
                Log.d("debug","flag_縦==true ScreenWidthHalf="+ScreenWHalf);
            } else if (Hensu.端末の向き.equals("横") ){
                ScreenWHalf = size.x / 4;
                Log.d("debug","flag_縦==false ScreenWidthHalf="+ScreenWHalf);
            }

        }


    }


    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        Log.d("チックonButton戻る","View getView(final int position, View convertView, ViewGroup parent)");

        // A view is inflated only when none is recycled; passing parent with false applies its
        // layout parameters without attaching the view.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);

        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.list_view_grid_adapter_image_view);
        TextView textView = (TextView) convertView.findViewById(R.id.list_view_grid_adapter_text_filename);
        // Only plain folders set a label below, so every other cell must start blank.
        textView.setText(""); //再利用されたセルに前のフォルダ名を残さない

        FileData item = listFileData.get(position);

        // Every path sets a background, so a recycled cell never keeps a previous item's yellow.
        if (Hensu.flag_削除項目の選択) {

            //黄色　選択されたアイコン
            if(item.selected){
                convertView.setBackgroundColor(Color.YELLOW);
            } //通常色　白色
            else{
                convertView.setBackgroundColor(Color.WHITE);
            }
        }
        else {
            convertView.setBackgroundColor(Color.WHITE);
        }

        //SDカード、スマートフォン本体のストレージアイコン　そしてそれ以外のディレクトリーアイコンを表示する
        if (listFileData.get(position).getFile().isDirectory()) {
            // The two storage roots are recognised by their title text alone and get an icon with
            // no label.
            if(listFileData.get(position).getタイトル().equals("SD Card")) {

                Glide.with(mainActivity)
                        .load(R.mipmap.ic_sdcard_square)
                        .override(ScreenWHalf, ScreenWHalf)
                        .centerCrop()
                        .into(imageView);


            }
            else if(listFileData.get(position).getタイトル().equals("Device Storage")) {
                Glide.with(mainActivity)
                        .load(R.mipmap.ic_smart_phone_square)
                        .override(ScreenWHalf, ScreenWHalf)
                        .centerCrop()
                        .into(imageView);
            }
            else {
                Glide.with(mainActivity)
                        .load(R.mipmap.ic_folder_android_yellow)
                        .override(ScreenWHalf, ScreenWHalf)
                        .centerCrop()
                        .into(imageView);
                textView.setText(listFileData.get(position).getタイトル() + "/");
            }

        } else if (listFileData.get(position).getFile().isFile()) {

            // Files are loaded from the File itself and cropped to a ScreenWHalf square.
            Glide.with(mainActivity)
                    .load(listFileData.get(position).getFile())
                    .override(ScreenWHalf, ScreenWHalf)
                    .centerCrop()
                    .into(imageView);

        } else {
            // Entries that are neither a directory nor a file, such as a path that no longer
            // exists, get the folder icon set directly without Glide.
            imageView.setImageResource(R.mipmap.ic_folder_android_yellow);
        }

        return convertView;
    }



}
