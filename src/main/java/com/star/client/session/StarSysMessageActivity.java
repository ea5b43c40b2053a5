/*
 * Uses the UIKit system message screen unchanged, under its own class name in this package.
 */
package com.star.client.session;

import com.netease.nim.uikit.business.session.association.SystemMessageActivity;

public class StarSysMessageActivity extends SystemMessageActivity {

}
