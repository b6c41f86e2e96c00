package net.i2p.router.web;

/** Downloads the router's update. */
public class UpdateHandler extends HelperBase {
  public String getStatus() {
    return "";
  }

  public boolean isDone() {
    return false;
  }
}
