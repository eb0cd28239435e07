package gnnt.MEBS.TransactionManagement.zhyh.interfaces;

/**
 * 标记接口：交易模式管理器是空实现（该交易模式的模块不在本程序中）。
 * TradeMainFragment 见到它就不显示该模式的面板。
 */
public interface ITraderManagerEmpty {
}
