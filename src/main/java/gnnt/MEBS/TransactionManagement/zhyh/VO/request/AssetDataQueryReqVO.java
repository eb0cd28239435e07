/*
 * Request for the asset_data_query protocol. The setters fill U and SI, setProtocolName assigns
 * the inherited protocolName, and getRepVO supplies a new AssetDataQueryRepVO as the paired
 * response object.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.AssetDataQueryRepVO;

/**
 * 查询交易员的资产数据（报表前置机）：当前权益、总盈亏、总贷款
 */
public class AssetDataQueryReqVO extends ReqVO {
    private String U;
    private String SI;

    public void setUserId(String userId) {
        this.U = userId;
    }

    public void setSessionId(String sessionId) {
        this.SI = sessionId;
    }

    @Override
    protected void setProtocolName() {
        protocolName = "asset_data_query";
    }

    @Override
    public RepVO getRepVO() {
        return new AssetDataQueryRepVO();
    }
}
