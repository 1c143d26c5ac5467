/*
 * ArrayAdapter that draws FileData entries as list rows, each with an icon and one text field.
 * Like the grid adapter, it colours selected rows yellow only while Hensu.flag_削除項目の選択 is set, and
 * it picks storage or folder icons for directories by their title. For files it loads the image
 * with Glide and writes the title, the short-to-long side ratio, the pixel height and width, and
 * the size in megabytes, reading the image bounds without decoding pixels. A separate helper
 * fetches a MediaStore micro thumbnail by file path.
 */
package jp.welrelin.camera.Main;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.R;

public class ListViewAdapter extends ArrayAdapter<FileData> {

    public MainActivity mainActivity = null;

    private LayoutInflater inflater;
    private Context context;
    private int layoutId;
    private List<FileData> listFileData;

    public ListViewAdapter(Context context, int layoutId, List<FileData> listFileData) {
        super(context, layoutId, listFileData);

        this.context = context;
        // The context must be a MainActivity, otherwise the cast throws when the adapter is built.
        mainActivity = (MainActivity) context;
        this.layoutId = layoutId;
        this.listFileData = listFileData;
        this.inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewLayout = convertView;

        if (viewLayout == null) {
            viewLayout = inflater.inflate(layoutId, parent, false);
        }

        ImageView imageView = (ImageView) viewLayout.findViewById(R.id.list_view_line_adapter_image_view);
        TextView textView = (TextView) viewLayout.findViewById(R.id.list_view_line_adapter_text_filename);

        FileData item = listFileData.get(position);

        // Every path sets a background, so a recycled row never keeps a previous item's yellow.
        if (Hensu.flag_削除項目の選択) {

            //黄色　選択されたアイコン
            if(item.selected){
                viewLayout.setBackgroundColor(Color.YELLOW);
            } //通常色　白色
            else{
                viewLayout.setBackgroundColor(Color.WHITE);
            }
        }
        else {
            viewLayout.setBackgroundColor(Color.WHITE);
        }



        if (listFileData.get(position).getFile().isDirectory()) {

            if(listFileData.get(position).getタイトル().equals("SD Card"))
                Glide.with(context)
                    .load(R.mipmap.ic_sdcard_square)
                    .into(imageView);
            else if(listFileData.get(position).getタイトル().equals("Device Storage"))
                Glide.with(context)
                    .load(R.mipmap.ic_smart_phone_square)
                    .into(imageView);
            else
                Glide.with(context)
                .load(R.mipmap.ic_folder_android_yellow)
                .into(imageView);

            // Unlike the grid cells, every directory row, including the storage roots, shows its
            // title with a trailing "/".
            textView.setText(listFileData.get(position).getタイトル() + "/");
        } else if (listFileData.get(position).getFile().isFile()) {

            //ファイル
            Glide.with(context)
                    .load(listFileData.get(position).getFile())
                    .centerCrop()
                    .into(imageView);


            // 3,145,728 bytes become 3072 KB and then 3.00 MB in the text below.
            double fileSize = listFileData.get(position).getFile().length(); //バイトサイズ
            double fileSizeKB = ((fileSize / 1024.0)); //キロバイトに変換
            double fileSizeMB = ((fileSizeKB / 1024.0)); //メガに変換

            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds, decodeFile fills only outWidth, outHeight and outMimeType;
            // when the file cannot be decoded, such as a video, both sizes are -1 and the text
            // reads 1.00 with "-1--1".
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(listFileData.get(position).getFile().getAbsolutePath(), options);
            int height = options.outHeight;
            int width = options.outWidth;
            String imageType = options.outMimeType;

            // The ratio is always the short side over the long side: 4000 wide by 3000 high gives
            // "0.75 3000-4000", and 3000 wide by 4000 high gives "0.75 4000-3000", with the height
            // printed first. String.format uses the default locale, so the decimal separator can
            // differ by device.
            if (height < width) {
                textView.setText(listFileData.get(position).getタイトル() + "\n" +
                        String.format("%.2f", (height / (double) width)) + " " + height + "-" + width + "  " + String.format("%.2f", fileSizeMB) + "MB");
            } else {
                textView.setText(listFileData.get(position).getタイトル() + "\n" +
                        String.format("%.2f", (width / (double) height)) + " " + height + "-" + width + "  " + String.format("%.2f", fileSizeMB) + "MB");
            }


        } else {
            // Neither a directory nor a file, for example a missing path, gets the folder icon and
            // a "/" label without Glide.
            imageView.setImageResource(R.mipmap.ic_folder_android_yellow);
            textView.setText(listFileData.get(position).getタイトル() + "/");
        }


        return viewLayout;
    }

    /**
     * Reads from the list passed to the constructor, which GridViewListener-style callers rely on
     * for position lookups.
     */
    @Override
    public FileData getItem(int position){
        return listFileData.get(position);
    }

    public Bitmap サムネイル取得(String 写真のパス){

        ContentResolver crThumb = context.getContentResolver();
        // The path is passed as a selection argument, and a null projection returns all columns of
        // matching image rows.
        Cursor c = crThumb.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.MediaColumns.DATA + " = ?",
                new String[]{"" + 写真のパス }, null );

        Bitmap bitmap = null;
        // Only the first matching row is used; with no match, or a null cursor, the method returns
        // null.
        if (c != null && c.moveToFirst()) {
            //MediaStoreのdbのid列情報を元にサムネイルを取得する
            bitmap = MediaStore.Images.Thumbnails.getThumbnail(crThumb,
                    c.getLong(c.getColumnIndex(MediaStore.Images.ImageColumns._ID)),
                    MediaStore.Images.Thumbnails.MICRO_KIND, null);
        }
        // The cursor is closed whether or not a row was found.
        if (c != null) c.close();

        return bitmap;
    }


}
