/*
 * Supplies the rows of the move dialog's list. Each row is inflated once from layoutId and then
 * reused. A directory row shows an icon chosen by its title, plus the title with a trailing slash:
 * titles equal to "SD Card" or "Device Storage" get storage icons, and any other directory gets
 * the yellow folder icon. Items are read straight from the list passed in, so changes to that list
 * appear on the next redraw.
 */
package jp.welrelin.camera.AllMove;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.R;

public class AllMoveAdapter extends ArrayAdapter<FileData> {

    private AllMoveDialog allMoveDialog;

    private Context context;
    private int layoutId;
    private List<FileData> fileDataList;

    private LayoutInflater inflater;

    public AllMoveAdapter(AllMoveDialog allMoveDialog, Context context, int layoutId, List<FileData> fileDataList) {
        super(context, layoutId, fileDataList);
        this.allMoveDialog=allMoveDialog;
        this.context = context;
        this.layoutId = layoutId;
        this.fileDataList = fileDataList;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Reads the passed list by index, so an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public FileData getItem(int position){
        return fileDataList.get(position);
    }

    public long getItemId(int position){
        return 0;
    }

    public View getView(int position,View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
        }

        //レイアウトからイメージビュー(小)を取得
        ImageView imageView = (ImageView)convertView.findViewById(R.id.all_file_move_adapter_image_view);

        //レイアウトからテキストビューを取得
        TextView filenameView = (TextView)convertView.findViewById(R.id.all_file_move_adapter_text_filename);

        //表示するファイルデータを取得
        FileData fileData = fileDataList.get(position);

        // Only directory rows get an icon and text here, and the titles are matched exactly, case
        // included.
        if(fileData.getFile().isDirectory()){
            if(fileData.getタイトル().equals("SD Card")){
                Glide.with(context).load(R.mipmap.ic_sdcard_square).into(imageView);
            }else if(fileData.getタイトル().equals("Device Storage")){
                Glide.with(context).load(R.mipmap.ic_smart_phone_square).into(imageView);
            }else{
                Glide.with(context).load(R.mipmap.ic_folder_android_yellow).into(imageView);
            }
            // For example, the title "DCIM" is shown as "DCIM/".
            filenameView.setText(fileData.getタイトル()+"/");
        }

        return convertView;
    }
}
