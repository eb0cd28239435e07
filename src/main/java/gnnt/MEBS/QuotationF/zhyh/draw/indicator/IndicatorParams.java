/*
 * Holds the K-line zoom state. A zoom level maps to a per-bar pixel width, and the area width
 * divided by that width gives how many bars fit on screen. The public position fields are set and
 * read by callers.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

/**
 * K线指标的显示参数
 */
public class IndicatorParams {
    public int screenCount; //当前屏幕可显示的K线数
    private int virtualRatio = 10 + 12;  //缩放级别
    private float ratio;        //每根K线占用的宽度
    public int endPos = 0;
    public int maxPos = 0;
    public int end = 0;
    public int begin = 0;
    private int kLineRectWidth = 0;//K线区域宽度

    public IndicatorParams(int kLineRectWidth) {
        this.kLineRectWidth = kLineRectWidth;
        // The default level 22 gives 12 px per bar. screenCount stays 0 until
        // calculateCurScreenCount runs.
        ratio = (float) (virtualRatio - 10);

    }


    /**
     * 计算当前屏幕可显示的K线数
     */
    public void calculateCurScreenCount() {
        screenCount = (int) (kLineRectWidth / ratio);
    }

    /**
     * 设置新的缩放级别
     *
     * @param newRatio 缩放级别，不大于10时每根K线宽度小于1
     */
    public void setNewVirtualRatio(int newRatio) {
        this.virtualRatio = newRatio;
        if (virtualRatio <= 10) {
            // Levels of 10 and below give widths under one pixel, e.g. 10 → 1/2 and 9 → 1/3. Above
            // 10 the width is level − 10, e.g. 12 → 2.
            this.ratio = (float) 1 / (12 - virtualRatio);
        } else {
            this.ratio = (float) (virtualRatio - 10);
        }
        calculateCurScreenCount();
    }

    public int getVirtualRatio() {
        return virtualRatio;
    }


    public float getRatio() {
        return ratio;
    }
}
