/*
 * Builds, steps, validates and saves the pick codes (取件码) attached to parcels before SMS sending.
 * firstCode and nextCode produce codes in the agent's chosen format, and incrementCode does the
 * digit stepping for four-digit flow numbers. Parcels are stored through ParcelManager, and the
 * repeated flag of rows sharing a phone is kept in step when a parcel is created, deleted or
 * re-linked.
 */
package app.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import lib.base.app.core.db.entity.Parcel2;
import app.model.UserInfo;
import app.support.UserManager;
import agent.util.DateUtils;
import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.MessageHandler;
import agent.util.PhoneUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import app.dao.ParcelManager;
import app.sendsms.adapter.MsgPhoneAdapter;
import voice.VoiceInputHelper;

import com.insthub.cat.android.R;
import com.star.client.common.ui.view.MaterialDialog;
import com.prisalin.agentapp.function.sendsms.bean.SmsSpBean;

import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 短信取件码工具类
 */
public class PickcodeUtils {
    /**
     * Pick-code formats (UserInfo.pickMode) as PickCodeFormatActivity sends them; an unset one
     * counts as 数字顺序 ("0").
     */
    public static final String MODE_ORDER = "1";        // 入库顺序
    public static final String MODE_MANUAL = "2";       // 手动输入
    public static final String MODE_PHONE = "3";        // 手机尾号
    public static final String MODE_DATE = "4";         // 日期加序号
    public static final String MODE_SHELF = "5";        // 货架递增
    public static final String MODE_LETTER_SHELF = "6"; // 字母货架递增

    /** The logged-in agent's pick-code format. */
    public static String pickMode() {
        // With no logged-in user this returns "", which firstCode and nextCode handle like any
        // unknown mode, that is, the 数字顺序 default.
        UserInfo user = UserManager.getUserInfo();
        return user == null ? "" : StringUtils.emptyIfNull(user.pickMode);
    }

    /**
     * The first pick code in the given format: "" for 手动输入, or when the phone (手机尾号) or the
     * shelf (货架递增) is missing.
     */
    public static String firstCode(String mode, String phone, String letter, String shelf) {
        // Worked values: 手机尾号 with phone "0123456789" gives "6789", and a three-digit phone gives
        // "". 货架递增 with shelf "12" gives "12-1001", while 字母货架递增 with letter "B" gives "B12-1001".
        // 日期加序号 is the date prefix followed by "001".
        switch (mode) {
            case MODE_ORDER:
                return "1";
            case MODE_MANUAL:
                return "";
            case MODE_PHONE:
                return phone.length() < 4 ? "" : phone.substring(phone.length() - 4);
            case MODE_DATE:
                return buildCode("001");
            case MODE_SHELF:
            case MODE_LETTER_SHELF:
                return StringUtils.isBlank(shelf) ? "" : (MODE_LETTER_SHELF.equals(mode) ? letter : "") + shelf + "-1001";
            default:
                return "0001";
        }
    }

    /** The pick code after code in the given format ("" where the next one is not counted on). */
    public static String nextCode(String mode, String code) {
        // Steps a code that firstCode produced. 手动输入 and 手机尾号 return "" because those codes do not
        // form a sequence.
        switch (mode) {
            case MODE_ORDER:
                // The length checks keep parseInt within int range (at most eight digits) and
                // reject "", which isDigitsOnly accepts. For example, "41" gives "42", and
                // "123456789" gives "".
                return TextUtils.isDigitsOnly(code) && code.length() > 0 && code.length() < 9
                        ? String.valueOf(Integer.parseInt(code) + 1) : "";
            case MODE_MANUAL:
            case MODE_PHONE:
                return "";
            case MODE_SHELF:
            case MODE_LETTER_SHELF:
                // Only the part after the last dash is stepped. "B12-1001" has its dash at index
                // 3, so "B12-" is kept and the result is "B12-1002". With no dash, dash is -1, the
                // prefix is empty, and the whole code is stepped.
                int dash = code.lastIndexOf('-');
                return code.substring(0, dash + 1) + incrementCode(code.substring(dash + 1));
            default:
                return incrementCode(code);
        }
    }

    /**
     * Prepends DateUtils.getPrefix() as decimal digits. resetCode passes "", so that field ends up
     * holding the prefix alone.
     */
    public static String buildCode(String code) {
        int prefix = DateUtils.getPrefix();
        StringBuffer sb = new StringBuffer();
        return sb.append(prefix).append(code).toString();
    }

