/*
 * Builds HTML links from the router's comma-separated clientApps property.
 */
package net.i2p.router.web;

/** Renders the links to the router's client apps. */
public class NavHelper extends HelperBase {
  /** A link for each client app of the state file's clientApps (NAME:PATH,...), joined by " |". */
  public String getClientAppLinks() {
    StringBuilder buf = new StringBuilder();
    String apps = _router.getProperty("clientApps");
    for (String app : apps == null ? new String[0] : apps.split(",")) {
      // The limit of 2 splits only at the first colon, so a path may itself hold colons.
      String[] nameAndPath = app.trim().split(":", 2);
      // The separator goes before every link but the first: "Webmail:mail/,Torrents:torrents/"
      // gives " <a href="mail/">Webmail</a> | <a href="torrents/">Torrents</a>".
      if (buf.length() > 0)
        buf.append(" |");
      buf.append(" <a href=\"").append(nameAndPath[1]).append("\">").append(nameAndPath[0]).append("</a>");
    }
    return buf.toString();
  }
}
