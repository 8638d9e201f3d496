/*
 * Launch gate that shows a privacy dialog until PrivacyStore reports agreement, then opens
 * MainActivity and finishes itself. Agreeing starts MainActivity. Disagreeing, dismissing the
 * dialog or receiving any permission result all finish the activity without starting it.
 * VirtualHook.attach runs before super.onCreate.
 */
package com.pridavel.game.protocol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pridavel.game.qpcj.meta.R;
import com.shanwan.virtual.VirtualHook;

import demo.MainActivity;

import lib.privacy.PrivacyDialog;
import lib.privacy.PrivacyDismissListener;
import lib.privacy.PrivacyStore;

public class ProtocolActivity extends Activity implements PrivacyDialog.AgreeListener, PrivacyDismissListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        VirtualHook.attach(this);

        super.onCreate(savedInstanceState);
        
        checkPrivacy();
    }

    @Override
    public void onAgree(boolean agreed) {
        // MainActivity starts on any onAgree call, whatever the agreed argument is.
        startMain();
    }

    @Override
    public void onDisagree() {
        finish();
    }

    public final void startMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing here keeps this gate off the back stack behind MainActivity.
        finish();
    }

    public final void checkPrivacy() {
        PrivacyStore store = PrivacyStore.getInstance(this);
        // Once agreement is stored, the dialog is skipped and MainActivity opens directly.
        if (!store.isAgreed()) {
            showPrivacyDialog();
        } else {
            startMain();
        }
    }

    public final void showPrivacyDialog() {
        // Passing a null root inflates the content without parent layout params.
        View contentView = LayoutInflater.from(this).inflate(R.layout.privacy_dialog_content, null);
        PrivacyDialog dialog = new PrivacyDialog(this, "隐私协议", contentView);
        dialog.setAgreeListener(this);
        dialog.setDismissListener(this);
        // Touches outside the dialog don't close it, so the user has to respond through the dialog
        // itself.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any permission result, granted or not, closes this activity.
        finish();
    }

    @Override
    public void onDismiss() {
        finish();
    }
}
