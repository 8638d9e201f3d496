/*
 * Shows the auth-success panel inside the host activity's own layout. The constructor inflates the
 * panel's ViewStub if it is still there and finds the panel and its positive button by resource
 * name. A click on the button reports a successful result to the activity, but only when the
 * activity implements RealNameView.
 */
package ui.auth;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ResourceLookup;
import lib.realname.contract.RealNameView;

public class AuthSuccessDialog {

    public TextView positiveButton;
    public LinearLayout dialogView;
    public RealNameView listener;

    public AuthSuccessDialog(Activity activity) {
        if (activity instanceof RealNameView) {
            this.listener = (RealNameView) activity;
        }

        ViewStub stubView = activity.findViewById(ResourceLookup.getId(activity,"vs_auth_success"));
        // The stub can be found only before its first inflate, because inflating replaces it in
        // the view tree; a second dialog on the same activity reuses the views already inflated.
        if(stubView!=null)
        {
            stubView.inflate();
        }

        dialogView = activity.findViewById(ResourceLookup.getId(activity,"ll_auth_success_dialog_view"));
        positiveButton = activity.findViewById(ResourceLookup.getId(activity,"btn_positive"));
        positiveButton.setOnClickListener(v -> onPositiveClick(v));
    }

    private void onPositiveClick(View v) {
        // Clicks are ignored when the host activity does not implement RealNameView.
        if (null != listener) {
            listener.closeWithResult(true);
        }
    }

    /**
     * @param visible 是否可见
     */
    public void setDialogVisible(boolean visible) {
        if (null != dialogView) {
            dialogView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

}
