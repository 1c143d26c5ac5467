/*
 * List adapter for CopyDialog's folder picker that shows each FileData row as an icon plus its
 * title followed by a slash. The dialog builds a new adapter over its fileDataList each time it
 * changes folder, and this adapter reads rows straight from that list.
 */
package jp.welrelin.camera.MainCopy;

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

public class CopyAdapter extends ArrayAdapter<FileData> {
	private CopyDialog fileCopyDialog;
	private Context context;
	private int layoutId;
	private List<FileData> fileDataList;
	private LayoutInflater inflater;


	public CopyAdapter(CopyDialog fileCopyDialog, Context context, int resource, List<FileData> objects) {
		super(context, resource, objects);
		this.fileCopyDialog = fileCopyDialog;
		this.context = context;
		this.layoutId = resource;
		this.fileDataList = objects;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the ListView supplies one, and inflates the given layout only
		// otherwise.
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, parent, false);
		}

		ImageView imageViewアイコン = convertView.findViewById(R.id.file_copy_adapter_image_view);
		TextView textViewファイル名 = convertView.findViewById(R.id.file_copy_adapter_text_filename);

		FileData fileData = fileDataList.get(position);

		if (fileData.getFile().isDirectory()) {

			// CopyDialog gives storage roots the titles "SD Card" and "Device Storage", so those
			// rows get storage icons and any other folder gets the folder icon. Only directory
			// rows are filled in.
			if (fileData.getタイトル().equals("SD Card")) {
				Glide.with(context).load(R.mipmap.ic_sdcard_square).into(imageViewアイコン);
			}
			else if(fileData.getタイトル().equals("Device Storage")){
				Glide.with(context).load(R.mipmap.ic_smart_phone_square).into(imageViewアイコン);
			}
			else {
				Glide.with(context).load(R.mipmap.ic_folder_android_yellow).into(imageViewアイコン);
			}

			textViewファイル名.setText(fileData.getタイトル() + "/");
		}
		return convertView;
	}


	@Override
	public FileData getItem(int i) {
		// Reads from the same list that was handed to the super constructor.
		return fileDataList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

}
