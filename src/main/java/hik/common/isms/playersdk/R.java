package hik.common.isms.playersdk;

public final class R {
    private R() { }
}
