package com.mivono.pebble;

public final class R {
  private R() {
  }

  public static final class string {
    private string() {
    }

    public static int pebble_back = 2131624069;

    public static int pebble_cancel = 2131624070;

    public static int pebble_clear_text = 2131624071;

    public static int pebble_done = 2131624072;

    public static int pebble_load_failed = 2131624073;

    public static int pebble_loading = 2131624074;

    public static int pebble_next_month = 2131624075;

    public static int pebble_no_results = 2131624076;

    public static int pebble_not_found = 2131624077;

    public static int pebble_previous_month = 2131624078;

    public static int pebble_try_again = 2131624079;
  }
}
