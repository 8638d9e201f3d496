/*
 * Shows the privacy notice with a title, its content and an agree and a disagree button. Agreeing
 * stores the agreement and tells the agree listener onAgree(true); disagreeing tells it onDisagree.
 * Closing the dialog any other way, such as with the back key, tells the dismiss listener.
 */
package lib.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class PrivacyDialog extends Dialog {

    public interface AgreeListener {
        void onAgree(boolean agreed);

        void onDisagree();
    }

    public AgreeListener agreeListener;
    public PrivacyDismissListener dismissListener;
    public Button agreeButton;
    public Button disagreeButton;

    public PrivacyDialog(Activity activity, String title, View content) {
        super(activity);
        setTitle(title);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(content);
        agreeButton = new Button(activity);
        agreeButton.setText("同意");
        agreeButton.setOnClickListener(v -> {
            PrivacyStore.getInstance(activity).setAgreed(true);
            dismiss();
            if (agreeListener != null) {
                agreeListener.onAgree(true);
            }
        });
        layout.addView(agreeButton);
        disagreeButton = new Button(activity);
        disagreeButton.setText("不同意");
        disagreeButton.setOnClickListener(v -> {
            dismiss();
            if (agreeListener != null) {
                agreeListener.onDisagree();
            }
        });
        layout.addView(disagreeButton);
        setContentView(layout);
        setOnCancelListener(dialog -> {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
    }

    public void setAgreeListener(AgreeListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    public void setDismissListener(PrivacyDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
