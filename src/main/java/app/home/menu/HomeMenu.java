/*
 * Defines the home-screen menu entries, each tying a numeric code to a Chinese label and a
 * drawable resource. The static lookups scan values() in declaration order and return the first
 * entry whose code matches. When no code matches, they fall back to ADD_APPLICATION, the -1 "更多"
 * entry. getAllMenu leaves that entry out, so it lists only the real functions.
 */
package app.home.menu;

import com.insthub.cat.android.R;

import java.util.ArrayList;

/**
 * 首页功能菜单
 */
public enum HomeMenu {
    /**
     * Codes are not contiguous: 5 to 9, then 11 to 21, with -1 kept for "更多". RECEIVER_LIST reuses
     * DELIVERY_LIST's drawable, and a few other entries also share images.
     */
    SEND_SMS_NEW(5, "发送短信", R.drawable.home_smsbutton),
    GO_TO_WAREHOUSE(6, "入库", R.drawable.home_scanbutton),
    SIGN_SCAN(7, "出库", R.drawable.home_signbutton),
    DELIVERY_LIST(8, "派件列表", R.drawable.home_sendlistbutton),
    CHANGE_LOCATION(9, "包裹移库", R.drawable.home_movebutton),
    USER_LIST(11, "客户列表", R.drawable.home_userlistbutton),
    INFORMATION_RECORD(12, "通知记录", R.drawable.home_tongzhibutton),
    PROBLEM_EXPRESS(13, "问题件", R.drawable.home_wentijian),
    SMS_RECHARGE(14, "短信充值", R.drawable.home_sms_recharge),
    CUSTOMER_COMPLAINTS(15, "客户投诉", R.drawable.home_tousubutton),
    STANDARDIZATION(16, "标准化", R.drawable.home_biaozhunhuabutton),
    PHONE_EX_WAREHOUSE(17, "拍照出库", R.drawable.home_phone_exwarehouse),
    RECEIVER_LIST(18, "揽件列表", R.drawable.home_sendlistbutton),
    SEND_ORDERS(19, "寄件下单", R.drawable.home_signbutton),
    QUERY_FREIGHT(20, "运费查询", R.drawable.home_tongzhibutton),
    ONLINE_PAYMENT(21, "在线收款", R.drawable.home_sms_recharge),
    /**
     * The -1 code is the sentinel that getAllMenu skips and that both lookups return when a code
     * is unknown.
     */
    ADD_APPLICATION(-1, "更多", R.drawable.home_morebutton);

    private int code;
    private String name;
    private int drawable;

    HomeMenu(int code, String name, int drawable) {
        this.code = code;
        this.name = name;
        this.drawable = drawable;
    }

    /**
     * Returns the menu codes in declaration order and leaves out the -1 "更多" entry, so the list
     * holds 16 codes.
     */
    public static ArrayList<Integer> getAllMenu() {
        ArrayList<Integer> menu = new ArrayList<>();
        for (HomeMenu item : HomeMenu.values()
                ) {
            if (item.getCode() != -1) {
                menu.add(item.getCode());
            }
        }
        return menu;
    }

    /**
     * 根据code获取图片
     *
     * @param code 不同的code对应不同的图片
     * @return 获取图片
     */
    public static int getDrawableByCode(int code) {
        // For example, getDrawableByCode(10) finds no entry with code 10 and so returns
        // home_morebutton.
        for (HomeMenu game : HomeMenu.values()) {
            if (code == game.getCode()) {
                return game.getDrawable();
            }
        }
        return HomeMenu.ADD_APPLICATION.getDrawable();// 默认图片
    }

    /**
     * 根据code获取名称
     *
     * @param code 不同的code对应不同的名称
     * @return 获取名称
     */
    public static String getNameByCode(int code) {
        // getNameByCode(-1) matches ADD_APPLICATION inside the loop and returns "更多" before the
        // fallback is reached.
        for (HomeMenu game : HomeMenu.values()) {
            if (code == game.getCode()) {
                return game.getName();
            }
        }
        return HomeMenu.ADD_APPLICATION.getName();// 默认名称
    }

    public int getCode() {
        return code;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getName() {
        return name;
    }

    /**
     * The setters change the enum constant itself, so a change is seen by every caller of
     * values(), getAllMenu and both lookups for the rest of the process.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setName(String name) {
        this.name = name;
    }
}
