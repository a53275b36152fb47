/*
 * Walks the face-to-face registration screen from its validation toasts to a finished
 * registration, then logs in as the new phone to check its upline. The SMS code is captured by
 * sending System.out to a buffer while the send button is tapped, then matching a "<phone>: 验证码
 * <six digits>" line in that output. The captured code is used for a wrong submission and then a
 * right one, and success is confirmed through the alert dialog.
 */
package com.pellania.hxd.share;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellania.hxd.R;
import com.pellania.hxd.TestSupport;
import com.pellania.hxd.YUrl;
import com.pellania.hxd.YWebActivity;
import com.pellania.hxd.account.HChiefActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Face-to-face registration: a logged-in user registers a friend's phone with themself as inviter. */
@RunWith(RobolectricTestRunner.class)
public class F2FTest {


    @Test
    public void registersFriendWithInviter() {
        TestSupport.login("13800000003");
        HF2FActivity activity = Robolectric.buildActivity(HF2FActivity.class).setup().get();
        // With the phone field empty, button1 (send code) must toast the missing-phone message.
        // Button2 (submit), tapped before any code was requested, toasts that a code must be
        // fetched first.
        activity.findViewById(R.id.button1).performClick();
        assertTrue(TestSupport.toast("请输入手机号"));

        activity.findViewById(R.id.button2).performClick();
        assertTrue(TestSupport.toast("请获取验证码"));
        ((EditText) activity.findViewById(R.id.editText1)).setText("12345");
        // Five digits is not a valid phone, so the send tap only toasts the invalid-number
        // message.
        activity.findViewById(R.id.button1).performClick();
        assertTrue(TestSupport.toast("您输入的手机号不正确"));

        // Tapping the agreement checkbox also starts the web screen on help page 7.
        activity.findViewById(R.id.checkbox).performClick();
        Intent protocol = shadowOf(activity).getNextStartedActivity();
        assertEquals(YWebActivity.class.getName(), protocol.getComponent().getClassName());
        assertEquals(YUrl.HELP + "7", protocol.getStringExtra("url"));

        // The random part runs from 10000000 to 99999999, so "139" plus it is always an 11-digit
        // phone and repeated runs use new numbers.
        String phone = "139" + (10000000 + new Random().nextInt(90000000));
        ((EditText) activity.findViewById(R.id.editText1)).setText(phone);
        // System.out is swapped only around the send tap. It is restored in finally so a failed
        // wait cannot leave later output going into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true));
        try {
            activity.findViewById(R.id.button1).performClick();
            TestSupport.waitFor(() -> TestSupport.toast("验证码已发送"));
        } finally {
            System.setOut(out);
        }
        // Only a line printed for this exact phone counts; find() returning false fails the test
        // when no code was printed.
        Matcher code = Pattern.compile(phone + ": 验证码 (\\d{6})").matcher(sms.toString());
        assertTrue(code.find());
        // After a successful send, button1 is disabled for the countdown. The activity's timer is
        // then cancelled so it stops running for the rest of the test.
        TestSupport.waitFor(() -> !activity.findViewById(R.id.button1).isEnabled());
        activity.timer.cancel();

        ((EditText) activity.findViewById(R.id.editText3)).setText(TestSupport.PASSWORD);
        ((EditText) activity.findViewById(R.id.editText2)).setText("x" + code.group(1));
        activity.findViewById(R.id.button2).performClick();
        TestSupport.waitFor(() -> TestSupport.toast("验证码错误"));

        ((EditText) activity.findViewById(R.id.editText2)).setText(code.group(1));
        activity.findViewById(R.id.button2).performClick();
        // On success an alert appears, and its positive button must finish the activity.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("恭喜注册成功，请朋友下载APP前去直接账户/密码登录即可", shadowOf(done).getMessage().toString());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(activity::isFinishing);

        // As the new user, the upline list must hold two rows, with the inviter 13800000003 in row
        // 1.
        TestSupport.login(phone);
        HChiefActivity chief = Robolectric.buildActivity(HChiefActivity.class).setup().get();
        ListView list = (ListView) chief.findViewById(R.id.listView);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("13800000003", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.textView3)).getText().toString());
    }
}
