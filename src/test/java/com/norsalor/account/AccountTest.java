/*
 * Drives the account screens end to end through the app's own views: two-step registration by SMS
 * code, sign-out and sign-in from the My tab, resetting a forgotten password, and the
 * mobile-number rule. Each test reaches a screen by clicking as a user would and picks up the
 * activity that click starts with next(). It then types into EditTexts by id and checks the latest
 * toast and AVUser.getCurrentUser(). Every new account uses a number from newPhone, and its SMS
 * code is read back with smsCode(phone).
 */
package com.norsalor.account;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVUser;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.norsalor.AppSupport;
import com.norsalor.R;
import com.norsalor.ui.activitys.BasicInfoActivity;
import com.norsalor.ui.activitys.ForgetPasswordActivity;
import com.norsalor.ui.activitys.LoginActivity;
import com.norsalor.ui.activitys.MainActivity;
import com.norsalor.ui.activitys.RegisterActivity;

import org.junit.Test;

import example.shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Register by SMS code, sign out and in, reset a forgotten password. */
public class AccountTest extends AppSupport {

    /**
     * Replaces the text of the EditText with this id under root; a view of another type under that
     * id gives a ClassCastException.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Tab index 4 is the one holding my_avater; tapping the avatar while signed out is expected to
     * open LoginActivity, which next() returns.
     */
    private static LoginActivity loginFromMyTab(MainActivity main) {
        tab(main, 4);
        main.findViewById(R.id.my_avater).performClick();
        return next(main, LoginActivity.class);
    }

    /**
     * Produces a six-digit code that always differs from code: 123456 becomes 123457, 999999 wraps
     * to 000000, and 000123 becomes 000124 because the format restores the leading zeros that
     * parseInt drops.
     */
    private static String wrong(String code) {
        return String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
    }

