/*
 * Reply for adding or editing a delivery address: return code, message and the address number,
 * read through the inner EditAddressResult.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 新增或修改收货地址应答VO
 */
public class EditAddressRepVO extends RepVO {
    private EditAddressResult RESULT;

    public EditAddressResult getResult() {
        return RESULT;
    }

    /**
     * 返回结果
     */
    public class EditAddressResult {
        private String RETCODE;
        private String MESSAGE;
        /**
         * 地址编号
         */
        private String ADI;

        /**
         * RETCODE is parsed to a long on every call, e.g. "0" gives 0.
         */
        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        /**
         * The address number is returned as stored text without conversion, unlike the retcode.
         */
        public String getAddressID() {
            return ADI;
        }
    }
}
