/*
 * Supplies the figures of the router summary. Most are read from the router's properties and
 * numeric counters, then formatted as durations, byte sizes, KB-per-second rates and version
 * comparisons. The static formatDuration is also used by ConfigRestartBean.
 */
package net.i2p.router.web;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Renders the router summary's figures. */
public class SummaryHelper extends HelperBase {
  public String getIdent() { return _router.getIdent(); }
  public String getVersion() { return _router.getProperty("version"); }
  public String getReachability() { return _router.getProperty("reachability"); }
  public String getTunnelStatus() { return _router.getProperty("tunnelStatus"); }

  public String getUptime() {
    return formatDuration(_router.getUptime());
  }

  /** The time now, as HH:mm:ss UTC. */
  public String getTime() {
    // A new format on each call is never shared between threads. Setting UTC makes the output
    // independent of the default time zone.
    SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss 'UTC'");
    fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
    return fmt.format(new Date());
  }

  /** Whether the announced newest version is newer than the router's own. */
  public boolean updateAvailable() {
    // Gives false when either version is missing.
    return isNewer(_router.getProperty("newestVersion"), getVersion());
  }

  /** Fewer than 30 known routers. */
  public boolean allowReseed() {
    // The count comes from the routerInfo files on disk, so once a reseed brings them to 30 or
    // more, allowReseed turns false.
    return getAllPeers() < 30;
  }

  public int getActivePeers() { return count("peers.active"); }
  public int getActiveProfiles() { return count("peers.activeProfiles"); }
  public int getFastPeers() { return count("peers.fast"); }
  public int getHighCapacityPeers() { return count("peers.highCapacity"); }
  public int getWellIntegratedPeers() { return count("peers.wellIntegrated"); }
  public int getAllPeers() { return _router.countKnownRouters(); }

  public String getInboundSecondKBps() { return kbps(_router.getLong("bw.in.1s")); }
  public String getOutboundSecondKBps() { return kbps(_router.getLong("bw.out.1s")); }
  public String getInboundFiveMinuteKBps() { return kbps(_router.getLong("bw.in.5m")); }
  public String getOutboundFiveMinuteKBps() { return kbps(_router.getLong("bw.out.5m")); }
  public String getInboundLifetimeKBps() { return lifetimeKBps("bw.in.total"); }
  public String getOutboundLifetimeKBps() { return lifetimeKBps("bw.out.total"); }
  public String getInboundTransferred() { return formatSize(_router.getLong("bw.in.total")); }
  public String getOutboundTransferred() { return formatSize(_router.getLong("bw.out.total")); }

  /** The local destinations, one escaped name a line, ending in a rule. */
  public String getDestinations() {
    StringBuilder buf = new StringBuilder("<u><b>Local destinations</b></u><br />\n");
    String names = _router.getProperty("destinations");
    // Names are trimmed and escaped: "My site <web>" becomes "My site &lt;web&gt;". A property
    // that is empty still yields one empty line, and a missing property yields none.
    for (String name : names == null ? new String[0] : names.split(","))
      buf.append(escape(name.trim())).append("<br />\n");
    return buf.append("<hr />\n").toString();
  }

  public int getInboundTunnels() { return count("tunnels.exploratory.in"); }
  public int getOutboundTunnels() { return count("tunnels.exploratory.out"); }
  public int getInboundClientTunnels() { return count("tunnels.client.in"); }
  public int getOutboundClientTunnels() { return count("tunnels.client.out"); }
  public int getParticipatingTunnels() { return count("tunnels.participating"); }
  /**
   * Lag values print as raw milliseconds, and "0ms" when the key is missing.
   */
  public String getJobLag() { return _router.getLong("lag.job") + "ms"; }
  public String getMessageDelay() { return _router.getLong("lag.message") + "ms"; }
  public String getTunnelLag() { return _router.getLong("lag.tunnel") + "ms"; }
  public int getInboundBacklog() { return count("backlog.inbound"); }

  private int count(String key) {
    // The value is truncated to int, and a missing key counts as 0.
    return (int) _router.getLong(key);
  }

  private String lifetimeKBps(String key) {
    // Divides total bytes by uptime in seconds: 3407872 bytes over 100 s is 34078.72 B/s, shown as
    // 33.28. At zero uptime, the division gives Infinity or NaN.
    return kbps(_router.getLong(key) / (_router.getUptime() / 1000d));
  }

  private static String kbps(double bytesPerSecond) {
    // Divides by 1024 and keeps two decimals with a dot, so 20480 B/s gives "20.00".
    return String.format(Locale.US, "%.2f", bytesPerSecond / 1024);
  }

  /** Whole seconds, minutes, hours or days, the largest unit reached: 42s, 17m, 5h, 3d. */
  public static String formatDuration(long ms) {
    // Truncates and never rounds: 42999 ms is 42s, and 3599 s is 59m.
    long s = ms / 1000;
    if (s < 60)
      return s + "s";
    if (s < 60 * 60)
      return s / 60 + "m";
    if (s < 24 * 60 * 60)
      return s / (60 * 60) + "h";
    return s / (24 * 60 * 60) + "d";
  }

  /** Bytes in 1024 steps: 512B, 1.50KB, 3.25MB, 1.10GB. */
  public static String formatSize(long bytes) {
    if (bytes < 1024)
      return bytes + "B";
    String[] units = { "KB", "MB", "GB" };
    // Divides once for KB, then again for each step while the size is at least 1024 and a larger
    // unit remains. For example, 3407872 bytes is 3328 KB and then 3.25MB.
    double size = bytes / 1024d;
    int unit = 0;
    // GB is the cap, so a terabyte prints as 1024.00GB. 1023 × 1024 bytes stays at 1023.00KB
    // because 1023 is below 1024.
    for (; size >= 1024 && unit < units.length - 1; unit++)
      size /= 1024;
    return String.format(Locale.US, "%.2f", size) + units[unit];
  }

  /** Whether version a is newer than b, dotted parts compared as numbers. */
  public static boolean isNewer(String a, String b) {
    if (a == null || b == null)
      return false;
    String[] as = a.split("\\."), bs = b.split("\\.");
    for (int i = 0; i < Math.max(as.length, bs.length); i++) {
      // A missing part counts as 0, so 1.0 equals 1.0.0. A non-numeric part such as "1b" throws
      // NumberFormatException.
      long x = i < as.length ? Long.parseLong(as[i]) : 0;
      long y = i < bs.length ? Long.parseLong(bs[i]) : 0;
      // The first differing part decides, compared as a number: 0.6.10 is newer than 0.6.9 because
      // 10 > 9, where a string comparison would say the opposite.
      if (x != y)
        return x > y;
    }
    return false;
  }
}
