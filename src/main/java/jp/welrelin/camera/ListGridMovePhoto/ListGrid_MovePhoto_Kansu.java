/*
 * Helpers that place one file into a directory under its own name, each by a different means:
 * File.renameTo, java.nio Files.move, a Storage Access Framework moveDocument between external
 * document trees, and channel copies between plain files and external document files. Each builds
 * the target from the directory path, "/" and the source name, and returns before doing any work
 * when that target exists. Only the two copy helpers return a result, and neither deletes its
 * source, so removing the original is left to the caller. IOExceptions in the copies become false;
 * the move helpers only print theirs.
 */
package jp.welrelin.camera.ListGridMovePhoto;

import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import jp.welrelin.camera.FileCommon.MoveCommon;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Kansu_File;
import jp.welrelin.camera.ListGrid.ListGridActivity;

public class ListGrid_MovePhoto_Kansu {

    /**
     *---------------------------------------------------------------------------------------------------------------
     * IO_RenameTo
     *
     *---------------------------------------------------------------------------------------------------------------
     */
    public static void IO_RenameTo(File source_file, File dir ) {

        // 移動後のフルファイル名を作成
        File destination_file = new File(dir.getPath() + "/" + source_file.getName());

        // 移動先に同一ファイル名が存在するか調べる、存在する場合は移動 しない。
        if ( destination_file.exists() ) return;

        // The boolean result is discarded, so a caller can only learn whether the move happened by
        // checking the paths afterwards.
        source_file.renameTo(destination_file);
    }


    /**
     *---------------------------------------------------------------------------------------------------------------
     * NIO_Move
     *
     *---------------------------------------------------------------------------------------------------------------
     */
    public static void NIO_Move(File source_file, File dir ) {


        // 移動後のフルファイル名を作成
        File destination_file = new File(dir.getPath() + "/" + source_file.getName());

        // 移動先に同一ファイル名が存在するか調べる、存在する場合は移動 しない。
        if ( destination_file.exists() ) return;

        String source_filename = source_file.getAbsolutePath();
        String destination_filename = destination_file.getAbsolutePath();
        // Both paths are absolute strings, so the move does not depend on the process working
        // directory.
        Path oldPath = Paths.get(source_filename);
        Path newPath = Paths.get(destination_filename);
        try {
            // Without copy options Files.move refuses to replace an existing target, throwing
            // FileAlreadyExistsException, which is an IOException caught below; across file stores
            // it copies and then deletes the source.
            Files.move(oldPath,newPath);
        } catch (IOException e) {
            // A failure is only printed; the source stays where it was, which a caller can detect
            // with exists().
            e.printStackTrace();
        }
    }


