/*
 * Base for the console's helpers. Each instance picks a router from Router.listRouters, and static
 * methods check the rotating nonces kept in System properties and escape text for HTML.
 */
package net.i2p.router.web;

import java.util.List;

import net.i2p.router.Router;

/**
 * Gives every helper and handler its router: the first running one, or the one that
 * setContextId picks.
 */
public class HelperBase {
  /**
   * This is set at construction, so listing the routers must already succeed then.
   */
  protected Router _router = Router.listRouters().get(0);

  /** Picks the router whose ident starts with the id; the first when it is null or matches none. */
  public void setContextId(String contextId) {
    List<Router> routers = Router.listRouters();
    // The field is reset first, so an id that matches nothing falls back to the first router
    // instead of keeping an earlier pick.
    _router = routers.get(0);
    for (Router router : routers)
      if (contextId != null && router.getIdent().startsWith(contextId)) {
        _router = router;
        break;
      }
  }

  /** Whether the nonce is the current or previous one kept in the System properties PREFIX + nonce/noncePrev. */
  static boolean validNonce(String prefix, String nonce) {
    return nonce != null && (nonce.equals(System.getProperty(prefix + "nonce"))
                             || nonce.equals(System.getProperty(prefix + "noncePrev")));
  }

  /** Escapes text for HTML, attribute values included. Null becomes "". */
  public static String escape(String s) {
    if (s == null)
      return "";
    // & is replaced first so that the entities added by the later replacements are not escaped
    // again.
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;").replace("'", "&#39;");
  }
}
