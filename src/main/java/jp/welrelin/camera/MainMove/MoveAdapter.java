/*
 * Builds the rows of the list shown by MoveDialog, one row per FileData. Each directory row gets
 * an icon loaded through Glide and its title followed by a slash.
 */
package jp.welrelin.camera.MainMove;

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
  private MoveDialog fileMoveDialog;
  private Context context;
  private int layoutId;
  private List<FileData> fileDataList;
  private LayoutInflater inflater;

  public MoveAdapter(MoveDialog fileMoveDialog, Context context, int layoutId, List<FileData> fileDataList) {
    super(context, layoutId, fileDataList);
    this.fileMoveDialog = fileMoveDialog;
    this.context = context;
    this.layoutId = layoutId;
    this.fileDataList = fileDataList;
    // The inflater is fetched once here and reused by getView for every new row.
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view;
    // A recycled row from the list is reused when given; otherwise a new one is inflated without
    // attaching it to the parent, since the list adds it itself.
    if (convertView != null) {
      view = convertView;
    }else {
      view = inflater.inflate(layoutId, parent, false);
    }

    ImageView imageViewアイコン = (ImageView)view.findViewById(R.id.file_move_adapter_image_view);
    TextView textViewファイル名 = (TextView)view.findViewById(R.id.file_move_adapter_text_filename);

    FileData fileData = fileDataList.get(position);

    //フォルダのみ
    if (fileData.getFile().isDirectory()==true){
      //SDカード表示
      if (fileData.getタイトル().equals("SD Card")){
        // The icon is chosen by exact title match: "SD Card" and "Device Storage" get their own
        // icons, and any other directory gets the yellow folder.
        Glide.with(context).load(R.mipmap.ic_sdcard_square).into(imageViewアイコン);

        //ストレージ
      }else if (fileData.getタイトル().equals("Device Storage")){
        Glide.with(context).load(R.mipmap.ic_smart_phone_square).into(imageViewアイコン);

        //フォルダー
      }else {
        Glide.with(context).load(R.mipmap.ic_folder_android_yellow).into(imageViewアイコン);
      }
      // For example, a folder titled DCIM shows as "DCIM/".
      textViewファイル名.setText(fileData.getタイトル() +"/");
    }

    return view;
  }

  @Override
  public FileData getItem(int position) {
    return fileDataList.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every position reports the same id, 0.
    return 0;
  }

}
