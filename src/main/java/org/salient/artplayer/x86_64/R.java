package org.salient.artplayer.x86_64;

public final class R {
  private R() {}
  public static final class string {
    private string() {}

    public static final int app_name = 2131689525;
  }
}
