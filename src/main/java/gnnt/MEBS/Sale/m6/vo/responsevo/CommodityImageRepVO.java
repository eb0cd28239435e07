/*
 * Holds the commodity-image response: a status block and a list of ImageInfo records, each pairing
 * a commodity ID with its image data. Values are returned exactly as received.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 获取商品图片应答VO
 *
 */
public class CommodityImageRepVO extends RepVO {
    private Result RESULT;

    private ResultList RESULTLIST;

    public Result getResult() {
        return RESULT;
    }
    public ResultList getResultList() {
        return RESULTLIST;
    }

    /**
     *返回结果
     */
    public class Result {
        private String RETCODE;

        private String MESSAGE;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    /**
     * 商品图片信息结合
     */
    public class ResultList {
        private ArrayList<ImageInfo> REC;

        public ArrayList<ImageInfo> getList() {
            return REC;
        }
    }

    /**
     * 商品图片信息
     */
    public class ImageInfo {
        private String CI;

        private String PA;

        public String getCommodityId() {
            return CI;
        }

        /**
         * Returns PA unchanged, and no Base64 decoding is done in this class.
         */
        public String getBase64() {
            return PA;
        }
    }
}
