/*
 * Covers bulk SMS sending and template management against a local server whose store holds the
 * agent's SMS balance, sent messages and templates. Sending joins the chosen shelf letter, shelf
 * number and flow number into a pick code, puts it into the template text and debits the agent's
 * balance; with no balance nothing is sent and the recharge screen opens. The template list,
 * reached from the SMS screen, sets a template in use and deletes or edits others, but refuses to
 * delete or edit the one in use. New and edited templates go to audit with status 3. Tag buttons
 * insert bracketed tags that delete as one piece, and an unknown tag is refused on submit.
 */
package com.prisalin.agentapp.function.sendsms.activity;

import static com.prisalin.agentapp.AgentDriver.toast;
import static com.prisalin.agentapp.AgentScreens.dialogWith;
import static com.prisalin.agentapp.ServiceSteps.part;
import static com.prisalin.agentapp.ServiceSteps.type;
import static com.prisalin.agentapp.ServiceSteps.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.prisalin.agentapp.AgentDriver;
import com.prisalin.agentapp.AgentScreens;
import com.prisalin.agentapp.ServiceSteps;
import com.prisalin.agentapp.function.smsRecharge.SmsRechargeActivity;
import com.star.client.AppDriver;
import com.star.client.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.support.UserManager;
import localserver.LocalServer;

/** Bulk SMS from the hub's "发送短信": the phone list with pick codes, the templates and their tags. */
@RunWith(RobolectricTestRunner.class)
public class BulkSmsTest {
    private final AgentScreens screens = new AgentScreens();
    private LocalServer server;

    @Before
    public void startServer() {
        ServiceSteps.freshProcess();
        server = LocalServer.start();
        UserManager.init();
    }

    @After
    public void stopServer() {
        screens.closeAll();
        server.stop();
    }

    @Test
    public void theCurrentTemplateGoesToEachListedPhoneWithLetterShelfAndCodeAsItsPickCode() {
        Activity sms = openSms();
        sms.findViewById(R.id.tv_letter).performClick();
        // The letter comes from a popup; B, shelf 3 and flow 0012 join into the pick code B30012.
        AppDriver.clickText(Screens.popup(), "B");
        type(sms, R.id.et_shelf_number, "3");
        type(sms, R.id.et_flow_number, "0012");
        type(sms, R.id.et_phone, "13600000001");
        // The typed phone joins the list on screen and leaves it once sent.
        assertTrue(AppDriver.texts(sms.getWindow().getDecorView()).contains("13600000001"));

        sms.findViewById(R.id.btn_send_msg).performClick();
        // Sending needs a confirmation that the current template is used.
        AppDriver.clickText(dialogWith("是否使用当前模版发送？"), "确定");

        toast("发送短信成功");
        JsonObject sent = last(server.store().rows("agentSms"));
        assertEquals("13600000001", sent.get("recePhone").getAsString());
        assertEquals("B30012", sent.get("pickCode").getAsString());
        assertTrue(sent.get("sendContent").getAsString().contains("请凭取件码B30012于09:00-20:00领取"));
        // The balance starts at 120 and drops by sendRealCount, the count recorded on the sent
        // row.
        assertEquals(120 - sent.get("sendRealCount").getAsInt(), agent().get("smsCountUsable").getAsInt());
        assertFalse(AppDriver.texts(sms.getWindow().getDecorView()).contains("13600000001"));
    }

    @Test
    public void aShortBalanceSendsNothingAndOffersTheRecharge() {
        // A zero balance is set in the store before the screen opens.
        agent().addProperty("smsCountUsable", 0);
        int records = server.store().rows("agentSms").size();
        Activity sms = openSms();
        type(sms, R.id.et_flow_number, "0012");
        type(sms, R.id.et_phone, "13600000001");

        sms.findViewById(R.id.btn_send_msg).performClick();
        AppDriver.clickText(dialogWith("是否使用当前模版发送？"), "确定");
        // Answering 是 to the recharge offer opens SmsRechargeActivity; the phone stays listed and
        // no SMS row is added.
        AppDriver.clickText(dialogWith("短信余额不足，是否立即充值？"), "是");

        assertTrue(AppDriver.follow(sms) instanceof SmsRechargeActivity);
        assertEquals(records, server.store().rows("agentSms").size());
        assertTrue(AppDriver.texts(sms.getWindow().getDecorView()).contains("13600000001"));
    }

    @Test
    public void aChosenTemplateBecomesTheOneInUse() {
        Activity list = openTemplates();

        // Choosing a row enables its template (id 3), disables the one used before (id 2) and
        // closes the list.
        part(list, "晚间提醒", R.id.rl_template_content).performClick();

        AppDriver.waitFor(list::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, template(3).get("enable").getAsInt());
        assertEquals(0, template(2).get("enable").getAsInt());
    }

