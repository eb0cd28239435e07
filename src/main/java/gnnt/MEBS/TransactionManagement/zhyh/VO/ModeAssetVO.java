/*
 * Holds one trade mode's fund figures as four doubles, its identifiers and display name, and an
 * int pxh that controls its sort position. The public constants 0 to 6 are the fixed pxh values,
 * so compareTo sorts modes in ascending constant order. toString writes every field on one line
 * for logging.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

public class ModeAssetVO implements Comparable<ModeAssetVO> {
    /**
     * 可用余额
     */
    private double realfunds;
    /**
     * 总投资额（投标/挂牌+持有货款）
     */
    private double capital;
    /**
     * 冻结金额
     */
    private double holdfunds;
    /**
     * 浮动盈亏（盯市盈亏+持有盈亏）
     */
    private double floatPL;
    /**
     * 对应TradeMode中的money
     */
    private String zjcbh;
    private String bh;
    private String tradeModeNm;

    /**
     * These constants are sort positions. A mode with pxh set to salePxh (0) sorts before one with
     * directSellPxh (4). setPxh accepts any int, so values outside 0 to 6 are not rejected.
     */
    public static final int salePxh = 0;// 销售中
    public static final int issuePxh = 1;// 发行中
    public static final int reactPxh = 2;// 申购中
    public static final int quotePxh = 3;// 报价转让中
    public static final int directSellPxh = 4;//定价出售中
    public static final int timerPxh = 5;// 竞欲交易中
    public static final int tiaoqiPxh = 6;// 调汽交易中

    /**
     * Defaults to 0, which equals salePxh, so a record whose pxh was never set sorts together with
     * sale modes.
     */
    private int pxh;

    public double getCapital() {
        return capital;
    }

    public void setCapital(double capital) {
        this.capital = capital;
    }

    public double getHoldfunds() {
        return holdfunds;
    }

    public void setHoldfunds(double holdfunds) {
        this.holdfunds = holdfunds;
    }

    public double getFloatPL() {
        return floatPL;
    }

    public void setFloatPL(double floatPL) {
        this.floatPL = floatPL;
    }

    public String getZjcbh() {
        return zjcbh;
    }

    public void setZjcbh(String zjcbh) {
        this.zjcbh = zjcbh;
    }

    public String getTradeModeNm() {
        return tradeModeNm;
    }

    public void setTradeModeNm(String tradeModeNm) {
        this.tradeModeNm = tradeModeNm;
    }

    public String getBh() {
        return bh;
    }

    public void setBh(String bh) {
        this.bh = bh;
    }

    public int getPxh() {
        return pxh;
    }

    public void setPxh(int pxh) {
        this.pxh = pxh;
    }

    public double getRealfunds() {
        return realfunds;
    }

    public void setRealfunds(double realfunds) {
        this.realfunds = realfunds;
    }

    @Override
    public int compareTo(ModeAssetVO another) {
        // Compares pxh ascending without subtraction. For example, issuePxh (1) against timerPxh
        // (5) returns -1, and equal pxh returns 0.
        if(this.pxh > another.getPxh()){
            return 1;
        }else if(this.pxh < another.getPxh()){
            return -1;
        }else{
            return 0;
        }
    }

    @Override
    public String toString() {
        // Includes all eight instance fields but none of the static constants.
        return "ModeAssetVO [realfunds=" + realfunds + ", capital=" + capital + ", holdfunds=" + holdfunds
                + ", floatPL=" + floatPL + ", zjcbh=" + zjcbh + ", bh=" + bh + ", tradeModeNm=" + tradeModeNm
                + ", pxh=" + pxh + "]";
    }

}
