/*
 * Writes the router's statistics as HTML straight to the writer set by setWriter, which must come
 * first. getStats returns "" so it can stand where the page expects a value.
 */
package net.i2p.router.web;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.i2p.router.Router;

/** Renders the router's statistics. */
public class OldConsoleHelper extends HelperBase {
  private Writer _out;

  public void setWriter(Writer out) {
    _out = out;
  }

  /**
   * Writes the statistics to the writer, by group in name order, each with its description and
   * the count, average and maximum of its values. Returns "".
   */
  public String getStats() throws IOException {
    // The TreeMaps sort the groups by name, and the stats by name within each group. A later stat
    // with the same group and name replaces the earlier one.
    Map<String, Map<String, Router.Stat>> groups = new TreeMap<String, Map<String, Router.Stat>>();
    for (Router.Stat stat : _router.getStats()) {
      if (!groups.containsKey(stat.group))
        groups.put(stat.group, new TreeMap<String, Router.Stat>());
      groups.get(stat.group).put(stat.name, stat);
    }
    for (Map.Entry<String, Map<String, Router.Stat>> group : groups.entrySet()) {
      _out.write("<h2>" + escape(group.getKey()) + "</h2>\n<ul>\n");
      for (Router.Stat stat : group.getValue().values()) {
        double total = 0, max = 0;
        for (int i = 0; i < stat.values.length; i++) {
          total += stat.values[i];
          // The maximum starts from the first value rather than 0, so all-negative values still
          // give their true maximum.
          max = i == 0 ? stat.values[i] : Math.max(max, stat.values[i]);
        }
        // With no values, the count is 0 and the average and maximum print as 0.00 rather than
        // NaN.
        double average = stat.values.length == 0 ? 0 : total / stat.values.length;
        // Locale.US keeps a dot as the decimal mark whatever the default locale, as in "average:
        // 18474.67".
        _out.write("<li><b>" + escape(stat.name) + "</b>: " + escape(stat.description)
                   + "<br />count: " + stat.values.length
                   + String.format(Locale.US, ", average: %.2f, maximum: %.2f</li>\n", average, max));
      }
      _out.write("</ul>\n");
    }
    return "";
  }
}
