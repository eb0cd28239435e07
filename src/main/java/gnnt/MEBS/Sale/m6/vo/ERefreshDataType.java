package gnnt.MEBS.Sale.m6.vo;

/**
 * 区分刷新类型
 */
public enum ERefreshDataType {
    /**
     * 仓库货转到提货单后IssueData的值，
     * 广告轮播时用来设置页面数据刷新为广告轮播页面数据
     * (部分修改)
     */
    REFRESH,

    /**
     * 广告轮播时用来设置页面数据刷新为广告轮播页面数据
     * (全部修改)
     */
    SHOW,

    /**
     * 交易成功后，刷新交易数据
     */
    TRADE_DATA_CHANGE,

    /**
     * 开提货单成功后，刷新交易提货仓库数据
     */
    ISSUE_DATA_CHANGE,

    /**
     * 交易交收日，刷新交收数据
     */
    DELIVERY_DATA_CHANGE,

    /**
     * 交易转让日，刷新转让数据
     */
    TRANSFER_DATA_CHANGE,

    /**
     * 成功获取积分数据后，刷新积分页面数据
     */
    INTEGRAL_DATA_CHANGE,

    /**
     * 成功获取提货单数据后，刷新仓库提货交易界面的提货单数据
     */
    TRANS_DATA_CHANGE,

    /**
     * 成功获取仓单数据后，刷新仓库提货交易界面的仓单数据
     */
    BILL_DATA_CHANGE,
}
