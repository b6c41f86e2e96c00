package net.i2p.router.web;

/** Restarts and shuts down the router. */
public class ConfigRestartBean {
  public static String renderStatus(String urlBase, String action, String nonce) {
    return "";
  }
}
