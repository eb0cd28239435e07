package gnnt.MEBS.InteractionInterfaces.zhyh;

/**
 * 需要自己处理返回键和交易价格的 Fragment
 */
public interface I_Fragment {

    /**
     * @return true 已处理返回键
     */
    boolean onBackPressed();

    /** 设置交易价格 */
    void setTradePrice(String price);
}
