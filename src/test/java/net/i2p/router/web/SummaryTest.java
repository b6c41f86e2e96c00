/*
 * Checks the statistics page against two routers: router 0 from the shared state file, and router
 * 1 with its own ident and peers.active=0. It also calls SummaryHelper's formatters directly.
 */
package net.i2p.router.web;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The statistics page shows the chosen router's summary and statistics. */
public class SummaryTest extends ConsoleTest {
  @BeforeClass
  public static void setUp() throws Exception {
    // Router 1's ident starts with U2Vj, which the contextId test selects.
    start("", "ident=U2Vjb25k\npeers.active=0\n");
  }

  @Test
  public void showsFiguresAndStatistics() throws Exception {
    String page = get(PAGE);
    assertTrue(page.contains("<a href=\"index.jsp\">Home</a>"));
    assertTrue(page.contains(" <a href=\"mail/\">Webmail</a> | <a href=\"torrents/\">Torrents</a> |"));
    assertTrue(page.contains("<b>Welcome to the stand-in router</b>"));
    assertTrue(page.contains("identity is Yf3kQ2mV9xTzL0pB7wNcR4sHdJ8uGe1aKo5iZqXy6tM="));
    assertTrue(page.matches("(?s).*<b>Version:</b> 0.6.1.30<br />\n <b>Uptime:</b> \\d+s<br />\n"
                            + " <b>Now:</b> \\d\\d:\\d\\d:\\d\\d UTC.*>OK</a>.*Download 0.6.1.31 Update.*"));
    assertTrue(page.contains("<b>Active:</b> 12/85<br />\n <b>Fast:</b> 8<br />\n <b>High capacity:</b> 21"
                             + "<br />\n <b>Well integrated:</b> 17<br />\n <b>Known:</b> 0"));
    assertFalse(page.contains("check your NAT/firewall"));
    assertTrue(page.contains("name=\"reseedNonce\""));
    // The lifetime rates depend on uptime, so only their format is checked.
    assertTrue(page.matches("(?s).*<b>1s:</b> 20.00/15.00KBps.*<b>5m:</b> 18.50/13.77KBps"
                            + ".*<b>Total:</b> \\d+\\.\\d\\d/\\d+\\.\\d\\dKBps.*<b>Used:</b> 3.25MB/1.10MB.*"));
    assertTrue(page.contains("Local destinations</b></u><br />\nshared clients<br />\nMy site &lt;web&gt;<br />\n<hr />"));
    assertTrue(page.matches("(?s).*2/2.*4/3.*37.*0ms.*412ms.*1180ms.*Handle backlog:</b> 0"
                            + ".*<b>Accepting tunnels</b>.*"));
    // Three recorded values give count 3, an average of 18474.67 and a maximum of 20480.00.
    assertTrue(page.matches("(?s).*<h2>Bandwidth</h2>\n<ul>\n<li><b>bw.receiveRate</b>: Bytes received per second<br />"
                            + "count: 3, average: 18474.67, maximum: 20480.00</li>\n<li><b>bw.sendRate</b>.*<h2>Tunnels</h2>.*"));
  }

  @Test
  public void contextIdPicksRouterForLaterRequests() throws Exception {
    // The id prefix picks router 1, and the plain request that follows still shows it, so the
    // choice lasts for the session.
    assertTrue(get(PAGE + "&i2p.contextId=U2Vj").contains("identity is U2Vjb25k"));
    String page = get(PAGE);
    assertTrue(page.contains("identity is U2Vjb25k"));
    assertTrue(page.contains("check your NAT/firewall"));
  }

  @Test
  public void frameReloadsAndShowsSummary() throws Exception {
    String page = get("/summaryframe.jsp?refresh=30");
    assertTrue(page.contains("content=\"30;url=summaryframe.jsp?refresh=30\""));
    assertTrue(page.contains("<b>Active:</b> 12/85"));
  }

  @Test
  public void formatsAndComparesVersions() {
    // Durations truncate: 42.999 s is 42s, and 17 min 59 s is 17m.
    assertEquals("42s", SummaryHelper.formatDuration(42999));
    assertEquals("17m", SummaryHelper.formatDuration(17 * 60000 + 59000));
    assertEquals("5h", SummaryHelper.formatDuration(5 * 3600000));
    assertEquals("3d", SummaryHelper.formatDuration(3 * 86400000L));
    assertEquals("512B", SummaryHelper.formatSize(512));
    assertEquals("1.50KB", SummaryHelper.formatSize(1536));
    // A size just below 1024 KB stays in KB.
    assertEquals("1023.00KB", SummaryHelper.formatSize(1023 * 1024));
    // 1181116007 bytes divided by 1024 three times is about 1.10.
    assertEquals("1.10GB", SummaryHelper.formatSize(1181116007L));
    assertTrue(SummaryHelper.isNewer("0.6.10", "0.6.9"));
    assertFalse(SummaryHelper.isNewer("0.6.9", "0.6.10"));
    // Missing parts count as 0, so neither version is newer.
    assertFalse(SummaryHelper.isNewer("1.0", "1.0.0"));
    assertTrue(SummaryHelper.isNewer("1.0.0.1", "1.0"));
  }
}
