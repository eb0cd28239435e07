/*
 * Defines integer tags for the columns of a quote table and several preset column lists built from
 * those tags. For each tag there are two lookups: the server sort code for sorting by that column,
 * and the Android string resource for its header. getSortTypeByTag returns -1 for columns without
 * a sort code. getResByTag has a mode that swaps the header text of two columns.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

import gnnt.MEBS.QuotationF.zhyh.R;

/**
 * * 表头排列顺序
 *
 */
public class TitleTagVO {
    /**
     * The tags run consecutively from 100 to 121, and the switches below match these exact values.
     * A new tag needs a case in each lookup, or it falls through to the defaults.
     */
    public static final int NO = 100;
    public static final int NAME = 101;
    public static final int CODE = 102;
    public static final int CUR_PRICE = 103;
    public static final int CUR_AMOUNT = 104;
    public static final int SELL_PRICE = 105;
    public static final int SELL_AMOUNT = 106;
    public static final int BUY_PRICE = 107;
    public static final int BUY_AMOUNT = 108;
    public static final int TOTAL_AMOUNT = 109;
    public static final int UP_VALUE = 110;
    public static final int UP_RATE = 111;
    public static final int REVERSE_COUNT = 112;
    public static final int BALANCE = 113;
    public static final int OPEN_PRICE = 114;
    public static final int HIGH_PRICE = 115;
    public static final int LOW_PRICE = 116;
    public static final int YESTERDAY_BALANCE = 117;
    public static final int TOTAL_MONEY = 118;
    public static final int AMOUNT_RATE = 119;
    public static final int CONSIGN_RATE = 120;
    public static final int TURNOVER_RATE = 121;

    /**
     * 21 columns in header order, starting with row number, name and code. TURNOVER_RATE is the
     * one tag left out.
     */
    public static final int[] TOTAL_MULTI_QUOTE_ITEMS = {NO, NAME, CODE, CUR_PRICE, CUR_AMOUNT, SELL_PRICE, SELL_AMOUNT,
            BUY_PRICE, BUY_AMOUNT, TOTAL_AMOUNT, UP_VALUE, UP_RATE, REVERSE_COUNT, BALANCE, OPEN_PRICE, HIGH_PRICE,
            LOW_PRICE, YESTERDAY_BALANCE, TOTAL_MONEY, AMOUNT_RATE, CONSIGN_RATE};
    /**
     * 14 price and volume columns. It has no NO, NAME, CODE, UP_RATE or TOTAL_MONEY, and none of
     * the three rate columns.
     */
    public static final int[] DEFAULT_MULTI_QUOTE_ITEMS = {CUR_PRICE, CUR_AMOUNT, SELL_PRICE, SELL_AMOUNT, BUY_PRICE,
            BUY_AMOUNT, TOTAL_AMOUNT, UP_VALUE, REVERSE_COUNT, BALANCE, OPEN_PRICE, HIGH_PRICE, LOW_PRICE,
            YESTERDAY_BALANCE};
    /**
     * 19 columns. This is the only preset that includes TURNOVER_RATE.
     */
    public static final int[] DEFAULT_ISSUE_ITEMS = {CUR_PRICE, UP_VALUE, UP_RATE, BUY_PRICE, BUY_AMOUNT,
            SELL_PRICE, SELL_AMOUNT, CUR_AMOUNT, OPEN_PRICE, HIGH_PRICE, LOW_PRICE, BALANCE, YESTERDAY_BALANCE,
            TOTAL_MONEY, TOTAL_AMOUNT, REVERSE_COUNT, AMOUNT_RATE, CONSIGN_RATE, TURNOVER_RATE};
    /**
     * A short 9-column preset of prices and changes, with no amount columns.
     */
    public static final int[] DEFAULT_QUOTE_ITEMS = {CUR_PRICE, UP_VALUE, UP_RATE, BUY_PRICE, SELL_PRICE, OPEN_PRICE,
            HIGH_PRICE, LOW_PRICE, YESTERDAY_BALANCE};
    /**
     * The same 18 columns, in the same order, as DEFAULT_ISSUE_ITEMS without TURNOVER_RATE.
     */
    public static final int[] DEFAULT_ORDER_ITEMS = {CUR_PRICE, UP_VALUE, UP_RATE, BUY_PRICE, BUY_AMOUNT, SELL_PRICE,
            SELL_AMOUNT, CUR_AMOUNT, OPEN_PRICE, HIGH_PRICE, LOW_PRICE, BALANCE, YESTERDAY_BALANCE, TOTAL_MONEY,
            TOTAL_AMOUNT, REVERSE_COUNT, AMOUNT_RATE, CONSIGN_RATE};

    /**
     * Passes -1, so BALANCE and REVERSE_COUNT get their plain headers, never the _issue variants.
     */
    public static final int getResByTag(int tag) {
        return getResByTag(tag, -1);
    }

