package hik.business.bbg.appportal.data.bean;

/** Answer of an SMS code check. */
public class CheckVerifyCodeRes {
}
