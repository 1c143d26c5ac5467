/*
 * Groups stand-alone copy, delete and walk helpers for files and folders. They cover channel and
 * buffer copies, depth-first listing and deletion, a File-based folder copy, and NIO walkFileTree
 * copies. copyFolder relies on copyFile for each file, and both report success as a Boolean.
 * コピー_NIO reads the selected entries of MainActivity.fileDataList and copies them into
 * Hensu.現在のディレクトリ, registering each copy with the provider.
 */
package jp.welrelin.camera.File;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;

import jp.welrelin.camera.FileCommon.MoveCommon;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Main.MainActivity;

public class File_Sample {

    /**
     * Size in bytes of the direct buffer that copy_Chanenl_Buffer allocates for each call.
     */
    private static final int BUF_SIZE = 4096;

    /**
     * FileOutputStream creates or truncates dst. The loop repeats because one transferTo call may
     * move fewer bytes than asked. For a 10000-byte file, pos advances until it reaches 10000.
     */
    public void copy_Chanenl(String src, String dst) throws IOException {
        FileChannel      inChannel    = new FileInputStream( src).getChannel();
        FileChannel      outChannel   = new FileOutputStream(dst).getChannel();
        try {
            long size = inChannel.size();
            long pos = 0;
            while (pos < size) {
                pos += inChannel.transferTo(pos, size - pos, outChannel);
            }
        } finally {
            inChannel.close();
            outChannel.close();
        }
    }

