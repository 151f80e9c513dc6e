/*
 * Describes this bank's receipt channel to the receipt framework: transport settings, display
 * names and version ID, the login fields a user fills in, the property config and the service
 * classes to load. baseConfigInit and metaDataInit set values on the template, while the other
 * methods build and return fresh lists on each call. The key constants double as the names under
 * which login values are later read back, as BankReceiptApplyImpl does with the partner ID.
 */
package kd.ebg.receipt.banks.zjws.opa;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.constant.PropertiesOptions;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.zjws.opa.constants.ZJWSOpaConstants;
import kd.ebg.receipt.banks.zjws.opa.service.receipt.download.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.zjws.opa.service.receipt.fetch.BankReceiptFetchImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

public class ZJWSMetaDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {
    /**
     * Login-field keys: values a user enters for partner_id, app_id and client_secret are stored
     * under these names, and partner_id is read back when a receipt apply request is packed.
     */
    public final static String PARTNER_ID = "partner_id";
    public final static String APP_ID = "app_id";
    public final static String CLIENT_SECRET = "client_secret";
    public final static String TW_CERT = "tw_cert";
    public static final String SIGN_KEY_ALIAS = "alias";

    @Override
    public void baseConfigInit() {
        // Channel-wide transport settings: HTTPS exchange, a timeout of 3 and UTF-8 text.
        this.setExchangeProtocol("HTTPS");
        this.setTimeOut(3);
        this.setCharSet("UTF-8");

    }

    @Override
    public void metaDataInit() {
        // Name and description load the same resource key, ZJWSMetaDataImpl_2, so they always show
        // identical localized text.
        this.setBankName(ResManager.loadKDString("网商银行", "ZJWSMetaDataImpl_2", "ebg-receipt-banks-zjws-opa", new Object[0]));
        this.setBankVersionID(ZJWSOpaConstants.BANK_VERSION_ID);
        this.setBankShortName(ZJWSOpaConstants.BANK_SHORT_NAME);
        this.setBankVersionName(ResManager.loadKDString("网商银行直联版", "ZJWSMetaDataImpl_3", "ebg-receipt-banks-zjws-opa", new Object[0]));
        this.setDescription(ResManager.loadKDString("网商银行", "ZJWSMetaDataImpl_2", "ebg-receipt-banks-zjws-opa", new Object[0]));
        // Key names are set to an empty list, so this channel declares none.
        this.setKeyNames(Lists.newArrayList());
    }

