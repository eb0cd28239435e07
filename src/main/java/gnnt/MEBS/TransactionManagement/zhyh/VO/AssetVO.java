/*
 * Mutable record for one member's asset entry in one market, with string identifiers, display
 * names, numeric asset figures and two boolean flags. Every field is read and written through
 * plain getters and setters, with no validation or derived values. compareTo orders records only
 * by the int memberPXH, so sorting a list of these puts the smallest memberPXH first, and records
 * with the same value compare as equal whatever their other fields hold.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

public class AssetVO implements Comparable<AssetVO> {
    private String zjcbh;
    private String bh;
    //上日可用资金
    private double kyzj;
    private String memberNm;
    /**
     * memberPXH is the only sort key in compareTo. It defaults to 0, so a record that never had it
     * set sorts with every other record holding 0.
     */
    private int memberPXH;
    private String marketNm;

    private String trade;
    private String marketLogo;

    //专属
    private String tradeTag;

    public double getHk() {
        return hk;
    }

    public void setHk(double hk) {
        this.hk = hk;
    }

    private double hk;

    public double getKyzj() {
        return kyzj;
    }

    public void setKyzj(double kyzj) {
        this.kyzj = kyzj;
    }

    public double getDqqy() {
        return dqqy;
    }

    public void setDqqy(double dqqy) {
        this.dqqy = dqqy;
    }

    public double getCyyk() {
        return cyyk;
    }

    public void setCyyk(double cyyk) {
        this.cyyk = cyyk;
    }

    public double getYkbl() {
        return ykbl;
    }

    public void setYkbl(double ykbl) {
        this.ykbl = ykbl;
    }

    //盯市盈亏
    private double dqqy;
    //持有盈亏
    private double cyyk;
    //盈亏比例
    private double ykbl;

    /**
     * Starts false and changes only through setAddCalculate. Nothing in this class reads it to
     * compute anything.
     */
    private boolean isAddCalculate=false;

    //标记是否初始化资产信息
    private boolean isAssetSuccess=false;

    public String getZjcbh() {
        return zjcbh;
    }

    public void setZjcbh(String zjcbh) {
        this.zjcbh = zjcbh;
    }

    public String getBh() {
        return bh;
    }

    public void setBh(String bh) {
        this.bh = bh;
    }

    public String getMemberNm() {
        return memberNm;
    }

    public void setMemberNm(String memberNm) {
        this.memberNm = memberNm;
    }

    public int getMemberPXH() {
        return memberPXH;
    }

    public void setMemberPXH(int memberPXH) {
        this.memberPXH = memberPXH;
    }

    public String getMarketNm() {
        return marketNm;
    }

    public void setMarketNm(String marketNm) {
        this.marketNm = marketNm;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public String getMarketLogo() {
        return marketLogo;
    }

    public void setMarketLogo(String marketLogo) {
        this.marketLogo = marketLogo;
    }

    public String getTradeTag() {
        return tradeTag;
    }

    public void setTradeTag(String tradeTag) {
        this.tradeTag = tradeTag;
    }

    public boolean isAssetSuccess() {
        return isAssetSuccess;
    }

    /**
     * The setter drops the "is" prefix of the field, so the property is assetSuccess while the
     * field stays isAssetSuccess.
     */
    public void setAssetSuccess(boolean assetSuccess) {
        isAssetSuccess = assetSuccess;
    }

    @Override
    public int compareTo(AssetVO another) {
        // Uses explicit comparisons instead of subtraction, so extreme int values cannot overflow
        // the result. For example, 3 against 5 returns -1, 5 against 3 returns 1, and 4 against 4
        // returns 0. A null argument throws NullPointerException. equals is not overridden, so two
        // distinct records with equal memberPXH compare as 0 but are not equal, and a sorted set
        // using this order keeps only one of them.
        if(this.memberPXH > another.getMemberPXH()){
            return 1;
        }else if(this.memberPXH < another.getMemberPXH()){
            return -1;
        }else{
            return 0;
        }
    }

    public boolean isAddCalculate() {
        return isAddCalculate;
    }

    public void setAddCalculate(boolean addCalculate) {
        isAddCalculate = addCalculate;
    }

    //余额宝
    private String memberId;
    /**
     * Unlike memberPXH, memberId and marketId are strings and take no part in ordering.
     */
    private String marketId;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }
}
