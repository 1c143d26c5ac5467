/*
 * Moves files and keeps the media store in step: after the bytes are in place, the old path's
 * record is deleted and the new path is scanned. Move_NIO uses Files.move, while the two
 * Copy_Channel variants copy bytes with a transferTo loop, either to a plain file or through a
 * DocumentFile, and then update the media store for both paths. A recursive delete removes a file
 * or directory tree, and the MIME helpers map an extension to a type.
 */
package jp.welrelin.camera.FileCommon;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import jp.welrelin.camera.Kansu_File;

public class MoveCommon {

    //フラグ 最後の
    public static boolean flag_finish = false;

    public static String getMIME(String path) {

        //拡張子がある場合
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        return "";
    }

    public static String getMIME(File file) {
        //拡張子がある場合
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.toURI().toASCIIString());
        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        return "";
    }

    /**
     * Children are deleted before their directory, since File.delete fails on a directory that is
     * not empty.
     */
    public static void ファイルの削除_再帰(File file) throws Exception {


        if (file.exists() == false) {
            return;
        }

        if (file.isDirectory()) {

            File[] files = file.listFiles();
            if (files == null) files = new File[0]; //読めないディレクトリの場合
            for (File l : files) {
                ファイルの削除_再帰(l);
            }
        }

        // The result of delete is not checked, so a file or directory that cannot be removed stays
        // without any error.
        file.delete();

    }


    /**
     * An existing target counts as success and is left untouched; otherwise a DocumentFile is
     * created in the target folder and filled through a "w" descriptor.
     */
    public static Boolean Copy_Channel_DocumentFile(Context context, File file_old, File folder_new) {

        File file_new = new File(folder_new.getPath() + "/" + file_old.getName());
        Log.d("Copy_File_Chanenl", file_new.getName() + "");

        if (file_new.exists()) {
            return true; // 成功
        }

        FileChannel in = null;
        FileChannel out = null;

        try {

            //DocumentFileが必要
            DocumentFile documentFile = Kansu_File.get_documentFile(context, folder_new.getAbsolutePath());
            DocumentFile destDocumentFile = documentFile == null ? null : documentFile.createFile(CopyCommon.getMIME(file_old), file_old.getName());
            // The folder's document may not resolve, and createFile may fail; either is a failed copy.
            if (destDocumentFile == null) return false; // 失敗

            in = new FileInputStream(file_old).getChannel();
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().
                    openFileDescriptor(destDocumentFile.getUri(), "w");


            FileOutputStream outputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());

            out = outputStream.getChannel();
            // A single transferTo call may move fewer bytes than asked (at most 2 GB), so this loops.
            long size = in.size();
            long pos = 0;
            while (pos < size) {
                pos += in.transferTo(pos, size - pos, out);
            }

            in.close();
            outputStream.close();
            parcelFileDescriptor.close();

            //Providerから旧ファイルを削除  Providerに新ファイルを登録
            String 旧ファイル = file_old.getAbsolutePath();
            String 新ファイル = file_new.getAbsolutePath();
            // The old path's record is deleted first, then the new path is scanned, so the media
            // store ends with only the new location.
            MoveCommon.Providerから削除(context, 旧ファイル);
            MoveCommon.Providerに登録(context, 新ファイル);

        } catch (IOException e) {

            // A partial target is deleted, so a later run does not take it for a finished copy.
            DocumentFile 途中のファイル = Kansu_File.get_documentFile(context, file_new.getAbsolutePath());
            if (途中のファイル != null) 途中のファイル.delete();

            return false; // 失敗

        } finally {

            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                // Copies the source's modification time onto the target; the boolean result of
                // setLastModified is not checked.
                file_new.setLastModified(file_old.lastModified());

            } catch (IOException e) {
                // A failure while closing turns the result into false.
                return false; // 失敗
            }
        }

        return true; // 成功
    }

    /**
     * Files.move with no options throws if the target already exists; media-store errors
     * afterwards are only printed, because the file has already moved and the result is still
     * true.
     */
    public static boolean Move_NIO(Context context, File file_old, File folder_new) {


        String src = file_old.getAbsolutePath();
        String file_name = file_old.getName();
        String dst = folder_new + "/" + file_name;

        Path target_old = Paths.get(src);
        Path target_new = Paths.get(dst);

        try {
            Files.move(target_old, target_new);

            try {
                //Providerから旧ファイルを削除  Providerに新ファイルを登録
                MoveCommon.Providerから削除(context, src);
                MoveCommon.Providerに登録(context, dst);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;

        }
    }

    /**
     * Copies into a plain file at the same name in the target folder; an existing target counts as
     * success and is left untouched.
     */
    public static Boolean Copy_Channel(Context context, File file_old, File folder_new) {

        File file_new = new File(folder_new.getPath() + "/" + file_old.getName());
        Log.d("Copy_Folder_再帰", file_new.getName() + "");

        if (file_new.exists()) {
            return true;
        }

        FileChannel in = null;
        FileChannel out = null;

        try {

            // createNewFile runs before the output stream opens, so a partial file exists from the
            // first byte; the catch below removes it.
            file_new.createNewFile();
            in = new FileInputStream(file_old).getChannel();
            out = new FileOutputStream(file_new).getChannel();
            // A single transferTo call may move fewer bytes than asked (at most 2 GB), so this loops.
            long size = in.size();
            long pos = 0;
            while (pos < size) {
                pos += in.transferTo(pos, size - pos, out);
            }

            //Providerから旧ファイルを削除  Providerに新ファイルを登録
            String 旧ファイル = file_old.getAbsolutePath();
            String 新ファイル = file_new.getAbsolutePath();
            // Runs only when every byte has been transferred.
            MoveCommon.Providerから削除(context, 旧ファイル);
            MoveCommon.Providerに登録(context, 新ファイル);


        } catch (IOException e) {

            file_new.delete(); // 途中までのファイルは残さない

            return false; // 失敗

        } finally {

            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                // Copies the source's modification time, even after a failed copy; its result is
                // not checked.
                file_new.setLastModified(file_old.lastModified());

            } catch (IOException e) {
                return false; // 失敗
            }
        }

        return true; // 成功
    }

    /**
     * Deletes every media-store row whose _data exactly equals filePath; the number of rows
     * deleted is not returned.
     */
    public static void Providerから削除(Context context, String filePath) {

        context.getContentResolver().delete(
                MediaStore.Files.getContentUri("external"),
                "_data=?",
                new String[]{filePath});
    }

    /**
     * The scan runs asynchronously and this method returns before it completes; a null MIME type
     * lets the scanner infer it, and the empty listener means no caller is told when the scan
     * finishes.
     */
    public static void Providerに登録(Context context, String filePath) {
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    public static void Providerから削除_エラー(Context context, String filePath) {

    }


}
