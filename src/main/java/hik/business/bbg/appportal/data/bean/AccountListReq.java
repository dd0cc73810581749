package hik.business.bbg.appportal.data.bean;

/** Body of the person account list query. */
public class AccountListReq {
}
