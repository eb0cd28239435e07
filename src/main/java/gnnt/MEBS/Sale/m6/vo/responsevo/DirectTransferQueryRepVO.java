/*
 * Holds the direct-transfer query response: a status block with return code, message and an end
 * date, plus a list of DirectTransferInfo records. Unlike most replies here, every record getter
 * returns the raw string, so price, quantity, fee and amount stay as text for the caller to parse.
 * Only the return code is converted, to a long.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/***
 * 直接转让查询应答VO
 *
 */
public class DirectTransferQueryRepVO extends RepVO {

    private DirectTransferQueryResult RESULT;
    private DirectTransferQueryResultList RESULTLIST;

    public DirectTransferQueryResult getResult() {
        return RESULT;
    }
    public DirectTransferQueryResultList getResultList() {
        return RESULTLIST;
    }

    /***
     * 直接转让信息列表
     *
     */
    public class DirectTransferQueryResultList{
        private ArrayList<DirectTransferInfo> REC;

        public ArrayList<DirectTransferInfo> getDirectTransferInfoList(){return REC;}

    }

    /***
     * 直接转让信息
     *
     */
    public class DirectTransferInfo{
        private String TAI;//转让编号

        private String COI;//商品ID

        private String CON;//商品名称

        private String P;//单价

        private String TQ;//数量

        private String TF;//手续费

        private String CT;//创建时间

        private String UT;//更新时间

        private String TP;//货款总计

        private String STA;//状态

        /**
         * Each getter returns its field unchanged; none converts numbers or formats the
         * timestamps.
         */
        public String getTransferId(){return TAI;}
        public String getCommodityId(){return COI;}
        public String getCommodityName(){return CON;}
        public String getPrice(){return P;}
        public String getQuantity(){return TQ;}
        public String getFee(){return TF;}
        public String getCreateTime(){return CT;}
        public String getUpdateTime(){return UT;}
        public String getAmount(){return TP;}
        public String getStatus(){return STA;}
    }

    /***
     * 查询返回结果
     *
     */
    public class DirectTransferQueryResult{
        private String RETCODE;

        private String ED;

        private String MESSAGE;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        /**
         * ED is returned as the raw string, and no date parsing is done here.
         */
        public String getEndDate() {
            return ED;
        }
    }

}
