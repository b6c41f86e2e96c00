/*
 * Renders the router console statistics page as a single HTML response: a toolbar, a system
 * notice, a router summary sidebar and a main area filled by OldConsoleHelper.getStats(). Each
 * helper bean is fetched from request scope or created there, given the session's context ID, and
 * then read for values that are written into the page in document order. The sidebar is wrapped in
 * an iframe pointing at summaryframe.jsp unless the refresh delay is "0", in which case it shows a
 * form to turn refresh back on. The update and reseed buttons keep their state in JVM system
 * properties: a fresh random nonce is stored there and echoed in a hidden form field, and the
 * previous nonce is kept under a second key. A Throwable other than SkipPageException clears
 * buffered output and goes to the page context's handler, and the page context is released in
 * finally once the factory was obtained.
 */
package net.i2p.router.web.jsp;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import net.i2p.router.web.ConfigRestartBean;
import net.i2p.router.web.ConfigUpdateHelper;
import net.i2p.router.web.ContentHelper;
import net.i2p.router.web.NavHelper;
import net.i2p.router.web.NoticeHelper;
import net.i2p.router.web.OldConsoleHelper;
import net.i2p.router.web.ReseedHandler;
import net.i2p.router.web.SummaryHelper;
import net.i2p.router.web.UpdateHandler;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;

