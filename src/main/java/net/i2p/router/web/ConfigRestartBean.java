/*
 * Runs a console restart action in one static call and renders the form for the next one. A
 * submitted action runs only when its nonce is the current or previous one kept in System
 * properties. Then a fresh nonce rotates in, the current one becoming the previous, and the form
 * is built from the router's pending-shutdown state.
 */
package net.i2p.router.web;

import java.security.SecureRandom;

import net.i2p.router.Router;

/** Restarts and shuts down the first router, gracefully, and renders the controls for it. */
public class ConfigRestartBean {
  private static final String PREFIX = "net.i2p.router.web.ConfigRestartBean.";

  /**
   * With a valid console nonce, carries out shutdownGraceful, restartGraceful or cancelShutdown.
   * Renders the pending shutdown or restart with a Cancel button, or else Shutdown and Restart
   * buttons, in a form to urlBase with a new nonce.
   */
  public static String renderStatus(String urlBase, String action, String nonce) {
    // This always acts on the first listed router, never on one picked by setContextId.
    Router router = Router.listRouters().get(0);
    if (HelperBase.validNonce(PREFIX, nonce)) {
      // Any other action, null included, does nothing even when the nonce is valid.
      if ("shutdownGraceful".equals(action) || "restartGraceful".equals(action))
        router.shutdownGracefully("restartGraceful".equals(action));
      else if ("cancelShutdown".equals(action))
        router.cancelShutdown();
    }
    long newNonce = new SecureRandom().nextLong();
    // Keeping one previous nonce lets a page rendered just before another request still submit. A
    // nonce two renders old is rejected.
    String prev = System.getProperty(PREFIX + "nonce");
    if (prev != null)
      System.setProperty(PREFIX + "noncePrev", prev);
    System.setProperty(PREFIX + "nonce", newNonce + "");
    String buf = "<form action=\"" + HelperBase.escape(urlBase) + "\" method=\"GET\">\n"
                 + "<input type=\"hidden\" name=\"consoleNonce\" value=\"" + newNonce + "\" />\n";
    // -1 means nothing is pending. A value of 0 or more shows the countdown: 1500 ms renders
    // "Restart in 1s".
    long left = router.getShutdownTimeRemaining();
    if (left >= 0)
      buf += (router.isRestarting() ? "Restart" : "Shutdown") + " in " + SummaryHelper.formatDuration(left)
             + " <button type=\"submit\" name=\"action\" value=\"cancelShutdown\">Cancel</button>\n";
    else
      buf += "<button type=\"submit\" name=\"action\" value=\"shutdownGraceful\">Shutdown</button>\n"
             + "<button type=\"submit\" name=\"action\" value=\"restartGraceful\">Restart</button>\n";
    return buf + "</form>";
  }
}
