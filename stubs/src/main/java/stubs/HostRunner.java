/*
 * Plain stand-in of the host's task runner: loads the version and runs one receipt task as PROCESSING,
 * then DOWNLOADING. Start: HostRunner settings-file account currency yyyy-MM-dd details-file.
 */
package stubs;

import com.alibaba.fastjson.JSONArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.egf.common.model.detail.DetailInfoOnReceipt;
import kd.ebg.egf.common.utils.FetchDataUtils;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.zjws.opa.ZJWSMetaDataImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankHeader;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class HostRunner {
    public static void main(String[] args) {
        try {
            ZJWSMetaDataImpl meta = load(readSettings(args[0]));
            String accNo = args[1];
            LocalDate date = LocalDate.parse(args[3]);
            List<IBankService> services = services(meta);
            System.out.printf("%s, version %s%n", meta.getBankVersionName(), meta.getBankVersionID());
            List<DetailInfoOnReceipt> details = new ArrayList<>();
            for (Object line : JSONArray.parseArray(new String(Files.readAllBytes(Paths.get(args[4])), "UTF-8"))) {
                details.add(new DetailInfoOnReceipt(line.toString()));
            }
            FetchDataUtils.holdDetails(accNo, date, details);
            BankReceiptHandleRequest task = BankReceiptHandleRequest.builder().taskId(1).bankLoginId("1").bankVersionId(meta.getBankVersionID())
                    .accNo(accNo).transDate(date).header(new BankHeader(new BankHeader.Acnt(args[2]))).build();
            List<DownloadListDetail> list = run(services, task, TaskStatus.PROCESSING);
            SpringContextUtil.getBean(DownloadListDetailService.class).save(task.getTaskId(), list);
            List<DownloadListDetail> done = run(services, task, TaskStatus.DOWNLOADING);
            String bak = FileStorageUtil.getFileBakPathByAccNoAndDate(meta.getBankVersionID(), accNo, LocalDateUtil.formatDate(date));
            for (DownloadListDetail detail : list) {
                System.out.printf("%s  link %s  -> %s%n", detail.getFileName(), detail.getFileLink(),
                        done.contains(detail) ? bak + File.separator + detail.getFileName() : "not downloaded");
            }
            if (done.size() < list.size()) {
                throw new ReceiptException((list.size() - done.size()) + " of " + list.size() + " receipts were not downloaded");
            }
        } catch (Throwable e) {
            System.err.println("Receipt task failed: " + e);
            System.exit(1);
        }
    }

    public static Properties readSettings(String file) throws IOException {
        Properties settings = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            settings.load(in);
        }
        return settings;
    }

    /** Loads the version and fills the login's settings. */
    public static ZJWSMetaDataImpl load(Properties settings) {
        ZJWSMetaDataImpl meta = new ZJWSMetaDataImpl();
        meta.baseConfigInit();
        meta.metaDataInit();
        RequestContextUtils.version = meta;
        List<BankLoginConfig> fields = new ArrayList<>(meta.getBankLoginExtraConfig());
        fields.addAll(meta.getBankLoginReceiptAchieveWayConfig());
        for (BankLoginConfig field : fields) {
            RequestContextUtils.PARAMS.put(field.getKey(), settings.getProperty(field.getKey(), field.getDefaultValue()));
        }
        for (String key : new String[] {"ip", "port", "storage_root"}) {
            RequestContextUtils.PARAMS.put(key, settings.getProperty(key));
        }
        System.setProperty("javax.net.ssl.trustStore", settings.getProperty("trust_store"));
        System.setProperty("javax.net.ssl.trustStorePassword", settings.getProperty("store_password"));
        return meta;
    }

    public static List<IBankService> services(ZJWSMetaDataImpl meta) throws ReflectiveOperationException {
        List<IBankService> services = new ArrayList<>();
        for (Class<? extends IBankService> type : meta.getBizImplClasses()) {
            services.add(type.newInstance());
        }
        return services;
    }

    /** Runs the task with the given status through the handler whose match() is true. */
    public static List<DownloadListDetail> run(List<IBankService> services, BankReceiptHandleRequest task, TaskStatus status) {
        task.setTaskStatus(status.getId());
        for (IBankService service : services) {
            if (service instanceof IBankReceiptHandle && ((IBankReceiptHandle) service).match(task)) {
                return ((IBankReceiptHandle) service).doBiz(task).getData();
            }
        }
        throw new ReceiptException("No handler matches task status " + status);
    }
}
