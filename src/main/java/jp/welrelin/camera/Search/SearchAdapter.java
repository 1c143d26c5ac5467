/*
 * Draws each search result row from a FileData list: a background showing selection, an icon or
 * thumbnail, and a caption. Directories get an icon chosen by title. Files get a Glide-loaded
 * preview plus the side ratio, pixel size and size in megabytes. Anything that is neither a
 * directory nor a file falls back to the folder icon. The adapter keeps its own reference to the
 * list passed in and reads it in both getItem and getView, so changes made to that same list
 * object appear after notifyDataSetChanged.
 */
package jp.welrelin.camera.Search;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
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

public class SearchAdapter extends ArrayAdapter<FileData> {

    private Context context;
    private int layoutId;
    private LayoutInflater inflater;
    private List<FileData> listFileData;

    /**
     * Reads the stored list directly, the same list getView uses, so a position maps to the same
     * row in both.
     */
    @Override
    public FileData getItem(int position) {
        return listFileData.get(position);
    }

    public SearchAdapter(Context context, int layoutId, List<FileData> listFileData) {
        super(context, layoutId, listFileData);
        this.context = context;
        this.layoutId = layoutId;
        this.listFileData = listFileData;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Row views are recycled, which is why every branch below sets the background, image and
        // text; otherwise a row would keep an earlier item's state.
        if (view == null) {
            view = inflater.inflate(layoutId, parent, false);
        }

        ImageView capture = view.findViewById(R.id.search_adapter_image_view);
        TextView filename = view.findViewById(R.id.search_adapter_text_filename);
        final FileData fileData = listFileData.get(position);

        //選択された時の色を変える
        if (Hensu.flag_削除項目の選択 == true) {
            // Yellow only while selection mode is on; a selected flag left over outside that mode
            // still draws white.
            if (fileData.selected == true) {
                view.setBackgroundColor(Color.YELLOW);
            } else {
                view.setBackgroundColor(Color.WHITE);
            }
        } else {
            view.setBackgroundColor(Color.WHITE);
        }

        if (fileData.getFile().isDirectory()) {

            // The titles "SD Card" and "Device Storage" pick storage icons; any other directory
            // shows the folder icon.
            if(fileData.getタイトル().equals("SD Card")){
                Glide.with(context)
                        .load(R.mipmap.ic_sdcard_square)
                        .into(capture);
            }else if(fileData.getタイトル().equals("Device Storage")){
                Glide.with(context)
                        .load(R.mipmap.ic_smart_phone_square)
                        .into(capture);
            }else {
                Glide.with(context)
                        .load(R.mipmap.ic_folder_android_yellow)
                        .into(capture);
            }

            filename.setText(fileData.getタイトル() + "/");

        } else if (fileData.getFile().isFile()) {

            Glide.with(context)
                    .load(listFileData.get(position).getFile())
                    .centerCrop()
                    .into(capture);

            //ファイルサイズ MB
            long fileLength = fileData.getFile().length();
            // Bytes to megabytes: 3,145,728 bytes gives 3.00MB.
            double Length = (double) fileLength / 1024 / 1024;

            //画像のサイズ
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the image header is read, to fill outHeight and outWidth; no pixels are
            // decoded, so this stays cheap per row.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fileData.getFile().getAbsolutePath(), options);

            int H = options.outHeight;
            int W = options.outWidth;

            String type = options.outMimeType;

            // The ratio is always the shorter side over the longer, so it never exceeds 1.
            // Example: height 3000 and width 4000 show "0.75 3000-4000". Dimensions are printed
            // height first in both branches.
            if(H < W){
                filename.setText(fileData.getタイトル() + "\n" + String.format("%.2f",((double)H / W)) + " " +H +"-"+W + "  "+String.format("%.2f", Length)+"MB");
            }else{
                filename.setText(fileData.getタイトル() + "\n" + String.format("%.2f",((double)W / H)) + " " +H +"-"+W + "  "+String.format("%.2f", Length)+"MB");
            }

        } else {
            // Reached for paths that are neither a directory nor a file, such as an entry removed
            // since the search ran.
            capture.setImageResource(R.mipmap.ic_folder_android_yellow);
            filename.setText(fileData.getタイトル() + "/");
        }

        return view;
    }


    /**
     * Finds the media store row whose DATA path equals the argument and returns its micro
     * thumbnail; returns null when the query gives no cursor or no row.
     */
    public Bitmap サムネイル取得(String file) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        ContentResolver contentResolver = context.getContentResolver();
        String selection = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = new String[]{file};

        Cursor cursor = contentResolver.query(uri, null, selection, selectionArgs, null);
        Bitmap bitmap = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                long imageId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                bitmap =  MediaStore.Images.Thumbnails.getThumbnail(contentResolver, imageId , MediaStore.Images.Thumbnails.MICRO_KIND, null);
            }

            cursor.close();
        }

        return bitmap;
    }
}
