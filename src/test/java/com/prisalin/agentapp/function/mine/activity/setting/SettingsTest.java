/*
 * Tests the settings screens: every menu entry opens and builds its activity, and the pick-code
 * format is reached through hub, Me and settings. It also tests one voice-reminder switch, the
 * channel switches and the switches that choose which companies are signed out. Switch state is
 * read from the pictures the screens show, through on, and the saved values come from the agent's
 * server row, through setting. After each click the tests wait for the server's answer, or check
 * the toast, before reading the server row.
 */
package com.prisalin.agentapp.function.mine.activity.setting;

import static com.prisalin.agentapp.AgentDriver.agent;
import static com.prisalin.agentapp.AgentDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RadioButton;

import app.support.UserManager;

import com.insthub.cat.android.R;
import com.prisalin.agentapp.AgentDriver;
import com.prisalin.agentapp.AgentScreens;
import com.prisalin.agentapp.function.main.activity.HomeActivity;
import com.prisalin.agentapp.function.mine.activity.SettingActivity;
import com.star.client.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import localserver.LocalServer;

/** Settings: the menu's screens, a mode (modifySetting), the Cainiao channels and the companies signed out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final String PHONE = "13900000001";
    private final AgentScreens agent = new AgentScreens();
    private LocalServer server;

    @Before
    public void signIn() {
        server = LocalServer.start();
        UserManager.init();
        AgentDriver.signIn(server, PHONE);
    }

    @After
    public void stopServer() {
        agent.closeAll();
        server.stop();
    }

    /** Whether the switch shows its "on" picture. */
    private static boolean on(Activity screen, int id) {
        ImageView view = screen.findViewById(id);
        return view.getDrawable() != null
                && shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.common_bluetoothturnon;
    }

    private String setting(String field) {
        // Reads the field from the agent's server row as a string. A field the row lacks gives
        // null from Gson, so getAsString fails.
        return agent(server, PHONE).get(field).getAsString();
    }

    @Test
    public void eachSettingOpensItsScreen() {
        // LinkedHashMap keeps the entries in insertion order, so the screens are opened in the
        // listed order.
        Map<Integer, Class<? extends Activity>> screens = new LinkedHashMap<>();
        screens.put(R.id.tv_send_mode, MsgSendSettingActivity.class);
        screens.put(R.id.tv_package_transfer, PackageTransferActivity.class);
        screens.put(R.id.tv_sign_company, SignCompanyActivity.class);
        screens.put(R.id.tv_cainiao_passageway, CaiNiaoPassageWayActivity.class);
        screens.put(R.id.tv_voice_phone, VoicePhoneActivity.class);
        screens.put(R.id.tv_express_client, SpecialCustomActivity.class);
        screens.put(R.id.tv_phone_exwarehouse, ValraZoSettingActivity.class);
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        for (Map.Entry<Integer, Class<? extends Activity>> screen : screens.entrySet()) {
            settings.findViewById(screen.getKey()).performClick();
            // Taking the next started activity removes that intent from the shadow's queue, so
            // each pass sees only the intent from its own click.
            Intent opened = shadowOf(settings).getNextStartedActivity();
            assertEquals(screen.getValue().getName(), opened.getComponent().getClassName());
            // Building the target with the intent settings sent checks that each screen sets up
            // with what it is given.
            Robolectric.buildActivity(screen.getValue(), opened).setup();
        }
    }

    @Test
    public void thePickCodeFormatIsChosenFromTheSettingsOfTheHubsMe() {
        HomeActivity hub = agent.logIn();
        hub.findViewById(R.id.iv_home_mine).performClick();
        Activity me = AppDriver.follow(hub);
        me.findViewById(R.id.tv_settings).performClick();
        Activity settings = AppDriver.follow(me);
        settings.findViewById(R.id.tv_pick_code_format).performClick();
        Activity format = AppDriver.follow(settings);
        assertTrue(format instanceof PickCodeFormatActivity);
        assertTrue(((RadioButton) format.findViewById(R.id.rb_into_number)).isChecked());

        format.findViewById(R.id.rb_into_phone).performClick();

        toast("设置成功");
        // Choosing the phone format saves "3" to both the server and the cached user info, and the
        // screen then closes.
        assertEquals("3", setting("pickMode"));
        assertEquals("3", UserManager.getUserInfo().pickMode);
        assertTrue(format.isFinishing());
    }

    @Test
    public void theFirstVoiceReminderIsSwitchedOnTheServer() {
        Activity voice = Robolectric.buildActivity(VoicePhoneActivity.class).setup().get();
        assertFalse(on(voice, R.id.iv_first_user_phone));

        voice.findViewById(R.id.iv_first_user_phone).performClick();

        toast("设置成功");
        assertTrue(on(voice, R.id.iv_first_user_phone));
        // Switching the first reminder on stores "0" in both the server row and the cached user
        // info.
        assertEquals("0", setting("firstReminderSetting"));
        assertEquals("0", UserManager.getUserInfo().firstReminderSetting);
    }

    @Test
    public void theCainiaoChannelsAreReadAndOneIsSwitched() {
        Activity cainiao = Robolectric.buildActivity(CaiNiaoPassageWayActivity.class).setup().get();
        // seed "100": "0" means open, so the own channel is closed and the two others open
        AppDriver.waitFor(() -> on(cainiao, R.id.iv_shentong_cainiao));
        assertFalse(on(cainiao, R.id.iv_prisalin_cainiao));
        assertTrue(on(cainiao, R.id.iv_not_prisalin));

        cainiao.findViewById(R.id.iv_prisalin_cainiao).performClick();

        AppDriver.waitFor(() -> on(cainiao, R.id.iv_prisalin_cainiao));
        // Opening the own channel changes only the first character, so that position belongs to
        // the own channel, and "0" there means open.
        assertEquals("000", setting("cnPassMode"));
    }

    @Test
    public void companiesAreSwitchedOnAndOffForSigning() {
        Activity sign = Robolectric.buildActivity(SignCompanyActivity.class).setup().get();
        AppDriver.waitFor(() -> on(sign, R.id.iv_sign_prisalin));
        assertTrue(on(sign, R.id.iv_sign_shentong));
        assertFalse(on(sign, R.id.iv_sign_zhongtong));

        sign.findViewById(R.id.iv_sign_zhongtong).performClick();
        // Each switch waits for its picture to flip before the next click, so the two server
        // updates run one after the other.
        AppDriver.waitFor(() -> on(sign, R.id.iv_sign_zhongtong));
        sign.findViewById(R.id.iv_sign_prisalin).performClick();
        AppDriver.waitFor(() -> !on(sign, R.id.iv_sign_prisalin));

        // The signed companies are saved as a comma-joined list of company keys: shentong kept,
        // zhongtong added, and prisalin removed.
        assertEquals("express_shentong,express_zhongtong", setting("signCompanies"));
    }
}
