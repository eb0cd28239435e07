/*
 * Base for every decoded quotation reply, plus the factory that builds them. getResponseVO maps a
 * one-byte protocol code to a subclass, then has that subclass read its body from the stream
 * through setValue; each subclass reports its own code through getProtocolName. A code with no
 * case is logged and yields null without any bytes being read.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class ResponseVO {
    /**
     * Runtime class name of the concrete subclass, set when each instance is created.
     */
    protected String tag = this.getClass().getName();

    public static ResponseVO getResponseVO(byte requestName,
                                           DataInputStream dataIS) {
        ResponseVO responseVO = null;
        // For the shown subclasses, each case uses the byte that the built class returns from
        // getProtocolName (12 for MinLineIntervalResponseVO, 8 for TradeSectionResponseVO, and so
        // on). A new reply type therefore needs a case here as well as its own code. Code 5 builds
        // the deprecated SortResponseVO; 26 builds SortNewResponseVO.
        switch (requestName) {
            case 4:
                responseVO = new QuoteResponseVO();
                break;
            case 7:
                responseVO = new BillDataResponseVO();
                break;
            case 9:
                responseVO = new DateTimeResponseVO();
                break;
            case 15:
                responseVO = new IndustryDictResponseVO();
                break;
            case 1:
                responseVO = new MarketInfoResponseVO();
                break;
            case 0:
                responseVO = new HeartResponseVO();
                break;
            case 6:
                responseVO = new MinDataResponseVO();
                break;
            case 5:
                responseVO = new SortResponseVO();
                break;
            case 21:
                responseVO = new KLineResponseVO();
                break;
            case 16:
                responseVO = new RegionDictResponseVO();
                break;
            case 10:
                responseVO = new MarketSortResponseVO();
                break;
            case 8:
                responseVO = new TradeSectionResponseVO();
                break;
            case 14:
                responseVO = new ClearResponseVO();
                break;
            case 3:
                responseVO = new CommodityPropertyResponseVO();
                break;
            case 12:
                responseVO = new MinLineIntervalResponseVO();
                break;
            case 19:
                responseVO = new MyCommodityResponseVO();
                break;
            case 26:
                responseVO = new SortNewResponseVO();
                break;
            case 22:
                responseVO = new GetServiceNameResponse();
                break;
            case 25:
                responseVO = new BreedInfoResponseVO();
                break;
            case 27:
                responseVO = new MarketRankResponseVO();
                break;
            default:
                // The stream is not read in this branch, so the remaining body bytes are left for
                // the caller.
                GnntLog.e(ResponseVO.class.getName(), requestName + " Is Invalid Data!");
                break;
        }
        // An IOException is printed and null is returned, so a partly read body is never
        // handed to callers as a full one.
        if (responseVO != null) {
            try {
                responseVO.setValue(dataIS);
            } catch (IOException e) {
                e.printStackTrace();
                responseVO = null;
            }
        }
        return responseVO;
    }

    /**
     * Implementations read fields in wire order and let IOException propagate, which the factory
     * turns into a null result.
     */
    public abstract void setValue(DataInputStream dataIS) throws IOException;

    public abstract byte getProtocolName();

}