    @Override
    public List<BankLoginConfig> getBankLoginExtraConfig() {
        // Three login fields, each with an empty default; app ID and partner ID pass false for
        // both flags, while the secret passes true as its second flag plus an extra "upload"
        // argument, the same form the SFTP certificate file field uses.
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig(APP_ID, new MultiLangEnumBridge("应用ID", "ZJWSMetaDataImpl_4", "ebg-receipt-banks-zjws-opa"), "", false, false).setDesc(new MultiLangEnumBridge("注册网商银行时分配给客户的appid。", "ZJWSMetaDataImpl_5", "ebg-receipt-banks-zjws-opa")),
                BankLoginConfigUtil.getMlBankLoginConfig(PARTNER_ID, new MultiLangEnumBridge("成员机构编号", "ZJWSMetaDataImpl_6", "ebg-receipt-banks-zjws-opa"), "", false, false).setDesc(new MultiLangEnumBridge("注册网商银行时分配给客户的partnerid。", "ZJWSMetaDataImpl_7", "ebg-receipt-banks-zjws-opa")),
                BankLoginConfigUtil.getMlBankLoginConfig(CLIENT_SECRET, new MultiLangEnumBridge("密钥", "ZJWSMetaDataImpl_8", "ebg-receipt-banks-zjws-opa"), "", false, true, "upload").setDesc(new MultiLangEnumBridge("AES-128对称加密。", "ZJWSMetaDataImpl_9", "ebg-receipt-banks-zjws-opa"))
        );
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // Exactly these three service classes are registered for this channel, in a new list on
        // each call.
        return Lists.newArrayList(FileReceiptImpl.class, BankReceiptFetchImpl.class, BankReceiptDownloadImpl.class);
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        // A new BankBusinessConfig is built on every call, so callers share no config instance.
        return new BankBusinessConfig();
    }

    /**
     * Returns seven login fields for fetching receipt files from the bank's SFTP server: retrieval
     * way, host, port, sub-path, user name, password and local certificate file.
     */
    public List<BankLoginConfig> getBankLoginReceiptAchieveWayConfig() {
        // The retrieval-way field offers one option, REMOTE_SFTP_ACHIEVE_NAME with value "sftp",
        // which is also its default; the port is made integer-typed and capped at 65535, the
        // highest TCP port; the password uses the seven-argument form with flags false, true,
        // true.
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig(
                        "receipt_achieve_way",
                        new MultiLangEnumBridge("回单获取方式", "ZJWSMetaDataImpl_30", "ebg-receipt-banks-zjws-opa"),
                        new MultiLangEnumBridge("如果银行提供公网sftp服务，可以通过远程sftp获取", "ZJWSMetaDataImpl_31", "ebg-receipt-banks-zjws-opa"),
                        Lists.newArrayList(
                                PropertiesOptions.REMOTE_SFTP_ACHIEVE_NAME),
                        Lists.newArrayList(
                                "sftp"),
                        "sftp",
                        true,
                        false,
                        false),
                BankLoginConfigUtil.getMlBankLoginConfig(
                        "bank_ftp_ip",
                        new MultiLangEnumBridge("银行SFTP服务器IP地址", "ZJWSMetaDataImpl_32", "ebg-receipt-banks-zjws-opa"),
                        new MultiLangEnumBridge("银行SFTP服务器IP地址。如测试连接失败，在回单程序服务器上安装winscp，再测试连接。", "ZJWSMetaDataImpl_33", "ebg-receipt-banks-zjws-opa"),
                        "",
                        false,
                        false,
                        false),
                BankLoginConfigUtil.getMlBankLoginConfig(
                        "bank_ftp_port",
                        new MultiLangEnumBridge("银行SFTP端口", "ZJWSMetaDataImpl_34", "ebg-receipt-banks-zjws-opa"),
                        "",
                        false,
                        false).set2Integer().set2MaxValueNum(65535),
                BankLoginConfigUtil.getMlBankLoginConfig(
                        "ftp_path",
                        new MultiLangEnumBridge("银行SFTP文件保存子路径", "ZJWSMetaDataImpl_35", "ebg-receipt-banks-zjws-opa"),
                        new MultiLangEnumBridge("一般银行使用SFTP传输文件时默认为空即可，如果填入则使用分隔符，例如：/download。", "ZJWSMetaDataImpl_36", "ebg-receipt-banks-zjws-opa"),
                        "",
                        false,
                        false),
                BankLoginConfigUtil.getMlBankLoginConfig(
                        "ftp_user_name",
                        new MultiLangEnumBridge("登录SFTP服务器使用的用户名", "ZJWSMetaDataImpl_37", "ebg-receipt-banks-zjws-opa"),
                        "",
                        false,
                        false),
                BankLoginConfigUtil.getMlBankLoginConfig(
                        "ftp_password",
                        new MultiLangEnumBridge("登录SFTP服务器使用的密码", "ZJWSMetaDataImpl_38", "ebg-receipt-banks-zjws-opa"),
                        "",
                        false,
                        true,
                        true),
                BankLoginConfigUtil.getMlBankLoginConfig("ftp_cert_path",
                        new MultiLangEnumBridge("SFTP本机证书文件", "ZJWSMetaDataImpl_39", "ebg-receipt-banks-zjws-opa"),
                        "",
                        false,
                        true,
                        "upload")
        );
    }
}
