/*
 * Builds and sends the user-account requests: login, the three registration steps, branch lookups,
 * password change, password recovery and verification-code requests. Each static method follows
 * one pattern: fill the inner Request of a RequestBean subclass, attach it with setData, set the
 * action name and version, then hand the bean to the caller's HttpTask for an asynchronous POST.
 * Replies therefore arrive through that task's callbacks and not as return values. Every password
 * placed in a request first goes through a Base64-then-CryptoUtils.digest step, or RSA encryption
 * on the international login path. Apart from the constants, the only shared state read is the
 * current user id in UserManager, used by the password change.
 */
package com.prisalin.agentapp.function.user.net.manager;

import app.support.UserManager;
import agent.util.Base64Utils;
import base.app.core.common.util.CryptoUtils;
import agent.util.RsaUtils;
import agent.util.StringUtils;

import com.star.client.common.net.RequestBean;
import com.star.client.common.net.http.HttpTask;
import com.prisalin.agentapp.function.user.net.GetDotInfoReq;
import com.prisalin.agentapp.function.user.net.GetVerifyCodeReq;
import com.prisalin.agentapp.function.user.net.LoginReq;
import com.prisalin.agentapp.function.user.net.ModifyPwdReq;
import com.prisalin.agentapp.function.user.net.Register1Req;
import com.prisalin.agentapp.function.user.net.RegisterBranch2Req;
import com.prisalin.agentapp.function.user.net.RegisterBranch3ReqReq;
import com.prisalin.agentapp.function.user.net.ResetPasswordReq;
import com.prisalin.agentapp.function.user.net.SearchBranchReq;
import com.prisalin.agentapp.function.user.net.VerifyPhoneReq;

/**
 * 用户接口管理类
 */
public class UserNetManager {
    /**
     * Holds the same string as FIND_PASSWORD_ENSURE_RESET, but as a separate constant, so changing
     * one leaves the other as it is.
     */
    public static final String REGISTER_INTERFACE_STEP_TWO = "step2";
    /**
     * Public key handed to RsaUtils.encryptToBase64 when loginRequest takes the international
     * path.
     */
    public static final String RSA_PUBLIC_KEY = "";

    //注册验证码
    public static final String VERIFY_CODE_REGISTER = "message_Request01";
    //找回密码验证码
    public static final String VERIFY_CODE_FIND_PASSWORD = "message_Request02";

    /**
     * These two types go with the same action, market.appMarket.findPassword:
     * verifyPhoneInFindPwdRequest sends the first and ensureResetPwdRequest the second, so this
     * field is what separates the two recovery steps in the request body.
     */
    public static final String FIND_PASSWORD_VERIFY_PHONE = "step1";
    public static final String FIND_PASSWORD_ENSURE_RESET = "step2";

