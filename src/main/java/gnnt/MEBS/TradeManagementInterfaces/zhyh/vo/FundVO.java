/*
 * Plain holder for one fund query result: a success flag plus four amounts, all held as double.
 * Values are filled through setters and read back through matching getters.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 交易模式的资金信息
 */
public class FundVO {
    /** 是否取值成功 */
    private boolean isSuccess;
    /** 可用余额 */
    private double realfunds;
    /** 浮动盈亏 */
    private double floatPL;
    /** 总投资额 */
    private double capital;
    /** 冻结金额 */
    private double holdfunds;

    /**
     * A new instance holds false here and 0.0 for every amount, so a zero balance can only be
     * trusted once this flag has been set to true.
     */
    public boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public double getRealfunds() {
        return realfunds;
    }

    public void setRealfunds(double realfunds) {
        this.realfunds = realfunds;
    }

    public double getFloatPL() {
        return floatPL;
    }

    public void setFloatPL(double floatPL) {
        this.floatPL = floatPL;
    }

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
}
