/*
 * Carries three text values for the my_asset call; its reply type MyAssetRepVO lists one REC row
 * per JYMSBH with its ZJCBH and BH values.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.MyAssetRepVO;

/**
 * M3：查询交易员在市场各交易模式的资金账户（众易汇前置机）
 */
public class MyAssetReqVO extends ReqVO {
    /**
     * Each field is written only by its setter; any left unset stays null.
     */
    private String SFSBM;
    private String SESSIONID;
    private String SCBH;

    public void setSFSBM(String sFSBM) {
        this.SFSBM = sFSBM;
    }

    public void setSESSIONID(String sESSIONID) {
        this.SESSIONID = sESSIONID;
    }

    public void setSCBH(String sCBH) {
        this.SCBH = sCBH;
    }

    @Override
    protected void setProtocolName() {
        protocolName = "my_asset";
    }

    @Override
    public RepVO getRepVO() {
        return new MyAssetRepVO();
    }
}
