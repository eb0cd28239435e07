package gnnt.MEBS.QuotationF.zhyh.vo;

/**
 * 一个行情列表的排序方式
 */
public class SortType {
    /**
     * 排序类型（服务器的排序号，见TitleTagVO.getSortTypeByTag），0按代码
     */
    public byte mSortType = 0;
    /**
     * 0升序，1降序
     */
    public byte mSequenceType = 0;
    /**
     * 排序的列（TitleTagVO中的标签）
     */
    public int mSortTag = TitleTagVO.CODE;
    /**
     * 该交易类型下选中的市场
     */
    public String marketId;
}
