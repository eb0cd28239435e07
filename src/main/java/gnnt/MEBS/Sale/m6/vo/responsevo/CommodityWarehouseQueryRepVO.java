/*
 * Holds a warehouse lookup reply for a commodity: shared RepResult status plus a list of
 * WarehouseInfo rows giving each warehouse's code, name and available quantity.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 商品所在仓库查询应答VO
 */
public class CommodityWarehouseQueryRepVO extends RepVO {
    private RepResult RESULT;
    private WarehouseQueryResultList RESULTLIST;

    public RepResult getResult() {
        return RESULT;
    }

    public WarehouseQueryResultList getResultList() {
        return RESULTLIST;
    }

    /**
     * 返回记录列表
     */
    public class WarehouseQueryResultList {
        private ArrayList<WarehouseInfo> REC;

        /**
         * Hands back the stored list reference, not a copy; null while REC is unassigned.
         */
        public ArrayList<WarehouseInfo> getWarehouseInfoList() {
            return REC;
        }
    }

    /**
     * 一条记录
     */
    public class WarehouseInfo {
        /**
         * 仓库代码
         */
        private String WI;
        /**
         * 仓库名称
         */
        private String WN;
        /**
         * 仓库中可提数量（支）
         */
        private String EQ;

        public String getWarehouseID() {
            return WI;
        }

        public String getWarehouseName() {
            return WN;
        }

        /**
         * EQ is converted to a long on each call, e.g. "300" gives 300.
         */
        public long getEnableQTY() {
            return StrConvertTool.strToLong(EQ);
        }
    }
}
