/*
 * Writes a debug message to logcat through GnntLog and also appends it as one line, with a
 * timestamp and tag, to QuotationLog.txt under java.io.tmpdir.
 */
package gnnt.MEBS.QuotationF.zhyh.test.util;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 行情调试日志：除了打印到logcat，还追加到临时目录（Android上为应用缓存目录）下的 QuotationLog.txt
 */
public class QuotationLog {
    private static final String FILE_NAME = "QuotationLog.txt";

    /**
     * Synchronized on the class, so concurrent calls in this process append whole lines without
     * interleaving.
     */
    public static synchronized void writeLogToFile(String tag, String msg) {
        GnntLog.d(tag, msg);
        File file = new File(System.getProperty("java.io.tmpdir"), FILE_NAME);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        // Opened in append mode and closed by try-with-resources; a write failure is only logged,
        // never thrown.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8")) {
            writer.write(time + " " + tag + ": " + msg + "\n");
        } catch (Exception e) {
            GnntLog.e(tag, "写日志文件失败:" + e.toString());
        }
    }
}