    // 表头对应的服务端排序类型，-1 表示不支持排序
    public static byte getSortTypeByTag(int tag) {
        // Starts at -1, so any tag without a case, such as NAME or BUY_PRICE, reports no server
        // sort.
        byte result = -1;
        // The returned codes do not follow tag order. For example, TOTAL_AMOUNT (109) gives 9 and
        // TURNOVER_RATE (121) gives 11.
        switch (tag) {
            case TitleTagVO.CODE:
                result = 0;
                break;
            case TitleTagVO.CUR_PRICE:
                result = 1;
                break;
            case TitleTagVO.UP_VALUE:
                result = 2;
                break;
            case TitleTagVO.UP_RATE:
                result = 3;
                break;
            case AMOUNT_RATE:
                result = 5;
                break;
            case TOTAL_MONEY:
                result = 6;
                break;
            case CONSIGN_RATE:
                result = 7;
                break;
            case TURNOVER_RATE:
                result = 11;
                break;
            case TOTAL_AMOUNT:
                result = 9;
                break;
        }
        return result;
    }

    /**
     * Only noTransfromType == 1 selects the first branch. Any other value, including the -1 from
     * the one-argument overload, uses the second branch.
     */
    public static final int getResByTag(int tag, int noTransfromType) {
        // The two branches return the same resources for every tag except BALANCE and
        // REVERSE_COUNT, which use the _issue strings in this branch.
        if (noTransfromType == 1) {
            switch (tag) {
                case NO:
                    return R.string.hq_No;
                case NAME:
                    return R.string.hq_Name;
                case CODE:
                    return R.string.hq_Code;
                case CUR_PRICE:
                    return R.string.hq_CurPrice;
                case CUR_AMOUNT:
                    return R.string.hq_CurAmount;
                case SELL_PRICE:
                    return R.string.hq_SellPrice;
                case SELL_AMOUNT:
                    return R.string.hq_SellAmount;
                case BUY_PRICE:
                    return R.string.hq_BuyPrice;
                case BUY_AMOUNT:
                    return R.string.hq_BuyAmount;
                case UP_VALUE:
                    return R.string.hq_UpValue;
                case UP_RATE:
                    return R.string.hq_UpRate;
                case OPEN_PRICE:
                    return R.string.hq_OpenPrice;
                case HIGH_PRICE:
                    return R.string.hq_HighPrice;
                case LOW_PRICE:
                    return R.string.hq_LowPrice;
                case YESTERDAY_BALANCE:
                    return R.string.hq_YesterBalance;
                case TOTAL_MONEY:
                    return R.string.hq_TotalMoney;
                case AMOUNT_RATE:
                    return R.string.hq_AmountRate;
                case CONSIGN_RATE:
                    return R.string.hq_ConsignRate;
                case TOTAL_AMOUNT:
                    return R.string.hq_TotalAmount;
                case TURNOVER_RATE:
                    return R.string.hq_TurnoverRate;
                case BALANCE:
                    return R.string.hq_Balance_issue;
                case REVERSE_COUNT:
                    return R.string.hq_ReverseCount_issue;
                default:
                    break;
            }
        } else {
            switch (tag) {
                case NO:
                    return R.string.hq_No;
                case NAME:
                    return R.string.hq_Name;
                case CODE:
                    return R.string.hq_Code;
                case CUR_PRICE:
                    return R.string.hq_CurPrice;
                case CUR_AMOUNT:
                    return R.string.hq_CurAmount;
                case SELL_PRICE:
                    return R.string.hq_SellPrice;
                case SELL_AMOUNT:
                    return R.string.hq_SellAmount;
                case BUY_PRICE:
                    return R.string.hq_BuyPrice;
                case BUY_AMOUNT:
                    return R.string.hq_BuyAmount;
                case UP_VALUE:
                    return R.string.hq_UpValue;
                case UP_RATE:
                    return R.string.hq_UpRate;
                case OPEN_PRICE:
                    return R.string.hq_OpenPrice;
                case HIGH_PRICE:
                    return R.string.hq_HighPrice;
                case LOW_PRICE:
                    return R.string.hq_LowPrice;
                case YESTERDAY_BALANCE:
                    return R.string.hq_YesterBalance;
                case TOTAL_MONEY:
                    return R.string.hq_TotalMoney;
                case AMOUNT_RATE:
                    return R.string.hq_AmountRate;
                case CONSIGN_RATE:
                    return R.string.hq_ConsignRate;
                case TOTAL_AMOUNT:
                    return R.string.hq_TotalAmount;
                case TURNOVER_RATE:
                    return R.string.hq_TurnoverRate;
                case BALANCE:
                    return R.string.hq_Balance;
                case REVERSE_COUNT:
                    return R.string.hq_ReverseCount;
                default:
                    break;
            }
        }
        // Every defined tag has a case in both branches. Only unknown values, such as 99 or 122,
        // reach this fallback header string, and no error is raised.
        return R.string.hq_default_string;
    }
}
