/*
 * Shows the card-number intro panel inside the host activity's layout. The constructor inflates
 * the panel's ViewStub if it is still present and finds the panel and its back icon by resource
 * name. A click on the back icon is passed to the activity as onSkip, but only when the activity
 * implements RealNameView.
 */
package ui.cardnum;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.ResourceLookup;
import lib.realname.contract.RealNameView;

public class CardNumIntroDialog {

    public RealNameView listener;
    public ImageView backButton;
    public LinearLayout dialogView;

    public CardNumIntroDialog(Activity activity) {
        if (activity instanceof RealNameView) {
            this.listener = (RealNameView) activity;
        }
        ViewStub stubView = activity.findViewById(ResourceLookup.getId(activity,"vs_card_num_intro"));
        // The stub is null once it has been inflated, so building this dialog again reuses the
        // existing views instead of inflating twice.
        if(stubView!=null)
        {
            stubView.inflate();
        }
        backButton = activity.findViewById(ResourceLookup.getId(activity,"iv_back"));
        dialogView = activity.findViewById(ResourceLookup.getId(activity,"ll_card_num_intro_dialog_view"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the back icon does nothing.
                if (null != listener) {
                    listener.onSkip();
                }
            }
        });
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
