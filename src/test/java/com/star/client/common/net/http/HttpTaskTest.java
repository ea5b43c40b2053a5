/*
 * Robolectric tests of which HttpTask callback runs when the local server gives no usable answer.
 * Each test starts a LocalServer and initialises UserManager, and the server is stopped
 * afterwards. Anonymous HttpTask subclasses record the callback that fired in the calls list, and
 * the test compares it as a string. The first test stops the server before sending, so no answer
 * comes. The second signs in, then asks an endpoint whose answer does not fit the expected
 * response type.
 */
package com.star.client.common.net.http;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.support.UserManager;

import com.prisalin.agentapp.AgentDriver;
import com.prisalin.agentapp.function.mine.net.GetCnPassReq;
import com.prisalin.agentapp.function.mine.net.ShopInfoRes;
import com.prisalin.agentapp.function.mine.net.manager.MineNetManager;
import com.prisalin.agentapp.function.user.net.LoginReq;
import com.prisalin.agentapp.function.user.net.LoginRes;
import com.prisalin.agentapp.function.user.net.manager.UserNetManager;
import com.star.client.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/** Where HttpTask hands an answer it cannot use: onErrorMsg (no answer, or one of another shape). */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit 4 builds a new instance for each test, so this list starts empty every time and only
     * records that test's callbacks.
     */
    private final List<String> calls = new ArrayList<>();
    private LocalServer server;

    @Before
    public void startServer() {
        server = LocalServer.start();
        UserManager.init();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void noAnswerGoesToOnErrorMsg() {
        // With nothing listening, the login request gets no answer at all, which is the first of
        // the two cases named above.
        server.stop();

        UserNetManager.loginRequest(new HttpTask<LoginReq, LoginRes>(app) {
            @Override
            public void onErrorMsg(LoginReq request) {
                calls.add("error");
                // Calling super keeps HttpTask's own error handling, which the toast check below
                // depends on.
                super.onErrorMsg(request);
            }
        }, "13900000001", "123456", false);

        AgentDriver.toast("网络异常，请稍后重试");
        // Exactly one entry, so onErrorMsg ran once and no other recorded callback ran.
        assertEquals("[error]", calls.toString());
    }

    @Test
    public void anAnswerOfAnotherShapeGoesToOnErrorMsg() {
        AgentDriver.signIn(server, "13900000001");

        // getCnPass answers a string where ShopInfoRes expects an object
        MineNetManager.getCnPassageWayCompany(new HttpTask<GetCnPassReq, ShopInfoRes>(app) {
            @Override
            public void onTrueMsg(GetCnPassReq request, ShopInfoRes response) {
                calls.add("true");
            }

            @Override
            public void onErrorMsg(GetCnPassReq request) {
                calls.add("error");
            }
        });

        // Both overrides add to calls, so the wait ends on whichever callback fires first.
        AppDriver.waitFor(() -> !calls.isEmpty());
        assertEquals("[error]", calls.toString());
        // These overrides do not call super, so no toast may appear. Zero toasts shows nothing
        // else on this path shows one either.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
