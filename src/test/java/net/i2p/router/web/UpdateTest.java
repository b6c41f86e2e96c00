/*
 * Drives the update form on a router whose updateURL is _dir/update.dat, in test-name order. A
 * missing file fails, a stale nonce starts nothing once the file exists, and a fresh nonce
 * downloads it into router 0's directory. _done is static, so after test c no download starts
 * again in this JVM.
 */
package net.i2p.router.web;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The summary's update form downloads the announced update; runs in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UpdateTest extends ConsoleTest {
  @BeforeClass
  public static void setUp() throws Exception {
    start("updateURL=file:DIR/update.dat\n");
  }

  static String update(String nonce) throws Exception {
    return submit("updateNonce", nonce, "net.i2p.router.web.UpdateHandler.updateInProgress");
  }

  static String nonce() throws Exception {
    return nonce(get(PAGE), "updateNonce");
  }

  @Test
  public void a_failingUrlShowsTheFailure() throws Exception {
    // No update.dat exists yet, so opening the file URL throws FileNotFoundException.
    assertTrue(update(nonce()).contains("<br />Update download failed: java.io.FileNotFoundException"));
  }

  @Test
  public void b_staleNonceStartsNothing() throws Exception {
    Files.copy(new File("stubs/update.dat").toPath(), new File(_dir, "update.dat").toPath());
    String stale = nonce();
    nonce();
    nonce();
    // The page still offers the download, showing that no thread ran.
    assertTrue(update(stale).contains("Download 0.6.1.31 Update"));
  }

  @Test
  public void c_validNonceDownloads() throws Exception {
    String page = update(nonce());
    assertTrue(page.contains("<br />Update downloaded: it applies at the next restart"));
    // After a success, the page no longer carries the update nonce.
    assertFalse(page.contains("updateNonce"));
    // The copy lands in router 0's directory, named after the URL's last segment.
    assertArrayEquals(Files.readAllBytes(new File("stubs/update.dat").toPath()),
                      Files.readAllBytes(new File(_dir, "0/update.dat").toPath()));
  }
}