    @Test
    public void aTemplateIsDeletedButNotTheOneInUse() {
        Activity list = openTemplates();

        // 取件通知 is the template in use, so its delete is refused; 节假日通知 is then deleted by setting
        // deleteFlag to 1, not by removing its row.
        part(list, "取件通知", R.id.tv_template_delete).performClick();
        assertEquals("使用中的模版不可以删除", ShadowToast.getTextOfLatestToast());
        part(list, "节假日通知", R.id.tv_template_delete).performClick();

        AppDriver.waitFor(() -> !AppDriver.texts(list.getWindow().getDecorView()).contains("节假日通知"));
        assertEquals(1, template(4).get("deleteFlag").getAsInt());
        assertEquals(0, template(2).get("deleteFlag").getAsInt());
    }

    @Test
    public void aNewTemplateWithTagsIsPreviewedAndGoesToAudit() {
        Activity list = openTemplates();
        AppDriver.clickText(list.getWindow().getDecorView(), "新建模版");
        Activity add = AppDriver.follow(list);
        type(add, R.id.et_template_title, "到件提醒");
        type(add, R.id.et_template_content, "您的");
        // Tag buttons insert at the cursor, so the cursor is moved to the end before the pick-code
        // tag is added.
        add.findViewById(R.id.btn_template_company).performClick();
        EditText content = add.findViewById(R.id.et_template_content);
        content.append("快递，取件码");
        content.setSelection(content.length());
        add.findViewById(R.id.btn_template_code).performClick();

        AppDriver.clickText(add.getWindow().getDecorView(), "预览并提交");
        // The preview fills the tags with sample values, while the stored content keeps them as
        // [快递公司] and [取件码].
        assertTrue(AppDriver.texts(dialogWith("预览")).contains("【示例速运】您的示例速运快递，取件码1-1-100002"));
        AppDriver.clickText(dialogWith("预览"), "提交审核");
        AppDriver.clickText(dialogWith("您提交的短信模版我们已经收到，请耐心等待审核！"), "确定");

        assertTrue(add.isFinishing());
        JsonObject added = last(server.store().rows("agentSmsTemplates"));
        assertEquals("到件提醒", added.get("templateTitle").getAsString());
        assertEquals("您的[快递公司]快递，取件码[取件码]", added.get("templateContent").getAsString());
        // A new template is stored with status 3, as is an edited one below.
        assertEquals(3, added.get("status").getAsInt());
    }

    @Test
    public void anEditedTemplateGoesBackToAuditButTheOneInUseCannotBeEdited() {
        Activity list = openTemplates();
        part(list, "取件通知", R.id.iv_template_edit).performClick();
        assertEquals("使用中的模版不可以修改", ShadowToast.getTextOfLatestToast());

        part(list, "节假日通知", R.id.iv_template_edit).performClick();
        Activity edit = AppDriver.follow(list);
        // The editor opens with the stored content, its tag kept in brackets.
        assertEquals("节假日期间驿站正常营业，取件码[取件码]。",
                ((EditText) edit.findViewById(R.id.et_template_content)).getText().toString());
        type(edit, R.id.et_template_title, "春节通知");
        AppDriver.clickText(edit.getWindow().getDecorView(), "预览并提交");
        AppDriver.clickText(dialogWith("预览"), "提交审核");
        AppDriver.clickText(dialogWith("您提交的短信模版我们已经收到，请耐心等待审核！"), "确定");

        assertEquals("春节通知", template(4).get("templateTitle").getAsString());
        assertEquals(3, template(4).get("status").getAsInt());
    }

    @Test
    public void aTagIsDeletedAsOnePieceAndAnUnknownTagIsRefused() {
        Activity list = openTemplates();
        AppDriver.clickText(list.getWindow().getDecorView(), "新建模版");
        Activity add = AppDriver.follow(list);
        EditText content = add.findViewById(R.id.et_template_content);
        type(add, R.id.et_template_title, "生日祝福");
        type(add, R.id.et_template_content, "取件码");
        add.findViewById(R.id.btn_template_code).performClick();
        assertEquals("取件码[取件码]", content.getText().toString());

        // One delete key removes the whole [取件码] tag, not only its closing bracket.
        content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("取件码", content.getText().toString());

        type(add, R.id.et_template_content, "祝您[生日]快乐");
        AppDriver.clickText(add.getWindow().getDecorView(), "预览并提交");
        AppDriver.clickText(dialogWith("预览"), "提交审核");
        // The unknown tag is refused by a toast; the template count stays at 4 and the form stays
        // open.
        toast("不支持的标签：[生日]");
        assertEquals(4, server.store().rows("agentSmsTemplates").size());
        assertFalse(add.isFinishing());
    }

    private Activity openSms() {
        Activity sms = ServiceSteps.openTile(screens, "发送短信");
        // The screen is ready once the template in use, 取件通知, is shown.
        waitForText(sms, "取件通知");
        return sms;
    }

    private Activity openTemplates() {
        Activity sms = openSms();
        sms.findViewById(R.id.rl_msg_template).performClick();
        Activity list = AppDriver.follow(sms);
        waitForText(list, "节假日通知");
        return list;
    }

    private JsonObject agent() {
        return AgentDriver.agent(server, AgentScreens.PHONE);
    }

    private JsonObject template(int id) {
        // Template ids are stored as strings, so the number is turned into one for the lookup.
        return server.store().find("agentSmsTemplates", "id", String.valueOf(id));
    }

    private static JsonObject last(List<JsonObject> rows) {
        return rows.get(rows.size() - 1);
    }
}