    @Test
    public void registerBySmsCodeSignsUpRegistersTheChatUserAndCloses() {
        MainActivity main = start(MainActivity.class);
        LoginActivity login = loginFromMyTab(main);
        login.findViewById(R.id.login_register).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        // Fragment 0 holds the phone step and fragment 1 the code-and-password step; both exist
        // from the start, and the second begins hidden.
        View first = register.getSupportFragmentManager().getFragments().get(0).getView();
        Fragment second = register.getSupportFragmentManager().getFragments().get(1);
        View step2 = second.getView();
        assertTrue(second.isHidden());
        // Next stays disabled until a phone number is entered.
        assertFalse(first.findViewById(R.id.register_next).isEnabled());

        String phone = newPhone();
        type(first, R.id.register_firstedit, phone);
        first.findViewById(R.id.register_next).performClick();
        // Lets the code request finish so that smsCode can read the code and the second step is
        // shown.
        idle();
        String code = smsCode(phone);
        assertEquals(6, code.length());
        assertFalse(second.isHidden());
        TextView resend = (TextView) step2.findViewById(R.id.register_againtext);
        // The resend label must reach its countdown text and stay disabled while it counts.
        waitFor(() -> resend.getText().toString().endsWith("秒后重新发送"));
        assertFalse(resend.isEnabled());

        // The taps below follow the screen's order of checks: an empty code is reported first,
        // then a five-character password as too short, then two passwords that differ.
        View next = step2.findViewById(R.id.register_next);
        next.performClick();
        assertEquals(register.getString(R.string.register_emptyverificaion), toast());
        type(step2, R.id.register_verficationedit, code);
        type(step2, R.id.register_firstpassword, "abc12");
        type(step2, R.id.register_secondpassword, "abc12");
        next.performClick();
        assertEquals(register.getString(R.string.register_passwordshort), toast());
        type(step2, R.id.register_firstpassword, "abc123");
        type(step2, R.id.register_secondpassword, "abc124");
        next.performClick();
        assertEquals(register.getString(R.string.register_equalpassword), toast());
        type(step2, R.id.register_secondpassword, "abc123");
        // A wrong code passes the local checks but the signup fails: Next is enabled again and no
        // user is signed in.
        type(step2, R.id.register_verficationedit, wrong(code));
        next.performClick();
        waitFor(next::isEnabled);
        assertNull(AVUser.getCurrentUser());

        type(step2, R.id.register_verficationedit, code);
        next.performClick();
        waitFor(register::isFinishing);
        assertEquals("注册成功", toast());
        AVUser user = AVUser.getCurrentUser();
        assertEquals(phone, user.getUsername());
        // A one-element array lets the anonymous callback record success. The assertion right
        // after login needs onSuccess to have run by the time login returns, and it passes only if
        // registration created a chat account named by the phone with the objectId as password.
        boolean[] chat = new boolean[1];
        EMClient.getInstance().login(phone, user.getObjectId(), new EMCallBack() {
            public void onSuccess() {
                chat[0] = true;
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        assertTrue(chat[0]);

        // Back on LoginActivity, the screen is expected to close itself now that a user is signed
        // in, so the avatar opens the profile instead.
        returnTo(login);
        assertTrue(login.isFinishing());
        main.findViewById(R.id.my_avater).performClick();
        BasicInfoActivity info = next(main, BasicInfoActivity.class);
        assertEquals(phone, ((TextView) info.findViewById(R.id.basic_phone)).getText().toString());
    }

    @Test
    public void registerSurvivesLeavingAndReturningAndAFailedStepCanBeRetried() {
        // Starting RegisterActivity directly and calling returnTo on it covers leaving the screen
        // and coming back before any step is taken.
        RegisterActivity register = start(RegisterActivity.class);
        returnTo(register);
        View first = register.getSupportFragmentManager().getFragments().get(0).getView();
        View step2 = register.getSupportFragmentManager().getFragments().get(1).getView();
        String phone = newPhone();
        type(first, R.id.register_firstedit, phone);
        first.findViewById(R.id.register_next).performClick();
        idle();
        type(step2, R.id.register_verficationedit, smsCode(phone));
        type(step2, R.id.register_firstpassword, "abc123");
        type(step2, R.id.register_secondpassword, "abc123");
        View next = step2.findViewById(R.id.register_next);
        next.performClick();
        // The test expects this attempt, with the user records deleted, to end in the failure
        // toast and with Next enabled again for another try.
        deleteAll("_User");
        assertEquals("注册失败", toast());
        assertTrue(next.isEnabled());

        // A fresh code is requested; with ShopServer stopped, the retry must fail again without
        // closing the screen.
        AVOSCloud.requestSMSCodeInBackground(phone, null);
        type(step2, R.id.register_verficationedit, smsCode(phone));
        ShopServer.stop();
        next.performClick();
        waitFor(next::isEnabled);
        assertFalse(register.isFinishing());
    }

    @Test
    public void signOutThenSignInWithPhoneAndPassword() throws Exception {
        // signUp returns the new user, whose username is the phone number used to sign in below.
        String phone = signUp("pass1234").getUsername();
        MainActivity main = start(MainActivity.class);
        tab(main, 4);
        main.findViewById(R.id.my_avater).performClick();
        BasicInfoActivity info = next(main, BasicInfoActivity.class);
        info.findViewById(R.id.basic_logout).performClick();
        assertTrue(info.isFinishing());
        assertNull(AVUser.getCurrentUser());

        main.findViewById(R.id.my_avater).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        login.findViewById(R.id.login_button).performClick();
        // Empty fields are refused locally. For the wrong password the test waits for any other
        // toast, since that text comes from the server's error.
        assertEquals("手机号和密码不能为空", toast());
        type(login.getWindow().getDecorView(), R.id.login_phone, phone);
        type(login.getWindow().getDecorView(), R.id.login_password, "wrong99");
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> toast() != null && !toast().equals("手机号和密码不能为空"));
        assertFalse(login.isFinishing());
        assertNull(AVUser.getCurrentUser());
        type(login.getWindow().getDecorView(), R.id.login_password, "pass1234");
        login.findViewById(R.id.login_button).performClick();
        waitFor(login::isFinishing);
        assertEquals("登录成功", toast());
        assertEquals(phone, AVUser.getCurrentUser().getUsername());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() throws Exception {
        String phone = signUp("oldpass1").getUsername();
        AVUser.logOut();
        MainActivity main = start(MainActivity.class);
        LoginActivity login = loginFromMyTab(main);
        login.findViewById(R.id.login_forget).performClick();
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        View screen = forget.getWindow().getDecorView();
        // A number starting with 123 fails the mobile-number check before any code is sent.
        type(screen, R.id.forgetpassword_phone, "12345678901");
        forget.findViewById(R.id.forgetpassword_button).performClick();
        assertEquals("手机号码不合法", toast());
        type(screen, R.id.forgetpassword_phone, phone);
        forget.findViewById(R.id.forgetpassword_button).performClick();
        waitFor(() -> "验证码发送成功".equals(toast()));
        type(screen, R.id.forgetpassword_code, smsCode(phone));
        type(screen, R.id.forgetpassword_first, "newpass1");
        type(screen, R.id.forgetpassword_second, "newpass1");
        forget.findViewById(R.id.register_next).performClick();
        waitFor(forget::isFinishing);
        assertEquals("修改成功", toast());
        // A reset closes both the reset screen and the LoginActivity that opened it; forget then
        // starts a new LoginActivity, where the new password must work.
        assertTrue(login.isFinishing());
        LoginActivity fresh = next(forget, LoginActivity.class);

        type(fresh.getWindow().getDecorView(), R.id.login_phone, phone);
        type(fresh.getWindow().getDecorView(), R.id.login_password, "newpass1");
        fresh.findViewById(R.id.login_button).performClick();
        waitFor(fresh::isFinishing);
        assertEquals(phone, AVUser.getCurrentUser().getUsername());
    }

    @Test
    public void onlyMainlandMobileNumbersAreValid() {
        // Accepted: eleven digits beginning with one of the listed prefixes. Rejected: prefix 154,
        // ten or twelve digits, a letter, or a leading 2.
        for (String valid : new String[]{"13012345678", "13912345678", "15012345678", "15912345678", "18012345678", "18512345678", "18912345678",
                "18112345678", "18212345678", "18412345678", "17012345678", "17712345678", "14712345678"}) {
            assertTrue(valid, ForgetPasswordActivity.isMobileNumberValid(valid));
        }
        for (String invalid : new String[]{"15412345678", "1381234567", "138123456789", "1381234567a", "23812345678"}) {
            assertFalse(invalid, ForgetPasswordActivity.isMobileNumberValid(invalid));
        }
    }
}
