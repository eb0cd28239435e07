/*
 * Converts between trade type codes and quotation type codes, returning -1 for any code without a
 * mapping. The reverse direction maps several quotation codes to one trade code: 2 and 4 both give
 * trade 1, so it is not one-to-one.
 */
package gnnt.MEBS.QuotationF.zhyh.utils;

public class TypeConvertUtil {
    /**
     * Round trips hold for the mapped trade codes: 1 maps to 2 and back to 1, 4 maps to 1 and back
     * to 4, and 3 maps to itself.
     */
    public static int TradeTypeToQuotationType(int type){
        switch (type) {
            case 1:
                return 2;
            case 3:
                return 3;
            case 4:
                return 1;
            default:
                return -1;
        }
    }

    public static int quotationTypeToTradeType(int type){
        switch (type){
            case 2:
            case 4:
                return 1;
            case 3:
            case 5:
                return 3;
            case 1:
            case 6:
                return 4;
            default:
                return -1;
        }
    }


}
