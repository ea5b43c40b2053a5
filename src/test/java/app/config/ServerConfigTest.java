package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ServerConfigTest {

    @Test
    public void selectServerLoadsTheReleaseUrls() {
        ServerConfig.selectServer();

        assertFalse(ServerConfig.devServer);
        assertFalse(ServerConfig.remoteEnabled);
        assertEquals("false", ServerConfig.getConfig("develop_mode"));
        assertEquals("http://release-api.example:10149/appserver/interface.do",
                ServerConfig.getConfig("http_server_url"));
    }
}
