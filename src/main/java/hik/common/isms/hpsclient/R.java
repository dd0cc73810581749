package hik.common.isms.hpsclient;

public final class R {

  private R() {
  }
}
