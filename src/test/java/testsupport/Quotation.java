package testsupport;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import exchange.ExchangeServer;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import stub.quotation.QuotationStandIn;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The quotation module against its stand-ins: the quotation socket stand-in and the exchange
 * stand-in (comments, K-line history files), both in-process on free ports, and QuotationManager
 * initialised the way the framework does it (init with a start info, then the supported commodities).
 */
public final class Quotation {
    public final QuotationStandIn socket;
    public final ExchangeServer exchange;
    public final QuotationStartInfoVO startInfo = new QuotationStartInfoVO();

    public Quotation() throws IOException {
        socket = new QuotationStandIn(Paths.get("stubs/server/quotation-data.txt"));
        int port = socket.start(0);
        exchange = Exchange.start();
        String url = exchange.url();
        startInfo.setIp("127.0.0.1");
        startInfo.setSocketPort(port);
        startInfo.setHttpPort(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        startInfo.setUserID("000000016");
        startInfo.setUserName("测试交易员16");
        startInfo.setTradeTypes(new int[] {1, 3});
        List<QuotationStartInfoVO.FrameMarketInfo> markets = new ArrayList<>();
        markets.add(market("01", "现货连续", 1));
        markets.add(market("02", "挂牌交易", 3));
        startInfo.setMarketList(markets);
    }

    private static QuotationStartInfoVO.FrameMarketInfo market(String id, String name, int tradeType) {
        QuotationStartInfoVO.FrameMarketInfo m = new QuotationStartInfoVO.FrameMarketInfo();
        m.hqMarketID = id;
        m.marketName = name;
        m.marketID = Integer.parseInt(id);
        m.tradeType = tradeType;
        return m;
    }

    /** QuotationManager.init(null, startInfo) and the supported commodities of the first market. */
    public QuotationManager init(String... supported) {
        QuotationManager manager = QuotationManager.getInstance();
        manager.init(null, startInfo);
        manager.initUserCommodityData(new ArrayList<>(Arrays.asList(supported)));
        return manager;
    }

    public void close() throws IOException {
        QuotationManager.getInstance().destory();
        socket.close();
        exchange.stop();
    }

    /** A field's value, read by reflection (a screen's private state, for waiting on it). */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** Every text shown under the view, depth first. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }
}
