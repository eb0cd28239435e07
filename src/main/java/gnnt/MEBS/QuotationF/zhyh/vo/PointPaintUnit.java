/*
 * Plain holder for one point's x and y coordinates.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

/**
 * 折线上的一个点
 */
public class PointPaintUnit {
    public float x;
    public float y;
}
