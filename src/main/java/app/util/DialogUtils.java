/*
 * Short notices shown over the SDK's screens, on the context that SdkContext holds.
 */
package app.util;

import android.widget.Toast;

import app.context.SdkContext;

public class DialogUtils {

    public static void showSuccess() {
        Toast.makeText(SdkContext.getContext(), "实名认证成功", Toast.LENGTH_SHORT).show();
    }
}
