/*
 * Runs the receipt jobs end to end in one JVM against the bank stub. start reads the stub
 * settings, forces free ports and a fresh storage folder, loads the version and its services
 * through HostRunner, starts the stub, then writes the stub's real ports into the shared PARAMS
 * map. All tests share that map and the in-memory detail and download-list stores, so each test
 * uses its own account number and task id (41, 42, 51) to keep its data apart.
 */
package kd.ebg.receipt.banks.zjws.opa;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.egf.common.model.detail.DetailInfoOnReceipt;
import kd.ebg.egf.common.utils.FetchDataUtils;
import kd.ebg.receipt.banks.zjws.opa.constants.ZJWSOpaConstants;
import kd.ebg.receipt.banks.zjws.opa.service.receipt.api.BankReceiptApplyImpl;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankHeader;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.constant.UploadStatusEnum;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.BankStub;
import stubs.HostRunner;

import static org.junit.jupiter.api.Assertions.*;

/** The four jobs, against the bank stand-in started in-process on free ports. */
class ZJWSOpaJobsTest {
    /**
     * Details are held under the account number plus this date, and expected file names carry it
     * as 2026-12-16.
     */
    static final LocalDate DATE = LocalDate.of(2026, 12, 16);
    static final BankHeader CNY = new BankHeader(new BankHeader.Acnt("CNY"));
    static final DownloadListDetailService LISTS = SpringContextUtil.getBean(DownloadListDetailService.class);
    /**
     * The folder where the stub is expected to keep its receipt files: receipt under stub_dir,
     * named for today as yyyyMMdd.
     */
    static final File BANK_DIR = new File("target/test-bank/receipt", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
    static ZJWSMetaDataImpl meta;
    static List<IBankService> services;

    @BeforeAll
    static void start() throws Exception {
        Properties settings = HostRunner.readSettings("stubs/settings.properties");
        // Port 0 lets the operating system pick a free port for the HTTP and SFTP servers.
        settings.setProperty("port", "0");
        settings.setProperty("bank_ftp_port", "0");
        settings.setProperty("stub_dir", "target/test-bank");
        // nanoTime gives each run a new storage root, so files from earlier runs cannot change the
        // file count checked in the downloading test.
        settings.setProperty("storage_root", "target/test-storage-" + System.nanoTime());
        meta = HostRunner.load(settings);
        services = HostRunner.services(meta);
        BankStub bank = new BankStub(settings).start();
        // ConnectionFactory and SFTPUtils read port and bank_ftp_port from PARAMS on every call.
        // The bound ports are only known once the stub has started, so writing them here is what
        // routes all later calls to it.
        RequestContextUtils.PARAMS.put("port", String.valueOf(bank.getPort()));
        RequestContextUtils.PARAMS.put("bank_ftp_port", String.valueOf(bank.getSftpPort()));
    }

    static BankReceiptResponseEB apply(String serialNo) {
        // The serial number travels as requestStr for account 62284800. The stub base class packs
        // the request, sends it and parses the answer in one doBiz.
        return new BankReceiptApplyImpl().doBiz(BankReceiptRequest.builder().accNo("62284800").header(CNY).requestStr(serialNo).build());
    }

    static BankReceiptHandleRequest task(long taskId, String accNo, String... details) {
        List<DetailInfoOnReceipt> infos = new ArrayList<>();
        for (String detail : details) {
            // Each detail string is spliced in after fixed fields. For example,
            // ",\"acSrlNo\":\"SN7\"" gives
            // {"tradeInOutFla":"C","tradeAmt":"1.00","acSrlNo":"SN7"}, and "" gives a detail with
            // no serial number.
            infos.add(new DetailInfoOnReceipt("{\"tradeInOutFla\":\"C\",\"tradeAmt\":\"1.00\"" + detail + "}"));
        }
        // Replaces any list held before for the same account and date.
        FetchDataUtils.holdDetails(accNo, DATE, infos);
        return BankReceiptHandleRequest.builder().taskId(taskId).bankVersionId("ZJWS_OPA").accNo(accNo).transDate(DATE).header(CNY).build();
    }

    @Test
    void hostLoadsTheVersion() {
        assertEquals("ZJWS_OPA", meta.getBankVersionID());
        assertEquals("ZJWS_OPA", meta.getPropertyConfig().getBankVersionID());
        assertEquals("ZJWS_OPA", ZJWSOpaConstants.BANK_VERSION_ID);
        // The login fields the version must publish, including the SFTP ones that SFTPUtils reads.
        assertTrue(RequestContextUtils.PARAMS.keySet().containsAll(Arrays.asList("app_id", "partner_id", "client_secret",
                "receipt_achieve_way", "bank_ftp_ip", "bank_ftp_port", "ftp_path", "ftp_user_name", "ftp_password", "ftp_cert_path")));
        BankLoginConfig way = meta.getBankLoginReceiptAchieveWayConfig().get(0);
        assertEquals("sftp", way.getDefaultValue());
        // Each option of the achieve-way field needs a matching value.
        assertEquals(way.getOptions().size(), way.getValues().size());
        assertEquals(meta.getBizImplClasses().size(), services.size());
    }

    @Test
    void applyGivesTheBanksBoNoOrFails() {
        BankReceiptResponseEB response = apply("SN001");
        assertEquals(BankReceiptResponseEB.ResultEnum.SUCCESS.getCode(), response.getCode());
        // The response data is the bank's file number, and the stub names that file
        // <account>_receipt_<number>.pdf.
        assertTrue(new File(BANK_DIR, "62284800_receipt_" + response.getData() + ".pdf").isFile());
        // put returns the previous value, which is kept here for the restore below. Any other
        // 16-character key still passes local encryption, so the refusal comes from the bank, with
        // DECRYPT_FAILED in its message.
        String secret = RequestContextUtils.PARAMS.put("client_secret", "0000000000000000");
        try {
            assertTrue(assertThrows(ReceiptException.class, () -> apply("SN001")).getMessage().contains("DECRYPT_FAILED"));
        } finally {
            // Restored so that later tests in the same JVM use the right secret.
            RequestContextUtils.PARAMS.put("client_secret", secret);
        }
    }

    @Test
    void processingTaskBuildsItsDownloadList() {
        // Two details share serial SN7. SN8 repeats the entry already uploaded below, with a new
        // memo.
        BankReceiptHandleRequest task = task(41, "41", ",\"acSrlNo\":\"SN7\"", ",\"acSrlNo\":\"SN7\"", ",\"acSrlNo\":\"SN8\",\"memo\":\"new\"");
        DownloadListDetail uploaded = new DownloadListDetail();
        uploaded.setFileName("41_2026-12-16_C_1.00_SN8.pdf");
        uploaded.setFileLink("41_receipt_OLD.pdf");
        uploaded.setUploadFlag(UploadStatusEnum.UPLOAD_SUCCESS.getId());
        // An entry for SN8 marked as already uploaded, with an old link, stored as task 41's
        // earlier list.
        LISTS.save(41, Collections.singletonList(uploaded));

        List<DownloadListDetail> list = HostRunner.run(services, task, TaskStatus.PROCESSING);
        assertEquals(3, list.size());
        assertEquals("41_2026-12-16_C_1.00_SN7.pdf", list.get(0).getFileName());
        // The second receipt with the same serial gets the _0001 suffix, so the names stay unique.
        assertEquals("41_2026-12-16_C_1.00_SN7_0001.pdf", list.get(1).getFileName());
        // The uploaded entry is kept as the same object with its old link, but its receipt JSON is
        // replaced by the new detail.
        assertSame(uploaded, list.get(2));
        assertEquals("41_receipt_OLD.pdf", uploaded.getFileLink());
        assertTrue(uploaded.getReceiptJson().contains("new"));
        for (DownloadListDetail made : list.subList(0, 2)) {
            // Only the two new entries got fresh links, and the bank holds a file for each.
            assertTrue(made.getFileLink().matches("41_receipt_\\d+\\.pdf") && new File(BANK_DIR, made.getFileLink()).isFile());
        }
        // Account 42's only detail has no acSrlNo, and the processing run must fail on it.
        assertThrows(ReceiptException.class, () -> HostRunner.run(services, task(42, "42", ""), TaskStatus.PROCESSING));
    }

    @Test
    void downloadingTaskGetsItsFilesAndLeavesOutAMissingOne() throws Exception {
        BankReceiptHandleRequest task = task(51, "51", ",\"acSrlNo\":\"SN1\"", ",\"acSrlNo\":\"SN2\"");
        List<DownloadListDetail> list = HostRunner.run(services, task, TaskStatus.PROCESSING);
        List<DownloadListDetail> withMissing = new ArrayList<>(list);
        // Inserts, between the real entries, one whose link names a file the bank does not have.
        withMissing.add(1, new DownloadListDetail());
        withMissing.get(1).setFileName("never-made.pdf");
        withMissing.get(1).setFileLink("51_receipt_0.pdf");
        LISTS.save(51, withMissing);

        // The downloading run returns the list without the entry whose file is missing.
        assertEquals(list, HostRunner.run(services, task, TaskStatus.DOWNLOADING));
        // storage_root/ZJWS_OPA/51/2026-12-16/bak, created if absent.
        String bak = FileStorageUtil.getFileBakPathByAccNoAndDate("ZJWS_OPA", "51", "2026-12-16");
        for (DownloadListDetail detail : list) {
            // Each entry's file is stored under its file name, byte for byte equal to the bank's
            // file named by its link.
            assertArrayEquals(Files.readAllBytes(new File(BANK_DIR, detail.getFileLink()).toPath()),
                    Files.readAllBytes(new File(bak, detail.getFileName()).toPath()));
        }
        // Exactly two files, so nothing was written for the missing entry.
        assertEquals(2, new File(bak).list().length);
    }
}
