/*
 * Drives the shutdown and restart buttons on a router with a 2000 ms shutdownDelay. A shutdown
 * that ran would end the test JVM, so only restarts and refused shutdowns are exercised.
 */
package net.i2p.router.web;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The summary's Shutdown, Restart and Cancel buttons act on the router after its 2 s delay. */
public class RestartTest extends ConsoleTest {
  @BeforeClass
  public static void setUp() throws Exception {
    start("shutdownDelay=2000\n");
  }

  static String act(String action, String nonce) throws Exception {
    return get(PAGE + "&action=" + action + "&consoleNonce=" + nonce);
  }

  static String nonce(String page) {
    return nonce(page, "consoleNonce");
  }

  @Test
  public void restartIsPendingUntilCancelled() throws Exception {
    String page = act("restartGraceful", nonce(get(PAGE)));
    // Within the 2 s delay, the countdown is a single digit, such as "Restart in 1s".
    assertTrue(page.matches("(?s).*Restart in \\ds <button type=\"submit\" name=\"action\" value=\"cancelShutdown\">.*"));
    // Cancel uses the new nonce from the countdown page.
    assertTrue(act("cancelShutdown", nonce(page)).contains("value=\"restartGraceful\">Restart</button>"));
  }

  @Test
  public void staleNonceDoesNothing() throws Exception {
    // Two later renders rotate this nonce out. If it were accepted, the shutdown would end the JVM
    // after 2 s.
    String stale = nonce(get(PAGE));
    get(PAGE);
    get(PAGE);
    assertTrue(act("shutdownGraceful", stale).contains(">Shutdown</button>"));
  }

  @Test
  public void restartStartsTheUptimeAgain() throws Exception {
    act("restartGraceful", nonce(get(PAGE)));
    // The wait passes the 2000 ms delay, so the reload has already reset the start time.
    Thread.sleep(2300);
    // With only about 300 ms since the reload, the uptime is below 1 s and shows 0s.
    assertTrue(get(PAGE).contains("<b>Uptime:</b> 0s"));
  }
}
