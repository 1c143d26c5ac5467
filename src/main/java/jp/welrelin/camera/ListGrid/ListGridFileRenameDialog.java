/*
 * Shows a dialog that renames the file or folder held in one FileData. When OK is pressed, it
 * builds the new path in the same parent folder and adds the old extension back for files. It then
 * rejects empty input or a name already used by a sibling. Next it renames through java.io.File,
 * or through a DocumentFile for external paths on versions before Android R. After a successful
 * rename it re-registers files with the provider, updates the FileData and calls the activity's
 * end-of-operation handler. The context given to the constructor must be a ListGridActivity,
 * because the constructor casts it.
 */
package jp.welrelin.camera.ListGrid;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.Locale;

import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.FileCommon.MoveCommon;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Kansu;
import jp.welrelin.camera.Kansu_File;
import jp.welrelin.camera.R;

public class ListGridFileRenameDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * The cast context is used to build alerts, to get the input method service and to call the
     * end-of-operation handler after a rename or a cancel.
     */
    ListGridActivity listGridActivity = null;

    /**
     * The entry being renamed; after a successful rename its title and File are replaced so the
     * list shows the new name.
     */
    FileData fileData = null;

    public TextView text名前 = null;
    public EditText edit名前 = null;

    Button ButtonＯＫ = null;
    Button Buttonキャンセル = null;

    /**
     * A context that is not a ListGridActivity fails here with a ClassCastException.
     */
    public ListGridFileRenameDialog(Context context, FileData fd) {
        super(context);
        listGridActivity = (ListGridActivity) context;
        fileData = fd;
        setTitle("ファイル名の変更");
        // requestWindowFeature has to come before setContentView, or the framework throws, so this
        // order must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.file_rename_dialog);

        WindowManager.LayoutParams layout = getWindow().getAttributes();
        // The dialog width is 80% of the stored display width, so a width of 1080 gives
        // (int)(864.0) = 864 pixels.
        layout.width = (int) (Hensu.ディスプレーの幅 * 0.8);
        getWindow().setAttributes(layout);

        text名前 = (TextView) findViewById(R.id.file_rename_dialog_text_title);
        edit名前 = (EditText) findViewById(R.id.file_rename_dialog_edit_name);

        ButtonＯＫ = (Button) findViewById(R.id.file_rename_dialog_button_ok);
        ButtonＯＫ.setOnClickListener(this);
        Buttonキャンセル = (Button) findViewById(R.id.file_rename_dialog_button_cancel);
        Buttonキャンセル.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // キーボードを表示する
        InputMethodManager imm = (InputMethodManager) listGridActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the soft keyboard for the name field so the user can type at once.
        imm.showSoftInput(edit名前, 0);
    }


    @Override
    public void onClick(View v) {

        if (v == ButtonＯＫ) {
            Editable inputText = edit名前.getText();

            // Only the bare name is kept here, so the comparison below is name against name, not
            // full path against name.
            String fromPath = fileData.getFile().getName();
            String 変更後の名前 = inputText.toString();
            // The user types the name without its extension; for a file named IMG_1.jpg with input
            // trip, and an extension lookup result of jpg, the name becomes trip.jpg and toPath
            // becomes parent/trip.jpg.
            String toPath = fileData.getFile().getParent() + "/" + 変更後の名前;

            if (fileData.getFile().isFile()) {
                String 拡張子 = Kansu.ファイル名から拡張子を取得(fromPath);
                変更後の名前 = 変更後の名前 + "." + 拡張子;
                toPath = toPath + "." + 拡張子;
            }

            boolean 同じ名前のファイルフォルダですか = false;

            // Keeping the current name skips the sibling scan, so it is not treated as a clash and
            // goes on to the rename step.
            if (fromPath.equals(変更後の名前)) {
                //自分のファイル・フォルダ名だった
            } else {
                //自分と違う名前
                for (File 一つのファイルフォルダ : fileData.getFile().getParentFile().listFiles()) {
                    if (一つのファイルフォルダ.getName().equals(変更後の名前)) {
                        同じ名前のファイルフォルダですか = true;
                        break;
                    }
                }
            }

            // The check is on the raw input, before the extension was added, so empty input shows
            // this message rather than the clash message.
            if (inputText.toString().equals("")) {
                //空だった
                AlertDialog.Builder alert = new AlertDialog.Builder(listGridActivity);
                alert.setTitle("入力エラー");
                alert.setMessage("空白です。入力してください。");
                alert.setCancelable(false);
                alert.setPositiveButton("OK", null);
                alert.show();
            } else if (同じ名前のファイルフォルダですか == true) {
                //同じ名前のファイル・フォルダがあった
                AlertDialog.Builder alert = new AlertDialog.Builder(listGridActivity);
                alert.setTitle("入力エラー");
                if (fileData.getFile().isDirectory()) {
                    // The message language depends only on whether Hensu.使用国 equals Locale.JAPAN;
                    // every other locale gets English.
                    if (Hensu.使用国.equals(Locale.JAPAN)) {
                        alert.setMessage("同じ名前のフォルダがあります。名前を変更してください。");
                    } else {
                        alert.setMessage("A folder with the same name already exists.");
                    }
                } else {
                    if (Hensu.使用国.equals(Locale.JAPAN)) {
                        alert.setMessage("同じ名前のファイルがあります。名前を変更してください。");
                    } else {
                        alert.setMessage("A file with the same name already exists.");
                    }
                }
                alert.setCancelable(false);
                alert.setPositiveButton("OK", null);
                alert.show();
            } else {
                try {

                    // Decides whether the pre-Android R branch renames through a DocumentFile
                    // instead of java.io.File.
                    boolean sd_cardかどうか = Kansu_File.外部かどうかの判定(fileData.file.getAbsolutePath());

                    // 名前変更後は元のパスが存在しなくなるので、先に判定しておく
                    boolean ファイルかどうか = fileData.getFile().isFile();

                    boolean 変更できた = false;
                    // From Android R onward the rename always uses java.io.File, whether or not
                    // the path is external.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        変更できた = fileData.getFile().renameTo(new File(toPath));
                    } else {
                        if (sd_cardかどうか) {
                            // Without a stored SD card URI nothing is tried, 変更できた stays false,
                            // and the error alert is shown.
                            if (Hensu.sd_card_uri != null) {

                                DocumentFile file = Kansu_File.get_documentFile(listGridActivity, fileData.file.getAbsolutePath());

                                if (file != null) {
                                    // DocumentFile.renameTo takes only the new display name, so
                                    // the name with extension is passed, not toPath.
                                    変更できた = file.renameTo(変更後の名前);
                                }
                            }
                        } else {
                            変更できた = fileData.getFile().renameTo(new File(toPath));
                        }
                    }
                    // 変更できなかったときは、下のエラー表示へ（登録も一覧も変えない）
                    if (変更できた == false) throw new IllegalArgumentException();

                    // The provider update must run before setFile below, because 前の名前のパス is read
                    // from the FileData while it still points at the old file.
                    if (ファイルかどうか) {
                        String 前の名前のパス = fileData.getFile().getAbsolutePath();
                        MoveCommon.Providerから削除(listGridActivity, 前の名前のパス);
                        MoveCommon.Providerに登録(listGridActivity, toPath);
                    }
                    // Clears the selection so the renamed entry does not stay selected.
                    fileData.selected = false;
                    fileData.setタイトル(変更後の名前);
                    fileData.setFile(new File(toPath));
                    // The activity is notified before the dialog closes; the list refresh is left
                    // to that handler.
                    listGridActivity.onButtonファイルの操作の終了();

                    dismiss();
                } catch (IllegalArgumentException e) {
                    // Reached when the rename reports failure through the throw above, or when a
                    // call inside the try throws IllegalArgumentException; the dialog stays open
                    // so the user can retry.
                    AlertDialog.Builder alert = new AlertDialog.Builder(listGridActivity);
                    alert.setTitle("エラー");
                    alert.setMessage("名前がが正しくありません。");
                    alert.setCancelable(false);
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }
        } else if (v == Buttonキャンセル) {
            // Cancel also calls the activity's end-of-operation handler, so the activity runs the
            // same closing steps as after a rename.
            listGridActivity.onButtonファイルの操作の終了();
            dismiss();
        }
    }

    /**
     * Returns the text before the last dot: a.b.jpg gives a.b, .nomedia gives an empty string, a
     * name without a dot comes back unchanged, and null gives null.
     */
    public String 拡張子を取り除いた名前(String path) {
        if (path == null) {
            return null;
        }

        int index = path.lastIndexOf(".");

        if (index != -1) {

            return path.substring(0,index);
        } else {
            return path;
        }
    }
}
