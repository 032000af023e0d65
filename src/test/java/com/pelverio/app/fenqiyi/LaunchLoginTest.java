/*
 * Checks the launch and login paths. A first launch goes from SplashActivity to LoginActivity and
 * saves the backend's contact. A login stores the phone, the user id and a token the backend
 * issued, and a later launch then goes to MainActivity. The second test taps 登录 with one input
 * missing at a time and expects the matching toast, with the screen left open.
 */
package com.pelverio.app.fenqiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelverio.app.fenqiyi.pcl.activity.MainActivity;
import com.pelverio.app.fenqiyi.start.activity.LoginActivity;
import com.pelverio.app.fenqiyi.start.activity.SplashActivity;
import com.pelverio.app.fenqiyi.utils.UserUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.LoanBackend;

public class LaunchLoginTest extends JobTest {

    @Test
    public void firstLaunchLogsInAndLaterLaunchGoesHome() {
        SplashActivity splash = start(SplashActivity.class, null);
        await(splash::isFinishing);
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
        // The contact is fetched and saved during the splash, before anyone has logged in.
        assertEquals(LoanBackend.contact, UserUtils.getInstance().getContact());

        String phone = newPhone();
        login(phone);
        assertEquals(phone, UserUtils.getInstance().getPhone());
        // The stored id and token must be the ones the backend holds for this phone, not values
        // made up on the device.
        assertEquals(LoanBackend.users.get(phone).userId, UserUtils.getInstance().getUserId());
        assertTrue(LoanBackend.users.get(phone).tokens.contains(UserUtils.getInstance().getToken()));

        // The session that login saved is what sends this launch to MainActivity.
        SplashActivity again = start(SplashActivity.class, null);
        await(again::isFinishing);
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void loginStopsOnEachMissingInput() {
        LoginActivity login = start(LoginActivity.class, null);
        tap(login, R.id.send_text);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phone_edit, newPhone());
        tap(login, R.id.send_text);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // A code is now typed but the agreement box stays unticked, so the agreement is the next
        // thing refused.
        type(login, R.id.code_edit, "123456");
        tap(login, R.id.send_text);
        assertEquals("请阅读并同意用户服务协议和隐私政策", ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing());
    }
}
