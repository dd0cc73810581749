package hik.common.isms.security;

public final class R {
    private R() { }
}
