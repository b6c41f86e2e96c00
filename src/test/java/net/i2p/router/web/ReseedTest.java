/*
 * Drives reseeding through the page, with the seed URL pointing at _dir/seed, in test-name order.
 * First the missing folder yields an error. Then the folder is filled from stubs/reseed, and a
 * stale nonce must leave it unread. Last, a fresh nonce fetches three router infos.
 */
package net.i2p.router.web;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The summary's Reseed button fetches the router infos its seed folder lists; runs in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReseedTest extends ConsoleTest {
  @BeforeClass
  public static void setUp() throws Exception {
    // DIR becomes _dir, so the seed folder sits beside the state files and starts out absent.
    start("seedURL=file:DIR/seed/\n");
  }

  static String reseed(String nonce) throws Exception {
    return submit("reseedNonce", nonce, "net.i2p.router.web.ReseedHandler.reseedInProgress");
  }

  static String nonce() throws Exception {
    return nonce(get(PAGE), "reseedNonce");
  }

  @Test
  public void a_failingSeedUrlShowsItsError() throws Exception {
    // The seed folder does not exist yet, so opening it fails and the page shows the error.
    assertTrue(reseed(nonce()).matches("(?s).*<i>Reseed failed: [^<]*seed[^<]*</i>.*"));
  }

  @Test
  public void b_staleNonceDoesNothing() throws Exception {
    File seed = new File(_dir, "seed");
    seed.mkdir();
    for (File file : new File("stubs/reseed").listFiles())
      Files.copy(file.toPath(), new File(seed, file.getName()).toPath());
    String stale = nonce();
    // Two more renders push the stale nonce out of both the current and the previous slot.
    nonce();
    nonce();
    assertTrue(reseed(stale).contains("<b>Known:</b> 0<"));
  }

  @Test
  public void c_validNonceReseeds() throws Exception {
    String page = reseed(nonce());
    // Known counts the routerInfo files that the reseed copied into router 0's netDb.
    assertTrue(page.contains("<b>Known:</b> 3<"));
    assertFalse(page.contains("Reseed failed"));
  }
}