    /**
     *---------------------------------------------------------------------------------------------------------------
     * 外部から外部
     *---------------------------------------------------------------------------------------------------------------
     */
    public static void 外部を外部(ListGridActivity listGridActivity, File source_file, File destination_dir ) {

        // 移動後のフルファイル名を作成
        File destination_file = new File(destination_dir.getPath() + "/" + source_file.getName());

        // 移動先に同一ファイル名が存在するか調べる、存在する場合は移動 しない。
        if ( destination_file.exists() ) return;


        // Without a stored SD card tree URI the method does nothing and returns silently.
        if  ( Hensu.sd_card_uri != null) {

            // moveDocument needs the source's parent document as well as the source and the target
            // directory, so three lookups are made.
            DocumentFile source_documentFile = Kansu_File.get_documentFile(listGridActivity, source_file.getAbsolutePath());
            DocumentFile source_dir_documentFile = Kansu_File.get_documentFile(listGridActivity, source_file.getParentFile().getAbsolutePath());
            DocumentFile destination_dir_documentFile = Kansu_File.get_documentFile(listGridActivity, destination_dir.getAbsolutePath());

            try {
                // A null document file from a lookup makes getUri throw, and that, like any
                // provider failure, is absorbed by the catch of Exception.
                DocumentsContract.moveDocument(
                        listGridActivity.getContentResolver(),
                        source_documentFile.getUri(),
                        source_dir_documentFile.getUri(),
                        destination_dir_documentFile.getUri()
                );

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /*
     *---------------------------------------------------------------------------------------------------------------
     * 外部から内部
     *---------------------------------------------------------------------------------------------------------------
     */
    public static Boolean 外部を内部(ListGridActivity listGridActivity, File source_file, File destination_dir ) {

        // 移動後のフルファイル名を作成
        File destination_file = new File(destination_dir.getPath() + "/" + source_file.getName());

        // 移動先に同一ファイル名が存在するか調べる、存在する場合は移動 しない。
        if ( destination_file.exists() ) return false;

        // Starts as success and is switched to false by any IOException in the copy or in the
        // closing steps.
        boolean return_value = true;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {

            // ----------------------------------------------------------------------------------------------------
            // [内部メモリ]のディレクトリーに本体の写真をコピーする
            // ----------------------------------------------------------------------------------------------------
            destination_file.createNewFile();
            // Copies the whole source, from offset 0 for inChannel.size() bytes, in one
            // channel-to-channel transfer.
            inChannel = new FileInputStream(source_file).getChannel();
            outChannel = new FileOutputStream(destination_file).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);

        }catch (IOException e) {
            // The destination file created above is left in place; returning false keeps the
            // caller from deleting the source.
            return_value = false;
        }finally {
            // Runs after success and after failure alike, so both channels are closed and the
            // timestamp is copied even for a failed copy.
            try {
                if (inChannel != null) inChannel.close();
                if (outChannel != null) outChannel.close();
                //タイムスタンプ（ファイル更新時間）を合わせる
                destination_file.setLastModified(source_file.lastModified());
            } catch (IOException e) {
                return_value = false;
            }
        }

        // A false set inside finally still reaches the caller, because finally does not return on
        // its own.
        return return_value;
    }



    /**
     *---------------------------------------------------------------------------------------------------------------
     * 内部から外部
     *---------------------------------------------------------------------------------------------------------------
     */
    public static Boolean 内部を外部(ListGridActivity listGridActivity, File source_file, File destination_dir ) {

        // 移動後のフルファイル名を作成
        File destination_file = new File(destination_dir.getPath() + "/" + source_file.getName());

        // 移動先に同一ファイル名が存在するか調べる、存在する場合は移動 しない。
        if ( destination_file.exists() ) return false;


        // Same success flag as in 外部を内部, cleared by IOExceptions in the copy or while closing.
        boolean return_value = true;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        ParcelFileDescriptor pfd = null;

        try {

            DocumentFile destination_dir_documentFile = null;
            DocumentFile documentFile_to;

            // Returns from inside this try still pass through finally, which closes whatever was
            // opened, and the false returned here stands because finally does not return.
            destination_dir_documentFile = Kansu_File.get_documentFile(listGridActivity, destination_dir.getAbsolutePath());
            // 書き込み先のフォルダが得られない（許可がない）ときは失敗
            if (destination_dir_documentFile == null) return false;
            // The new document is created in the target tree with a MIME type derived from the
            // source, so the copy writes through the document provider rather than a plain file
            // path.
            documentFile_to = destination_dir_documentFile.createFile(MoveCommon.getMIME(source_file), source_file.getName());
            // 書き込み先の作成に失敗したときも失敗
            if (documentFile_to == null) return false;
            inChannel = new FileInputStream(source_file).getChannel();

            // The new document is opened for writing in "w" mode through the content resolver, and
            // its file descriptor backs the output stream below.
            pfd = listGridActivity.getContentResolver().openFileDescriptor(documentFile_to.getUri(), "w");

            // 外部SDカードにコピーする
            FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor());
            outChannel = fos.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);

            // These are closed here and again in the finally block; closing an already closed
            // channel or descriptor has no effect.
            inChannel.close();
            fos.close();
            pfd.close();

        }catch (IOException e) {
            return_value = false;
        }finally{
            try {
                if (inChannel != null) inChannel.close();
                if (outChannel != null) outChannel.close();
                // pfd is closed last, after the channel built on its descriptor.
                if (pfd != null) pfd.close();
                //タイムスタンプ（ファイル更新時間）を合わせる
                destination_file.setLastModified(source_file.lastModified());
            }catch (IOException e) {
                return_value = false;
            }
        }
        // true only when nothing in the copy or the closing steps threw an IOException.
        return return_value;
    }



}
