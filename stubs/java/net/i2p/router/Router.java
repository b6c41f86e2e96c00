/*
 * Loads each router's state from a properties file listed in router.config. Uptime is measured
 * from the last load, and known routers are counted from the files in netDb. A graceful shutdown
 * runs on a daemon timer: a shutdown calls System.exit, and a restart reloads the file and so
 * resets the uptime.
 */
package net.i2p.router;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Stand-in for the router that hosts the console, which can't be had here. It does no routing and
 * no networking: it holds what a running router would know, read from its state file (a
 * properties file, see stubs/router.config), and computes its uptime and its known routers.
 */
public class Router {
  /** System property: the state files, comma separated, one router each. */
  public static final String PROP_CONFIG = "router.config";
  private static List<Router> _routers;
  private static final Timer _timer = new Timer(true);

  private final File _file;
  private Properties _props;
  private long _started;
  private TimerTask _pending;
  private long _pendingAt;
  private boolean _restarting;

  private Router(File file) {
    _file = file;
    load();
  }

  /** The running routers, started on the first call, one per state file. */
  public static synchronized List<Router> listRouters() {
    if (_routers == null) {
      _routers = new ArrayList<Router>();
      for (String name : System.getProperty(PROP_CONFIG, "stubs/router.config").split(","))
        _routers.add(new Router(new File(name.trim())));
    }
    return _routers;
  }

  private void load() {
    Properties props = new Properties();
    try (InputStream in = new FileInputStream(_file)) {
      props.load(in);
    } catch (IOException ioe) {
      throw new UncheckedIOException(ioe);
    }
    _props = props;
    _started = System.currentTimeMillis();
  }

  /** A value of the state file, or null. */
  public String getProperty(String key) {
    return _props.getProperty(key);
  }

  /** A number of the state file, 0 when it is missing. */
  public long getLong(String key) {
    return Long.parseLong(_props.getProperty(key, "0").trim());
  }

  public String getIdent() {
    return getProperty("ident");
  }

  /** Its directory: the state file's "dir", else target/ and the state file's name. */
  public File getDir() {
    return new File(_props.getProperty("dir", "target/" + _file.getName().replace(".config", "")));
  }

  public long getUptime() {
    return System.currentTimeMillis() - _started;
  }

  /** The router-info files in netDb/ under its directory. */
  public int countKnownRouters() {
    String[] names = new File(getDir(), "netDb").list();
    int count = 0;
    for (int i = 0; names != null && i < names.length; i++)
      if (names[i].startsWith("routerInfo-") && names[i].endsWith(".dat"))
        count++;
    return count;
  }

  /**
   * Starts a graceful shutdown or restart, pending for the state file's shutdownDelay ms: then a
   * shutdown ends the JVM and a restart re-reads the state file and starts the uptime again.
   */
  public synchronized void shutdownGracefully(final boolean restart) {
    cancelShutdown();
    long delay = getLong("shutdownDelay");
    _restarting = restart;
    _pendingAt = System.currentTimeMillis() + delay;
    _pending = new TimerTask() {
      public void run() {
        if (!restart)
          System.exit(0);
        synchronized (Router.this) {
          load();
          _pending = null;
        }
      }
    };
    _timer.schedule(_pending, delay);
  }

  public synchronized void cancelShutdown() {
    if (_pending != null)
      _pending.cancel();
    _pending = null;
  }

  /** Milliseconds until the pending shutdown or restart, or -1 when none is pending. */
  public synchronized long getShutdownTimeRemaining() {
    return _pending == null ? -1 : Math.max(0, _pendingAt - System.currentTimeMillis());
  }

  public synchronized boolean isRestarting() {
    return _restarting;
  }

  /** Its statistics, from the state file's lines stat.NAME=GROUP|DESCRIPTION|VALUE VALUE ... */
  public List<Stat> getStats() {
    List<Stat> stats = new ArrayList<Stat>();
    for (String key : _props.stringPropertyNames()) {
      if (key.startsWith("stat.")) {
        String[] parts = _props.getProperty(key).split("\\|", 3);
        String[] values = parts[2].trim().split("\\s+");
        double[] recorded = new double[parts[2].trim().isEmpty() ? 0 : values.length];
        for (int i = 0; i < recorded.length; i++)
          recorded[i] = Double.parseDouble(values[i]);
        stats.add(new Stat(key.substring(5), parts[0], parts[1], recorded));
      }
    }
    return stats;
  }

  /** A statistic: its name, group, description and recorded values. */
  public static class Stat {
    public final String name, group, description;
    public final double[] values;

    Stat(String name, String group, String description, double[] values) {
      this.name = name;
      this.group = group;
      this.description = description;
      this.values = values;
    }
  }
}
