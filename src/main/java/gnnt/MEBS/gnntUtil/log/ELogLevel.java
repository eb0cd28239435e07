/*
 * GnntLog compares these values by their order, so adding or reordering values changes the
 * filtering.
 */
package gnnt.MEBS.gnntUtil.log;

/**
 * 日志级别，由低到高；GnntLog只输出不低于当前级别的日志
 */
public enum ELogLevel {
  VERBOSE, DEBUG, INFO, WARN, ERROR, NONE
}
