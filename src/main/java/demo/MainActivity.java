/*
 * The game's start screen and the example of the real-name SDK: it inits the SDK and shows the
 * user info that init reports; then its two buttons open real-name verification and fetch the user
 * info, and show what comes back. Leaving the screen destroys the SDK.
 */
package demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.meta.android.sdk.realname.game.MetaRealNameSdk;
import com.meta.android.sdk.realname.game.callback.UserInfoCallback;
import com.pridavel.game.qpcj.meta.R;

public class MainActivity extends Activity {

    public static final String APP_KEY = "demo-app-key";

    public TextView resultView;
    public Button authButton;
    public Button userInfoButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        resultView = findViewById(R.id.tv_result);
        authButton = findViewById(R.id.btn_real_name_auth);
        userInfoButton = findViewById(R.id.btn_fetch_user_info);

        authButton.setOnClickListener(v -> MetaRealNameSdk.realNameAuth(this, MetaRealNameSdk.TYPE_REAL_NAME_REWARD,
                verified -> resultView.setText("实名认证结果: " + verified)));
        userInfoButton.setOnClickListener(v -> MetaRealNameSdk.fetchUserInfo(new UserInfoCallback() {
            @Override
            public void onSuccess(String userInfo) {
                resultView.setText(userInfo);
            }

            @Override
            public void onFail(int code, String msg) {
                resultView.setText(code + ": " + msg);
            }
        }));

        MetaRealNameSdk.init(this, APP_KEY, MetaRealNameSdk.TYPE_REAL_NAME_REWARD, userInfo -> {
            resultView.setText(userInfo);
            authButton.setEnabled(true);
            userInfoButton.setEnabled(true);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MetaRealNameSdk.destroy();
    }
}
