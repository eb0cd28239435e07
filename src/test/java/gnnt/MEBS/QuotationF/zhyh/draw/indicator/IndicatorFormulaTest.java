/*
 * Feeds hand-built bar series to OBV, RSI, BIAS, DMA and EXPMA, then compares their mData arrays
 * with values worked out by hand. bars builds flat bars whose open, high, low and close all equal
 * the given close. computed sets the indicator's range to every bar and calls makePaintData on a
 * 600×300 rect, which fills mData. ShadowTextMetrics is installed through @Config.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.ShadowTextMetrics;

/** The bottom indicators of the K-line screen compute their usual formulas from the bars (hand-worked examples). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTextMetrics.class)
public class IndicatorFormulaTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static KLineData[] bars(float[] closes, long[] volumes) {
        KLineData[] bars = new KLineData[closes.length];
        for (int i = 0; i < closes.length; i++) {
            KLineData b = new KLineData();
            // The dates are consecutive integers, one per bar.
            b.date = 20240101 + i;
            b.openPrice = b.highPrice = b.lowPrice = b.closePrice = closes[i];
            // With null volumes, every bar carries a volume of 100.
            b.totalAmount = volumes == null ? 100 : volumes[i];
            bars[i] = b;
        }
        return bars;
    }

    private <T extends IndicatorBase> T computed(T indicator, KLineData[] bars) {
        // The range is inclusive, from index 0 to length − 1, so every bar is computed.
        indicator.mIndicatorParams.begin = 0;
        indicator.mIndicatorParams.end = bars.length - 1;
        indicator.makePaintData(bars, new Rect(0, 0, 600, 300));
        return indicator;
    }

    private IndicatorParams params() {
        return new IndicatorParams(600);
    }

    @Test
    public void obvAddsUpVolumeOnRisesAndTakesItOffOnFalls() {
        OBV obv = computed(new OBV(context, params(), 2, new RHColor(0)),
                bars(new float[] {10, 11, 11, 9, 12}, new long[] {100, 200, 300, 400, 500}));
        // Trace: 11 > 10 adds 200 to give 200; 11 = 11 leaves it at 200; 9 < 11 takes off 400 to
        // give −200; 12 > 9 adds 500 to give 300. The first bar starts at 0.
        assertArrayEquals(new float[] {0, 200, 200, -200, 300}, obv.mData[0], 0f);
    }

    @Test
    public void rsiAveragesGainsAndLossesWilderStyle() {
        // changes +1 -1 +2 -1 +2 +1: over 6 days gains average 1, losses 1/3 -> 75; then -2 -> 62.5
        RSI rsi = computed(new RSI(context, params(), 2, new RHColor(0)),
                bars(new float[] {10, 11, 10, 12, 11, 13, 14, 12}, null));
        assertEquals(75f, rsi.mData[0][6], 0.001f);
        // Each average is smoothed as (previous × 5 + today) / 6. The −2 day adds 0 to the gains
        // and 2 to the losses, and the result is gains / (gains + losses) × 100.
        assertEquals((5f / 6) / (5f / 6 + (1f / 3 * 5 + 2) / 6) * 100, rsi.mData[0][7], 0.001f);
    }

    @Test
    public void biasAndDmaCompareTheCloseWithItsAverages() {
        float[] closes = new float[60];
        for (int i = 0; i < closes.length; i++) closes[i] = i + 1;
        BIAS bias = computed(new BIAS(context, params(), 2, new RHColor(0)), bars(closes, null));
        // Index 5 is the sixth bar. MA6 of 1..6 is 3.5, so BIAS6 is (6 − 3.5) / 3.5 × 100.
        assertEquals((6 - 3.5f) / 3.5f * 100, bias.mData[0][5], 0.001f); // BIAS6 on 1..6
        // DMA = MA10 - MA50 of a straight line 1..60 is always (50-10)/2 = 20
        DMA dma = computed(new DMA(context, params(), 2, new RHColor(0)), bars(closes, null));
        // Index 49 is the first bar with 50 closes, so MA50 exists from there on. mData[1] also
        // reads 20 at index 58, as any average of a constant 20 must.
        assertEquals(20f, dma.mData[0][49], 0.001f);
        assertEquals(20f, dma.mData[1][58], 0.001f);
    }

    @Test
    public void expmaWeighsTheNewCloseTwiceOverNPlusOne() {
        EXPMA expma = computed(new EXPMA(context, params(), 2, new RHColor(0)), bars(new float[] {10, 23, 10}, null));
        // The first value is seeded with the first close. The next step uses 2 / 13, which gives
        // (46 + 110) / 13 = 12.
        assertEquals(10f, expma.mData[0][0], 0f);
        assertEquals((2 * 23 + 11 * 10) / 13f, expma.mData[0][1], 0.001f);
        assertEquals((2 * 10 + 11 * expma.mData[0][1]) / 13f, expma.mData[0][2], 0.001f);
    }
}
