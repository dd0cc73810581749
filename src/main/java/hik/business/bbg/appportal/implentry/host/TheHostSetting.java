package hik.business.bbg.appportal.implentry.host;

public class TheHostSetting {
    private static TheHostSetting THIS = new TheHostSetting();
    private String copyright = null;
    private TheHostListener theHostListener = null;

    private TheHostSetting() {
    }

    public static TheHostSetting getInstance() {
        return THIS;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setTheHostListener(TheHostListener listener) {
        theHostListener = listener;
    }

    public TheHostListener getTheHostListener() {
        return theHostListener;
    }
}
