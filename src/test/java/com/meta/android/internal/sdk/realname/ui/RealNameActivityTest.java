/*
 * The real-name screen's jobs, driven by clicks on its real layout against the stand-in server: the
 * title, the input checks, verifying, the id-card intro, closing, the bind-phone panel, and the
 * clear icon.
 */
package com.meta.android.internal.sdk.realname.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meta.android.sdk.realname.game.MetaRealNameSdk;
import com.pridavel.game.qpcj.meta.R;

import realname.api.UserInfo;
import sdk.bindphone.ui.BindPhoneDialog;
import support.SdkTestSupport;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RealNameActivityTest extends SdkTestSupport {

    /**
     * The same number is used to send a code, to bind, and to mark a phone as taken.
     */
    public static final String PHONE = "13800138000";

    /**
     * The host activity is built when the test object is created, before initSdk runs. It is the
     * activity that realNameAuth starts the screen from.
     */
    public Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * This stays null until the SDK calls back. So asserting Boolean.TRUE or FALSE also proves
     * that the callback ran.
     */
    public Boolean authResult;
    public RealNameActivity screen;

    @Before
    public void initSdk() throws Exception {
        startServer(0, false);
        boolean[] reported = new boolean[1];
        MetaRealNameSdk.init(host, "key", MetaRealNameSdk.TYPE_REAL_NAME_REWARD, result -> reported[0] = true);
        // Each test waits for init's callback, so every test starts after the init flow has ended.
        await(() -> reported[0]);
    }

    /**
     * Opens the screen as realNameAuth does, with its pending callback.
     */
    public void open(int mode) {
        MetaRealNameSdk.realNameAuth(host, mode, verified -> authResult = verified);
        // Robolectric records started activities but does not launch them. The screen is built
        // from the intent that realNameAuth started, so it carries the same extras.
        screen = Robolectric.buildActivity(RealNameActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    public View view(int id) {
        return screen.findViewById(id);
    }

    public void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    public void click(int id) {
        view(id).performClick();
        // Idling the main looper runs posted work, such as toasts and panel switches, before the
        // test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public boolean shown(int id) {
        // A view missing from the layout, such as a panel that was never added, counts as not
        // shown.
        return view(id) != null && view(id).getVisibility() == View.VISIBLE;
    }

    public void verify() throws Exception {
        type(R.id.et_name, "张三");
        // 17 digits followed by a digit passes TextFormatter's local check. The call then waits
        // for the server's answer.
        type(R.id.et_card_no, "110105199003070017");
        click(R.id.tv_submit_verify);
        await(() -> !shown(R.id.rl_real_name_dialog_view));
    }

    public void openBindPanel() throws Exception {
        // Unlike the test that sets visitor to false, the user info is left as init fetched it.
        // With that info, verifying in mode 2 is expected to lead to the bind-phone panel.
        open(2);
        verify();
        assertTrue(shown(R.id.rl_bind_phone_dialog_view));
    }

    @Test
    public void titleHighlightsTheGameNamePerMode() {
        // In mode 1 the title wraps the highlighted name in extra text. The span must cover only
        // the name, whose start is not 0.
        open(1);
        Spanned title = (Spanned) ((TextView) view(R.id.tvTitleReal)).getText();
        assertEquals("完成星海游戏实名认证领取奖励", title.toString());
        // Only the first ForegroundColorSpan is checked, and it must carry the highlight colour.
        ForegroundColorSpan span = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.parseColor("#FF6532"), span.getForegroundColor());
        assertEquals("星海游戏", title.subSequence(title.getSpanStart(span), title.getSpanEnd(span)).toString());

        open(2);
        title = (Spanned) ((TextView) view(R.id.tvTitleReal)).getText();
        assertEquals("星海游戏实名认证", title.toString());
        span = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        // In mode 2 the title begins with the name, so the span runs from 0 to 4, the name's four
        // characters.
        assertEquals(0, title.getSpanStart(span));
        assertEquals(4, title.getSpanEnd(span));
    }

    @Test
    public void inputIsCheckedLocallyThenByTheServer() throws Exception {
        open(2);
        // With both fields empty, the name check fails first.
        click(R.id.tv_submit_verify);
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());

        type(R.id.et_name, "张三");
        // Fourteen digits fails the 15-or-18 rule, so the local check rejects it before any
        // request. The info line stays hidden.
        type(R.id.et_card_no, "11010519900307");
        click(R.id.tv_submit_verify);
        assertEquals("身份证信息错误", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(R.id.tvInfo));

        type(R.id.et_card_no, "11010519900307001X");
        // tvInfo appears as soon as the number becomes well formed, with no click needed.
        assertTrue(shown(R.id.tvInfo));
        click(R.id.tv_submit_verify);
        await(() -> "姓名或身份证号码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(R.id.rl_real_name_dialog_view));
        // The server rejects this well-formed number. The real-name panel stays open, and the user
        // is not marked as verified.
        assertFalse(UserInfo.getInstance().realNameVerified);
    }

    @Test
    public void verifiedUserSeesSuccessPanelWhoseButtonClosesWithTheResult() throws Exception {
        open(2);
        // Setting visitor to false before verifying sends the screen straight to the success
        // panel. The bind panel is never added, so it looks up as null.
        UserInfo.getInstance().visitor = false;
        verify();
        assertTrue(shown(R.id.ll_auth_success_dialog_view));
        assertNull(view(R.id.rl_bind_phone_dialog_view));

        click(R.id.btn_positive);
        // The success panel's button finishes the screen and reports true to realNameAuth's
        // callback.
        assertTrue(screen.isFinishing());
        assertEquals(Boolean.TRUE, authResult);
    }

    @Test
    public void introOpensAndItsBackIconReturns() {
        open(2);
        // The intro link hides the real-name panel. iv_back then brings it back.
        click(R.id.rl_parent_intro);
        assertTrue(shown(R.id.ll_card_num_intro_dialog_view));
        assertFalse(shown(R.id.rl_real_name_dialog_view));

        click(R.id.iv_back);
        assertFalse(shown(R.id.ll_card_num_intro_dialog_view));
        assertTrue(shown(R.id.rl_real_name_dialog_view));
    }

    @Test
    public void closeIconIsHiddenInForceModeAndOtherwiseClosesWithTheResult() {
        // Here true is passed for force mode, and the close icon must be hidden. The non-forced
        // screen opened next shows the icon, and closing reports false.
        RealNameActivity.start(host, true, 2);
        screen = Robolectric.buildActivity(RealNameActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertFalse(shown(R.id.ivCloseReal));

        open(2);
        click(R.id.ivCloseReal);
        assertTrue(screen.isFinishing());
        assertEquals(Boolean.FALSE, authResult);
    }

    @Test
    public void bindChecksRunInOrderAndTheAgreementBoxToggles() throws Exception {
        openBindPanel();
        ImageView check = (ImageView) view(R.id.iv_check_agreement);
        click(R.id.tv_bind);
        // The checks run in a fixed order: agreement, empty phone, a 10-digit phone, and then an
        // empty code. Each step fixes one input so that the next message shows.
        assertEquals("请勾选同意后再进行绑定", ShadowToast.getTextOfLatestToast());

        click(R.id.ll_parent_agreement);
        // One tap ticks the box and shows drawable a. A second tap later switches it back to
        // drawable b.
        assertEquals(R.drawable.m233_ic_check_a, shadowOf(check.getDrawable()).getCreatedFromResId());
        click(R.id.tv_bind);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(R.id.et_phone, "1380013800");
        click(R.id.tv_bind);
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());
        type(R.id.et_phone, PHONE);
        click(R.id.tv_bind);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        type(R.id.et_sms_code, "000000");
        // The click is not followed by idling, so the loading view can be seen while the bind
        // request is pending. It must be gone once the wrong-code toast arrives.
        view(R.id.tv_bind).performClick();
        assertTrue(shown(R.id.loading_view));
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shown(R.id.loading_view));

        click(R.id.ll_parent_agreement);
        assertEquals(R.drawable.m233_ic_check_b, shadowOf(check.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theBindPanelOnAnActivityWithoutRealNameViewRejectsBadInputQuietly() {
        // This is a plain host activity rather than the real-name screen, so the panel has no
        // RealNameView to report to. Clicking send and bind with empty input must show no toast.
        host.setContentView(R.layout.m233_activity_real_name);
        new BindPhoneDialog(host);
        host.findViewById(R.id.tv_send_sms_code).performClick();
        host.findViewById(R.id.tv_bind).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendCodeCountsDownAndAPhoneBoundElsewhereShowsTheNotice() throws Exception {
        openBindPanel();
        TextView send = (TextView) view(R.id.tv_send_sms_code);
        type(R.id.et_phone, PHONE);
        // The looper is not idled here, so the loading view can be asserted before the code
        // request finishes.
        view(R.id.tv_send_sms_code).performClick();
        assertTrue(shown(R.id.loading_view));
        await(() -> "60s".contentEquals(send.getText()));
        assertFalse(shown(R.id.loading_view));
        assertFalse(send.isClickable());
        // Advancing the main looper clock by 61 seconds lets the 60-second countdown run out. The
        // button's text and clickability then come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isClickable());

        // Marking the number as owned by another account makes the next send show the
        // bound-elsewhere notice. Editing the number hides it again.
        server.phoneOwners.put(PHONE, "another-account");
        click(R.id.tv_send_sms_code);
        await(() -> shown(R.id.tv_info_bind));
        type(R.id.et_phone, "13800138001");
        assertFalse(shown(R.id.tv_info_bind));
    }

    @Test
    public void theRightCodeBindsThePhoneAndShowsTheSuccessPanel() throws Exception {
        openBindPanel();
        type(R.id.et_phone, PHONE);
        click(R.id.tv_send_sms_code);
        // The code the server stored for the phone is awaited and then typed back. The agreement
        // box is ticked first, since bind checks the agreement before anything else.
        await(() -> server.smsCodes.containsKey(PHONE));
        click(R.id.ll_parent_agreement);
        type(R.id.et_sms_code, server.smsCodes.get(PHONE));
        click(R.id.tv_bind);
        await(() -> shown(R.id.ll_auth_success_dialog_view));
        assertFalse(shown(R.id.rl_bind_phone_dialog_view));
        // The bound phone must be the first key in the server's owner map.
        assertEquals(PHONE, server.phoneOwners.keySet().iterator().next());
    }

    @Test
    public void noBindAndTheCloseIconLeadToTheSuccessPanel() throws Exception {
        // Each pass opens a new screen and reaches the bind panel again. So both the no-bind link
        // and the close icon are each tested from the same starting point.
        for (int id : new int[]{R.id.tv_no_bind, R.id.ivCloseBind}) {
            openBindPanel();
            click(id);
            assertFalse(shown(R.id.rl_bind_phone_dialog_view));
            assertTrue(shown(R.id.ll_auth_success_dialog_view));
        }
    }

    @Test
    public void clearIconEmptiesItsField() {
        open(2);
        TextView name = (TextView) view(R.id.et_name);
        name.requestFocus();
        name.setText("张三");
        assertNotNull(name.getCompoundDrawables()[2]);
        // The touch ends at x = width - 1, which falls on the right-hand compound drawable (index
        // 2). That drawable only shows while the field has focus and text, and releasing on it
        // clears the field.
        name.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, name.getWidth() - 1, 1, 0));
        assertEquals("", name.getText().toString());
    }
}
