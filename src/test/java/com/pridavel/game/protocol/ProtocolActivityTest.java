/*
 * The launch gate: agreeing opens the start screen and is remembered; disagreeing, dismissing or
 * any permission result finishes it.
 */
package com.pridavel.game.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import demo.MainActivity;
import lib.privacy.PrivacyDialog;
import lib.privacy.PrivacyStore;

import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a SdkTestSupport subclass; every launch in the second test expects isAgreed to be false, so
 * none of its outcomes may store agreement.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolActivityTest {

    /**
     * setup() runs the gate through create, start and resume, where it either shows the privacy
     * dialog or forwards at once.
     */
    public ProtocolActivity launch() {
        return Robolectric.buildActivity(ProtocolActivity.class).setup().get();
    }

    /**
     * Checks both that the start screen was launched and that the gate finished itself.
     */
    public void assertStartsMain(Activity gate) {
        Intent next = shadowOf(gate).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void agreeingOpensTheStartScreenAndLaterLaunchesSkipTheDialog() {
        ProtocolActivity gate = launch();
        // The cast expects the latest shown dialog to be the gate's PrivacyDialog.
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.agreeButton.performClick();
        assertTrue(PrivacyStore.getInstance(gate).isAgreed());
        assertStartsMain(gate);

        // Cleared so that a null latest dialog proves the second launch showed none.
        ShadowDialog.reset();
        // Agreement was stored, so this launch forwards without a dialog.
        assertStartsMain(launch());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void disagreeingDismissingOrAPermissionResultFinishesTheGate() {
        Consumer<ProtocolActivity> disagree = gate -> ((PrivacyDialog) ShadowDialog.getLatestDialog()).disagreeButton.performClick();
        Consumer<ProtocolActivity> dismiss = gate -> ShadowDialog.getLatestDialog().cancel();
        // Request code 1 with empty arrays; the test expects any permission result to finish the
        // gate.
        Consumer<ProtocolActivity> permission = gate -> gate.onRequestPermissionsResult(1, new String[0], new int[0]);
        for (Consumer<ProtocolActivity> outcome : Arrays.asList(disagree, dismiss, permission)) {
            ProtocolActivity gate = launch();
            outcome.accept(gate);
            // Runs whatever the outcome posted to the main thread before the state is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(gate.isFinishing());
            assertNull(shadowOf(gate).getNextStartedActivity());
            assertFalse(PrivacyStore.getInstance(gate).isAgreed());
        }
    }
}
