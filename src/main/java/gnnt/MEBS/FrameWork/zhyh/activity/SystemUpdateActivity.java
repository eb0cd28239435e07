/*
 * Downloads an update package and hands it to the system installer. initContentView reads the
 * package URL from the Intent, sets the download folder to "apks/" under the app's external
 * storage path and starts a ZyhUpdateTask. The task's callbacks drive the progress bar and
 * percentage text. On success, install opens the file with a view intent; on failure, a dialog
 * offers exit through ActivitysManager.exit(false) or a retry that starts a new task. onDestroy
 * cancels the current task.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.ProgressBar;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.task.ZyhUpdateTask;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.Path;

import java.io.File;

/**
 * 系统升级：在线获取通讯地址时服务器要求升级，欢迎页转到这里。
 * 下载Intent的"URL"给出的安装包（ZyhUpdateTask），完成后通过FileProvider交给系统安装；
 * 下载失败时可重试或退出
 */
public class SystemUpdateActivity extends BaseActivity {
    public static final String EXTRA_URL = "URL";
    private static final String FILE_PROVIDER = "com.hncaee.com.fileprovider";

    private ProgressBar pbUpdate;
    private TextView tvProgress;
    private String url;
    private String downloadPath;
    private ZyhUpdateTask task;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_system_update);
        pbUpdate = (ProgressBar) findViewById(R.id.pb_update);
        tvProgress = (TextView) findViewById(R.id.tv_update_progress);
        url = getIntent().getStringExtra(EXTRA_URL);
        // install rebuilds the file path from this folder plus the URL's last segment, so it
        // depends on the package being saved there under that name.
        downloadPath = Path.getExternalStorageDirectory(this) + "apks/";
        download();
    }

    /**
     * Each call, retries included, creates a new task and overwrites the task field, so onDestroy
     * cancels only the latest one.
     */
    private void download() {
        task = new ZyhUpdateTask(downloadPath, new ZyhUpdateTask.ZyhUpdateCallback() {
            @Override
            public void onPreExecute() {
                pbUpdate.setProgress(0);
                tvProgress.setText("0%");
            }

            @Override
            public void onProgressUpdate(int progress) {
                pbUpdate.setProgress(progress);
                // The value is shown as a percentage; for example, 42 becomes "42%".
                tvProgress.setText(progress + "%");
            }

            @Override
            public void onPostExecute(Boolean result) {
                // If the screen is already closing when the download ends, neither the installer
                // nor the failure dialog is started.
                if (isFinishing()) {
                    return;
                }
                if (result) {
                    install();
                } else {
                    DialogTool.createConfirmDialog(SystemUpdateActivity.this, getString(R.string.dialog_error_title),
                            getString(R.string.dialog_downfailed_msg), getString(R.string.exit), getString(R.string.fw_retry),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivitysManager.getInstance().exit(false);
                                }
                            }, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    download();
                                }
                            }, -1).show();
                }
            }
        });
        task.execute(url);
    }

    /**
     * 下载的文件名为地址的最后一段
     */
    private void install() {
        // For example, URL "x/y/app.apk" gives downloadPath + "app.apk". A URL with no "/" gives
        // the whole URL, because lastIndexOf returns -1 and substring(0) follows.
        File apk = new File(downloadPath + url.substring(url.lastIndexOf("/") + 1));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK starts the installer in a task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), FILE_PROVIDER, apk),
                        "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            }
            startActivity(intent);
        } catch (Exception e) {
            // If the installer cannot be started, the failure is only logged.
            GnntLog.e(tag, "打开安装包失败：" + e.getMessage());
        }
        // The screen closes whether or not the installer started.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (task != null) {
            task.cancel(true);
        }
        super.onDestroy();
    }
}
