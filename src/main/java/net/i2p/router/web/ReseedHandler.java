package net.i2p.router.web;

/** Reseeds the router. */
public class ReseedHandler extends HelperBase {
}
