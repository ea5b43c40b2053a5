/*
 * Stand-in for ShareSDK's listener (cn.sharesdk.framework, MobTech ShareSDK 2.x/3.x). ShareSDK is
 * not served by any Maven registry (Mob publishes only in its own repository), and it is a
 * sign-in/share service that must not be reached from a local build. Same shape as the real one.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
