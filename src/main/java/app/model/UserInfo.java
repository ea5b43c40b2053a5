/*
 * Plain data holder for a user's profile, branch, payment account, feature-mode and region
 * settings, with public mutable fields and no validation. Most fields are strings, while
 * bindStore, bindUser, spareCode and bindBranch are ints that read 0 until assigned. Only
 * problemScanMode and changeLocationScanMode start with a value, "1". Every other string starts
 * null. toString renders most of the fields as a single debug line.
 */
package app.model;

/**
 * 用户信息
 */

public class UserInfo {
    public String openid;
    public String token;//用户身份标志
    public String publicKey;//公钥
    public String headIcon;//头像url
    public String username;//用户名
    public String phone;//号码
    public String branchId;//站点id
    public String address;//地址
    public String agentName;//企业名
    public String userId;//用户id
    public String branchName;//网点名称
    public String businessTime;//营业时间
    public String agentId;//企业id
    public String photo;
    public String alipayAccount;//支付宝账号
    public String accountName;//支付宝账号户名
    public String accType;//账户类型
    public String staffCode;//员工工号
    public String type;//用户类型
    public String pickMode;//扫码揽件
    public String batchInput;//批量录入
    public String smsMode;//短信下发
    public String smsTempMode;//短信专业版
    public String scanMode;//扫码
    public String batchScanMode;//批量扫码
    public String signScanMode; //签收扫码
    /**
     * Starts as "1" instead of null, so an instance carries this value before anything is
     * assigned.
     */
    public String problemScanMode = "1"; //问题件扫码
    public String movePackMode; //封包扫码
    public String firstReminderMode; //一提醒
    public String doorReminderMode; //门到门提醒
    public String firstReminderSetting;//一提醒配置
    public String doorReminderSetting;//门到门提醒配置
    /**
     * The pick time is kept as three separate strings; nothing here ties pickTime to the start and
     * end pair.
     */
    public String pickTimeStart;
    public String pickTimeEnd;
    public String pickTime;
    /**
     * Like bindUser, spareCode and bindBranch, this int reads 0 when never set, unlike the null
     * strings around it.
     */
    public int bindStore;
    public int bindUser;
    public String contactPhone;
    public int spareCode;
    public int bindBranch;
    public String spareInfoH;
    public String spareInfoI;
    public String state;
    public String cityName;
    public String provinceName;
    public String countyName;
    public String cityId;
    public String provinceId;
    public String countyId;
    /**
     * Like problemScanMode, this starts as "1" rather than null.
     */
    public String changeLocationScanMode = "1";
    public String assignId;//签约网点id
    public String assignName;//签约网点名
    public String account;//登录账号
    public String ani;//主叫号码


    /**
     * Concatenates fields in declaration order and quotes every value, ints included, so an unset
     * bindStore prints as bindStore='0'. A null string prints as 'null'. spareCode, spareInfoH,
     * spareInfoI, assignId, assignName, account and ani do not appear in the output.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "openid='" + openid + '\'' +
                ", token='" + token + '\'' +
                ", publicKey='" + publicKey + '\'' +
                ", headIcon='" + headIcon + '\'' +
                ", username='" + username + '\'' +
                ", phone='" + phone + '\'' +
                ", branchId='" + branchId + '\'' +
                ", address='" + address + '\'' +
                ", agentName='" + agentName + '\'' +
                ", userId='" + userId + '\'' +
                ", branchName='" + branchName + '\'' +
                ", businessTime='" + businessTime + '\'' +
                ", agentId='" + agentId + '\'' +
                ", photo='" + photo + '\'' +
                ", alipayAccount='" + alipayAccount + '\'' +
                ", accountName='" + accountName + '\'' +
                ", accType='" + accType + '\'' +
                ", staffCode='" + staffCode + '\'' +
                ", type='" + type + '\'' +
                ", pickMode='" + pickMode + '\'' +
                ", batchInput='" + batchInput + '\'' +
                ", smsMode='" + smsMode + '\'' +
                ", smsTempMode='" + smsTempMode + '\'' +
                ", scanMode='" + scanMode + '\'' +
                ", batchScanMode='" + batchScanMode + '\'' +
                ", signScanMode='" + signScanMode + '\'' +
                ", problemScanMode='" + problemScanMode + '\'' +
                ", movePackMode='" + movePackMode + '\'' +
                ", firstReminderMode='" + firstReminderMode + '\'' +
                ", doorReminderMode='" + doorReminderMode + '\'' +
                ", firstReminderSetting='" + firstReminderSetting + '\'' +
                ", doorReminderSetting='" + doorReminderSetting + '\'' +
                ", pickTimeStart='" + pickTimeStart + '\'' +
                ", pickTimeEnd='" + pickTimeEnd + '\'' +
                ", pickTime='" + pickTime + '\'' +
                ", bindStore='" + bindStore + '\'' +
                ", bindUser='" + bindUser + '\'' +
                ", contactPhone='" + contactPhone + '\'' +
                ", bindBranch='" + bindBranch + '\'' +
                ", state='" + state + '\'' +
                ", cityName='" + cityName + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", countyName='" + countyName + '\'' +
                ", cityId='" + cityId + '\'' +
                ", provinceId='" + provinceId + '\'' +
                ", countyId='" + countyId + '\'' +
                ", changeLocationScanMode='" +changeLocationScanMode + '\'' +
                '}';
    }
}
