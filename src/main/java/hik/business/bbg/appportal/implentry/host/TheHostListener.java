package hik.business.bbg.appportal.implentry.host;

public interface TheHostListener {
    void onCopyrightClick();
}
