package hik.bussiness.bbg.tlnphone.eventcenter;

/**
 * Versions passed to NormalMessageListFragment.call. Each one only triggers a redraw there.
 */
public enum  TlncVersion {
    V1,
    V1_1,
    V1_2;
}
