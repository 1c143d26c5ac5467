/*
 * Helpers that relocate one file into a folder. Each builds the target as the folder path plus "/"
 * plus the file's name, and does nothing when that target already exists. IO_RenameTo and NIO_Move
 * rename through java.io and java.nio, and 外部を外部 moves through the document provider. The two copy
 * methods stream bytes with FileChannel and report success as a Boolean; they leave the source in
 * place for the caller to delete.
 */
package jp.welrelin.camera.MainMovePhoto;

import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import jp.welrelin.camera.FileCommon.MoveCommon;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Kansu_File;
import jp.welrelin.camera.Main.MainActivity;

public class Main_MovePhoto_Kansu
{


	/**
	 * The result of renameTo is not passed back to the caller.
	 */
	public static void IO_RenameTo(File file, File direct)
	{

		File 移動先のファイル = new File(direct.getPath() + "/" + file.getName());

		if (移動先のファイル.exists())
			return;

		file.renameTo(移動先のファイル);
	}

	public static void NIO_Move(File file, File direct)
	{

		File 移動先のファイル = new File(direct.getPath() + "/" + file.getName());

		if (移動先のファイル.exists())
			return;

		String file_name = file.getAbsolutePath();
		String new_file_name = 移動先のファイル.getAbsolutePath();

		java.nio.file.Path path_file_name = java.nio.file.Paths.get(file_name);
		java.nio.file.Path path_new_file_name = java.nio.file.Paths.get(new_file_name);

		// Files.move without options would refuse an existing target, but the check above returns
		// before that; an IOException is printed and not passed on.
		try
		{
			java.nio.file.Files.move(path_file_name, path_new_file_name);
		} catch (IOException ex)
		{
			ex.printStackTrace();
		}


	}

	// フルファイル名に現在のディレクトリを付け足したものをフルファイル名に変更する
	public static void 外部を外部(MainActivity mainActivity, File file, File direct)
	{
		/**

		 * 移動先のファイルがすでに存在するときは、何もせずに帰る

		 */

		File 移動先のファイル = new File(direct.getPath() + "/" + file.getName());

		if (移動先のファイル.exists())
			return;


		// Without Hensu.sd_card_uri no document lookup is tried and the file stays where it is.
		if (Hensu.sd_card_uri != null)
		{

			DocumentFile documentFile = Kansu_File.get_documentFile(mainActivity, file.getAbsolutePath());

			DocumentFile documentparent = Kansu_File.get_documentFile(mainActivity, file.getParentFile().getAbsolutePath());

			DocumentFile documentTo = Kansu_File.get_documentFile(mainActivity, direct.getAbsolutePath());

			try
			{
				// moveDocument needs the source document, its current parent and the new parent;
				// any failure, including a lookup that returned null, is only printed.
				DocumentsContract.moveDocument(mainActivity.getContentResolver(), documentFile.getUri(), documentparent.getUri(), documentTo.getUri());
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}


	/**
	 * Returns false when the target exists or an IOException occurs, and true once all bytes are
	 * transferred.
	 */
	public static Boolean 外部を内部(MainActivity mainActivity, File file, File direct)
	{

		File 移動先のファイル = new File(direct.getPath() + "/" + file.getName());

		/**

		 * 移動先のファイルがすでに存在するときは、何もせずに帰る

		 */

		if (移動先のファイル.exists())
			return false;

		/**

		 * 外部を内部：操作開始

		 */
		FileChannel FC_src = null;
		FileChannel FC_dst = null;

		try
		{
			移動先のファイル.createNewFile();
			FC_src = new FileInputStream(file).getChannel();
			FC_dst = new FileOutputStream(移動先のファイル).getChannel();
			// transferTo copies from position 0 for the source's full size into the target
			// channel.
			FC_src.transferTo(0, FC_src.size(), FC_dst);
			return true;
		} catch (IOException e)
		{
			return false;
		} finally
		{
			// A return inside finally overrides the earlier one, so an IOException while closing
			// turns a true result into false.
			try
			{
				if (FC_src != null)
				{
					FC_src.close();
				}
				if (FC_dst != null)
				{
					FC_dst.close();
				}

				// The target takes the source's modification time, which the viewer's date sort
				// reads.
				移動先のファイル.setLastModified(file.lastModified());
			} catch (IOException e)
			{
				return false;
			}
		}
		/**

		 * 外部を内部：操作終了

		 */

	}


	/**
	 * Writes into a document created under the target folder's DocumentFile, with the MIME type
	 * from MoveCommon.getMIME; it returns its result the same way as 外部を内部.
	 */
	public static Boolean 内部を外部(MainActivity mainActivity, File file, File direct)
	{

		File 移動先のファイル = new File(direct.getPath() + "/" + file.getName());

		/**

		 * 移動先のファイルがすでに存在するときは、何もせずに帰る

		 */

		if (移動先のファイル.exists())
			return false;

		/**

		 * 内部を外部：操作開始

		 */
		FileChannel FC_src = null;
		FileChannel FC_dst = null;

		try
		{
			DocumentFile documentDirect = Kansu_File.get_documentFile(mainActivity, direct.getAbsolutePath());
			// The folder's document may not resolve, and createFile may fail; either is a failed copy.
			DocumentFile File_dst = documentDirect == null ? null : documentDirect.createFile(MoveCommon.getMIME(file), file.getName());
			if (File_dst == null)
				return false;
			FC_src = new FileInputStream(file).getChannel();

			// The created document is opened for writing ("w") through the content resolver, and
			// its descriptor backs a plain FileOutputStream.
			ParcelFileDescriptor pfd = mainActivity.getContentResolver().openFileDescriptor(File_dst.getUri(), "w");
			FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor());

			FC_dst = fos.getChannel();
			FC_src.transferTo(0, FC_src.size(), FC_dst);

			// These are closed here and again in finally; closing an already closed channel has no
			// effect.
			FC_src.close();
			fos.close();
			pfd.close();

			return true;
		} catch (IOException e)
		{
			return false;
		} finally
		{
			try
			{
				if (FC_src != null)
				{
					FC_src.close();
				}
				if (FC_dst != null)
				{
					FC_dst.close();
				}
				// Stamps the target path with the source's modification time, even when the copy
				// failed.
				移動先のファイル.setLastModified(file.lastModified());
			} catch (IOException e)
			{
				return false;
			}
		}
		/**

		 * 内部を外部：操作終了

		 */

	}


}
