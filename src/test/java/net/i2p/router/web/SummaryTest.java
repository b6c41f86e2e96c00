package net.i2p.router.web;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The statistics page shows the chosen router's summary and statistics. */
public class SummaryTest extends ConsoleTest {
  @BeforeClass
  public static void setUp() throws Exception {
    start("", "ident=U2Vjb25k\npeers.active=0\n");
  }

  @Test
  public void showsFiguresAndStatistics() throws Exception {
    String page = get("/oldstats.jsp?refresh=0");
    assertTrue(page.contains("<a href=\"index.jsp\">Home</a>"));
    assertTrue(page.contains(" <a href=\"mail/\">Mail</a> | <a href=\"files/\">Files</a>"));
    assertTrue(page.contains("<b>Test notice</b>"));
    assertTrue(page.contains("identity is QmFzZTY0SGFzaA=="));
    assertTrue(page.contains("<b>Version:</b> 0.6.1.30"));
    assertTrue(page.matches("(?s).*<b>Uptime:</b> \\d+s.*<b>Now:</b> \\d\\d:\\d\\d:\\d\\d UTC.*"));
    assertTrue(page.contains(">Firewalled</a>"));
    assertTrue(page.contains("Download 0.6.1.31 Update"));
    assertTrue(page.contains("<b>Active:</b> 7/40<br />\n <b>Fast:</b> 3<br />\n <b>High capacity:</b> 9"
                             + "<br />\n <b>Well integrated:</b> 5<br />\n <b>Known:</b> 0"));
    assertFalse(page.contains("check your NAT/firewall"));
    assertTrue(page.contains("name=\"reseedNonce\""));
    assertTrue(page.matches("(?s).*<b>1s:</b> 2.00/1.50KBps.*<b>5m:</b> 3.00/0.50KBps"
                            + ".*<b>Total:</b> \\d+\\.\\d\\d/\\d+\\.\\d\\dKBps.*<b>Used:</b> 3.25MB/512B.*"));
    assertTrue(page.contains("Local destinations</b></u><br />\na &lt;b&gt;<br />\n<hr />"));
    assertTrue(page.matches("(?s).*2/3.*4/5.*37.*12ms.*345ms.*678ms.*Handle backlog:</b> 1"
                            + ".*<b>Accepting tunnels</b>.*"));
    assertTrue(page.matches("(?s).*<h2>Alpha</h2>.*<h2>Zeta</h2>\n<ul>\n<li><b>a.count</b>.*"
                            + "<li><b>b.rate</b>: Rate per minute<br />count: 3, average: 3.00, maximum: 5.00.*"));
  }

  @Test
  public void contextIdPicksRouterForLaterRequests() throws Exception {
    assertTrue(get("/oldstats.jsp?refresh=0&i2p.contextId=U2Vj").contains("identity is U2Vjb25k"));
    String page = get("/oldstats.jsp?refresh=0");
    assertTrue(page.contains("identity is U2Vjb25k"));
    assertTrue(page.contains("check your NAT/firewall"));
  }

  @Test
  public void formatsAndComparesVersions() {
    assertEquals("42s", SummaryHelper.formatDuration(42999));
    assertEquals("17m", SummaryHelper.formatDuration(17 * 60000 + 59000));
    assertEquals("5h", SummaryHelper.formatDuration(5 * 3600000));
    assertEquals("3d", SummaryHelper.formatDuration(3 * 86400000L));
    assertEquals("512B", SummaryHelper.formatSize(512));
    assertEquals("1.50KB", SummaryHelper.formatSize(1536));
    assertEquals("1023.00KB", SummaryHelper.formatSize(1023 * 1024));
    assertEquals("1.10GB", SummaryHelper.formatSize(1181116007L));
    assertTrue(SummaryHelper.isNewer("0.6.10", "0.6.9"));
    assertFalse(SummaryHelper.isNewer("0.6.9", "0.6.10"));
    assertFalse(SummaryHelper.isNewer("1.0", "1.0.0"));
    assertTrue(SummaryHelper.isNewer("1.0.0.1", "1.0"));
  }
}
