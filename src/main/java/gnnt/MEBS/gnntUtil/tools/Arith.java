/*
 * Rounds doubles half up at a given decimal scale.
 */
package gnnt.MEBS.gnntUtil.tools;

import java.math.BigDecimal;

/**
 * 精确的四舍五入运算
 */
public class Arith {
  public static double format(double value, int scale) {
    if (Double.isNaN(value) || Double.isInfinite(value)) {
      return value;
    }
    // Going through Double.toString keeps the decimal text, so 2.675 at scale 2 rounds to 2.68
    // rather than 2.67.
    return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
  }
}
