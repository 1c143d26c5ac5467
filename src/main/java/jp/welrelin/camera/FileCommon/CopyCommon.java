/*
 * Copies single files into a folder, or a whole directory tree, and registers each finished
 * single-file copy with the media store through MoveCommon.Providerに登録. Each single-file copy
 * builds its target as the folder, "/" and the source's name, then writes it in one of three ways:
 * Files.copy, a FileChannel transferTo loop, or that loop writing through a DocumentFile created
 * in the target folder. Failures come back as false rather than as exceptions, and the
 * DocumentFile variant deletes a partial target. The MIME helpers map a name's extension to a type
 * for DocumentFile.createFile.
 */
package jp.welrelin.camera.FileCommon;

import android.content.Context;
import android.database.Cursor;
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
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.BasicFileAttributes;

import jp.welrelin.camera.Kansu_File;

public class CopyCommon {

    public static boolean flag_finish = false;

    /**
     * The type comes only from the extension, so "photo.jpg" gives extension "jpg" and then
     * "image/jpeg"; an extension MimeTypeMap does not know makes this return null.
     */
    public static String getMIME(String path) {

        //拡張子がある場合
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        return "";
    }

    /**
     * The File is turned into ASCII URI text first, so characters such as spaces and non-ASCII
     * letters are percent-encoded before the extension is taken from it.
     */
    public static String getMIME(File file) {
        //拡張子がある場合
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.toURI().toASCIIString());
        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        return "";
    }

    /**
     * Looks up the media-store row whose _data path equals src, newest _id first, and reads the
     * first such row column by column.
     */
    public static void 全ての項目名の取得(Context context, String src, String dst) {

        Cursor c = context.getContentResolver().query(
                MediaStore.Files.getContentUri("external"),
                new String[]{"*"},
                "_data=?",
                new String[]{src},
                "_id DESC");

        //全部の列の文字列を取得したい場合
        if (c != null && c.moveToNext()) {
            int count = c.getColumnCount();
            String names[] = new String[count - 1];
            String values[] = new String[count - 1];

            // Starts at column 1, so column 0 is skipped; that is why the arrays hold count - 1
            // entries.
            for (int i = 1; i < count; i++) {
                String value = c.getString(i);
            }
        }

        //カーソルを閉じる！
        c.close();
    }

    /**
     * Recreates the tree under src at dst, keeping attributes; without REPLACE_EXISTING any target
     * that already exists, dst itself included, throws, so dst must not exist yet.
     */
    public static boolean Copy_walkFileTree_Sample(String src, String dst) {

        Path target_old = Paths.get(src);
        Path target_new = Paths.get(dst);


        SimpleFileVisitor<Path> sv = new SimpleFileVisitor<Path>() {
            public int count = 0;

            // Runs before a directory's children are visited, so each target directory exists
            // before files are copied into it.
            @Override
            public FileVisitResult preVisitDirectory(Path path, BasicFileAttributes attrs) throws IOException {
                // Maps a source path to the same relative place under dst, e.g. src /a, dst /b:
                // /a/x/y.jpg relativizes to x/y.jpg and resolves to /b/x/y.jpg.
                Path target = target_new.resolve(target_old.relativize(path));
                Files.copy(path, target, StandardCopyOption.COPY_ATTRIBUTES);
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFile(Path path, BasicFileAttributes attrs) throws IOException {
                Path target = target_new.resolve(target_old.relativize(path));
                Files.copy(path, target, StandardCopyOption.COPY_ATTRIBUTES);
                count++;
                return FileVisitResult.CONTINUE;
            }
        };

        try {
            Log.d("エラーメッセージ", "");
            Files.walkFileTree(target_old, sv);
        } catch (IOException e) {
            Log.d("エラーメッセージ", e.getMessage());
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Files.copy with no options throws if the target already exists and does not copy attributes,
     * so an existing file is never overwritten here and the media store is only told about a new
     * copy.
     */
    public static boolean Copy_NIO(Context context, File file_old, File folder_new) {


        String src = file_old.getAbsolutePath();
        String file_name = file_old.getName();
        // The folder File turns into its path string, e.g. /sdcard/DCIM + "/" + a.jpg gives
        // /sdcard/DCIM/a.jpg.
        String dst = folder_new + "/" + file_name;

        Path target_old = Paths.get(src);
        Path target_new = Paths.get(dst);

        try {
            Files.copy(target_old, target_new);
            MoveCommon.Providerに登録(context, dst);
            return true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;

        }
    }

    public static boolean Copy_Channel(Context context, File file_old, File folder_new) {

        String src = file_old.getAbsolutePath();
        String file_name = file_old.getName();
        String dst = folder_new + "/" + file_name;

        Path target_old = Paths.get(src);
        Path target_new = Paths.get(dst);

        // An existing target is truncated first, so none of its old bytes stay past the copy.
        try (FileChannel in = FileChannel.open(target_old);
             FileChannel out = FileChannel.open(target_new, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING)) {
            // A single transferTo call may move fewer bytes than asked (at most 2 GB), so this loops.
            long size = in.size();
            long pos = 0;
            // The size is read once before copying, so only bytes present at that moment are
            // copied; an empty source skips the loop.
            while (pos < size) {
                pos += in.transferTo(pos, size - pos, out);
            }
            MoveCommon.Providerに登録(context, dst);
            return true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;

        }
    }


    /**
     * Writes the copy through the Storage Access Framework: a DocumentFile is created in the
     * target folder and the bytes go to it through a content-resolver descriptor, while the plain
     * File path is still used for the exists check, the media-store scan and the timestamp.
     */
    public static Boolean Copy_Channel_DocumentFile(Context context, File file_old, File folder_new) {

        File file_new = new File(folder_new.getPath() + "/" + file_old.getName());
        Log.d("Copy_File_Chanenl", file_new.getName() + "");

        // An existing target counts as success and is left untouched, so a repeated run skips
        // files that were already copied; a failed copy deletes its partial target below.
        if (file_new.exists()) {
            return true; // 成功
        }

        FileChannel in = null;
        FileChannel out = null;

        try {

            //DocumentFileが必要
            DocumentFile documentFile = Kansu_File.get_documentFile(context, folder_new.getAbsolutePath());
            // createFile gets the MIME type derived from the source's extension.
            DocumentFile destDocumentFile = documentFile == null ? null : documentFile.createFile(getMIME(file_old), file_old.getName());
            // The folder's document may not resolve, and createFile may fail; either is a failed copy.
            if (destDocumentFile == null) return false; // 失敗

            in = new FileInputStream(file_old).getChannel();
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(destDocumentFile.getUri(), "w");
            FileOutputStream outputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());

            out = outputStream.getChannel();
            long size = in.size();
            long pos = 0;
            // As in Copy_Channel, pos grows by what each transferTo moved until all size bytes are
            // written.
            while (pos < size) {
                pos += in.transferTo(pos, size - pos, out);
            }

            // These closes run before registration; the finally block closes the channels again,
            // which has no effect on a channel already closed.
            in.close();
            outputStream.close();
            parcelFileDescriptor.close();

            //Providerに登録
            try {
                // A failed media-store scan is only printed, so a copy whose bytes were written
                // still counts as success.
                MoveCommon.Providerに登録(context, file_new.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (IOException e) {

            // The partial target is found by its file path through Kansu_File; if it does not
            // resolve, nothing is deleted. The finally block still runs after this return.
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
                // A failure while closing turns the result into false even after a full copy.
                return false; // 失敗
            }
        }

        return true; // 成功
    }

}
