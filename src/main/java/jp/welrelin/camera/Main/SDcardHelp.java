/*
 * Full-screen help dialog that shows a bundled HTML page in a WebView. The user can go on to the
 * external-storage permission request only after scrolling the page to its end. The scroll
 * listener enables the next button. Next hands off to MainActivity's permission helper and closes
 * the dialog, while cancel just closes it.
 */
package jp.welrelin.camera.Main;

import android.app.Dialog;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import jp.welrelin.camera.R;

public class SDcardHelp extends Dialog implements View.OnClickListener {
    MainActivity mainActivity = null;
    WebView webView=null;
    Button buttonキャンセル=null;
    Button button次へ=null;

	public SDcardHelp(MainActivity mainActivity) {
		super(mainActivity, R.style.MyThemeNoActionBar);

		this.mainActivity=mainActivity;
		setContentView(R.layout.sd_card_help);

        buttonキャンセル = findViewById(R.id.sd_card_help_button_cancel);
		buttonキャンセル.setOnClickListener(this);
		button次へ = findViewById(R.id.sd_card_help_button_next);
		button次へ.setOnClickListener(this);
		button次へ.setEnabled(false);//スクロールしたら有効。

		webView = findViewById(R.id.sd_card_help_web_view);

		webView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				// canScrollVertically(1) turns false once no further downward scrolling is
				// possible, that is, when the bottom of the page is on screen. Nothing disables
				// the button again after that.
				if (!webView.canScrollVertically(1)) {
					button次へ.setEnabled(true);//最後までスクロールしたら有効。
				}
			}
		});



		webView.getSettings().setBuiltInZoomControls(false);
		webView.setWebViewClient(new SDClient());
		webView.loadUrl("file:///android_asset/sdcard/sd.html");
	}


	private class SDClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
			// Returning false lets the WebView itself load any link tapped inside the help page.
			return false;
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Toast.makeText(view.getContext(), "onReceivedError", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v == button次へ) {
			mainActivity.mainActivity_permission.requestPermission外部ストレージ();
			dismiss();
		}
		else if (v==buttonキャンセル){
			dismiss();
		}
	}
}
