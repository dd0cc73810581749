package hik.business.ebg.patrolphone.moduel.api.domain;

/**
 * 区域分页结果附带的 map 字段
 */
public class OrgMapBean {
}
