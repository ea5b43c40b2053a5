package com.star.client.common.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StarClientAPPTest {

    @Test
    public void theAppStartsItsServices() {
        StarClientAPP app = (StarClientAPP) RuntimeEnvironment.getApplication();

        assertSame(app, StarClientAPP.getInstance2());
        assertSame(app, StarClientAPP.getCurrentContext());
        assertNotNull(NIMClient.getService(MsgService.class));
        assertNotNull(MMKV.defaultMMKV());
    }
}
