/*
 * Abstract CustomRecycleAdapter whose subclasses are built through one protected no-argument
 * constructor.
 */
package hik.common.ebg.custom.adapter;

/**
 * headerAdapter
 *
 * @param <D> 数据源类型
 */
public abstract class HeaderAndFooterAdapter<D> extends CustomRecycleAdapter<D> {

  protected HeaderAndFooterAdapter() {
    super(null);
  }
}
