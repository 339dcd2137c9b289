/*
 * Drives the login, registration and password-reset screens under Robolectric against a backend
 * that TestSupport starts once per class, and judges each step by the toast text a click produces.
 * toastAfterClick records how many toasts were shown before the click and waits until that count
 * grows, so each assertion reads the toast of that very click. Registration and reset both end in
 * logIn, which proves the new password works and that the login was stored in GlobalApp and in the
 * default shared preferences. The reset test creates its account directly through the REST
 * endpoints, so its screen part starts from an existing user.
 */
package com.lorlenor.xzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lorlenor.xzb.activity.FindPwdActivity;
import com.lorlenor.xzb.activity.LoginActivity;
import com.lorlenor.xzb.activity.RegisterActivity;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.control.SPConstants;
import com.lorlenor.xzb.control.base.BaseWebViewAct;
import com.lorlenor.xzb.utils.MD5Security;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account jobs: log in, register with the SMS code, reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@BeforeClass
	public static void backend() throws Exception {
		// Started before any activity is built, because every screen under test sends its requests
		// to it.
		TestSupport.startBackend();
	}

	static void type(Activity act, int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	/** Clicks the view and returns the toast that follows (waiting for the stand-in's answer). */
	static String toastAfterClick(Activity act, int id) {
		// Comparing counts rather than texts matters when the same refusal appears twice in a row:
		// the latest text would already match, and the wait would return before the click was
		// answered.
		int shown = ShadowToast.shownToastCount();
		act.findViewById(id).performClick();
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	static void logIn(String phone, String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.activity_login_account_et, phone);
		type(login, R.id.activity_login_pwd_et, pwd);
		// A successful login both toasts and finishes the screen; the two checks after it confirm
		// that the account number reached the in-memory login and the saved LOGIN_ACCOUNT
		// preference.
		assertEquals("登录成功！", toastAfterClick(login, R.id.activity_login_login_btn));
		assertTrue(login.isFinishing());
		assertEquals(phone, GlobalApp.getInstance().getLoginInfo().getCellphone());
		assertEquals(phone, SPConstants.getDefaultSP().getString(SPConstants.LOGIN_ACCOUNT, null));
	}

	/** Job 4 then 3: protocol page, the rules, a wrong code refused with the server's msg, register, log in. */
	@Test
	public void registerWithSmsCodeThenLogIn() {
		// A phone number of this test alone, so a second run of the class registers a new user
		// rather than colliding with one.
		String phone = "13955550001";
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Tapping the protocol text must start BaseWebViewAct with the register protocol address
		// in the "url" extra.
		reg.findViewById(R.id.activity_register_protocal_tv).performClick();
		Intent web = shadowOf(reg).getNextStartedActivity();
		assertEquals(BaseWebViewAct.class.getName(), web.getComponent().getClassName());
		assertEquals(UrlConstants.HTML_REGISTER_PROTOCAL, web.getStringExtra("url"));

		type(reg, R.id.activity_register_phone_et, phone);
		type(reg, R.id.activity_register_inputcode_et, "123456");
		type(reg, R.id.activity_register_pwd_et, "12345678");
		((CheckBox) reg.findViewById(R.id.activity_register_protocal_cb)).setChecked(true);
		// Code and password are filled and the box is ticked, yet registering is still refused,
		// because no code has been requested on this screen yet.
		assertEquals("您还未获取短信验证码！", toastAfterClick(reg, R.id.activity_register_register_btn));
		// The number is masked by keeping its first three and last four digits: 13955550001
		// becomes 139****0001.
		assertEquals("我们已经向139****0001发送了短信验证码，请及时查收",
				toastAfterClick(reg, R.id.activity_register_getcode_btn));
		assertFalse(reg.findViewById(R.id.activity_register_getcode_btn).isEnabled()); // the countdown runs
		// Now that a code was requested, the all-digit password "12345678" is the next thing
		// refused.
		assertEquals("密码必须是字母和数字的组合", toastAfterClick(reg, R.id.activity_register_register_btn));

		// The code the backend issued for this phone under "reg"; the wrong one is picked so it
		// can never equal it (111111 if the real code is 000000, otherwise 000000).
		String code = TestSupport.smsCode("reg", phone);
		type(reg, R.id.activity_register_inputcode_et, code.equals("000000") ? "111111" : "000000");
		type(reg, R.id.activity_register_pwd_et, "abc12345");
		// A well-formed request with a bad code gets the server's own message in the toast.
		assertEquals("验证码错误", toastAfterClick(reg, R.id.activity_register_register_btn));
		type(reg, R.id.activity_register_inputcode_et, code);
		assertEquals("恭喜您注册成功！", toastAfterClick(reg, R.id.activity_register_register_btn));
		assertTrue(reg.isFinishing());

		logIn(phone, "abc12345");
	}

	/** Job 3's refusals: an empty account or password sends nothing; a wrong password shows the server's msg. */
	@Test
	public void loginRefusals() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With both fields empty, the account is checked first; with only the account filled, the
		// password message follows.
		assertEquals("登录账号不能为空", toastAfterClick(login, R.id.activity_login_login_btn));
		type(login, R.id.activity_login_account_et, "13800000001");
		assertEquals("登录密码不能为空", toastAfterClick(login, R.id.activity_login_login_btn));
		// No progress dialog appeared, which shows both refusals were made on the device before
		// any request.
		assertNull(ShadowDialog.getLatestDialog()); // no "正在登录": nothing was sent

		type(login, R.id.activity_login_pwd_et, "abc99999");
		// A registered-looking account with a wrong password is refused by the server, and no
		// login is kept.
		assertEquals("用户名或密码错误", toastAfterClick(login, R.id.activity_login_login_btn));
		assertNull(GlobalApp.getInstance().getLoginInfo());
		assertFalse(login.isFinishing());
	}

	/** Job 5: an account resets its password by SMS code (a different repeat is refused), then logs in with it. */
	@Test
	public void resetPasswordBySmsCode() throws Exception {
		String phone = "13955550002"; // an account of its own, so the seed users keep their passwords
		// Requesting the code first is what makes TestSupport.smsCode return one for the
		// registration below.
		TestSupport.rest(UrlConstants.REGISTER_GET_SMSCODE_URL, "{\"cellphone\":\"" + phone + "\"}");
		// The REST call carries the MD5Security.getMd5_32_UP hash rather than the plain password,
		// and "flag":"1" in the answer is taken as success.
		assertTrue(TestSupport.rest(UrlConstants.REGISTER_URL, "{\"username\":\"" + phone + "\",\"smscode\":\""
				+ TestSupport.smsCode("reg", phone) + "\",\"password\":\"" + MD5Security.getMd5_32_UP("abc12345") + "\"}")
				.contains("\"flag\":\"1\""));

		FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
		type(find, R.id.activity_find_pwd_phone_et, phone);
		assertEquals("我们已经向139****0002发送了短信验证码，请及时查收",
				toastAfterClick(find, R.id.activity_find_pwd_getcode_btn));
		// Reset codes are looked up under "pwd", apart from registration codes.
		type(find, R.id.activity_find_pwd_inputcode_et, TestSupport.smsCode("pwd", phone));
		type(find, R.id.activity_find_pwd_pwd_et, "newpwd88");
		// A repeat differing only in its last digit is enough to be refused.
		type(find, R.id.activity_find_pwd_repeat_pwd_et, "newpwd89");
		assertEquals("两次密码输入不一致，请重新输入", toastAfterClick(find, R.id.activity_find_pwd_sure_btn));
		type(find, R.id.activity_find_pwd_repeat_pwd_et, "newpwd88");
		assertEquals("修改密码成功！", toastAfterClick(find, R.id.activity_find_pwd_sure_btn));
		assertTrue(find.isFinishing());

		// Logging in with the new password closes the loop: the reset really changed the stored
		// one.
		logIn(phone, "newpwd88");
	}
}
