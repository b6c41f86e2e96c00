/*
 * Returns the router's notice property as it is, with "" in place of null.
 */
package net.i2p.router.web;

/** Renders the router's system notice. */
public class NoticeHelper extends HelperBase {
  /** The notice, or "". */
  public String getSystemNotice() {
    String notice = _router.getProperty("notice");
    return notice == null ? "" : notice;
  }
}
