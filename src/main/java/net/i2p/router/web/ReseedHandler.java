/*
 * Runs a reseed on a background thread and reports through the System properties reseedInProgress,
 * statusMessage and errorMessage, which the page reads. setReseedNonce checks the nonce and the
 * flag under a class lock before starting the thread. reseed then copies every routerInfo file
 * named in the seed listing into the router's netDb folder and clears the flag at the end.
 */
package net.i2p.router.web;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashSet;
import java.util.Scanner;
import java.util.Set;

/**
 * Reseeds the router: fetches the router infos that its seed URL lists into its netDb/. Its
 * state is in the System properties the page reads.
 */
public class ReseedHandler extends HelperBase {
  private static final String PREFIX = "net.i2p.router.web.ReseedHandler.";

  /** Starts a reseed in the background when the nonce is the page's current or previous one and none runs. */
  public void setReseedNonce(String nonce) {
    // The check and the set happen under one lock, so of two simultaneous requests only one sets
    // the flag and starts a thread.
    synchronized (ReseedHandler.class) {
      if (!validNonce(PREFIX, nonce) || "true".equals(System.getProperty(PREFIX + "reseedInProgress")))
        return;
      System.setProperty(PREFIX + "reseedInProgress", "true");
      System.setProperty(PREFIX + "statusMessage", "Reseeding: fetching the seed list");
    }
    new Thread(this::reseed, "Reseed").start();
  }

  private void reseed() {
    String error = "";
    try {
      URL seed = new URL(_router.getProperty("seedURL"));
      Set<String> names = new LinkedHashSet<String>();
      try (Scanner in = new Scanner(seed.openStream(), "UTF-8")) {
        // Names are found by pattern anywhere in the listing, for instance inside HTML links. The
        // set drops repeats and keeps the order in which names are first seen.
        for (String name; (name = in.findWithinHorizon("routerInfo-[\\w=~-]+\\.dat", 0)) != null; )
          names.add(name);
      }
      // An empty listing records an error, and the copy loop below then does nothing.
      if (names.isEmpty())
        error = "Reseed failed: the seed list names no router infos";
      File netDb = new File(_router.getDir(), "netDb");
      netDb.mkdirs();
      for (String name : names) {
        System.setProperty(PREFIX + "statusMessage", "Reseeding: fetching " + name);
        // Each name resolves against the seed URL, so a folder URL needs its trailing slash:
        // file:/x/seed/ plus routerInfo-a.dat gives file:/x/seed/routerInfo-a.dat.
        try (InputStream in = new URL(seed, name).openStream()) {
          Files.copy(in, new File(netDb, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
      }
    } catch (Exception e) {
      // Any failure ends the run with the exception's text, a missing seedURL included. Files
      // already copied stay in netDb.
      error = "Reseed failed: " + e;
    }
    // The error is written before the flag is cleared, so a page that sees the flag false also
    // sees this run's error, which is "" on success.
    System.setProperty(PREFIX + "errorMessage", error);
    System.setProperty(PREFIX + "reseedInProgress", "false");
  }
}
