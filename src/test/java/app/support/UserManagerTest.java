package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.star.client.login.net.StarUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Before
    public void loadTheStoredUser() {
        UserManager.init();
    }

    private static StarUserInfo user() {
        StarUserInfo user = new StarUserInfo();
        user.setUser_id("10001");
        user.setToken("token-10001");
        user.setPhone("13800001111");
        return user;
    }

    @Test
    public void noUserUntilOneIsSaved() {
        assertNull(UserManager.getUserInfo());
        assertNull(UserManager.getInstance().getUser_id());

        UserManager.getInstance().saveUser(user());

        assertEquals("10001", UserManager.getCurrentUser().getUser_id());
        assertEquals("token-10001", UserManager.getInstance().getToken());
    }

    @Test
    public void theStoredUserSurvivesARestartAndServesTheAgentSide() {
        UserManager.getInstance().saveUser(user());
        UserManager.clear();
        UserManager.getInstance().saveUser(user());

        UserManager.init();

        assertEquals("10001", UserManager.getUser().getUser_id());
        assertEquals("13800001111", UserManager.getLoginInfo().phone);
        assertEquals("token-10001", UserManager.getUserInfo().token);
    }

    @Test
    public void logoutForgetsTheUserButKeepsThePreferences() {
        UserManager.getInstance().saveUser(user());
        UserManager.getPrefs().put("SearchRecord", "茶叶");
        UserManager.getPreferences().put("public_auto_login", true);

        UserManager.getInstance().logout();
        UserManager.init();

        assertNull(UserManager.getUser());
        assertEquals("茶叶", UserManager.getPrefs().get("SearchRecord", ""));
        assertTrue(UserManager.getSettings().getBoolean("public_auto_login", false));
        assertFalse(UserManager.getInstance().getBoolean("need_refresh", false));
    }
}
