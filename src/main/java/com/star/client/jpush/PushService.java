/*
 * Empty subclass of JPush's JCommonService; all its behaviour comes from the base class.
 */
package com.star.client.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
