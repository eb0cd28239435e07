/*
 * A commodity ID and name that sort by ID.
 */
package gnnt.MEBS.Sale.m6.vo;

/**
 * 商品基本信息：代码和名称，按代码排序
 */
public class CommodityBasicInfo implements Comparable<CommodityBasicInfo> {
    private String mId;
    private String mName;

    public CommodityBasicInfo(String id, String name) {
        mId = id;
        mName = name;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    @Override
    public int compareTo(CommodityBasicInfo another) {
        // Compares IDs as strings, so "10" comes before "9". A null ID throws
        // NullPointerException.
        return mId.compareTo(another.getId());
    }
}
