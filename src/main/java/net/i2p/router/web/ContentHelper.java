/*
 * Reads a file as UTF-8 and returns up to the set number of lines, each ended by a newline.
 * setPage and setMaxLines must be called before getContent.
 */
package net.i2p.router.web;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/** Renders the first lines of a file. */
public class ContentHelper extends HelperBase {
  private String _page;
  private int _maxLines;

  public void setPage(String page) {
    _page = page;
  }

  public void setMaxLines(int lines) {
    _maxLines = lines;
  }

  /** The file's first maxLines lines. */
  public String getContent() throws IOException {
    StringBuilder buf = new StringBuilder();
    try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(_page), "UTF-8"))) {
      String line;
      // The bound is tested before readLine, so no line past the limit is read. A maxLines of 0 or
      // less gives an empty string.
      for (int i = 0; i < _maxLines && (line = in.readLine()) != null; i++)
        buf.append(line).append('\n');
    }
    return buf.toString();
  }
}
