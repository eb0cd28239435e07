/*
 * Builds the mobile query for the claimed-transfer application list: set user and session,
 * optionally the type, and the request names "issue_transfer_query_mobile" with
 * DirectTransferQueryRepVO for the reply.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.DirectTransferQueryRepVO;

/**
 * 认领转让申请列表查询
 */
public class DirectTransferQueryReqVO extends ReqVO {
    /**
     * 用户代码
     */
    private String U;
    /**
     * 会话代码
     */
    private String SI;
    /**
     * 查询类型（Y记录数存在时返回记录数，其他不返回）
     */
    private String TYPE;

    @Override
    protected void setProtocolName() {
        this.protocolName = "issue_transfer_query_mobile";
    }

    @Override
    public RepVO getRepVO() {
        return new DirectTransferQueryRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(long sessionID) {
        this.SI = String.valueOf(sessionID);
    }

    /**
     * Per the field note only "Y" asks for a record count; the value is stored as given without
     * checking.
     */
    public void setType(String TYPE) {
        this.TYPE = TYPE;
    }
}
