/*
 * Reads the newestVersion property of this helper's router, which is null when it is unset.
 */
package net.i2p.router.web;

/** Tells of the router's updates. */
public class ConfigUpdateHelper extends HelperBase {
  /** The announced newest version. */
  public String getUpdateVersion() {
    return _router.getProperty("newestVersion");
  }
}