public final class oldstats_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the included pages this page depends on; filled once in the static block below and
   * shared by every instance.
   */
  private static Vector _jspx_dependants;

  static {
    _jspx_dependants = new Vector(3);
    _jspx_dependants.add("/nav.jsp");
    _jspx_dependants.add("/summary.jsp");
    _jspx_dependants.add("/summarynoframe.jsp");
  }

  /**
   * Returns the shared static vector itself, so a caller that changes the list changes it for all
   * requests.
   */
  public List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Escapes the five characters that can end or alter a quoted HTML attribute value, so the
   * request URI can be echoed into form actions. Null becomes "". Example: a"b<c becomes
   * a&quot;b&lt;c. The extra 16 chars of capacity leave room for a few expansions without
   * regrowing.
   */
  private static String escapeAttr(String s) {
    if (s == null)
      return "";
    StringBuilder buf = new StringBuilder(s.length() + 16);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': buf.append("&amp;"); break;
        case '<': buf.append("&lt;"); break;
        case '>': buf.append("&gt;"); break;
        case '"': buf.append("&quot;"); break;
        case '\'': buf.append("&#39;"); break;
        default: buf.append(c);
      }
    }
    return buf.toString();
  }

  /**
   * Builds the page from top to bottom in one pass, so the order of writes is the order of the
   * HTML. Helper beans are set up just before the section that reads them, and several sections
   * read request parameters, the session's context ID and system properties along the way.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html;charset=UTF-8");
      // The arguments are no error page, a session required, an 8192-char buffer and autoflush on;
      // because a session is requested, session is non-null below and the context ID can be stored
      // in it.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Kept apart from out so the catch block can still reach the writer and clear its buffer.
      _jspx_out = out;

      out.write("\n\n<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n\n<html><head>\n<title>I2P Router Console - statistics</title>\n<link rel=\"stylesheet\" href=\"default.css\" type=\"text/css\" />\n</head><body>\n\n");
      out.write('\n');

      // prevents caching
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Cache-Control", "no-cache");
      // An Expires date of 0 is the epoch, already in the past, so together with the two no-cache
      // headers the browser refetches on every visit.
      response.setDateHeader("Expires", 0);
      // Remember the chosen context ID
      if (request.getParameter("i2p.contextId") != null)
          session.setAttribute("i2p.contextId", request.getParameter("i2p.contextId"));
      
      out.write("\n\n<div class=\"logo\">\n <a href=\"index.jsp\"><img src=\"i2plogo.png\" alt=\"Router Console\" width=\"187\" height=\"35\" /></a><br />\n</div>\n<div class=\"toolbar\">\n ");
 // The path is relative to the process's working directory; when the file is absent, a fixed set
 // of links is written instead.
 if(new File("docs/toolbar.html").exists() ) { 
      out.write("\n   ");
      ContentHelper toolbarhelper = null;
      // Get-or-create in request scope, locked on the request so that two threads sharing it
      // cannot each create a bean; the same pattern is repeated for every helper below.
      synchronized (request) {
        toolbarhelper = (ContentHelper) _jspx_page_context.getAttribute("toolbarhelper", PageContext.REQUEST_SCOPE);
        if (toolbarhelper == null){
          toolbarhelper = new ContentHelper();
          _jspx_page_context.setAttribute("toolbarhelper", toolbarhelper, PageContext.REQUEST_SCOPE);
        }
      }
      out.write("\n   ");
      // Sets the helper's "page" and then its "maxLines" property from string values by property
      // name, before getContent() is read.
      JspRuntimeLibrary.introspecthelper(_jspx_page_context.findAttribute("toolbarhelper"), "page", "docs/toolbar.html", null, null, false);
      out.write("\n   ");
      JspRuntimeLibrary.introspecthelper(_jspx_page_context.findAttribute("toolbarhelper"), "maxLines", "300", null, null, false);
      out.write("\n   ");
      out.write(JspRuntimeLibrary.toString((( ContentHelper)_jspx_page_context.findAttribute("toolbarhelper")).getContent()));
      out.write('\n');
 } else { 
      out.write("\n <!-- Could not find docs/toolbar.html! -->\n <a href=\"susimail/susimail\">Susimail</a> |\n <a href=\"susidns/index.jsp\">SusiDNS</a> |\n <!-- <a href=\"syndie/\">Syndie</a> | -->\n <a href=\"i2psnark/\">I2PSnark</a> |\n <a href=\"http://127.0.0.1:7658/\">My Eepsite</a> <br>\n <a href=\"i2ptunnel/index.jsp\">I2PTunnel</a> |\n <a href=\"tunnels.jsp\">Tunnels</a> |\n <a href=\"profiles.jsp\">Profiles</a> |\n <a href=\"netdb.jsp\">NetDB</a> |\n <a href=\"logs.jsp\">Logs</a> |\n <a href=\"jobs.jsp\">Jobs</a> |\n <a href=\"graphs.jsp\">Graphs</a> |\n <a href=\"oldstats.jsp\">Stats</a> <!-- |\n <a href=\"oldconsole.jsp\">Internals</a> -->\n");
 } 
      out.write("\n ");
      NavHelper navhelper = null;
      synchronized (request) {
        navhelper = (NavHelper) _jspx_page_context.getAttribute("navhelper", PageContext.REQUEST_SCOPE);
        if (navhelper == null){
          navhelper = new NavHelper();
          _jspx_page_context.setAttribute("navhelper", navhelper, PageContext.REQUEST_SCOPE);
        }
      }
      out.write("\n ");
      // The context ID comes from the session and stays null when no request has passed
      // i2p.contextId yet.
      JspRuntimeLibrary.handleSetProperty(_jspx_page_context.findAttribute("navhelper"), "contextId", (String)session.getAttribute("i2p.contextId"));
      out.write("\n ");
      out.write(JspRuntimeLibrary.toString((( NavHelper)_jspx_page_context.findAttribute("navhelper")).getClientAppLinks()));
      out.write("\n</div>\n\n");
      NoticeHelper noticehelper = null;
      synchronized (request) {
        noticehelper = (NoticeHelper) _jspx_page_context.getAttribute("noticehelper", PageContext.REQUEST_SCOPE);
        if (noticehelper == null){
          noticehelper = new NoticeHelper();
          _jspx_page_context.setAttribute("noticehelper", noticehelper, PageContext.REQUEST_SCOPE);
        }
      }
      out.write('\n');
      JspRuntimeLibrary.handleSetProperty(_jspx_page_context.findAttribute("noticehelper"), "contextId", (String)session.getAttribute("i2p.contextId"));
      out.write("\n<b>");
      out.write(JspRuntimeLibrary.toString((( NoticeHelper)_jspx_page_context.findAttribute("noticehelper")).getSystemNotice()));
      out.write("</b>\n");
      out.write('\n');
      out.write("\n<div class=\"routersummaryouter\" style=\"width: 215px;\">\n");

    // The refresh parameter wins over the system property. For example, ?refresh=30 gives newDelay
    // "?refresh=30" and an iframe on summaryframe.jsp?refresh=30. With no parameter, d falls back
    // to routerconsole.summaryRefresh, and if that is unset too, d is null and the iframe is used
    // with no query. With refresh=0, d is "0" and no iframe is opened.
    String d = request.getParameter("refresh");
    String newDelay = "";
    if (d != null && !"".equals(d))
        newDelay = "?refresh=" + URLEncoder.encode(d, "UTF-8");
    else
        d = System.getProperty("routerconsole.summaryRefresh");
    // The summary markup below is written either way; with an iframe it sits between the iframe
    // tags and is closed at the matching check further down, which tests the same d.
    if (!"0".equals(d))
        out.print("<iframe src=\"summaryframe.jsp" + newDelay + "\" height=\"1500\" width=\"100%\" scrolling=\"auto\" frameborder=\"0\" allowtransparency=\"true\">\n");
   
      out.write("\n<div class=\"routersummary\">\n");
      out.write('\n');
      SummaryHelper helper = null;
      synchronized (request) {
        helper = (SummaryHelper) _jspx_page_context.getAttribute("helper", PageContext.REQUEST_SCOPE);
        if (helper == null){
          helper = new SummaryHelper();
          _jspx_page_context.setAttribute("helper", helper, PageContext.REQUEST_SCOPE);
        }
      }
      out.write('\n');
      JspRuntimeLibrary.handleSetProperty(_jspx_page_context.findAttribute("helper"), "contextId", (String)session.getAttribute("i2p.contextId"));
      out.write('\n');
      out.write('\n');
      ReseedHandler reseed = null;
      synchronized (request) {
        reseed = (ReseedHandler) _jspx_page_context.getAttribute("reseed", PageContext.REQUEST_SCOPE);
        if (reseed == null){
          reseed = new ReseedHandler();
          _jspx_page_context.setAttribute("reseed", reseed, PageContext.REQUEST_SCOPE);
        }
      }
      out.write('\n');
      // Any request parameter whose name matches a property of the bean is set on it, so the
      // reseed, update and update-config helpers take in their submitted form fields here, before
      // their status is read below.
      JspRuntimeLibrary.introspect(_jspx_page_context.findAttribute("reseed"), request);
      out.write('\n');
      UpdateHandler update = null;
      synchronized (request) {
        update = (UpdateHandler) _jspx_page_context.getAttribute("update", PageContext.REQUEST_SCOPE);
        if (update == null){
          update = new UpdateHandler();
          _jspx_page_context.setAttribute("update", update, PageContext.REQUEST_SCOPE);
        }
      }
      out.write('\n');
      JspRuntimeLibrary.introspect(_jspx_page_context.findAttribute("update"), request);
      out.write('\n');
      // The context ID is set after introspection, so a request parameter of the same name would
      // be overwritten by the session value.
      JspRuntimeLibrary.handleSetProperty(_jspx_page_context.findAttribute("update"), "contextId", (String)session.getAttribute("i2p.contextId"));
      out.write('\n');
      ConfigUpdateHelper uhelper = null;
      synchronized (request) {
        uhelper = (ConfigUpdateHelper) _jspx_page_context.getAttribute("uhelper", PageContext.REQUEST_SCOPE);
        if (uhelper == null){
          uhelper = new ConfigUpdateHelper();
          _jspx_page_context.setAttribute("uhelper", uhelper, PageContext.REQUEST_SCOPE);
        }
      }
      out.write('\n');
      JspRuntimeLibrary.introspect(_jspx_page_context.findAttribute("uhelper"), request);
      out.write('\n');
      JspRuntimeLibrary.handleSetProperty(_jspx_page_context.findAttribute("uhelper"), "contextId", (String)session.getAttribute("i2p.contextId"));
      out.write("\n\n <center><b><a href=\"config.jsp\" target=\"_top\">Configuration</a>&nbsp;&nbsp;<a href=\"help.jsp\" target=\"_top\">Help</a></b></center>\n <hr />\n\n <u><b>General</b></u><br />\n <b>Ident:</b> (<a title=\"Your router identity is ");
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getIdent()));
      out.write(", never reveal it to anyone\" href=\"netdb.jsp?r=.\" target=\"_top\">view</a>)<br />\n <b>Version:</b> ");
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getVersion()));
      out.write("<br />\n <b>Uptime:</b> ");
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getUptime()));
      out.write("<br />\n <b>Now:</b> ");
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getTime()));
      out.write("<br />\n <b>Reachability:</b> <a href=\"config.jsp#help\" target=\"_top\">");
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getReachability()));
      out.write("</a>");

			// Uses the local helper reference, which is the same object stored in request scope
			// above.
			if (helper.updateAvailable()) {
				out.print("<br />" + update.getStatus()); 
					// skip if already in progress or done
					if (!"true".equals(System.getProperty("net.i2p.router.web.UpdateHandler.updateInProgress","false")) && !update.isDone()) {
						// A new random nonce is made on each render while no update is running or
						// done. The old value moves to the noncePrev key, so a form rendered by
						// the previous request still carries a nonce that is on record.
						long nonce = new SecureRandom().nextLong();
						String prev = System.getProperty("net.i2p.router.web.UpdateHandler.nonce");
							if (prev != null)
								System.setProperty("net.i2p.router.web.UpdateHandler.noncePrev", prev);
						System.setProperty("net.i2p.router.web.UpdateHandler.nonce", nonce+"");
						// The request URI is escaped because it is echoed into a quoted attribute
						// value.
						String uri = escapeAttr(request.getRequestURI());
						out.print("<p><form action=\"" + uri + "\" method=\"GET\">\n");
						out.print("<input type=\"hidden\" name=\"updateNonce\" value=\"" + nonce + "\" />\n");
						out.print("<input type=\"submit\" value=\"Download " + uhelper.getUpdateVersion() + " Update\" /></form></p>\n");
					}
			} 
			
      out.write("\n <p>\n ");
      // Renders the restart or shutdown status from this page's URI and the action and
      // consoleNonce parameters.
      out.print( ConfigRestartBean.renderStatus(request.getRequestURI(), request.getParameter("action"), request.getParameter("consoleNonce")) );
      out.write("\n </p>\n <hr />\n \n <u><b><a href=\"peers.jsp\" target=\"_top\">Peers</a></b></u><br />\n <b>Active:</b> ");
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getActivePeers()));
      out.write('/');
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getActiveProfiles()));
      out.write("<br />\n <b>Fast:</b> ");
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getFastPeers()));
      out.write("<br />\n <b>High capacity:</b> ");
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getHighCapacityPeers()));
      out.write("<br />\n <b>Well integrated:</b> ");
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getWellIntegratedPeers()));
      out.write("<br />\n <b>Known:</b> ");
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getAllPeers()));
      out.write("<br />");

			// Zero or fewer active peers adds a link to the configuration page that reads "check
			// your NAT/firewall".
			if (helper.getActivePeers() <= 0) {
				out.write("<b><a href=\"config.jsp\" target=\"_top\">check your NAT/firewall</a></b><br />");
			}
			if (helper.allowReseed()) {
				// While a reseed runs, only its status message from the system property is shown;
				// otherwise a Reseed button is offered with its own nonce, rotated the same way as
				// the update nonce.
				if ("true".equals(System.getProperty("net.i2p.router.web.ReseedHandler.reseedInProgress","false"))) {
					out.print("<i>" + System.getProperty("net.i2p.router.web.ReseedHandler.statusMessage","")+ "</i><br />");
				} else {
					long nonce = new SecureRandom().nextLong();
					String prev = System.getProperty("net.i2p.router.web.ReseedHandler.nonce");
			                if (prev != null)
						System.setProperty("net.i2p.router.web.ReseedHandler.noncePrev", prev);
					System.setProperty("net.i2p.router.web.ReseedHandler.nonce", nonce+"");
					String uri = escapeAttr(request.getRequestURI());
					out.print("<p><form action=\"" + uri + "\" method=\"GET\">\n");
					out.print("<input type=\"hidden\" name=\"reseedNonce\" value=\"" + nonce + "\" />\n");
					out.print("<button type=\"submit\" >Reseed</button></form></p>\n");
				}
			}
			// The default "false" means a reseed error is also shown when the in-progress property
			// was never set; an empty error message prints nothing.
			if ("false".equals(System.getProperty("net.i2p.router.web.ReseedHandler.reseedInProgress","false"))) {
				String reseedErrorMessage = System.getProperty("net.i2p.router.web.ReseedHandler.errorMessage", "");
				if (reseedErrorMessage.length()>0) {
					out.print("<i>" + reseedErrorMessage+ "</i><br />");
				}
			}
		
      out.write("<hr />\n \n <u><b><a href=\"config.jsp\" title=\"Configure the bandwidth limits\" target=\"_top\">Bandwidth in/out</a></b></u><br />\n <b>1s:</b> ");
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getInboundSecondKBps()));
      out.write('/');
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getOutboundSecondKBps()));
      out.write("KBps<br />\n <b>5m:</b> ");
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getInboundFiveMinuteKBps()));
      out.write('/');
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getOutboundFiveMinuteKBps()));
      out.write("KBps<br />\n <b>Total:</b> ");
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getInboundLifetimeKBps()));
      out.write('/');
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getOutboundLifetimeKBps()));
      out.write("KBps<br />\n <b>Used:</b> ");
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getInboundTransferred()));
      out.write('/');
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getOutboundTransferred()));
      out.write("<br />\n <hr />\n \n ");
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getDestinations()));
      out.write("\n \n <u><b>Tunnels in/out</b></u><br />\n <b>Exploratory:</b> ");
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getInboundTunnels()));
      out.write('/');
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getOutboundTunnels()));
      out.write("<br />\n <b>Client:</b> ");
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getInboundClientTunnels()));
      out.write('/');
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getOutboundClientTunnels()));
      out.write("<br />\n <b>Participating:</b> ");
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getParticipatingTunnels()));
      out.write("<br />\n <hr />\n \n <u><b>Congestion</b></u><br />\n <b>Job lag:</b> ");
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getJobLag()));
      out.write("<br />\n <b>Message delay:</b> ");
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getMessageDelay()));
      out.write("<br />\n <b>Tunnel lag:</b> ");
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getTunnelLag()));
      out.write("<br />\n <b>Handle backlog:</b> ");
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getInboundBacklog()));
      out.write("<br />\n <b>");
      out.write(JspRuntimeLibrary.toString((( SummaryHelper)_jspx_page_context.findAttribute("helper")).getTunnelStatus()));
      out.write("</b><br />\n \n");
      out.write('\n');

    // Mirrors the earlier iframe check. In the inline case, the form posts back to this URI with a
    // refresh field that defaults to 60 seconds, which turns the iframe back on.
    if (!"0".equals(d))
        out.print("</div></iframe>\n");
    else {
        out.print("<hr /><p><form action=\"" + escapeAttr(request.getRequestURI()) + "\" method=\"GET\">\n");
        out.print("<b>Refresh (s):</b> <input size=\"3\" type=\"text\" name=\"refresh\" value=\"60\" />\n");
        out.print("<button type=\"submit\">Enable</button>\n");
        out.print("</form></p></div>\n");
    }
   
      out.write("\n</div>\n");
      out.write('\n');
      out.write('\n');
      OldConsoleHelper oldhelper = null;
      synchronized (request) {
        oldhelper = (OldConsoleHelper) _jspx_page_context.getAttribute("oldhelper", PageContext.REQUEST_SCOPE);
        if (oldhelper == null){
          oldhelper = new OldConsoleHelper();
          _jspx_page_context.setAttribute("oldhelper", oldhelper, PageContext.REQUEST_SCOPE);
        }
      }
      out.write('\n');
      JspRuntimeLibrary.handleSetProperty(_jspx_page_context.findAttribute("oldhelper"), "contextId", (String)session.getAttribute("i2p.contextId"));
      out.write('\n');
      // The page's writer is given to the helper before getStats() is called, so it is already in
      // place when the stats are built.
      JspRuntimeLibrary.handleSetProperty(_jspx_page_context.findAttribute("oldhelper"), "writer", out);
      out.write("\n\n<div class=\"main\" id=\"main\">\n ");
      out.write(JspRuntimeLibrary.toString((( OldConsoleHelper)_jspx_page_context.findAttribute("oldhelper")).getStats()));
      out.write("\n</div>\n\n</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly; any other Throwable is handed to the page context
      // after buffered output is dropped.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Clearing only when a buffer exists discards half-written HTML that has not yet been
        // flushed to the client.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and on failure; it is skipped only when getting the factory itself failed.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
