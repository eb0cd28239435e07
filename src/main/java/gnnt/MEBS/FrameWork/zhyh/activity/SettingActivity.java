/*
 * Shows the account and app settings screen: risk-evaluation and asset-proof status of the current
 * trade login, quotation style and refresh interval, app version and quotation cache size. Each
 * row tap goes to another activity, a dialog or a server request. The status rows read the
 * TradeMangerExtVO stored in MemoryData under the current trade tag, and onStart refreshes them
 * after a background status query. Unregister and privacy-terms requests are queued as
 * ComCommunicateTask objects, and their replies come back through onReceiveRepVO, which this
 * activity registers as its listener while building the view.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.fragment.QuotationIntervalDialog;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.Task.ComCommunicateTask;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.RegisterTermReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.UnregisterReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.RegisterTermRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.AuthWebActivity;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ThreadTry;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.util.AuthUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnDialogClickListener;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.OnlyMessagRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;
import gnnt.MEBS.gnntUtil.tools.ToastUtil;

public class SettingActivity extends BaseActivity
implements View.OnClickListener, QuotationIntervalDialog.OnItemClickListener, OnReceiveRepVOListener
{
  private TextView mTvRiskStatus, mTvAssetStatus, mTvQuotationStyle, mTvQuotationInterval, mTvVersion, mTvCacheSize;
  private LinearLayout mLayoutAsset;

  @Override
  public void initContentView() {
    setContentView(R.layout.activity_setting);
    // Registering here routes the replies of the unregister and privacy-terms tasks to
    // onReceiveRepVO below.
    setOnReceiveRepVOListener(this);
    mTvRiskStatus = (TextView) findViewById(R.id.tv_risk_status);
    mTvAssetStatus = (TextView) findViewById(R.id.tv_asset_status);
    mTvQuotationStyle = (TextView) findViewById(R.id.tv_quotation_style);
    mTvQuotationInterval = (TextView) findViewById(R.id.tv_quotation_interval);
    mTvVersion = (TextView) findViewById(R.id.tv_version);
    mTvCacheSize = (TextView) findViewById(R.id.tv_cache_size);
    mLayoutAsset = (LinearLayout) findViewById(R.id.layout_asset_auth);

    findViewById(R.id.btn_back).setOnClickListener(this);
    findViewById(R.id.layout_auth).setOnClickListener(this);
    findViewById(R.id.layout_risk_auth).setOnClickListener(this);
    findViewById(R.id.layout_asset_auth).setOnClickListener(this);
    findViewById(R.id.layout_quotation_style).setOnClickListener(this);
    findViewById(R.id.layout_quotation_interval).setOnClickListener(this);
    findViewById(R.id.layout_clear_cache).setOnClickListener(this);
    findViewById(R.id.layout_unregister).setOnClickListener(this);
    findViewById(R.id.layout_protocol).setOnClickListener(this);
    findViewById(R.id.layout_logout).setOnClickListener(this);

    // Both fill views from stored data; onStart calls them again so the values stay current when
    // the screen is shown again.
    initUserInfo();
    initUserSetting();
  }

  /**
   * Sets the two status labels from the TradeMangerExtVO of the current trade tag. It does nothing
   * if no tag is set or the map holds no entry for it, leaving the labels as the layout defines
   * them.
   */
  private void initUserInfo() {
    if(MemoryData.getInstance().getCurrentTradeTag() == null) { return; }
    TradeMangerExtVO tradeMangerExtVO = MemoryData.getInstance().getLoginTradesMap().get(MemoryData.getInstance().getCurrentTradeTag());
    if(tradeMangerExtVO == null) { return; }
    // Estimate status 0 shows pending evaluation in the warning color, 1 shows failed in the error
    // color, and any other value shows passed in gray.
    if(tradeMangerExtVO.getEstimateStatus() == 0) {
      mTvRiskStatus.setText("待评估");
      mTvRiskStatus.setTextColor(COLOR_WARNING);
    } else if(tradeMangerExtVO.getEstimateStatus() == 1) {
      mTvRiskStatus.setText("不合格");
      mTvRiskStatus.setTextColor(COLOR_ERROR);
    } else {
      mTvRiskStatus.setText("合格");
      mTvRiskStatus.setTextColor(COLOR_GRAY);
    }
    // Assets status 0 means not yet submitted and 1 means under review, both in the warning color.
    // -1 means failed, in the error color. Any other value, such as 2, shows as verified.
    if(tradeMangerExtVO.getAssetsStatus() == 0) {
      mTvAssetStatus.setText("待提交");
      mTvAssetStatus.setTextColor(COLOR_WARNING);
    } else if(tradeMangerExtVO.getAssetsStatus() == 1) {
      mTvAssetStatus.setText("审核中");
      mTvAssetStatus.setTextColor(COLOR_WARNING);
    } else if(tradeMangerExtVO.getAssetsStatus() == -1) {
      mTvAssetStatus.setText("认证失败");
      mTvAssetStatus.setTextColor(COLOR_ERROR);
    } else {
      mTvAssetStatus.setText("已认证");
      mTvAssetStatus.setTextColor(COLOR_GRAY);
    }

    // For type "1" the asset-proof row is hidden. Nothing here makes it visible again, so once
    // hidden it stays hidden for this activity instance.
    if("1".equals(tradeMangerExtVO.getType())) {
      mLayoutAsset.setVisibility(View.GONE);
    }
  }

  /**
   * Reads style and interval from QuotationManager, the version from the package manager and the
   * cache size, and writes each to its label.
   */
  private void initUserSetting() {
    int quotationStyle = QuotationManager.getInstance().getStyle(this);
    String[] nameArrays = getResources().getStringArray(R.array.setstyledialog_name_array);
    // The stored style is used directly as an index into the style name array, so its value must
    // stay within that array's range.
    mTvQuotationStyle.setText(nameArrays[quotationStyle]);

    int timeSpace = QuotationManager.getInstance().getAskDataForTimeSpace(this);
    // Integer.MAX_VALUE marks active request mode. A positive value is a period in milliseconds,
    // shown in whole seconds by integer division, so 5000 shows as 5秒 and 1500 as 1秒. Zero or a
    // negative value means server push.
    if(timeSpace == Integer.MAX_VALUE) {
      // 主动请求
      mTvQuotationInterval.setText("主动请求");
    } else if(timeSpace > 0) {
      mTvQuotationInterval.setText(timeSpace/1000 + "秒");
    } else {
      // 服务器推送
      mTvQuotationInterval.setText("服务器推送");
    }

    // 获取版本号
    try {
      String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
      mTvVersion.setText(version);
    } catch(PackageManager.NameNotFoundException e) {
      // If the app's own package cannot be found, the version label keeps its layout text.
      e.printStackTrace();
    }

    // 获取缓存大小
    mTvCacheSize.setText(getCacheSize());
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Rerun so that a style changed in StyleSettingActivity shows after returning here.
    initUserSetting();
    // 查询风险评估、资产证明状态
    new ThreadTry() {
      @Override
      public void runTry() {
        // The status query runs off the UI thread. The labels are redrawn afterwards through
        // runOnUiThread because views may only be touched on the UI thread.
        AuthUtil.queryAuthStatusIfNeed();
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            initUserInfo();
          }
        });
      }
    }.start();
  }

  @Override
  public void onClick(View v) {
    switch(v.getId()) {
      case R.id.btn_back:
        finish();
        break;
      case R.id.layout_auth:
        startActivity(new Intent(getActivity(), AccountSafeActivity.class));
        break;
      // Both auth rows share goAuthPage, which tells them apart by the view id.
      case R.id.layout_risk_auth:
      case R.id.layout_asset_auth:
        goAuthPage(v.getId());
        break;

      case R.id.layout_quotation_style:
        startActivity(new Intent(getActivity(), StyleSettingActivity.class));
        break;
      case R.id.layout_quotation_interval:
        // A new dialog is made for each tap, and the chosen value comes back through onItemClick.
        QuotationIntervalDialog intervalDialog = new QuotationIntervalDialog();
        intervalDialog.setListener(this);
        intervalDialog.show(getSupportFragmentManager(), "QuotationIntervalDialog");
        break;
      case R.id.layout_clear_cache:

        clearCache();
        break;
      case R.id.layout_unregister:
        requestUnregister();
        break;
      case R.id.layout_protocol:
        getPrivateTerm();
        break;
      case R.id.layout_logout:
        // Logout happens only after the user confirms; the cancel button has no listener and just
        // closes the dialog.
        DialogTool.createConfirmDialog(SettingActivity.this, "提示信息", "确定要退出吗", "确定", "取消",
            new OnDialogClickListener() {
              @Override
              public void onClicke(DialogInterface dialog, int which) {
                TradeManagementInterface.getInstance().logout();
                finish();
              }
            }, null, -1).show();
        break;
    }
  }

  @Override
  public void onItemClick(int value) {
    // Saves the chosen interval first, then uses the same label rules as initUserSetting, so a
    // value of 10000 is stored and shown as 10秒.
    QuotationManager.getInstance().setAskDataForTimeSpace(this, value);
    if(value == Integer.MAX_VALUE) {
      // 主动请求
      mTvQuotationInterval.setText("主动请求");
    } else if(value > 0) {
      mTvQuotationInterval.setText(value/1000 + "秒");
    } else {
      // 服务器推送
      mTvQuotationInterval.setText("服务器推送");
    }
  }

  /**
   * Opaque ARGB text colors for the passed, warning and error states of the status labels.
   */
  static final int COLOR_GRAY = 0xff7f7f7f;
  static final int COLOR_WARNING = 0xfff59a23;
  static final int COLOR_ERROR = 0xffff0000;
  /**
   * Opens AuthWebActivity for the risk evaluation or the asset proof, or shows a message naming
   * the earlier step that is missing. It does nothing when there is no current trade entry.
   */
  private void goAuthPage(int id) {
    if(MemoryData.getInstance().getCurrentTradeTag() == null) { return; }
    TradeMangerExtVO tradeMangerExtVO = MemoryData.getInstance().getLoginTradesMap().get(MemoryData.getInstance().getCurrentTradeTag());
    if(tradeMangerExtVO == null) { return; }

    String errorInfo = null;
    String userType = "";
    // Risk evaluation needs real-name auth status 2. Once an estimate exists (status not 0) the
    // page gets flag "1"; otherwise the flag stays empty.
    if(id == R.id.layout_risk_auth) {
      if(tradeMangerExtVO.getAuthStatus() != 2) {
        errorInfo = "请先完成实名认证后，再进行风险评估。";
      }
      if(tradeMangerExtVO.getEstimateStatus() != 0) {
        userType = "1";
      }
    } else if(id == R.id.layout_asset_auth) {
      // Asset proof needs auth status 2 and a passed evaluation. The checks run in that order, so
      // only the first unmet step is reported; for example, auth 2 with estimate 1 gives the
      // failed-evaluation message.
      userType = "2";
      if(tradeMangerExtVO.getAuthStatus() != 2) {
        errorInfo = "请先完成实名认证后，再上传资产证明。";
      } else if(tradeMangerExtVO.getEstimateStatus() == 0) {
        errorInfo = "请先完成风险评估后，再上传资产证明。";
      } else if(tradeMangerExtVO.getEstimateStatus() == 1) {
        errorInfo = "风险评估不合格，请充分了解投资知识，重新评估合格后，再上传资产证明。";
      }
    }
    if(errorInfo != null) {
      DialogTool.createMessageDialog(this, "提示", errorInfo, "我知道了", null, -1).show();
      return;
    }
    Intent scanAuthIntent = new Intent(this, AuthWebActivity.class);
    // The flag passed to AuthWebActivity is "1" or empty from the risk row and "2" from the asset
    // row.
    scanAuthIntent.putExtra("extra_view_flag", userType);
    startActivity(scanAuthIntent);
  }

  // 缓存
  private String getCacheSize() {
    // The QuotationManager size is taken as bytes and turned into KB. Above 1024 KB it is shown in
    // MB: 3145728 bytes is 3072 KB, so 3 MB. 512 bytes gives 0.5 KB and takes the KB branch.
    double cacheSize = QuotationManager.getInstance().getCacheSize(this)/1024.0;// kb
    if(cacheSize > 1024) {
      return StrConvertTool.fmtDouble2WithoutSparator(cacheSize/1024) + "MB";
    }
    if(cacheSize > 0) {
      return StrConvertTool.fmtDouble2WithoutSparator(cacheSize) + "KB";
    }
    // Reached for a size of zero or below.
    return "0.00KB";
  }

  private void clearCache() {
    QuotationManager.getInstance().clearCache(getActivity().getApplicationContext());
    ToastUtil.show(this, "已完成清理");
    // After clearing, the label is recomputed from QuotationManager rather than set to zero
    // directly.
    mTvCacheSize.setText(getCacheSize());
  }

  // 注销
  private void requestUnregister() {
    // Asks for confirmation before sending the unregister request for the current trade account.
    // It does nothing without a current trade entry.
    if(MemoryData.getInstance().getCurrentTradeTag() == null) { return; }
    // Final so the dialog callback can read the user id and session id when the user confirms.
    final TradeMangerExtVO tradeMangerExtVO = MemoryData.getInstance().getLoginTradesMap().get(MemoryData.getInstance().getCurrentTradeTag());
    if(tradeMangerExtVO == null) { return; }
    final String message = "注销账号前请确认您的账户数据都已经处理完毕，注销后账号无法再恢复，是否确定继续注销？";
    DialogTool.createConfirmDialog(this, "提示", message, "继续注销", "取消", new OnDialogClickListener() {
      @Override
      public void onClicke(DialogInterface dialog, int which) {
        UnregisterReqVO unregisterReqVO = new UnregisterReqVO();
        unregisterReqVO.setUserId(tradeMangerExtVO.getTradeVO().getTrade());
        unregisterReqVO.setSessionId(tradeMangerExtVO.getSessonId());
        ComCommunicateTask unregisterTask =
            new ComCommunicateTask(SettingActivity.this, unregisterReqVO, IpUtil.getIP(MemoryData.getInstance().getZyhUrl()) +
                "/uic-frontend/mobileHttpServlet");
        // The dialog cannot be cancelled, so the user waits for the unregister reply, which
        // onReceiveRepVO handles.
        unregisterTask.setDialogType(Task.DIALOG_CAN_NOT_CANCEL);
        MemoryData.getInstance().addTask(unregisterTask);
      }
    }, null, -1).show();
  }

  // 隐私协议
  private void getPrivateTerm() {
    // Requests the privacy-terms address from the same servlet path as unregister; onReceiveRepVO
    // opens the page from a RegisterTermRepVO reply.
    RegisterTermReqVO termReqVO = new RegisterTermReqVO();
    termReqVO.setType("1");
    ComCommunicateTask termTask =
        new ComCommunicateTask(this, termReqVO, IpUtil.getIP(MemoryData.getInstance().getZyhUrl()) + "/uic-frontend/mobileHttpServlet");
    termTask.setDialogType(Task.DIALOG_CANCELABLE);
    // Unlike the unregister task, this one shows its progress dialog explicitly before being
    // queued.
    termTask.showProgressDialog();
    MemoryData.getInstance().addTask(termTask);
  }

  @Override
  public void onReceiveRepVO(RepVO repVO) {
    // A non-negative retcode counts as success for both reply types. An OnlyMessagRepVO reply is
    // treated as the unregister result.
    if(repVO instanceof OnlyMessagRepVO) {
      OnlyMessagRepVO messagRepVO = (OnlyMessagRepVO) repVO;
      if(messagRepVO.getResult().getRetcode() >= 0) {
        // After a successful unregister, the user is logged out and the screen closes once the
        // dialog button is pressed.
        DialogTool.createMessageDialog(SettingActivity.this, "提示", "申请注销账号成功", "确定", new OnDialogClickListener() {
          @Override
          public void onClicke(DialogInterface dialog, int which) {
            TradeManagementInterface.getInstance().logout();
            finish();
          }
        }, -1).show();
      } else {
        DialogTool.createMessageDialog(this, "提示", messagRepVO.getResult().getRetMessage(), "确定", null, -1).show();
      }
    } else if(repVO instanceof RegisterTermRepVO) {
      RegisterTermRepVO repVO1 = (RegisterTermRepVO) repVO;
      if(repVO1.getResult().getRetcode() >= 0) {
        // 跳转到网页
        String url = IpUtil.getIP(MemoryData.getInstance().getZyhUrl()) + "/" + repVO1.getResultList().getURL();
        Intent intent = new Intent(this, AddUserActivity.class);
        intent.putExtra("ADDURL", url);
        intent.putExtra("title", "隐私协议");
        startActivity(intent);
      } else {
        // On failure the server message is shown in a dialog and nothing is opened.
        DialogTool.createMessageDialog(this, "提示信息", repVO1.getResult().getRetMessage(), "确定", null, -1).show();
      }
    }
  }
}
