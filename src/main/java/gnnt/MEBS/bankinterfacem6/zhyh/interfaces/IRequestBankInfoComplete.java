package gnnt.MEBS.bankinterfacem6.zhyh.interfaces;

import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.BanksInfoQueryRepVO;

/**
 * 银行信息查询完成的回调（在UI线程执行）
 */
public interface IRequestBankInfoComplete {
    /** 返回码>=0 */
    void onSuccessed(BanksInfoQueryRepVO repVO);

    /** 返回码<0 */
    void onFailed(BanksInfoQueryRepVO repVO);

    /** 成功或失败之后都执行 */
    void onFinally(BanksInfoQueryRepVO repVO);
}
