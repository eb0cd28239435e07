/*
 * Reports how many processors the runtime offers, clamped so the result is at least 1.
 */
package gnnt.MEBS.gnntUtil.tools;

public class DevicesInfo {
  /**
   * 设备的CPU核数
   */
  public static int getNumCores() {
    return Math.max(1, Runtime.getRuntime().availableProcessors());
  }
}
