package net.i2p.router.web;

import java.io.File;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.jsp.JspFactory;

import org.junit.Before;
import org.apache.jasper.runtime.JspFactoryImpl;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.nio.SelectChannelConnector;
import org.mortbay.jetty.webapp.WebAppContext;

/** Hosts the console in Jetty, on routers whose state files a test writes, and reads its pages. */
public abstract class ConsoleTest {
  /** A test router's state file; a test's own lines follow and win. */
  static final String ROUTER = "ident=QmFzZTY0SGFzaA==\nversion=0.6.1.30\nnewestVersion=0.6.1.31\n"
      + "reachability=Firewalled\nnotice=Test notice\nclientApps=Mail:mail/,Files:files/\n"
      + "shutdownDelay=2000\npeers.active=7\npeers.activeProfiles=40\npeers.fast=3\n"
      + "peers.highCapacity=9\npeers.wellIntegrated=5\nbw.in.1s=2048\nbw.out.1s=1536\n"
      + "bw.in.5m=3072\nbw.out.5m=512\nbw.in.total=3407872\nbw.out.total=512\n"
      + "destinations=a <b>\ntunnels.exploratory.in=2\ntunnels.exploratory.out=3\n"
      + "tunnels.client.in=4\ntunnels.client.out=5\ntunnels.participating=37\nlag.job=12\n"
      + "lag.message=345\nlag.tunnel=678\nbacklog.inbound=1\ntunnelStatus=Accepting tunnels\n"
      + "stat.b.rate=Zeta|Rate per minute|1 5 3\nstat.a.count=Zeta|Counted|2\nstat.c=Alpha|Other|4\n";
  static Server _server;
  static int _port;

  /**
   * Writes the state files target/NAME0.config, ... (ROUTER, then a router's lines; its directory
   * is target/NAME0, ...) and starts the console.
   */
  static void start(String name, String... routers) throws Exception {
    String files = "";
    for (int i = 0; i < routers.length; i++) {
      File file = new File("target/" + name + i + ".config");
      Files.write(file.toPath(), (ROUTER + routers[i]).getBytes("UTF-8"));
      files += (i > 0 ? "," : "") + file;
    }
    System.setProperty("router.config", files);
    _server = new Server();
    SelectChannelConnector connector = new SelectChannelConnector();
    connector.setHost("127.0.0.1");
    connector.setPort(0);
    _server.addConnector(connector);
    WebAppContext context = new WebAppContext("src/main/webapp", "/");
    context.setParentLoaderPriority(true);
    context.addServlet("org.apache.jasper.servlet.JspServlet", "*.jsp");
    _server.setHandler(context);
    JspFactory.setDefaultFactory(new JspFactoryImpl());
    _server.start();
    _port = connector.getLocalPort();
  }

  /** Each test has a session of its own. */
  @Before
  public void newSession() {
    CookieHandler.setDefault(new CookieManager());
  }

  static String get(String path) throws Exception {
    try (InputStream in = new URL("http://127.0.0.1:" + _port + path).openStream()) {
      return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }
  }

  /** The first group of the pattern's first match in the text, or null. */
  static String find(String text, String regex) {
    Matcher m = Pattern.compile(regex).matcher(text);
    return m.find() ? m.group(1) : null;
  }
}
