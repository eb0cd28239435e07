/*
 * Builds an order request: typed setters turn numbers into strings for direction, price, quantity
 * and order type, while the string setters copy user, pending number, commodity and random code,
 * and setProtocolName selects "order" with OrderRepVO as the reply type. Unlike the other requests
 * here, setProtocolName is public.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderRepVO;

/**
 * 委托请求VO
 * 类 名 称: OrderReqVO
 */
public class OrderReqVO extends ReqVO {
    /**
     * 用户代码:
     */
    private String U;
    /**
     * 会话代码:
     */
    private String SI;
    /**
     * 委托号:
     */
    private String PN;
    /**
     * 买卖方向:
     *      * （必送项）（买、卖）
     */
    private String BS;
    /**
     * 商品代码
     */
    private String COI;
    /**
     * 委托价格:
     *      * （必送项）（当组合持仓转平仓、组合转单、
     *      * 组合转移仓时，此为转入转出价差）
     */
    private String OP;
    /**
     * 委托数量:
     *      * （int）（必送项）（当系数商品且委托类型为调账类，
     *      * 百分比调整，此为百分比数量，其他为重量数量）
     */
    private String OQ;
    /**
     * 委托类型:
     *     * 当类型为持仓转销时，REFID2放合约；
     *     * 当类型为调账类，REFID2放价格
     *     * （必送项）（开仓：不送PC，平仓：送PC；
     *     * 合约商品：送OfferId，非合约商品：送SpotTypeNo；
     *     * 缺省按SpotTypeNo为最小可做现货平仓合约，其他以此为基础交易；
     *     * 当组合持仓转平仓，为OP9，此时COI为组合代码；
     *     * 当组合转单，为OP10，此时COI为组合代码）
     */
    private String OPT;

    /**
     * 随机码
     */
    private String TI;

    @Override
    public void setProtocolName() {
        this.protocolName = "order";
    }

    @Override
    public RepVO getRepVO() {
        return new OrderRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(long sessionID) {
        this.SI = String.valueOf(sessionID);
    }

    public void setPendingNo(String pendingNo) {
        this.PN = pendingNo;
    }

    /**
     * The short flag is stored as its decimal text, e.g. 1 becomes "1".
     */
    public void setBuySell(short flag) {
        BS = String.valueOf(flag);
    }

    public void setCommodityID(String value) {
        COI = value;
    }

    /**
     * String.valueOf(double) always keeps a fractional part and switches to exponent form from ten
     * million up, so 100 becomes "100.0" and 12345678.0 becomes "1.2345678E7".
     */
    public void setOrderPrice(double price) {
        OP = String.valueOf(price);
    }

    /**
     * The long quantity is sent as plain digits, e.g. 5 becomes "5".
     */
    public void setOrderQty(long quantity) {
        OQ = String.valueOf(quantity);
    }

    /**
     * The int order type is sent as its decimal text.
     */
    public void setOrderType(int orderType) {
        OPT = String.valueOf(orderType);
    }

    public void setRandomTrain(String randomTrain) {
        TI = randomTrain;
    }
}
