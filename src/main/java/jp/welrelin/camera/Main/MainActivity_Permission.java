/*
 * Starts the system flows that grant the app access to the removable volume at
 * Hensu.外部ストレージのディレクトリ, choosing the flow by API level, and opens the settings screen for
 * all-files access. Every path ends in mainActivity.startActivityForResult, so the outcome arrives
 * in the activity's onActivityResult under REQUEST_CREATE_FOLDER_SD_CARD_24_29,
 * REQUEST_CREATE_FOLDER_SD_CARD_23 or APP_STORAGE_ACCESS_REQUEST_CODE. On API 23 a non-cancelable
 * HTML dialog with an inline icon explains the picker steps before the picker opens. The activity
 * passed to the constructor is kept and serves as context for system services, resources and
 * dialogs.
 */
package jp.welrelin.camera.Main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.text.Html;

import java.io.File;
import java.util.Locale;

import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.R;

public class MainActivity_Permission {

    /**
     * Owning activity, used as the context for system services, resources and dialogs and as the
     * target that receives every activity result started here.
     */
    MainActivity mainActivity = null;

    public MainActivity_Permission(MainActivity activity) {
        mainActivity = activity;
    }


    // 外部ストレージへのアクセス権を付与する。
    private void ストレージ_サンプル() {
        // Runs only when a removable volume was detected and access has not yet been recorded;
        // otherwise the method returns without doing anything.
        if (Hensu.flag_外部ストレージの有無 == true && Hensu.flag_外部ストレージへのアクセス許可 == false) {

            // StorageVolumeのアクセス要求Intentを使う。
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StorageManager sm = (StorageManager)mainActivity.getSystemService(Context.STORAGE_SERVICE);
                StorageVolume sv = sm.getStorageVolume(new File(Hensu.外部ストレージのディレクトリ));
                // A null directory name asks for access to the whole volume rather than one
                // standard folder.
                Intent intent = sv.createAccessIntent(null);
                mainActivity.startActivityForResult(intent, MainActivity.REQUEST_CREATE_FOLDER_SD_CARD_24_29);
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // HTMLに表示するアイコン
                Html.ImageGetter imageGetter = new Html.ImageGetter() {
                    // Resolves the only image source the message uses: "camera", in any letter
                    // case, yields the menu icon bounded to 128 by 128 pixels, and any other
                    // source throws IllegalArgumentException.
                    public Drawable getDrawable(String source) {
                        Drawable drawable = null;
                        if(!source.equalsIgnoreCase("camera")){
                            throw new IllegalArgumentException();
                        }
                        drawable=mainActivity.getResources().getDrawable(R.drawable.ic_menu_black_white_web);
                        drawable.setBounds(0, 0, 128, 128);
                        return drawable;
                    }
                };
                StringBuilder message = new StringBuilder();
                // The instructions are in Japanese when Hensu.使用国 is Locale.JAPAN and in English
                // for every other value.
                if (Hensu.使用国.equals(Locale.JAPAN)) {
                    message.append("<H1>ＳＤカードへのアクセスを許可する手順</H1>");
                    message.append("<p>１.画面左上の　<img src=\"camera\"></img>　をタップ</p>");
                    message.append("<p>２.画面左の「ＳＤカード」をタップ</p>");
                    message.append("<p>３.画面右下の「選択」をタップ</p>");
                    message.append("<p><font color=red><small>このアプリを使用するには、ＳＤカードへのアクセスの許可が必要です。</small></font></p>");
                } else {
                    message.append("<H1>How to allow access to my SD card</H1>");
                    message.append("<p>１.Tap <img src=\"camera\"></img>　at the top left of the screen.</p>");
                    message.append("<p>２.Tap “SD card” on the left of the screen.</p>");
                    message.append("<p>３.Tap \"Select\" at the bottom right of the screen.</p>");
                    message.append("<p><font color=red><small>To use this app, you need permission to access the SD card.</small></font></p>");
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                builder.setMessage(Html.fromHtml(message.toString(), imageGetter, null));
                // Because the dialog is not cancelable, tapping OK is the only way to close it,
                // and that tap always opens the document tree picker.
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ドキュメントプロバイダからユーザーが選択したツリーのURIのアクセスを許可する。
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                        mainActivity.startActivityForResult(intent, MainActivity.REQUEST_CREATE_FOLDER_SD_CARD_23);
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
        }
    }

    public void requestPermission外部ストレージ() {
        // API 29 and later use createOpenDocumentTreeIntent and API 24 to 28 use
        // createAccessIntent; both report under the same request code, so the result handler sees
        // both kinds of answer under one code. Below API 23 the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            StorageManager sm = (StorageManager)mainActivity.getSystemService(Context.STORAGE_SERVICE);
            StorageVolume sv = sm.getStorageVolume(new File(Hensu.外部ストレージのディレクトリ));
            Intent intent = sv.createOpenDocumentTreeIntent();
            mainActivity.startActivityForResult(intent, MainActivity.REQUEST_CREATE_FOLDER_SD_CARD_24_29);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StorageManager sm = (StorageManager)mainActivity.getSystemService(Context.STORAGE_SERVICE);
            StorageVolume sv = sm.getStorageVolume(new File(Hensu.外部ストレージのディレクトリ));
            Intent intent = sv.createAccessIntent(null);
            mainActivity.startActivityForResult(intent, MainActivity.REQUEST_CREATE_FOLDER_SD_CARD_24_29);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // HTMLに表示するアイコン
            Html.ImageGetter imageGetter = new Html.ImageGetter() {
                public Drawable getDrawable(String source) {
                    Drawable drawable = null;
                    if(!source.equalsIgnoreCase("camera")){
                        throw new IllegalArgumentException();
                    }
                    drawable=mainActivity.getResources().getDrawable(R.drawable.ic_menu_black_white_web);
                    drawable.setBounds(0, 0, 128, 128);
                    return drawable;
                }
            };
            // Unlike the private variant above, this dialog is always in Japanese, whatever
            // Hensu.使用国 holds.
            StringBuilder message = new StringBuilder();
                message.append("<H1>ＳＤカードへのアクセスを許可する手順</H1>");
                message.append("<p>１.画面左上の　<img src=\"camera\"></img>　をタップ</p>");
                message.append("<p>２.画面左の「ＳＤカード」をタップ</p>");
                message.append("<p>３.画面右下の「選択」をタップ</p>");
                message.append("<p><font color=red><small>このアプリを使用するには、ＳＤカードへのアクセスの許可が必要です。</small></font></p>");

            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setMessage(Html.fromHtml(message.toString(), imageGetter, null));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // ドキュメントプロバイダからユーザーが選択したツリーのURIのアクセスを許可する。
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    // The result arrives under REQUEST_CREATE_FOLDER_SD_CARD_23, which is separate
                    // from the code used on API 24 and later.
                    mainActivity.startActivityForResult(intent, MainActivity.REQUEST_CREATE_FOLDER_SD_CARD_23);
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }

    // 全ファイルへのアクセス権を付与する設定画面を開く。
    public void ExternalStoragePermission() {
        // 画面移動
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:jp.welrelin.camera"));
        // The package URI names this app, so the settings screen opens on this app's all-files
        // access toggle; the return lands under APP_STORAGE_ACCESS_REQUEST_CODE.
        mainActivity.startActivityForResult(intent, MainActivity.APP_STORAGE_ACCESS_REQUEST_CODE);
    }

}
