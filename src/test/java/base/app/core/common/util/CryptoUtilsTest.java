package base.app.core.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import agent.util.Base64Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.Store;

/** The password digest: the app sends CryptoUtils.digest(Base64Utils.encode(password)); the server keeps the same. */
@RunWith(RobolectricTestRunner.class)
public class CryptoUtilsTest {

    private static String sent(String password) {
        return CryptoUtils.digest(Base64Utils.encode(password.getBytes()));
    }

    @Test
    public void theDigestOfAPasswordIsTheOneTheServerKeeps() {
        String kept = Store.fromSeed().find("agentUsers", "phone", "13900000001").get("password").getAsString();

        assertEquals(kept, sent("123456"));
        assertNotEquals(kept, sent("1234567"));
        assertNotEquals(kept, CryptoUtils.digest("123456"));
    }
}
