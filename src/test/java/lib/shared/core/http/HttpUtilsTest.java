/*
 * Checks which callbacks HttpUtils.get and post call, and in what order, for a good answer, an
 * HTTP error and an empty URL. Each callback appends a label to events, and each test waits until
 * two labels are there before reading them.
 */
package lib.shared.core.http;

import static org.junit.Assert.assertEquals;

import com.star.client.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import okhttp3.Call;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    private LocalServer server;
    /**
     * A fresh list in each test, since JUnit builds a new instance for each test method.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void startServer() {
        server = LocalServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private HttpCallbacks.StringCallback2 recorder() {
        return new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception e) {
                events.add("error");
            }

            @Override
            public void onFailure(Call call, Exception e) {
                // Records whether a Call was passed, which tells a failed request apart from one
                // that was never built.
                events.add("failure:" + (call == null ? "no call" : "call"));
            }

            @Override
            public void onSuccess(String response) {
                events.add("success:" + response);
            }

            @Override
            public void onResponse(String response) {
                events.add("response");
            }
        };
    }

    @Test
    public void answerGoesToSuccessThenResponseOnTheHostKeptPath() {
        // An address the server knows; the success label carries the body it returns.
        HttpUtils.get("https://www.server.example/app/client_version/update_info?applicationName=DemoClient"
                + "&applicationPlant=Android&currentVersion=5.2.4", null, recorder());
        AppDriver.waitFor(() -> events.size() == 2);

        assertEquals("success:success", events.get(0));
        assertEquals("response", events.get(1));
    }

    @Test
    public void httpErrorGoesToErrorThenFailure() {
        // An unknown path: the error status reaches onError first, then onFailure with the call.
        HttpUtils.post("https://www.server.example/app/no/such/path.do", "{}", recorder());
        AppDriver.waitFor(() -> events.size() == 2);

        assertEquals("error", events.get(0));
        assertEquals("failure:call", events.get(1));
    }

    @Test
    public void unusableUrlFailsWithoutACall() {
        // An empty URL yields no Call; only the second label, from onFailure, is checked.
        HttpUtils.post("", "{}", recorder());
        AppDriver.waitFor(() -> events.size() == 2);

        assertEquals("failure:no call", events.get(1));
    }

}
