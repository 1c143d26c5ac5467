/*
 * Fills the screen with a WebView that loads a file from the app's assets, named by the intent's
 * "filename" extra.
 */
package jp.welrelin.camera.Help;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

// 使用説明：extraの"filename"のassetを表示する
public class HelpWebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // A missing extra makes the URL end in "null", so callers must always set it.
        webView.loadUrl("file:///android_asset/" + getIntent().getStringExtra("filename"));
    }
}
