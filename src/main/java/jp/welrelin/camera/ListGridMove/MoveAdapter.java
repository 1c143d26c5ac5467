/*
 * Supplies the rows for the move dialog's folder list, one FileData per row. For each directory
 * entry it draws an icon with Glide and shows the title with a trailing slash. The adapter keeps
 * its own reference to the list it passes to ArrayAdapter, and getView and getItem both read from
 * that reference.
 */
package jp.welrelin.camera.ListGridMove;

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

public class MoveAdapter extends ArrayAdapter<FileData> {
    private Context context;
    private LayoutInflater inflater;
    private int layoutId;
    private List<FileData> fileDataList;   // ファイルリスト

    private MoveDialog moveDialog;

    public MoveAdapter(MoveDialog moveDialog, Context context, int layoutId,  List<FileData>  list) {
        super(context, layoutId, list);
        this.moveDialog = moveDialog;
        this.context = context;
        this.layoutId = layoutId;
        this.fileDataList = list;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A row is inflated only when there is no recycled view to reuse.
        if (convertView == null)
        {
            convertView = inflater.inflate(layoutId, parent, false);
        }
        // 画像  : file_move_adapter_image_view
        // ファイル名 : file_move_adapter_text_filename
        ImageView image_view = (ImageView) convertView.findViewById(R.id.file_move_adapter_image_view);
        TextView text_file_name = (TextView) convertView.findViewById(R.id.file_move_adapter_text_filename);

        FileData fileData = fileDataList.get(position);

        if (fileData.getFile().isDirectory()) {
            // アイコン表示
            if(fileData.getタイトル().equals("SD Card")){
                Glide.with(context)
                        .load(R.mipmap.ic_sdcard_square)
                        .into(image_view);
            }
            else if(fileData.getタイトル().equals("Device Storage")){
                Glide.with(context)
                        .load(R.mipmap.ic_smart_phone_square)
                        .into(image_view);

            }
            else{
                Glide.with(context)
                        .load(R.mipmap.ic_folder_android_yellow)
                        .into(image_view);
            }
            // For example, a folder titled DCIM is shown as "DCIM/".
            text_file_name.setText(fileData.getタイトル() + "/");
        }

        return convertView;
    }

    @Override
    public FileData getItem(int position)
    {
        return this.fileDataList.get(position);
    }
    @Override
    public long getItemId(int position)
    {
        // Every position reports the id 0.
        return 0;
    }
}
