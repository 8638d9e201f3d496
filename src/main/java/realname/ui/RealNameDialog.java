/*
 * Drives the real-name dialog views that live in the host activity's layout. bindViews looks them
 * up and wires the clicks and the card-number watcher, user actions go to RealNameVerifyPresenter,
 * and results come back through onVerifyResult. Loading, dismissal and success or failure are
 * passed on to the activity when it implements RealNameView and are skipped otherwise.
 * bindViews must run before the dialog is used, since the click handlers read the bound views.
 */
package realname.ui;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meta.android.sdk.realname.game.MetaRealNameSdk;

import analytics.LogUtil;
import app.util.DialogTitle;
import app.util.DialogUtils;
import app.util.DimenUtil;
import app.util.ResourceLookup;
import lib.realname.contract.RealNameView;
import lifecycle.TrackerProvider;
import sdk.R;

/**
 * 实名认证弹窗 View
 * <p>
 */
public class RealNameDialog implements TextWatcher {

    public RealNameVerifyPresenter presenter;
    public RealNameView host;
    // 实名认证弹窗-根布局
    public RelativeLayout root;
    // 实名认证弹窗-标题
    public TextView titleView;
    // 实名认证弹窗-名字
    public TextView nameInput;
    // 实名认证弹窗-身份证
    public TextView cardNoInput;
    // 实名认证弹窗-提交实名验证
    public TextView submitButton;
    // 实名认证弹窗-关闭按钮
    public ImageView closeIcon;
    // 实名认证弹窗-说明入口
    public RelativeLayout introLayout;
    // 实名认证弹窗-提示信息
    public TextView infoText;

    /**
     * When true, bindViews hides the close icon.
     */
    public boolean forceMode;
    /**
     * 1 为领取奖励弹框，其他为普通弹框
     */
    public int mode;

    /**
     * The presenter is created here with this dialog. Registering it with the activity's tracker
     * is what lets onHide clear the presenter's reference; without TrackerProvider that never
     * happens.
     */
    public RealNameDialog(Activity activity, boolean forceMode, int mode) {
        this.mode = mode;
        presenter = new RealNameVerifyPresenter(this);
        this.forceMode = forceMode;

        if (activity instanceof RealNameView) {
            host = (RealNameView) activity;
        }

        if (activity instanceof TrackerProvider) {
            ((TrackerProvider) activity).getTracker().addListener(presenter);
        }
    }

    private void onSubmitClick(View v) {
        // The loading state ends before the presenter checks the input, so a local validation
        // error does not leave the host waiting.
        hideLoading();
        presenter.submitVerify(nameInput.getText().toString(), cardNoInput.getText().toString());
    }

    private void onIntroClick(View v) {
        LogUtil.logDialogShow();

        if (host != null) {
            host.onRefuse();
        }
    }

    private void onCloseClick(View v) {
        LogUtil.logDialogClose();

        // Closing only hides the root view; the host is told separately and handles anything
        // beyond that.
        setVisible(false);

        if (host != null) {
            host.closeWithResult(false);
        }
    }

    public final void hideLoading() {
        if (host != null) {
            host.hideLoading();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The watcher is attached only to the card number field, so the info text follows that
        // field's content.
        presenter.onInputChanged(s.toString());
    }

    public final void dismissDialog() {
        if (host != null) {
            host.hideLoading();
        }
    }

    public void onVerifyResult(boolean success, String message) {
        // The host is asked to dismiss on every result, success or failure, including local
        // validation errors from the presenter.
        dismissDialog();

        if (success) {
            DialogUtils.showSuccess();

            if (host != null) {
                host.onConfirm();
            }

        } else {
            if (host != null) {
                // Failures are reported with the fixed code string 0 and the message from the
                // presenter.
                host.showMessage("0", message);
            }
        }
    }

    public void setVisible(boolean visible) {
        // The null checks make these setters do nothing before bindViews has run.
        if (root != null) {
            root.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setInfoVisible(boolean visible) {
        if (infoText != null) {
            infoText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final CharSequence buildTitle(Activity activity) {
        DialogTitle.Builder builder;
        String title;
        // Mode 1 adds an extra leading segment and the reward title. Both branches use the same
        // color name and a size of 16 passed through DimenUtil.toPx, and the title text is
        // appended last.
        if (this.mode == MetaRealNameSdk.TYPE_REAL_NAME_REWARD) {
            builder = new DialogTitle.Builder();
            builder.addText("完成");
            builder.addText("星海游戏");
            builder.setTextColor(activity.getResources().getColor(R.color.m233_color_FF6532));
            builder.setTextSize(DimenUtil.toPx(activity, 16f));
            title = "实名认证领取奖励";
        } else {
            builder = new DialogTitle.Builder();
            builder.addText("星海游戏");
            // This branch resolves the color by name at run time instead of through the R
            // constant.
            builder.setTextColor(activity.getResources().getColor(ResourceLookup.getColorId(activity, "m233_color_FF6532")));
            builder.setTextSize(DimenUtil.toPx(activity, 16f));
            title = "实名认证";
        }
        builder.addText(title);

        return builder.build();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void bindViews(Activity activity) {
        // Views are found by name in the activity's current layout, so every id here must exist
        // there before the calls that follow use the fields.
        root = activity.findViewById(ResourceLookup.getId(activity, "rl_real_name_dialog_view"));
        titleView = activity.findViewById(ResourceLookup.getId(activity, "tvTitleReal"));
        closeIcon = activity.findViewById(ResourceLookup.getId(activity, "ivCloseReal"));
        if (forceMode) {
            closeIcon.setVisibility(View.GONE);
        }
        nameInput = activity.findViewById(ResourceLookup.getId(activity, "et_name"));
        cardNoInput = activity.findViewById(ResourceLookup.getId(activity, "et_card_no"));
        infoText = activity.findViewById(ResourceLookup.getId(activity, "tvInfo"));
        introLayout = activity.findViewById(ResourceLookup.getId(activity, "rl_parent_intro"));

        // The title depends on mode, which the constructor already set.
        titleView.setText(buildTitle(activity));
        cardNoInput.addTextChangedListener(this);

        submitButton = activity.findViewById(ResourceLookup.getId(activity, "tv_submit_verify"));
        submitButton.setOnClickListener(this::onSubmitClick);

        closeIcon.setOnClickListener(this::onCloseClick);

        introLayout.setOnClickListener(this::onIntroClick);
    }
}
