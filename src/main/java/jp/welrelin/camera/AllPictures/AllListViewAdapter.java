/*
 * Draws the activity's files as list rows, and selected rows turn yellow while selection mode is
 * on. File rows show a Glide-loaded image and a caption with the name, the aspect ratio, the pixel
 * size and the file size. Other entries show a folder icon and the name. Image dimensions come
 * from a bounds-only decode per row, and サムネイル取得 separately looks up a MediaStore micro thumbnail
 * for a path.
 */
package jp.welrelin.camera.AllPictures;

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

public class AllListViewAdapter extends ArrayAdapter<FileData> {

    private Context context;
    private int layoutId;
    private List<FileData> fileDataList;

    private LayoutInflater inflater;

    public AllListViewAdapter(Context context, int layoutId, List<FileData> fileDataList) {
        super(context, layoutId, fileDataList);
        this.context = context;
        this.layoutId = layoutId;
        this.fileDataList = fileDataList;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public FileData getItem(int position){
        return fileDataList.get(position);
    }

    public View getView(int position,View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
        }

        //レイアウトからイメージビュー(小)を取得
        ImageView imageView = (ImageView)convertView.findViewById(R.id.all_pictures_list_view_adapter_image);

        //レイアウトからテキストビューを取得
        TextView filenameView = (TextView)convertView.findViewById(R.id.all_pictures_list_view_adapter_filename);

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
            // White is set outside selection mode too, since convertView may be a recycled yellow
            // row.
            convertView.setBackgroundColor(Color.WHITE);
        }

        if(fileData.getFile().isFile()){
            //イメージビューに画像をセットする
            Glide.with(context).load(fileDataList.get(position).getFile()).centerCrop().into(imageView);

            //ファイルのサイズ
            long size = fileData.getFile().length();
            // Converts bytes to MB by dividing by 1024 twice, so 3,145,728 bytes give 3.00.
            double sizeMb = (double) size / 1024 / 1024;

            //画像のオプション
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds, decodeFile reads only the header and returns null while
            // filling outHeight, outWidth and outMimeType; if the file cannot be decoded, the
            // sizes are -1.
            options.inJustDecodeBounds = true;

            //画像のサイズを獲得するデコードは一回
            BitmapFactory.decodeFile(fileData.getFile().getAbsolutePath(), options);

            //縦
            int height = options.outHeight;
            //横
            int width = options.outWidth;
            //型
            String type = options.outMimeType;

            // The ratio is always the short side over the long side, so for real images it is at
            // most 1. For example, 4000 high by 3000 wide takes the else branch and shows "0.75
            // 4000-3000  2.50MB", and square images also go there and show 1.00. Height is printed
            // first in both branches, and String.format uses the default locale, so the decimal
            // separator can be a comma.
            if(height<width){
                filenameView.setText(fileData.getタイトル() + "\n" + String.format("%.2f",(double)height/width) + " " + height+ "-" + width + "  " + String.format("%.2f", sizeMb) +"MB");
            }else{
                filenameView.setText(fileData.getタイトル() + "\n" + String.format("%.2f",(double)width/height) + " " + height+ "-" + width + "  " + String.format("%.2f", sizeMb) +"MB");
            }

        }else{
            // Non-file entries show just the title, with no size line.
            Glide.with(context).load(R.mipmap.ic_folder_android_yellow).centerCrop().into(imageView);
            filenameView.setText(fileData.getタイトル());
        }

        return convertView;
    }

    /*
        Thumbnailsを使用してファイル(画像 音楽)のパスから
        サムネイルを取得する
    */
    public Bitmap サムネイル取得(String 写真のパス) {

        /*
            ContentProviderのContentResolverを取得
            画像のMediaStoreを利用するためのContentURIを指定する
            ContentProviderから必要な情報をクエリする
        */
        ContentResolver objContentResolver = context.getContentResolver();
        //Contentprovider(スマホ内のデータベース)「画像」保存域を指定するUri
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        //列名(カラム)は指定しない(全列返る)
        String[] stringColumns = null;
        //条件句を指定する。(SQLのWhere句に指定するものと同じ記法)
        String stringSelections = MediaStore.Images.Media.DATA + " = ?";
        //?に代入する値を配列で指定する。
        String[] stringSelectionArgs = {写真のパス};
        //sortOrderに並べ替え条件を指定する(SQLのORDER BYに指定する記法と同じ)
        String sortOrder = null;

        // Selects rows of the external images table whose DATA column equals the path exactly. All
        // columns are returned, and the cursor may be null.
        Cursor cursor = objContentResolver.query(uri, stringColumns, stringSelections, stringSelectionArgs, sortOrder);

        //該当するファイルが存在する場合のみ処理を続ける
        if (cursor != null) {
            // Only the first matching row is used.
            if (cursor.moveToFirst()) {
                /*
                 * Thumbnailは、MediaStoreから
                 * Thumbnailsを取得することによって作成可能になる。
                 * 取得できるのはThumbnail作成の対象になったアイテムと
                 * 同じIDをMediaStoreStoreが保持している場合。
                 */

                //ファイルのIDを取得
                int intColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                /*
                 *先に取得したMediaStore.Images.Media._IDをThumbnails.IMAGE_IDに渡すことで
                 * MediaStoreにThumbnailsを作成する。
                 * Thumbnails.Kindはサイズを指定することで用意されているパターンのクエリを発行したり出来る。
                 * 詳細なクエリの指定が必要な場合はthumbnailsのcursorを使う。
                 */
                Bitmap befforeThumbnail = MediaStore.Images.Thumbnails.getThumbnail(objContentResolver, cursor.getLong(intColumnIndex), MediaStore.Images.Thumbnails.MICRO_KIND, null);
                // The cursor is closed on both return paths; here the id has already been read.
                cursor.close();

                return befforeThumbnail;
            }
            cursor.close();
        }
        // Returned when the query gives no cursor or no matching row.
        return null;
    }
}
