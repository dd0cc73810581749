/*
 * Adds to BaseView two calls that switch a page between its content and a tips message.
 */
package hik.business.ebg.patrolphone.common.base;

/**
 * 内容/提示状态切换
 */
public interface StatusView extends BaseView {
    void showContent();

    void showTips(String tips);
}
