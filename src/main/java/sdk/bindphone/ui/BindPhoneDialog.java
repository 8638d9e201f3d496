/*
 * Drives a phone-binding panel that lives inside the host activity's layout. The constructor
 * inflates it from a ViewStub, finds its views by resource name, builds the styled title and wires
 * the clicks. The send-code and bind clicks check the input, show loading through the listener and
 * call the presenter. The presenter answers through onSendResult or onVerifyResult, which hide
 * loading and then start the 60-second resend countdown, close the panel or show an error. The
 * presenter is added to the activity's tracker when the activity provides one, and the listener is
 * the activity itself when it implements RealNameView.
 */
package sdk.bindphone.ui;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.context.SdkContext;
import app.util.DialogTitle;
import app.util.DimenUtil;
import app.util.ResourceLookup;
import lifecycle.TrackerProvider;
import analytics.LogUtil;
import lib.realname.contract.RealNameView;

/**
 * 绑定手机号码弹窗页面
 */
public class BindPhoneDialog implements TextWatcher {

    /**
     * Stays null unless the activity implements RealNameView; every path checks for null before
     * using it.
     */
    public RealNameView listener;
    /**
     * Built with this dialog as its view, so every network result comes back to onSendResult or
     * onVerifyResult here.
     */
    public BindPhonePresenter presenter = new BindPhonePresenter(this);

    public RelativeLayout rootView;
    public TextView titleView;
    public ImageView closeButton;
    public EditText phoneInput;
    public TextView infoView;
    public EditText smsCodeInput;
    public TextView sendCodeButton;
    public ImageView agreementCheck;
    public TextView noBindButton;
    public TextView bindButton;
    public LinearLayout agreementLayout;
    /**
     * Holds the running resend timer, or null when none runs; startCountdown cancels any old timer
     * first, so only one ever ticks.
     */
    public CountDownTimer countDownTimer;
    /**
     * Toggled by tapping agreementLayout; bind refuses to proceed while this is false, but sending
     * a code does not check it.
     */
    public boolean agreed = false;

