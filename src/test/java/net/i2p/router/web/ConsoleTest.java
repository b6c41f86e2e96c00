/*
 * Base of the console's integration tests. start writes one state file per router, names them in
 * the router.config System property and serves src/main/webapp from an embedded Jetty on a free
 * local port. Tests fetch pages with get and pull nonces from hidden inputs with nonce. submit
 * waits on a handler's in-progress property before reading the page. Router.listRouters reads
 * router.config only on its first call, so start must run before the first page request.
 */
package net.i2p.router.web;

import java.io.File;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.JspFactoryImpl;
import org.junit.Before;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.nio.SelectChannelConnector;
import org.mortbay.jetty.webapp.WebAppContext;

/** Hosts the console in Jetty, on routers whose state files a test writes, and reads its pages. */
public abstract class ConsoleTest {
  static final String PAGE = "/oldstats.jsp?refresh=0";
  static File _dir;
  static int _port;

  /**
   * Writes a state file for each router into a new folder, _dir (stubs/router.config, then the
   * router's own lines, where DIR stands for _dir; its directory is _dir/0, _dir/1, ...) and starts
   * the console.
   */
  static void start(String... routers) throws Exception {
    // A unique folder under target/ gives each test class fresh state files and router
    // directories.
    _dir = Files.createTempDirectory(Paths.get("target"), "test").toFile();
    String router = new String(Files.readAllBytes(Paths.get("stubs/router.config")), "UTF-8");
    String files = "";
    for (int i = 0; i < routers.length; i++) {
      File file = new File(_dir, i + ".config");
      // Each file is stubs/router.config followed by a dir= line and the router's own lines.
      // Properties keeps the last value of a repeated key, so these override the shared file:
      // "ident=U2Vjb25k\n" gives router 1 that ident.
      String lines = router + "dir=" + new File(_dir, "" + i) + "\n" + routers[i].replace("DIR", _dir.getPath());
      Files.write(file.toPath(), lines.getBytes("UTF-8"));
      files += (i > 0 ? "," : "") + file;
    }
    // The paths are comma-joined in router order, so router 0 is the one HelperBase picks by
    // default.
    System.setProperty("router.config", files);
    Server server = new Server();
    SelectChannelConnector connector = new SelectChannelConnector();
    connector.setHost("127.0.0.1");
    // Port 0 lets the system choose a free port, which is read back after start.
    connector.setPort(0);
    server.addConnector(connector);
    WebAppContext context = new WebAppContext("src/main/webapp", "/");
    // Parent-first loading makes the pages use the same Router and helper classes as the test, so
    // both share one router list.
    context.setParentLoaderPriority(true);
    context.addServlet("org.apache.jasper.servlet.JspServlet", "*.jsp");
    server.setHandler(context);
    JspFactory.setDefaultFactory(new JspFactoryImpl());
    server.start();
    _port = connector.getLocalPort();
  }

  /** Each test has a session of its own. */
  @Before
  public void newSession() {
    // A fresh cookie store per test keeps one test's session, and with it the session's chosen
    // router, out of the next test.
    CookieHandler.setDefault(new CookieManager());
  }

  static String get(String path) throws Exception {
    try (InputStream in = new URL("http://127.0.0.1:" + _port + path).openStream()) {
      // The \A delimiter makes next() return the whole body.
      return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }
  }

  /** The value of the page's hidden input of that name. */
  static String nonce(String page, String name) {
    // The pattern accepts a leading minus, since the nonces are random longs. The method returns
    // null when the page lacks that input.
    Matcher m = Pattern.compile("name=\"" + name + "\" value=\"(-?\\d+)\"").matcher(page);
    return m.find() ? m.group(1) : null;
  }

  /** Submits the nonce, waits (10 s at most) while the System property is "true", and reads the page. */
  static String submit(String name, String nonce, String property) throws Exception {
    get(PAGE + "&" + name + "=" + nonce);
    // Polls every 20 ms, up to 500 times. If the property is not "true" by then, it returns at
    // once.
    for (int i = 0; i < 500 && "true".equals(System.getProperty(property)); i++)
      Thread.sleep(20);
    return get(PAGE);
  }
}
