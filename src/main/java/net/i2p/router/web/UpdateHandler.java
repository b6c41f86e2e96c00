/*
 * Downloads the file at the router's updateURL into the router's directory on a background thread.
 * setUpdateNonce checks the nonce, _done and the in-progress property under a class lock. download
 * then streams the file and updates the shared _status, which the page reads through getStatus.
 * After one success, _done blocks every later download while the class stays loaded.
 */
package net.i2p.router.web;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the router's update into its directory. The state is static, so it outlives the
 * request-scoped bean; the in-progress flag is the System property the page reads.
 */
public class UpdateHandler extends HelperBase {
  private static final String PREFIX = "net.i2p.router.web.UpdateHandler.";
  /**
   * This is static and volatile so that the download thread's writes are seen by the later request
   * beans.
   */
  private static volatile String _status = "";
  private static volatile boolean _done;

  /** Starts the download in the background when the nonce is the page's current or previous one, and none runs or is done. */
  public void setUpdateNonce(String nonce) {
    synchronized (UpdateHandler.class) {
      // Once _done is set, no download starts again, even with a valid nonce.
      if (!validNonce(PREFIX, nonce) || _done || "true".equals(System.getProperty(PREFIX + "updateInProgress")))
        return;
      System.setProperty(PREFIX + "updateInProgress", "true");
      _status = "Downloading the update";
    }
    new Thread(this::download, "Update").start();
  }

  private void download() {
    try {
      URLConnection conn = new URL(_router.getProperty("updateURL")).openConnection();
      File dir = _router.getDir();
      dir.mkdirs();
      try (InputStream in = conn.getInputStream();
           OutputStream out = new FileOutputStream(new File(dir, new File(conn.getURL().getPath()).getName()))) {
        // The length is -1 when unknown, and the status then counts bytes instead of a percentage.
        long size = conn.getContentLengthLong(), done = 0;
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; done += n) {
          out.write(buf, 0, n);
          // done + n includes this chunk because done only advances after the loop body: 4096 of
          // 8192 bytes shows "50%".
          _status = "Downloading the update: " + (size > 0 ? (done + n) * 100 / size + "%" : done + n + " bytes");
        }
      }
      _status = "Update downloaded: it applies at the next restart";
      _done = true;
    } catch (Exception e) {
      // A failure leaves _done false, so a later valid nonce can retry. Bytes already written stay
      // in the file.
      _status = "Update download failed: " + e;
    }
    // The flag is cleared after success or failure alike. The status was set before it, so a page
    // that sees false reads this run's result.
    System.setProperty(PREFIX + "updateInProgress", "false");
  }

  public String getStatus() {
    return _status;
  }

  public boolean isDone() {
    return _done;
  }
}
