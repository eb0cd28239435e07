/*
 * Identifies one commodity by a market ID and commodity ID pair. Two instances are equal, and hash
 * alike, when both IDs match. dealCode turns a configured code such as marketID_commodityID into a
 * pair, using market 00 when no market is given.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

/**
 * * 品种基本信息
 *
 */
public class CommodityInfo {

    /**
     * The fields start as empty strings, but the constructor overwrites them with whatever is
     * passed, including null.
     */
    public CommodityInfo(String marketID, String commodityID) {
        this.marketID = marketID;
        this.commodityID = commodityID;
    }

    public String marketID = "";// 市场ID
    public String commodityID = ""; //商品ID

    /******************************************************************************
     * equals
     * hashCode
     ******************************************************************************/

    @Override
    public boolean equals(Object o) {
        // Both fields of the other object must be non-null, because equals is called on them
        // directly.
        if (o instanceof CommodityInfo) {
            CommodityInfo temp = (CommodityInfo) o;
            if (temp.marketID.equals(marketID) && temp.commodityID.equals(commodityID)) {
                return true;
            } else
                return false;
        } else
            return false;
    }

    @Override
    public int hashCode() {
        // Hashes the two IDs joined together, which agrees with equals. Distinct pairs can still
        // collide: ("0","01") and ("00","1") both hash "001".
        return (marketID + commodityID).hashCode();
    }

    /**
     * 把配置中字符串品种代码转换为市场ID、商品ID
     * 品种代码形式为：marketID_commodityID
     */
    public static CommodityInfo dealCode(String dealCodeStr) {
        String defMarketID = "00";
        String marketID = defMarketID;
        String commodityID = dealCodeStr;

        // The split happens at the first underscore only. "01_CU_X" gives market "01" and
        // commodity "CU_X", while "CU" keeps market "00". The input must be non-null.
        int index = commodityID.indexOf("_");
        if (index != -1) {
            marketID = commodityID.substring(0, index);
            commodityID = commodityID.substring(index + 1);
        }
        // A leading underscore, as in "_CU", leaves an empty market, which is reset to "00".
        if (marketID.length() == 0)
            marketID = defMarketID;

        return new CommodityInfo(marketID, commodityID);
    }

    @Override
    public String toString() {
        StringBuffer builder = new StringBuffer();
        builder.append("**" + getClass().getName() + "**\n");
        builder.append("marketID:" + marketID + "\n");
        builder.append("commodityID:" + commodityID + "\n");
        return builder.toString();
    }

}