    /**
     * 加一填充下一取件码
     *
     * @param flowText 实际孔位流水号
     */
    public static void fillNextCode(EditText flowText) {
        // Text that incrementCode rejects (blank, shorter than four characters, or not all digits)
        // clears the field, because the empty result is written back.
        String nextCode = incrementCode(flowText.getText().toString().trim());
        flowText.setText(nextCode);
    }

    /**
     * 重置编码
     */
    public static void resetCode(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setText(buildCode(""));
    }

    /**
     * 孔位流水号递增规则（首位保留，其后部分递增）
     * 举例：
     * 058 -> 059
     * 099 -> 100
     * 999 -> 000(循环使用)
     */
    public static String incrementCode(String s) {
        // Needs at least four characters, all digits; anything else yields "". The first character
        // is a fixed head, and the remaining body is stepped as a three-digit counter, so a
        // four-digit input stays four digits.
        if (StringUtils.isBlank(s)) {
            return "";
        }
        if (!StringUtils.isBlank(s) && s.length() <= 3) {
            return "";
        }
        if (!TextUtils.isDigitsOnly(s)) {
            return "";
        }
        // For a four-character s, tail2 is the last two digits and tail1 the last digit.
        String head = s.substring(0, 1);
        String body = s.substring(1);
        String tail2 = s.substring(2);
        String tail1 = s.substring(3);
        int body_int = Integer.parseInt(body);
        int tail2_int = Integer.parseInt(tail2);
        int tail1_int = Integer.parseInt(tail1);
        // For example, "1999" wraps to "1000", and "1000" then moves on to "1001".
        if (body_int == 999) {
            // 999 之后循环回 000
            return head + "000";
        }
        if (body_int == 0) {
            return head + "001";
        }
        // Body 001–009: "1009" has tail1 9 and becomes "1010", while "1003" becomes "1004" with
        // both zeros added back.
        if (body.startsWith("00")) {
            // 001 - 009
            if (tail1_int == 9) {
                return head + "010";
            }
            return head + "00" + (tail1_int + 1);
        }
        // Body 010–099: "1099" becomes "1100", and "1058" becomes "1059" with one zero added back.
        if (body.startsWith("0")) {
            // 010 - 099
            if (tail2_int == 99) {
                return head + "100";
            }
            return head + "0" + (tail2_int + 1);
        }
        // >= 100
        return head + (body_int + 1);
    }

    /**
     * 创建邮件
     */
    public static Parcel2 createParcel(ParcelManager itemManager, EditText phoneEdit, EditText shelfNumberEdit
            , EditText flowNumberEdit, String batchLetter) {
        // Returns null when any field view is missing or when itemManager.add fails. The new
        // parcel is marked new and changed and carries the trimmed phone, shelf and flow texts.
        if (phoneEdit == null || shelfNumberEdit == null || flowNumberEdit == null) {
            return null;
        }
        String phone = phoneEdit.getText().toString().trim();
        String shelfNumber = shelfNumberEdit.getText().toString().trim();
        String flowNumber = flowNumberEdit.getText().toString().trim();
        Parcel2 parcel = new Parcel2();
        parcel.setPhone(phone);
        parcel.setNew(true);
        parcel.setShelfNumber(shelfNumber);
        parcel.setFlowNumber(flowNumber);
        parcel.setChanged(true);
        parcel.setBatchLetter(batchLetter);
        // findByPhone returns null for a blank phone or when nothing matches, so hasRepeat is true
        // only when stored rows already use this phone. Each of those rows is flagged repeated and
        // saved before the new parcel is added.
        List<Parcel2> list = itemManager.findByPhone(phone);
        boolean hasRepeat = !ListUtils.isEmpty(list);
        if (hasRepeat) {
            //缓存中已存在该手机号码
            parcel.setRepeated(true);
            //同时更新原纪录的重复属性
            for (Parcel2 p : list) {
                p.setRepeated(true);
                itemManager.update(p);
            }
        } else {
            parcel.setRepeated(false);
        }
        boolean success = itemManager.add(parcel);
        if (!success) {
            return null;
        }
        return parcel;
    }

