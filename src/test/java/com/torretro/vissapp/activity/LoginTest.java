/*
 * Signs in through LoginActivity against the fake server and checks what the app keeps: the
 * session in the "set" preferences, the default property type and area in "viss", the push
 * registration id on the server's account, and the remembered password. AppRun.login covers
 * successful sign-in, while the local type helper opens a fresh login screen, fills both fields
 * and taps the button without waiting.
 */
package com.torretro.vissapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Signing in through LoginActivity against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The two preference files that the login screen writes and these tests read.
     */
    private SharedPreferences set, viss;

    @Before
    public void setUp() {
        AppRun.server();
        set = RuntimeEnvironment.getApplication().getSharedPreferences("set", Context.MODE_PRIVATE);
        viss = RuntimeEnvironment.getApplication().getSharedPreferences("viss", Context.MODE_PRIVATE);
    }

    private LoginActivity type(String user, String password) {
        LoginActivity login = AppRun.open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.user_name)).setText(user);
        ((EditText) login.findViewById(R.id.user_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void goodPasswordStoresTheSessionAndOpensHome() {
        AppRun.login();
        // Sign-in completes asynchronously; a stored Name marks that the profile has been saved.
        AppRun.until(() -> !set.getString("Name", "").isEmpty());
        assertEquals("zhangwei", set.getString("userName", ""));
        assertEquals(32, set.getString("Token", "").length());
        // 92 is the account's default property type, the same id the inquiry tests pass as
        // propertyId.
        assertEquals(92, viss.getLong("PropertyTypeId", 0));
        assertEquals("成都市", viss.getString("AreaName", ""));
        assertEquals("张伟", set.getString("Name", ""));
        // the device's push registration id, kept by the app at its start, reaches the server
        String pushId = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        // The registration id that JPush holds for the device must end up as PushId on the first
        // account.
        AppRun.until(() -> pushId.equals(AppRun.server().data.getJSONArray("accounts").getJSONObject(0).getString("PushId")));
    }

    @Test
    public void accountWithoutDefaultsClearsThePropertyType() {
        AppRun.login("lina01", "secret77");
        // Defaults of −1 and null prove that 0 and an empty area were written, not merely absent.
        assertEquals(0, viss.getLong("PropertyTypeId", -1));
        assertEquals("", viss.getString("AreaName", null));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        type("zhangwei", "nope");
        AppRun.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppRun.nextStarted());
        // A refused sign-in leaves no token stored.
        assertEquals("", set.getString("Token", ""));
    }

    @Test
    public void emptyFieldsPromptAndSendNothing() {
        // The request count taken before the tap equals the count after it, so nothing was sent.
        int before = AppRun.server().calls.size();
        type("zhangwei", "");
        assertEquals("请输入用户名密码", ShadowToast.getTextOfLatestToast());
        assertEquals(before, AppRun.server().calls.size());
    }

    @Test
    public void rememberedPasswordComesBackUnlessTheTickIsOffOrTheNameChanges() {
        AppRun.login();
        LoginActivity again = AppRun.open(LoginActivity.class, new Intent());
        EditText pwd = (EditText) again.findViewById(R.id.user_pwd);
        // The password is filled back in for the same user.
        assertEquals("viss2024", pwd.getText().toString());
        ((EditText) again.findViewById(R.id.user_name)).setText("lina01");
        // Changing the user name clears both the field and the stored passWord.
        assertEquals("", pwd.getText().toString());
        assertEquals("", set.getString("passWord", null));

        LoginActivity untick = AppRun.open(LoginActivity.class, new Intent());
        // Clicking ll_pick turns the remember tick off before signing in.
        untick.findViewById(R.id.ll_pick).performClick();
        ((EditText) untick.findViewById(R.id.user_name)).setText("zhangwei");
        ((EditText) untick.findViewById(R.id.user_pwd)).setText("viss2024");
        untick.findViewById(R.id.btn_login).performClick();
        AppRun.follow(HomeActivity.class);
        // With the tick off, a new login screen shows an empty password.
        assertEquals("", ((EditText) AppRun.open(LoginActivity.class, new Intent()).findViewById(R.id.user_pwd)).getText().toString());
    }
}
