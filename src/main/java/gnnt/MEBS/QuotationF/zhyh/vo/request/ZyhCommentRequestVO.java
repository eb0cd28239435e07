/*
 * Gathers the fields for posting a comment on a commodity under the protocol name ZyhComment:
 * market, commodity, nickname, user, device code, session and text. ZyhCommentResponseVO is its
 * response type. Each setter stores its argument as given, without checks or trimming.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ZyhCommentResponseVO;

/**
 * 发表商品评论，回应为 ZyhCommentResponseVO
 */
public class ZyhCommentRequestVO extends ReqVO {
    /** 行情市场ID */
    private String MARKETID;
    /** 商品ID */
    private String COMMODITYID;
    /** 昵称（用户名） */
    private String NICKNAME;
    /** 用户ID */
    private String USERID;
    /** 设备码 */
    private String PINSCODE;
    /** 登录sessionID */
    private String SESSIONID;
    /** 评论内容 */
    private String CONTENT;

    public void setMarketID(String marketID) {
        MARKETID = marketID;
    }

    public void setCommodityID(String commodityID) {
        COMMODITYID = commodityID;
    }

    public void setNickName(String nickName) {
        // The nickname and user ID are independent fields; setting one never fills the other.
        NICKNAME = nickName;
    }

    public void setUserID(String userID) {
        USERID = userID;
    }

    public void setPinsCode(String pinsCode) {
        PINSCODE = pinsCode;
    }

    public void setSessionID(String sessionID) {
        SESSIONID = sessionID;
    }

    public void setContent(String content) {
        // The text goes out exactly as given; length or empty content is not checked here.
        CONTENT = content;
    }

    @Override
    protected void setProtocolName() {
        protocolName = "ZyhComment";
    }

    @Override
    public RepVO getRepVO() {
        // A fresh response object per call keeps the replies of separate posts apart.
        return new ZyhCommentResponseVO();
    }
}
