/*
 * Hosts the real-name screen and answers the panels' view callbacks by switching which dialog
 * is visible. start() packs the force flag and entry source into intent extras. onCreate builds a
 * title-less full-window layout, notifies the tracker, reads those extras and only then creates
 * the RealNameDialog, because its constructor receives them. The three dialogs are created
 * lazily on first use and reused afterwards. closeWithResult notifies the callback parked in
 * CallbackHolder before finishing, and the Tracker shared through getTracker sees the create and
 * destroy events.
 */
package com.meta.android.internal.sdk.realname.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.meta.android.internal.sdk.realname.view.LoadingView;

import app.util.ResourceLookup;
import lib.realname.util.ScreenUtil;
import callback.CallbackHolder;
import callback.ResultCallback;
import lib.realname.trace.TraceLog;
import lib.realname.contract.RealNameView;
import lifecycle.Tracker;
import lifecycle.TrackerProvider;
import realname.api.UserInfo;
import realname.ui.RealNameDialog;
import sdk.bindphone.ui.BindPhoneDialog;
import ui.auth.AuthSuccessDialog;
import ui.cardnum.CardNumIntroDialog;

public class RealNameActivity extends Activity implements RealNameView, TrackerProvider {

    /**
     * Receives this activity's create and destroy events and is handed to others through
     * getTracker, so both sides share one instance.
     */
    public Tracker tracker = new Tracker();

    public boolean forceMode;
    /**
     * Starts at 1, the same fallback readIntent uses when the extra is missing.
     */
    public int fromSource = 1; //实名入口来源
    public RealNameDialog realNameDialog;

    public BindPhoneDialog bindPhoneDialog;
    public AuthSuccessDialog authSuccessDialog;
    public CardNumIntroDialog cardNumIntroDialog;
    public LoadingView loadingView;

    /**
     * Back presses are swallowed, so the screen closes only through explicit finish calls such as
     * closeWithResult.
     */
    @Override
    public void onBackPressed() {
    }

    public static void start(Context context, boolean isForceMode, int fromSource) {
        Intent i = new Intent(context, RealNameActivity.class);
        i.putExtra("EXTRA_FROM_PRO", fromSource);
        i.putExtra("EXTRA_KEY_FORCE", isForceMode);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, because
        // there is no existing task to join.
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceLookup.getLayout(this, "m233_activity_real_name"));

        setFullScreen();

        // Order matters: readIntent fills forceMode and fromSource before initViews builds the
        // realNameDialog from them.
        tracker.onCreate();
        readIntent();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tracker.onDestroy();
    }

    //全屏显示
    public final void setFullScreen() {
        // After the immersive mode is applied, the window is stretched to MATCH_PARENT in both
        // directions.
        ScreenUtil.applyImmersive(this);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    /**
     * Created on the first request and kept for reuse; getTipDialog and getCardNumIntroDialog
     * follow the same pattern.
     */
    public final BindPhoneDialog getBindPhoneDialog() {
        if (bindPhoneDialog == null) {
            bindPhoneDialog = new BindPhoneDialog(this);
        }
        return bindPhoneDialog;
    }

    public final AuthSuccessDialog getTipDialog() {
        if (authSuccessDialog == null) {
            authSuccessDialog = new AuthSuccessDialog(this);
        }
        return authSuccessDialog;
    }

    public final void initViews() {
        initPresenter();

        // loadingView is assigned only after initPresenter returns, so showLoading and hideLoading
        // must not be triggered before this line.
        loadingView = findViewById(ResourceLookup.getId(this, "loading_view"));
    }

    public final CardNumIntroDialog getCardNumIntroDialog() {
        if (cardNumIntroDialog == null) {
            cardNumIntroDialog = new CardNumIntroDialog(this);
        }
        return cardNumIntroDialog;
    }

    public final void readIntent() {
        // A missing extra yields false for the force flag and 1 for the source.
        forceMode = getIntent().getBooleanExtra("EXTRA_KEY_FORCE", false);
        fromSource = getIntent().getIntExtra("EXTRA_FROM_PRO", 1);
    }

    public final void initPresenter() {
        realNameDialog = new RealNameDialog(this, forceMode, fromSource);
        realNameDialog.bindViews(this);

        TraceLog.traceInit();
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String code, String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void closeWithResult(boolean success) {
        // If a callback is pending it receives onFinish before the activity closes; with none, the
        // activity just finishes.
        ResultCallback callback = CallbackHolder.pendingCallback;
        if (callback != null) {
            callback.onFinish();
        }

        finish();
    }

    @Override
    public void onConfirm() {
        //隐藏实名弹窗
        // Hides the real-name dialog before choosing which follow-up dialog to show.
        if (realNameDialog != null) {
            realNameDialog.setVisible(false);
        }

        // Visitors get their trace log reset and flushed and then see the BindPhoneDialog; other
        // users see the AuthSuccessDialog instead.
        if (UserInfo.getInstance().visitor) {
            TraceLog.resetLog();
            TraceLog.flushLog();
            getBindPhoneDialog().setVisible(true);
        } else {
            getTipDialog().setDialogVisible(true);
        }
    }

    @Override
    public void onSkip() {
        // Reverses onRefuse: the RealNameDialog is shown again and the CardNumIntroDialog is
        // hidden.
        realNameDialog.setVisible(true);
        //隐藏AuthDialog
        getCardNumIntroDialog().setDialogVisible(false);
    }

    @Override
    public void onRefuse() {
        //隐藏实名弹窗
        realNameDialog.setVisible(false);
        //显示AuthDialog
        getCardNumIntroDialog().setDialogVisible(true);
    }

    @Override
    public void onBindSuccess() {
        // Binding the phone and closing the bind panel both lead to the same tip dialog.
        getTipDialog().setDialogVisible(true);
    }

    @Override
    public void onBindClose() {
        getTipDialog().setDialogVisible(true);
    }

    @Override
    public Tracker getTracker() {
        return tracker;
    }

}
