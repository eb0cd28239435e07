/*
 * Names the three views of a commodity's detail page.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.FunctionKey;

/**
 * 商品行情详情页的页面：分时、K线、成交明细
 */
public enum E_KLineOrMin {
    MINLINE, KLINE, BILLDATAIL
}
