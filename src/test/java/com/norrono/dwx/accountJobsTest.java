/*
 * Drives the account screens through the app's text commands and checks each printed screen for an
 * activity name, a field value or a toast. Each test accepts the agreement with re_b, then reaches
 * the login screen from the guest home through the login-required dialog, or reaches personal info
 * from the member centre once logged in. Verification codes are read back from the backend with
 * BackendServer.sms, so a wrong code can be tried first and then the one really sent.
 */
package com.norrono.dwx;

import static org.junit.Assert.assertTrue;

import com.norrono.appTest;
import com.norrono.base.baseSession;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

/** Jobs J43-J45, J26 and J27: log in, register, QQ login and profile completion, forgotten password, change password, log out. */
public class accountJobsTest extends appTest {

	/**
	 * The screen dump names the top activity in lines like these, so a match tells which screen
	 * the app is on after a step.
	 */
	private static final String LOGIN = "activity: com.norrono.dwx.loginActivity";
	private static final String HOME = "activity: com.norrono.dwx.mainActivity";

	/**
	 * Fails with the whole screen dump in the message, so a missing text shows what was printed
	 * instead.
	 */
	private static void sees(String screen, String text) {
		assertTrue("no " + text + " in:\n" + screen, screen.contains(text));
	}

	/** From home, as a guest: the "请先登录!" dialog, then the login screen. */
	private String openLogin() throws Exception {
		// Needs the agreement already accepted and no one logged in; when logged in, mainluser
		// opens the member centre instead of the dialog.
		return run("tap mainluser", "tap re_b");
	}

	/** From home, logged in: member centre, then personal info. */
	private String openPersonalInfo() throws Exception {
		// Works only when logged in, since a guest's tap on mainluser shows the login dialog,
		// which has no memberlinfo.
		return run("tap mainluser", "tap memberlinfo");
	}

	@Test
	public void logInWithAccountAndPassword() throws Exception {
		run("tap re_b");
		openLogin();
		sees(run("tap btn_login"), "toast: 用户名不能为空");
		// A wrong password leaves the login screen open with the error toast, and the name field
		// keeps its text, so the next step retypes only the password.
		String wrong = run("type login_user lintao", "type login_password 111111", "tap btn_login");
		sees(wrong, LOGIN);
		sees(wrong, "toast: 用户名或密码错误");
		sees(run("type login_password 123456", "tap btn_login"), HOME);
		sees(run("tap mainluser"), "name: 林涛");
	}

	@Test
	public void registerByMobile() throws Exception {
		run("tap re_b");
		openLogin();
		String sent = run("type register_mobile 13900000009", "tap register_sendcode");
		sees(sent, "toast: 已发送");
		String wrong = run("type register_code 000000", "type register_password abc123", "tap btn_register");
		sees(wrong, "toast: 验证码错误");
		// Reads the code the backend sent to this number, so the test does not depend on how codes
		// are made.
		String code = BackendServer.sms("13900000009");
		sees(run("type register_code " + code, "tap btn_register"), HOME);
		sees(run("tap mainluser"), "name: 用户0009");
	}

	@Test
	public void qqLoginCompletesANewProfileThenLogsStraightIn() throws Exception {
		run("tap re_b");
		openLogin();
		sees(run("tap login_qq"), "activity: com.norrono.dwx.consummateActivity");
		sees(run("tap consummate_commit"), "toast: 请输入邮箱");
		run("type consummate_email qq+dwx@example.com", "type consummate_nickname 小青", "type consummate_phone 13900000007");
		String sent = run("tap consummate_code");
		sees(sent, "toast: 已发送");
		// Right after sending, the code button shows a number from 0 to 69 in place of its label.
		assertTrue(sent, sent.matches("(?s).*consummate_code: [1-6]?\\d\n.*"));
		sees(run("type consummate_verification 000000", "tap consummate_commit"), "toast: 验证码错误");
		String code = BackendServer.sms("13900000007");
		// the server checks the code it sent, also after the screen was left and opened again
		run("back", "tap login_qq", "type consummate_email qq+dwx@example.com", "type consummate_nickname 小青", "type consummate_phone 13900000007");
		// the login screen closes with the completed profile's user too
		sees(run("type consummate_verification " + code, "tap consummate_commit"), HOME);
		String info = openPersonalInfo();
		sees(info, "name: 小青");
		sees(info, "email: qq+dwx@example.com");
		// Logs out through personal info's button and its confirm dialog, leaving a guest home.
		run("tap btn_login", "tap re_b");
		openLogin();
		// With the profile now complete, a second QQ login skips the profile screen and lands on
		// home.
		sees(run("tap login_qq"), HOME);
		ReflectionHelpers.setStaticField(baseSession.class, "instance", null); // a new process: the login, QQ flag and all, comes back
		restart();
		openPersonalInfo();
		// The login restored in the new process still carries the QQ flag, so the password screen
		// is refused.
		sees(run("tap passwordtext"), "toast: qq登录无法修改密码");
	}

	@Test
	public void forgottenPasswordSendsTheResetMail() throws Exception {
		run("tap re_b");
		openLogin();
		run("tap login_forgetpwd");
		sees(run("type forgetpwd_user xiaoyu", "tap btn_forgetpwd"), "toast: 邮箱不能为空");
		// The account name alone is not enough: an email that belongs to another account is
		// refused.
		sees(run("type forgetpwd_email lintao@example.com", "tap btn_forgetpwd"), "toast: 输入的邮箱和账号不正确！");
		String sent = run("type forgetpwd_email xiaoyu@example.com", "tap btn_forgetpwd");
		sees(sent, "toast: 发送成功");
		sees(sent, LOGIN);
	}

	@Test
	public void changePasswordThenOnlyTheNewOneLogsIn() throws Exception {
		login("lintao", "123456");
		openPersonalInfo();
		run("tap passwordtext");
		// Five characters fail the length check before the second field is compared; the next step
		// then fails only on the mismatch.
		sees(run("type changepwd 12345", "tap btn_done"), "toast: 密码必须在6-16位之间");
		sees(run("type changepwd 654321", "type rechangepwd 654320", "tap btn_done"), "toast: 两次输入的密码不一致");
		String done = run("type rechangepwd 654321", "tap btn_done");
		sees(done, "toast: 修改成功");
		sees(done, "activity: com.norrono.dwx.personalinfoActivity");
		// Logs out first so the old and new passwords are both tried on the login screen.
		run("tap btn_login", "tap re_b");
		openLogin();
		sees(run("type login_password 123456", "tap btn_login"), "toast: 用户名或密码错误");
		sees(run("type login_password 654321", "tap btn_login"), HOME);
	}

	@Test
	public void logOutLeavesAGuestHomeAndTheLoginFormFilled() throws Exception {
		login("lintao", "123456");
		// Logged in, personal info's btn_login is the log-out button, which asks for confirmation.
		sees(openPersonalInfo(), "btn_login: 退出登录");
		sees(run("tap btn_login"), "退出当前账号?");
		String home = run("tap re_b");
		sees(home, HOME);
		// After a restart the home is still a guest's, and the login form comes back with the last
		// user name but with an empty password, shown by its hint.
		restart();
		sees(run("tap mainluser"), "请先登录!");
		String form = run("tap re_b");
		sees(form, "login_user: lintao");
		sees(form, "login_password: (密码)"); // the password is not kept
	}
}
