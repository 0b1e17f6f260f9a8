package org.salient.artplayer.armv5;

public final class R {
  private R() {}
  public static final class string {
    private string() {}

    public static final int app_name = 2131689525;

    public static final int ijkplayer_dummy = 2131689678;
  }
}
