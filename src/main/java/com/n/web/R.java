package com.n.web;

public final class R {
  private R() {}
}
