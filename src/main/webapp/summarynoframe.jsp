<%@page import="java.security.SecureRandom,net.i2p.router.web.*"%><%
  // The router summary, as the statistics page renders it; links target _top, forms post here.
  String contextId = (String)session.getAttribute("i2p.contextId");
%>
<jsp:useBean class="net.i2p.router.web.SummaryHelper" id="helper" scope="request" />
<jsp:setProperty name="helper" property="contextId" value="<%=contextId%>" />
<jsp:useBean class="net.i2p.router.web.ReseedHandler" id="reseed" scope="request" />
<jsp:setProperty name="reseed" property="*" />
<jsp:useBean class="net.i2p.router.web.UpdateHandler" id="update" scope="request" />
<jsp:setProperty name="update" property="*" />
<jsp:setProperty name="update" property="contextId" value="<%=contextId%>" />
<jsp:useBean class="net.i2p.router.web.ConfigUpdateHelper" id="uhelper" scope="request" />
<jsp:setProperty name="uhelper" property="*" />
<jsp:setProperty name="uhelper" property="contextId" value="<%=contextId%>" />

 <center><b><a href="config.jsp" target="_top">Configuration</a>&nbsp;&nbsp;<a href="help.jsp" target="_top">Help</a></b></center>
 <hr />

 <u><b>General</b></u><br />
 <b>Ident:</b> (<a title="Your router identity is <%=helper.getIdent()%>, never reveal it to anyone" href="netdb.jsp?r=." target="_top">view</a>)<br />
 <b>Version:</b> <%=helper.getVersion()%><br />
 <b>Uptime:</b> <%=helper.getUptime()%><br />
 <b>Now:</b> <%=helper.getTime()%><br />
 <b>Reachability:</b> <a href="config.jsp#help" target="_top"><%=helper.getReachability()%></a><%
    String uri = HelperBase.escape(request.getRequestURI());
    if (helper.updateAvailable()) {
        out.print("<br />" + update.getStatus());
        if (!"true".equals(System.getProperty("net.i2p.router.web.UpdateHandler.updateInProgress","false")) && !update.isDone()) {
            long nonce = new SecureRandom().nextLong();
            String prev = System.getProperty("net.i2p.router.web.UpdateHandler.nonce");
            if (prev != null)
                System.setProperty("net.i2p.router.web.UpdateHandler.noncePrev", prev);
            System.setProperty("net.i2p.router.web.UpdateHandler.nonce", nonce+"");
            out.print("<p><form action=\"" + uri + "\" method=\"GET\">\n");
            out.print("<input type=\"hidden\" name=\"updateNonce\" value=\"" + nonce + "\" />\n");
            out.print("<input type=\"submit\" value=\"Download " + uhelper.getUpdateVersion() + " Update\" /></form></p>\n");
        }
    }
%>
 <p>
 <%=ConfigRestartBean.renderStatus(request.getRequestURI(), request.getParameter("action"), request.getParameter("consoleNonce"))%>
 </p>
 <hr />

 <u><b><a href="peers.jsp" target="_top">Peers</a></b></u><br />
 <b>Active:</b> <%=helper.getActivePeers()%>/<%=helper.getActiveProfiles()%><br />
 <b>Fast:</b> <%=helper.getFastPeers()%><br />
 <b>High capacity:</b> <%=helper.getHighCapacityPeers()%><br />
 <b>Well integrated:</b> <%=helper.getWellIntegratedPeers()%><br />
 <b>Known:</b> <%=helper.getAllPeers()%><br /><%
    if (helper.getActivePeers() <= 0)
        out.write("<b><a href=\"config.jsp\" target=\"_top\">check your NAT/firewall</a></b><br />");
    if (helper.allowReseed()) {
        if ("true".equals(System.getProperty("net.i2p.router.web.ReseedHandler.reseedInProgress","false"))) {
            out.print("<i>" + System.getProperty("net.i2p.router.web.ReseedHandler.statusMessage","")+ "</i><br />");
        } else {
            long nonce = new SecureRandom().nextLong();
            String prev = System.getProperty("net.i2p.router.web.ReseedHandler.nonce");
            if (prev != null)
                System.setProperty("net.i2p.router.web.ReseedHandler.noncePrev", prev);
            System.setProperty("net.i2p.router.web.ReseedHandler.nonce", nonce+"");
            out.print("<p><form action=\"" + uri + "\" method=\"GET\">\n");
            out.print("<input type=\"hidden\" name=\"reseedNonce\" value=\"" + nonce + "\" />\n");
            out.print("<button type=\"submit\" >Reseed</button></form></p>\n");
        }
    }
    if ("false".equals(System.getProperty("net.i2p.router.web.ReseedHandler.reseedInProgress","false"))) {
        String reseedErrorMessage = System.getProperty("net.i2p.router.web.ReseedHandler.errorMessage", "");
        if (reseedErrorMessage.length()>0)
            out.print("<i>" + reseedErrorMessage+ "</i><br />");
    }
%><hr />

 <u><b><a href="config.jsp" title="Configure the bandwidth limits" target="_top">Bandwidth in/out</a></b></u><br />
 <b>1s:</b> <%=helper.getInboundSecondKBps()%>/<%=helper.getOutboundSecondKBps()%>KBps<br />
 <b>5m:</b> <%=helper.getInboundFiveMinuteKBps()%>/<%=helper.getOutboundFiveMinuteKBps()%>KBps<br />
 <b>Total:</b> <%=helper.getInboundLifetimeKBps()%>/<%=helper.getOutboundLifetimeKBps()%>KBps<br />
 <b>Used:</b> <%=helper.getInboundTransferred()%>/<%=helper.getOutboundTransferred()%><br />
 <hr />

 <%=helper.getDestinations()%>

 <u><b>Tunnels in/out</b></u><br />
 <b>Exploratory:</b> <%=helper.getInboundTunnels()%>/<%=helper.getOutboundTunnels()%><br />
 <b>Client:</b> <%=helper.getInboundClientTunnels()%>/<%=helper.getOutboundClientTunnels()%><br />
 <b>Participating:</b> <%=helper.getParticipatingTunnels()%><br />
 <hr />

 <u><b>Congestion</b></u><br />
 <b>Job lag:</b> <%=helper.getJobLag()%><br />
 <b>Message delay:</b> <%=helper.getMessageDelay()%><br />
 <b>Tunnel lag:</b> <%=helper.getTunnelLag()%><br />
 <b>Handle backlog:</b> <%=helper.getInboundBacklog()%><br />
 <b><%=helper.getTunnelStatus()%></b><br />