    /**
     * 登录接口
     *
     * @param phone    电话号码
     * @param password 密码
     */
    public static void loginRequest(HttpTask requestTask, String phone, String password, boolean isInternationalized) {
        RequestBean<LoginReq.Request> req = new LoginReq();

        LoginReq.Request request = new LoginReq.Request();
        request.setPhone(phone);

        // The flag picks how the password travels: true sends it RSA-encrypted to Base64 and also
        // sets the type field, while false sends the same Base64-then-digest form used by the
        // registration, change and reset requests.
        if (isInternationalized) {

            //密码用RSA加密传输
            request.setType("");
            // If encryption throws, the stack trace is printed and nothing is rethrown, so the
            // method carries on and sends the request without a password value set.
            try {
                request.setPassword(RsaUtils.encryptToBase64(password, UserNetManager.RSA_PUBLIC_KEY));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //密码要摘要加密
            String digestPwd = CryptoUtils.digest(Base64Utils.encode(password.getBytes()));
            // password.getBytes() uses the platform default charset before Base64 encoding, so the
            // digest input depends on that charset for non-ASCII characters; a null password
            // throws NullPointerException before anything is sent.
            request.setPassword(digestPwd);
        }

        req.setData(request);
        req.setAction("market.appMarket.login");
        req.setVersion("");

        // Returns at once; the login outcome reaches the caller only through requestTask's
        // callbacks.
        requestTask.sendPostStringAsyncRequest(req, false);
    }

    /**
     * 注册-用户账号验证
     *
     * @param phone            电话号码
     * @param encryptedPattern 密码
     * @param code             验证码
     */
    public static void verifyRegister1Request(HttpTask requestTask, String phone,
                                              String encryptedPattern, String code) {


        //密码要摘要加密
        String digestPwd = CryptoUtils.digest(Base64Utils.encode(encryptedPattern.getBytes()));

        // The password was digested above with the same Base64-then-digest form that the
        // non-international login path sends.
        RequestBean<Register1Req.Request> req = new Register1Req();

        Register1Req.Request request = new Register1Req.Request();
        request.setPassword(digestPwd);
        request.setPhone(phone);
        request.setVerifyCode(code);

        req.setData(request);
        // First of three registration actions; registerBranch2 and registerBranch3 send
        // registerStep2 and registerStep3, and both take the user id as an argument.
        req.setAction("market.appMarket.registerStep1");
        req.setVersion("");

        requestTask.sendPostStringAsyncRequest(req, false);
    }

    /**
     * 获取网点信息
     *
     * @param userId 用户id
     */
    public static void getDotInfoRequest(HttpTask requestTask, String userId) {
        RequestBean<GetDotInfoReq.Request> req = new GetDotInfoReq();

        GetDotInfoReq.Request request = new GetDotInfoReq.Request();
        request.setUserId(userId);

        req.setData(request);
        req.setAction("market.appMarket.queryBranchInfo");
        req.setVersion("");

        // The second argument is true here, as in updatePasswordRequest; every other request in
        // this class passes false.
        requestTask.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 注册-网点选择
     *
     * @param userId       用户id
     * @param branchId     网点Id
     * @param branchName   网点名
     * @param assignId     签约网点Id
     * @param branchPerson 联系人
     * @param branchPhone  联系电话
     */
    public static void registerBranch2(HttpTask requestTask, String userId, String branchId,
                                       String branchName, String assignId,
                                       String branchPerson, String branchPhone) {
        RequestBean<RegisterBranch2Req.Request> req = new RegisterBranch2Req();

        RegisterBranch2Req.Request request = new RegisterBranch2Req.Request();
        // All six values are copied into the request exactly as given, with no blank or null
        // checks here.
        request.setUserId(userId);
        request.setBranchId(branchId);
        request.setBranchName(branchName);
        request.setAssignId(assignId);
        request.setBranchPerson(branchPerson);
        request.setBranchPhone(branchPhone);

        req.setData(request);
        req.setAction("market.appMarket.registerStep2");
        req.setVersion("");

        requestTask.sendPostStringAsyncRequest(req, false);
    }


    /**
     * 注册-网点信息
     *
     * @param userId            用户id
     * @param agentName         代理点名称
     * @param province          省份
     * @param city              城市
     * @param county            区县
     * @param address           详细地址
     * @param contactPhone      联系电话
     * @param contactName       联系人姓名
     * @param businessTimeStart 营业开始时间
     * @param businessTimeEnd   营业结束时间
     * @param pickTimeStart     取件开始时间
     * @param pickTimeEnd       取件结束时间
     */
    public static void registerBranch3(HttpTask requestTask, String userId, String agentName,
                                       String province, String city, String county, String address,
                                       String contactPhone, String contactName, String businessTimeStart,
                                       String businessTimeEnd, String pickTimeStart, String pickTimeEnd) {
        RequestBean<RegisterBranch3ReqReq.Request> req = new RegisterBranch3ReqReq();

        RegisterBranch3ReqReq.Request request = new RegisterBranch3ReqReq.Request();
        request.setUserId(userId);
        request.setCounty(county);
        request.setProvince(province);
        request.setCity(city);
        request.setAddress(address);
        request.setAgentName(agentName);
        request.setBusinessTimeStart(businessTimeStart);
        request.setBusinessTimeEnd(businessTimeEnd);
        request.setContactName(contactName);
        request.setContactPhone(contactPhone);
        request.setPickTimeStart(pickTimeStart);
        request.setPickTimeEnd(pickTimeEnd);

        req.setData(request);
        req.setAction("market.appMarket.registerStep3");
        req.setVersion("");

        requestTask.sendPostStringAsyncRequest(req, false);
    }

    /**
     * 修改用户密码
     *
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     */
    public static void updatePasswordRequest(HttpTask requestTask, String oldPassword,
                                             String newPassword) {
        RequestBean<ModifyPwdReq.ModifyPwdRequest> req = new ModifyPwdReq();

        //密码要摘要加密
        String oldDigestPwd = CryptoUtils.digest(Base64Utils.encode(oldPassword.getBytes()));
        // Old and new passwords go through identical Base64-then-digest steps, so both take the
        // same form as the digest the login path sends.
        String newDigestPwd = CryptoUtils.digest(Base64Utils.encode(newPassword.getBytes()));

        // The user id is not a parameter: it is read from the UserManager singleton at call time,
        // so that singleton must already hold the current user's id when this runs.
        ModifyPwdReq.ModifyPwdRequest request = new ModifyPwdReq.ModifyPwdRequest(UserManager.getInstance().userId, oldDigestPwd, newDigestPwd);
        req.setData(request);
        req.setAction("market.appMarket.modifyPassword");
        req.setVersion("");
        requestTask.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 网点搜索-使用签约网点名或签约网点ID搜索
     *
     * @param branchId   网点ID
     * @param assignId   签约网点ID
     * @param assignName 签约网点名
     */
    public static void searchBranchByNameOrID(HttpTask requestTask, String branchId, String assignId,
                                              String assignName) {
        RequestBean<SearchBranchReq.Request> req = new SearchBranchReq();

        SearchBranchReq.Request request = new SearchBranchReq.Request();
        request.setBranchId(branchId);
        // branchId is always sent; of the other two, only one is set: assignId when
        // StringUtils.isBlank reports it non-blank, otherwise assignName, even if that one is
        // blank too. Example: assignId "A12" with assignName "East" sends branchId and assignId
        // only.
        if (!StringUtils.isBlank(assignId)) {
            request.setAssignId(assignId);
        } else {
            request.setAssignName(assignName);
        }

        req.setData(request);
        req.setAction("market.appMarket.queryAssign");
        req.setVersion("");

        requestTask.sendPostStringAsyncRequest(req, false);
    }

    /**
     * 网点搜索-使用网点名或网点ID搜索
     *
     * @param branchId   网点ID
     * @param branchName 网点名
     */
    public static void searchDotByNameOrID(HttpTask requestTask, String branchId, String branchName) {
        RequestBean<SearchBranchReq.Request> req = new SearchBranchReq();

        SearchBranchReq.Request request = new SearchBranchReq.Request();
        // Same either-or rule as searchBranchByNameOrID but with no fixed key: a non-blank
        // branchId wins and branchName is dropped, while a blank branchId leaves only branchName.
        // The bean type is shared, but the action is queryBranch.
        if (!StringUtils.isBlank(branchId)) {
            request.setBranchId(branchId);
        } else {
            request.setBranchName(branchName);
        }

        req.setData(request);
        req.setAction("market.appMarket.queryBranch");
        req.setVersion("");

        requestTask.sendPostStringAsyncRequest(req, false);
    }

    /**
     * 找回密码-验证手机号
     *
     * @param requestTask 请求
     * @param phone       手机号
     * @param code        验证码
     */
    public static void verifyPhoneInFindPwdRequest(HttpTask requestTask, String phone, String code) {
        RequestBean<VerifyPhoneReq.Request> req = new VerifyPhoneReq();

        VerifyPhoneReq.Request request = new VerifyPhoneReq.Request();
        // The first recovery step sends type, phone and verification code but no password; the new
        // password goes in the later ensureResetPwdRequest.
        request.setType(FIND_PASSWORD_VERIFY_PHONE);
        request.setPhone(phone);
        request.setVerifyCode(code);

        req.setData(request);
        req.setAction("market.appMarket.findPassword");
        req.setVersion("");

        requestTask.sendPostStringAsyncRequest(req, false);
    }

    /**
     * 确定重置密码
     *
     * @param requestTask 请求对象
     * @param phone       电话号码
     * @param password    新密码
     */
    public static void ensureResetPwdRequest(HttpTask requestTask, String phone, String password) {
        RequestBean<ResetPasswordReq.Request> req = new ResetPasswordReq();

        ResetPasswordReq.Request request = new ResetPasswordReq.Request();
        // Uses the same findPassword action as verifyPhoneInFindPwdRequest; only the type constant
        // differs, and no verification code is sent in this step.
        request.setType(FIND_PASSWORD_ENSURE_RESET);
        request.setPhone(phone);
        //密码摘要加密
        String digestPwd = CryptoUtils.digest(Base64Utils.encode(password.getBytes()));
        request.setPassword(digestPwd);

        req.setData(request);
        req.setAction("market.appMarket.findPassword");
        req.setVersion("");

        requestTask.sendPostStringAsyncRequest(req, false);
    }

    /**
     * 发送验证码
     *
     * @param requestTask 请求对象
     * @param type        验证码类型
     * @param phone       电话号码
     */
    public static void fetchVerifyCodeRequest(HttpTask requestTask, String type, String phone) {
        RequestBean<GetVerifyCodeReq.Request> req = new GetVerifyCodeReq();

        GetVerifyCodeReq.Request request = new GetVerifyCodeReq.Request();
        // The type is passed through unchecked; VERIFY_CODE_REGISTER and VERIFY_CODE_FIND_PASSWORD
        // are the values this class declares for it.
        request.setType(type);
        request.setPhone(phone);

        req.setData(request);
        req.setAction("market.appMarket.requestValiCode");
        req.setVersion("");

        requestTask.sendPostStringAsyncRequest(req, false);
    }


}
