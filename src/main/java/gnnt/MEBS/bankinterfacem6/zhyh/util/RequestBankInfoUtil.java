/*
 * Fetches the bank information list off the main thread and hands the response to a callback on
 * the UI thread. requestBankInfoThread builds a query from the session and user ids held in
 * MemoryData and sends it through the shared HTTPCommunicate. It then posts the response to the
 * given activity. There, a non-negative retcode goes to onSuccessed and a negative one goes to
 * onFailed, and onFinally follows in both cases.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.util;

import android.app.Activity;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.IRequestBankInfoComplete;
import gnnt.MEBS.bankinterfacem6.zhyh.log.OutPutStackTrace;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.BanksInfoQueryReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.BanksInfoQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 请求银行信息/银行账户列表信息
 *
 */
public class RequestBankInfoUtil {

    /**
     * Set once by the constructor; its methods are only called from the runnable posted to the
     * activity's UI thread.
     */
    private IRequestBankInfoComplete iRequestBankInfoComplete;

    public RequestBankInfoUtil(IRequestBankInfoComplete iRequestBankInfoComplete) {
        this.iRequestBankInfoComplete = iRequestBankInfoComplete;
    }

    public void requestBankInfoThread(final Activity activity) {
        new Thread() {
            @Override
            public void run() {
                //获取银行帐号信息
                final BanksInfoQueryReqVO banksInfoQueryReqVO = new BanksInfoQueryReqVO();
                banksInfoQueryReqVO.setSessionId(MemoryData.getInstance().getSessionId());
                banksInfoQueryReqVO.setUserId(MemoryData.getInstance().getUserId());
                HTTPCommunicate httpCommunicate = MemoryData.getInstance().getHttpCommunicate();
                // With no HTTPCommunicate stored, the worker thread ends without calling any
                // callback, so onFinally is not reached either.
                if (httpCommunicate == null) {
                    return;
                }
                // Blocking network call, which is why it runs on the worker thread rather than the
                // caller's.
                final BanksInfoQueryRepVO bankInfoQueryRepVO = (BanksInfoQueryRepVO) httpCommunicate.getResponseVO(banksInfoQueryReqVO);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A retcode of 0 counts as success; for example, -1 goes to onFailed.
                            if (bankInfoQueryRepVO.getResult().getRetcode() >= 0) {
                                iRequestBankInfoComplete.onSuccessed(bankInfoQueryRepVO);
                            } else {
                                iRequestBankInfoComplete.onFailed(bankInfoQueryRepVO);
                            }
                            iRequestBankInfoComplete.onFinally(bankInfoQueryRepVO);
                        } catch (Exception e) {
                            e.printStackTrace();
                            GnntLog.e(RequestBankInfoUtil.this.getClass().getName(), OutPutStackTrace.outPutStackTraceString(e));
                        }
                    }
                });
            }
        }.start();
    }
}