    /**
     * Checks run in order and stop at the first failure: blank phone, invalid phone, then the flow
     * number. A blank flow number is accepted.
     */
    public static boolean validateInput(EditText phoneEdit, EditText flowNumberEdit) {
        if (phoneEdit == null || flowNumberEdit == null) {
            return false;
        }
        String phone = phoneEdit.getText().toString().trim();
        if (StringUtils.isBlank(phone)) {
            ToastUtils.show("请输入手机号");
            return false;
        }
        if (!PhoneUtil.isValidPhone(phone, false)) {
            ToastUtils.show("请输入正确的手机号");
            return false;
        }
        String s = flowNumberEdit.getText().toString().trim();
        if (StringUtils.isBlank(s)) {
            return true;
        }
        // Two or three characters are rejected here. One character, or five and more, reach
        // validateCode, which also rejects them, so "12", "1" and "10001" all fail.
        if (s.length() > 1 && s.length() < 4) {
            ToastUtils.show("");
            return false;
        }
        return validateCode(flowNumberEdit);
    }

    /**
     * 验证编码为空或为四位
     */
    public static boolean validateCode(EditText editText) {
        String s = editText.getText().toString().trim();
        if (StringUtils.isBlank(s)) {
            return true;
        }
        if (s.length() == 4) {
            return true;
        }
        ToastUtils.show("");
        return false;
    }

    /**
     * 保存发送信息
     */
    public static <T extends TextView> void saveSendInfo(T letterView, T shelfNumberView, T flowNumberView) {
        // Blank fields are stored as "", and the JSON goes under "send_msg_info", the key that
        // restoreSendInfo reads back.
        String letter = letterView.getText().toString().trim();
        String shelfNumber = shelfNumberView.getText().toString().trim();
        String flowNumber = flowNumberView.getText().toString().trim();
        SmsSpBean bean = new SmsSpBean();
        bean.setLetter(StringUtils.isBlank(letter) ? "" : letter);
        bean.setShelfNumber(StringUtils.isBlank(shelfNumber) ? "" : shelfNumber);
        bean.setFlowNumber(StringUtils.isBlank(flowNumber) ? "" : flowNumber);
        String value = JsonUtils.toJson(bean);
        UserManager.getInstance().putString("send_msg_info", value);
    }

    /**
     * 清除重复缓存数据
     *
     * @param item      当前选择条目
     * @param dataList  当前视图显示数据
     * @param itemCache 缓存数据
     */
    public static void clearDuplicate(Parcel2 item, ParcelManager itemCache, List<Parcel2> dataList) {
        // An empty dataList or a null item stops the method before any store access.
        if (ListUtils.isEmpty(dataList)) {
            return;
        }
        if (item == null) {
            return;
        }
        // deleteByNumber refuses when the number matches zero or several rows, and in that case
        // every repeated flag is left as it is.
        boolean success = itemCache.deleteByNumber(item.getNumber());
        if (!success) {
            return;
        }
        List<Parcel2> list = itemCache.findByPhone(item.getPhone());
        if (ListUtils.isEmpty(list)) {
            return;
        }
        // Only a lone remaining row loses its repeated flag. If a phone had two rows and one is
        // deleted, the other is cleared; with three rows, the two left stay repeated.
        if (list.size() == 1) {
            Parcel2 p = list.get(0);
            p.setRepeated(false);
            itemCache.update(p);
        }
    }

