/*
 * Shows the help page like its parent, but clears the first-run help flag when closing.
 */
package jp.welrelin.camera.Help;

import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Kansu;

// 初回起動時の使用説明。閉じたら次回からは表示しない
public class HajimeniWebActivity extends HelpWebActivity {

    @Override
    public void finish() {
        Hensu.flag_使用方法の説明 = false;
        // Saved before super.finish, so the cleared flag is stored as the screen closes.
        Kansu.プリファレンスの保存(this);
        super.finish();
    }
}
