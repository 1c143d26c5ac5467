/*
 * Fills the copy dialog's list with FileData rows, each showing an icon and a title. Directory
 * rows get an icon chosen by title, an SD card, a phone or a plain folder, loaded through Glide.
 * The title is shown with a trailing slash.
 */
package jp.welrelin.camera.ListGridCopy;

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

	public CopyAdapter(CopyDialog fcd, Context context, int layoutId, List<FileData> fileDataList) {
		super(context, layoutId, fileDataList);

		this.fileCopyDialog = fcd;
		this.context = context;
		this.layoutId = layoutId;
		this.fileDataList = fileDataList;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused; a new one is inflated only when none is given.
		if (view == null) {
			view = inflater.inflate(layoutId, parent, false);
		}

		// ImageView
		ImageView imageView = (ImageView) view.findViewById(R.id.file_copy_adapter_image_view);

		// TextView
		TextView textView = (TextView) view.findViewById(R.id.file_copy_adapter_text_filename);

		FileData fileData = fileDataList.get(position);

		// Only directories set the icon and text, so any other entry keeps what the recycled row
		// showed before, or the layout defaults when the row is new.
		if (fileData.getFile().isDirectory()) {

			if (fileData.getタイトル().equals("SD Card")) {
				Glide.with(context)
						.load(R.mipmap.ic_sdcard_square)
						.into(imageView);
			} else if (fileData.getタイトル().equals("Device Storage")) {
				Glide.with(context)
						.load(R.mipmap.ic_smart_phone_square)
						.into(imageView);
			} else {
				Glide.with(context)
						.load(R.mipmap.ic_folder_android_yellow)
						.into(imageView);
			}

			// A folder titled DCIM shows as DCIM/.
			textView.setText(fileData.getタイトル() + "/");
		}

		return view;
	}

	@Override
	public FileData getItem(int pos) {
		// Reads the adapter's own list reference by position.
		return fileDataList.get(pos);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
}
