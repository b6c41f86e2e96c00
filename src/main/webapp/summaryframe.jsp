<%@page contentType="text/html; charset=UTF-8"%><%
  // Reloads itself every N seconds: its refresh parameter, else routerconsole.summaryRefresh, else 60.
  String refresh = request.getParameter("refresh");
  if (refresh == null || "".equals(refresh))
      refresh = System.getProperty("routerconsole.summaryRefresh", "60");
  refresh = java.net.URLEncoder.encode(refresh, "UTF-8");
%><html><head>
<meta http-equiv="refresh" content="<%=refresh%>;url=summaryframe.jsp?refresh=<%=refresh%>" />
<link rel="stylesheet" href="default.css" type="text/css" />
</head><body>
<div class="routersummary">
<%@include file="summarynoframe.jsp" %>
</div>
</body></html>