    public BindPhoneDialog(Activity activity) {
        if (activity instanceof TrackerProvider) {
            ((TrackerProvider) activity).getTracker().addListener(presenter);
        }
        if (activity instanceof RealNameView) {
            listener = (RealNameView) activity;
        }
        // Once inflated, a ViewStub leaves the view hierarchy, so a later dialog on the same
        // activity finds null here and reuses the views already present.
        ViewStub stub = activity.findViewById(ResourceLookup.getId(activity, "vs_bind_phone"));
        if (stub != null) {
            stub.inflate();
        }
        // Every view is looked up by resource name, so the inflated layout must contain all of
        // these ids.
        rootView = activity.findViewById(ResourceLookup.getId(activity, "rl_bind_phone_dialog_view"));
        titleView = activity.findViewById(ResourceLookup.getId(activity, "tvTitleBind"));
        closeButton = activity.findViewById(ResourceLookup.getId(activity, "ivCloseBind"));
        phoneInput = activity.findViewById(ResourceLookup.getId(activity, "et_phone"));
        infoView = activity.findViewById(ResourceLookup.getId(activity, "tv_info_bind"));
        smsCodeInput = activity.findViewById(ResourceLookup.getId(activity, "et_sms_code"));
        sendCodeButton = activity.findViewById(ResourceLookup.getId(activity, "tv_send_sms_code"));
        agreementCheck = activity.findViewById(ResourceLookup.getId(activity, "iv_check_agreement"));
        noBindButton = activity.findViewById(ResourceLookup.getId(activity, "tv_no_bind"));
        bindButton = activity.findViewById(ResourceLookup.getId(activity, "tv_bind"));
        agreementLayout = activity.findViewById(ResourceLookup.getId(activity, "ll_parent_agreement"));

        // The title is a Spannable built from three segments, with a color and a 16dp text size
        // set on the builder between them.
        DialogTitle.Builder builder = new DialogTitle.Builder();
        builder.addText("是否绑定");
        builder.addText("示例平台");
        builder.setTextColor(activity.getResources().getColor(ResourceLookup.getColorId(activity, "m233_color_FF6532")));
        builder.setTextSize(DimenUtil.toPx(activity, 16f));
        builder.addText("账号");
        titleView.setText(builder.build());

        closeButton.setOnClickListener(this::onCloseClick);
        noBindButton.setOnClickListener(this::onNoBindClick);
        // Edits to the phone field trigger afterTextChanged, which hides the inline notice in
        // infoView.
        phoneInput.addTextChangedListener(this);
        agreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and swaps the checkbox icon to match, so the icon always shows
                // the current state.
                agreed = !agreed;
                agreementCheck.setImageResource(ResourceLookup.getDrawableId(activity,
                        agreed ? "m233_ic_check_a" : "m233_ic_check_b"));
            }
        });
        sendCodeButton.setOnClickListener(this::onSendCodeClick);
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure: agreement, empty phone,
                // phone shorter than 11 characters, empty code. Only the length is checked, so
                // "1380013800" (10 characters) gets "手机号错误", while 12 characters pass.
                if (!agreed) {
                    showMessage("请勾选同意后再进行绑定");
                    return;
                }
                String phoneNumber = phoneInput.getText().toString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    showMessage("手机号不能为空");
                    return;
                } else if (phoneNumber.length() < 11) {
                    showMessage("手机号错误");
                    return;
                }
                String smsCode = smsCodeInput.getText().toString();
                if (TextUtils.isEmpty(smsCode)) {
                    showMessage("验证码不能为空");
                    return;
                }
                if (presenter != null) {
                    // Loading starts before the request; onVerifyResult hides it whichever way the
                    // request ends.
                    notifyLoadingStart();
                    LogUtil.logBindClick();
                    presenter.bindPhone(phoneNumber, smsCode);
                }
            }
        });
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Uses the same phone checks as the bind button but does not require agreement; onSendResult
     * later hides the loading shown here.
     */
    private void onSendCodeClick(View view) {
        String phoneNumber = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            showMessage("手机号不能为空");
        } else if (phoneNumber.length() < 11) {
            showMessage("手机号错误");
        } else {
            if (presenter != null) {
                notifyLoadingStart();
                LogUtil.logSendCodeClick();
                presenter.sendSmsCode(phoneNumber);
            }
        }
    }

    private void onNoBindClick(View view) {
        dismiss();
    }

    /**
     * A no-op when the root view was not found; otherwise switches between VISIBLE and GONE, so a
     * hidden panel takes no layout space.
     */
    public void setVisible(boolean isVisible) {
        if (rootView != null) {
            rootView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Nulling the field as well as cancelling means startCountdown always builds a new timer
     * afterwards.
     */
    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

    public void onSendResult(boolean success, int failCode, String msg) {
        hideLoading();
        if (success) {
            // Shows "60s" and disables the button at once, before the timer's first tick.
            setSendCodeState(false, 60);
            startCountdown();
        } else {
            // Code 1010 shows the inline notice instead of a message; it stays visible until the
            // phone number is edited.
            if (failCode == 1010) {
                infoView.setVisibility(View.VISIBLE);
            } else {
                showMessage(msg);
            }
        }
    }

    public void onVerifyResult(boolean success, int failCode, String msg) {
        hideLoading();
        if (success) {
            // On success the panel is hidden and onBindSuccess is called; dismiss is not used, so
            // onBindClose is not called on this path.
            setVisible(false);
            if (listener != null) {
                listener.onBindSuccess();
            }
        } else {
            if (failCode == 1010) {
                infoView.setVisibility(View.VISIBLE);
            } else {
                showMessage(msg);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit to the phone field clears the notice that a 1010 failure showed.
        if (infoView.getVisibility() == View.VISIBLE) {
            infoView.setVisibility(View.GONE);
        }
    }

    /**
     * When enabled, the button shows the localized send label and is clickable. When disabled, it
     * shows the seconds left and ignores taps, e.g. leftSeconds 45 shows "45s".
     */
    public final void setSendCodeState(boolean enable, int leftSeconds) {
        if (sendCodeButton != null) {
            if (enable) {
                String text = SdkContext.getContext().getString(ResourceLookup.getStringId(SdkContext.getContext(), "m233_send_verify_code"));
                sendCodeButton.setText(text);
                sendCodeButton.setClickable(true);
            } else {
                sendCodeButton.setText(leftSeconds + "s");
                sendCodeButton.setClickable(false);
            }
        }
    }

    public final void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs for 60000 ms and ticks every 1000 ms. Each tick shows the remaining whole seconds,
        // truncated, e.g. 42500 ms shows "42s". onFinish turns the button back on.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int leftSeconds = (int) millisUntilFinished / 1000;
                setSendCodeState(false, leftSeconds);
            }

            @Override
            public void onFinish() {
                setSendCodeState(true, 0);
            }
        };
        countDownTimer.start();
    }

    /**
     * Shared by the close and no-bind buttons: logs, hides the panel and tells the listener that
     * binding was closed.
     */
    public final void dismiss() {
        LogUtil.logDismiss();
        setVisible(false);
        if (listener != null) {
            listener.onBindClose();
        }
    }

    /**
     * 开始加载提醒
     */
    public final void notifyLoadingStart() {
        // Every request path calls this, and both result handlers call hideLoading, so the two
        // stay paired.
        if (listener != null) {
            listener.showLoading();
        }
    }

    /**
     * 隐藏加载提醒
     */
    public final void hideLoading() {
        if (listener != null) {
            listener.hideLoading();
        }
    }

    /**
     * Shows msg through the listener with the fixed code string 0; skipped when there is none.
     */
    public final void showMessage(String msg) {
        if (listener != null) {
            listener.showMessage("0", msg);
        }
    }
}