    /**
     * 显示批量修改对话框
     */
    public static void showBatchModify(int position, final ParcelManager itemCache, final List<Parcel2> dataList
            , LayoutInflater layoutInflater, final Context context, final MsgPhoneAdapter adapter) {
        int size = dataList.size();
        if (ListUtils.isEmpty(dataList)
                || position < 0 || position >= size) {
            return;
        }
        // position counts from the end of dataList: with size 5, position 0 maps to index 4 and
        // position 4 maps to index 0.
        final int realPosition = size - 1 - position;
        if (realPosition < 0 || realPosition >= size) {
            return;
        }
        Parcel2 parcel = dataList.get(realPosition);
        if (parcel == null) {
            return;
        }
        String letter = parcel.getLetter();
        String shelfNumber = parcel.getShelfNumber();
        String flowNumber = parcel.getFlowNumber();
        View dialogContent = layoutInflater.inflate(R.layout.dialog_batch_modify_pickcode, null);
        TextView letterView = (TextView) dialogContent.findViewById(R.id.tv_msg_letter);
        TextView shelfNumberView = (TextView) dialogContent.findViewById(R.id.tv_msg_shelf);
        final EditText flowNumberEdit = (EditText) dialogContent.findViewById(R.id.et_msg_flow);

        letterView.setText(TextUtils.isEmpty(letter) ? "" : letter);
        shelfNumberView.setText(TextUtils.isEmpty(shelfNumber) ? "" : shelfNumber);
        flowNumberEdit.setText(TextUtils.isEmpty(flowNumber) ? "" : flowNumber);

        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle("请输入您要批量修改的起始编码");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogContent);
        dialog.setPositiveButton("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!validateCode(flowNumberEdit)) {
                    return;
                }
                String text = flowNumberEdit.getText().toString().toString();
                int i, size;
                Parcel2 item;
                // Blank input clears the flow number of every parcel from realPosition to the end
                // of dataList. Otherwise those parcels get consecutive codes: "1058" starting at
                // index 2 of 5 gives indices 2, 3 and 4 the codes "1058", "1059" and "1060". Each
                // parcel is flagged changed and saved.
                if (StringUtils.isBlank(text)) {
                    for (i = realPosition, size = dataList.size(); i < size; i++) {
                        item = dataList.get(i);
                        item.setFlowNumber("");
                        item.setChanged(true);
                        itemCache.update(item);
                    }
                } else {
                    for (i = realPosition, size = dataList.size(); i < size; i++) {
                        item = dataList.get(i);
                        item.setFlowNumber(text);
                        // A four-character code that is not all digits, such as "A001", makes
                        // incrementCode return "", so every later parcel gets an empty flow
                        // number.
                        text = incrementCode(text);
                        item.setChanged(true);
                        itemCache.update(item);
                    }
                }
                adapter.setPhones(dataList);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 重新关联用户手机号与取件码
     *
     * @param originPhone 原手机号码
     * @param item        新条目
     */
    public static void relinkParcel(ParcelManager itemCache, String originPhone, Parcel2 item) {
        if (item == null) {
            return;
        }
        // This lookup runs before update saves item below, so it finds the stored rows that
        // already use item's phone. None leaves item unrepeated. Exactly one means that row is
        // flagged repeated along with item. Two or more set only item's flag.
        List<Parcel2> list = itemCache.findByPhone(item.getPhone());
        if (ListUtils.isEmpty(list)) {
            item.setRepeated(false);
        } else {
            item.setRepeated(true);
            if (list.size() == 1) {
                Parcel2 p = list.get(0);
                p.setRepeated(true);
                itemCache.update(p);
            }
        }
        boolean success = itemCache.update(item);
        if (!success) {
            return;
        }
        // After the move, a single row left under originPhone no longer has a duplicate, so its
        // repeated flag is cleared. For example, of two parcels sharing the old phone, the one
        // that stays is cleared.
        list = itemCache.findByPhone(originPhone);
        if (ListUtils.isEmpty(list)) {
            return;
        }
        if (list.size() == 1) {
            Parcel2 p = list.get(0);
            p.setRepeated(false);
            itemCache.update(p);
        }
    }

    public static void restoreSendInfo(TextView letterView, EditText shelfNumberEdit, EditText flowNumberEdit) {
        // Reads what saveSendInfo wrote. An empty value, or JSON that yields a null bean, leaves
        // the views unchanged.
        String value = UserManager.getInstance().getString("send_msg_info", "");
        if (StringUtils.isBlank(value)) {
            return;
        }
        SmsSpBean bean = JsonUtils.fromJson(value, SmsSpBean.class);
        if (bean == null) {
            return;
        }
        String letter = bean.getLetter();
        String shelfNumber = bean.getShelfNumber();
        String flowNumber = bean.getFlowNumber();

        letterView.setText(letter);
        shelfNumberEdit.setText(shelfNumber);
        flowNumberEdit.setText(flowNumber);
    }

    public static void updateCountButton(TextView textView, List<Parcel2> data, Button clearBtn) {
        // 刷新发送手机号码数目
        // 没有可显示的数据时取消显示清除按钮
        clearBtn.setVisibility(ListUtils.isEmpty(data) ? View.GONE : View.VISIBLE);
        showCount(textView, data);
    }

    public static void showCount(TextView textView, List<Parcel2> data) {
        // The "" + concatenation passes a String, because setText(int) would treat the count as a
        // string resource id.
        textView.setText("" + data.size());
    }

    /**
     * TargetApi covers View.setBackground, which was added in API 16 (Jelly Bean).
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void stopGifAndReset(MessageHandler handler, int messageId, VoiceInputHelper helper
            , GifDrawable gifDrawable, ImageView voiceInputBtn, Context context) {
        // Steps run in order: send messageId when a handler is given, reset the voice helper, stop
        // the GIF only if it is playing, then restore the gray border on the voice button.
        if (handler != null) {
            handler.sendMessage(messageId);
        }
        helper.reset();
        if (gifDrawable != null && gifDrawable.isPlaying()) {
            gifDrawable.stop();
        }
        voiceInputBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_border_gray));
    }
}