    /**
     * Works on fixed relative file names, and any IOException is only printed.
     */
    public void copy_Chanenl_2GB以上可能(){
        try {
            FileChannel fic = new FileInputStream("large_file_3g").getChannel();
            FileChannel foc = new FileOutputStream("copied_file_3g_better").getChannel();

            long size = fic.size();
            long pos = 0;
            while (pos < size) {
                long n = fic.transferTo(pos, size, foc);
                pos += n;
            }
            fic.close();
            foc.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each round clears the buffer, reads up to 4096 bytes, flips it and writes it out. A read
     * result of -1 ends the copy, and finally still closes both channels.
     */
    public void copy_Chanenl_Buffer(String src, String dst) throws IOException {
        FileChannel inChannel = new FileInputStream( src).getChannel();
        FileChannel outChannel = new FileOutputStream(dst).getChannel();
        try {
            ByteBuffer bb = ByteBuffer.allocateDirect(BUF_SIZE);
            while (true) {
                bb.clear();
                if (inChannel.read(bb) < 0) {
                    return;
                }
                bb.flip();
                outChannel.write(bb);
            }
        } finally {
            inChannel.close();
            outChannel.close();
        }
    }

    /**
     * Walks depth-first, handing each regular file to execute. listFiles gives null for a
     * non-directory or an unreadable one, which ends that branch.
     */
    public static void readFolder(File dir) {

        File[] files = dir.listFiles();
        if (files == null) return;

        for (File f : files) {
            if (f.exists()) {
                if (f.isDirectory()) {
                    // フォルダのとき再帰
                    readFolder(f);
                }
                if (f.isFile()) {
                    // ファイルのとき
                    execute(f);
                }
            }
        }
    }

    public static void execute(File file) {
        // フォルダパスの出力
        System.out.println(file.getPath());
    }

    /**
     * A file is deleted at once. A directory is emptied recursively first, because File.delete
     * only removes empty directories. Nothing is returned, so callers cannot see whether anything
     * was removed.
     */
    public static void Delete_Files(File path ){

        if ( !path.exists()){
            return;
        }

        if(path.isFile()){
            path.delete();
        }

        if ( path.isDirectory()){
            //ディレクトリ内の削除(空にする)
            File[] files = path.listFiles();
            if (files == null) files = new File[0];
            for( File f : files ){
                Delete_Files( f );
            }
            //空になったディレクトリを削除
            path.delete();
        }
    }

    /**
     * Deletes children before their parent. The exists check skips entries that are already gone.
     */
    public static void DeleteFile_再帰(File file) throws Exception {

        // 処理対象がディレクトリか判定
        if (file.isDirectory()) {

            // ディレクトリの場合、ファイル・ディレクトリのリストを取得
            File[] entries = file.listFiles();
            if (entries == null) entries = new File[0];

            // ファイル・ディレクトリのリストをループ
            for (File entry : entries){

                //ディレクトリを引数に再帰呼び出し
                DeleteFile_再帰(entry);
            }
        }

        if(file.exists() == false) return;

        // ディレクトリ配下のディレクトリ・ファイがなくなったら、自分自身を削除する
        file.delete();
    }

    /**
     * Creates disFileDir/srcName with a single mkdir, so disFileDir itself must already exist. For
     * example, copyFolder(/a/pics, /b) copies /a/pics/x.jpg to /b/pics/x.jpg and recurses into
     * subfolders. The first failure returns false and leaves what was already copied. An
     * unlistable source yields an empty folder and true.
     */
    public static Boolean copyFolder(File srcFile , File disFileDir)
    {
        File destination = new File(disFileDir.getPath() + "/" +  srcFile.getName());

        if(destination.exists() == false) {
            destination.mkdir();
        }

        File[] entries = srcFile.listFiles();

        if(entries != null ){
            //フォルダが存在する場合

            for( File file : entries){

                if(file.isFile()){

                    //ファイルの場合
                    if(copyFile(file , destination) == false){
                        //コピーに失敗した場合
                        return false;
                    }
                }else{

                    //ディレクトリの場合
                    //再帰呼び出し
                    if(copyFolder(file,destination) == false){
                        //コピーに失敗した場合
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Copies one file into disFileDir under the same name. An existing target counts as success
     * and is left untouched, so a failed copy deletes its partial target.
     */
    public static Boolean copyFile(File srcFile , File disFileDir){

        FileChannel inChannel=null;
        FileChannel outChannel=null;
        Boolean flg = false;
        File dstFile = null;

        //コピーファイルのFileオブジェクト生成
        dstFile = new File(disFileDir.getPath() + "/" + srcFile.getName());
        if(dstFile.exists()) { //ファイルが存在するか
            return true; // 存在する場合はtrue return
        }
        try {
            // createNewFile makes the target up front; FileOutputStream then opens it for writing.
            dstFile.createNewFile();
            inChannel = new FileInputStream(srcFile).getChannel();
            outChannel = new FileOutputStream(dstFile).getChannel();
            long size = inChannel.size();
            long pos = 0;
            while (pos < size) {
                pos += inChannel.transferTo(pos, size - pos, outChannel);
            }
            flg = true;
        } catch (IOException e) {
            flg = false;
        }finally{
            try{
                if (inChannel!=null) inChannel.close();
                if (outChannel!=null) outChannel.close();
                // On failure the partial target is removed; on success the copy takes the source's
                // modification time.
                if (!flg) dstFile.delete();
                dstFile.setLastModified(srcFile.lastModified());
            }catch(IOException e){
                return false;
            }
        }
        return flg;
    }

    /**
     * For each selected entry, the copy keeps its name in Hensu.現在のディレクトリ. Only copies that
     * succeed are registered with the provider.
     */
    public void コピー_NIO(MainActivity mainActivity){
        for(FileData 移動するファイルの指定 : mainActivity.fileDataList) {
            if(移動するファイルの指定.selected) {
                String 移動元のパス = 移動するファイルの指定.getFile().getAbsolutePath();
                String 移動先のパス = 移動するファイルの指定.getFile().getName();
                String コピー先ファイルパス = Hensu.現在のディレクトリ + "/" + 移動先のパス;
                boolean 結果 = コピー_NIOの実行(mainActivity, Paths.get(移動するファイルの指定.getFile().getAbsolutePath()), Paths.get(Hensu.現在のディレクトリ, 移動するファイルの指定.getFile().getName()));
                if(結果) MoveCommon.Providerに登録(mainActivity, コピー先ファイルパス);
            }
        }
    }

    /**
     * Files.copy with no options throws FileAlreadyExistsException, an IOException, when dst
     * exists. That case and any other I/O error give false.
     */
    private boolean コピー_NIOの実行(MainActivity mainActivity, Path src, Path dst){
        boolean 結果 = false;
        try {
            Files.copy(src, dst);
            結果 = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 結果;
    }

    /***************************************************************************************************
     * フォルダコピー
     * @param source
     * @param target
     * @throws IOException
     */
    public static void nio_copy_再帰_自作(Path source, Path target) throws IOException {
        // Only regular files are visited, and each one creates its parent directories first, so
        // empty source folders are not recreated. For example, /s/a/b.txt copied to /t becomes
        // /t/a/b.txt and overwrites any existing file. A missing source does nothing.
        if (Files.exists(source)) {
            Files.walkFileTree(source, new SimpleFileVisitor<Path>() {
                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                    Path targetFile = target.resolve(source.relativize(file));
                    Files.createDirectories(targetFile.getParent());
                    Files.copy(file, targetFile, StandardCopyOption.REPLACE_EXISTING);
                    return FileVisitResult.CONTINUE;
                }
            });
        }
    }
    /***************************************************************************************************
     * フォルダコピー
     * @param sourcePath
     * @param destPath
     */
    public static void nio_copy_再帰(final String sourcePath, final String destPath)
    {
        Path fromPath = Paths.get(sourcePath);
        final Path toPath = Paths.get(destPath);
        // preVisitDirectory copies each directory entry, which creates an empty folder, before its
        // contents, so parents exist before children. For the root, relativize gives an empty path
        // and resolve gives toPath, so toPath itself must not exist yet. Without REPLACE_EXISTING,
        // any existing target throws; that IOException stops the walk and is printed.
        SimpleFileVisitor<Path> visitor = new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult preVisitDirectory(Path srcPath, BasicFileAttributes attrs) throws IOException
            {
                Files.copy(srcPath, toPath.resolve(fromPath.relativize(srcPath)), StandardCopyOption.COPY_ATTRIBUTES); // ＊＊＊＊＊＊慣用表現＊＊＊＊＊＊
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFile(Path srcPath, BasicFileAttributes attrs) throws IOException
            {
                Files.copy(srcPath, toPath.resolve(fromPath.relativize(srcPath)), StandardCopyOption.COPY_ATTRIBUTES); // ＊＊＊＊＊＊慣用表現＊＊＊＊＊＊
                return FileVisitResult.CONTINUE;
            }
        };
        try {
            Files.walkFileTree(fromPath, visitor);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed relative paths. The copy fails, and the exception is printed, if dest/file2.txt exists
     * or the dest folder is missing.
     */
    public static void nio_copy_sample()
    {
        Path src = Paths.get("src/file1.txt");
        Path dst = Paths.get("dest/file2.txt");
        try {
            Files.copy(src, dst);
        } catch (IOException ex) {
            System.out.println(ex);
        }
    }
}
