/*
 * Holds an optional view-click callback and an optional item-click callback. The constructor is
 * private, so a set can only be built through Builder, and either field may stay null.
 */
package hik.common.gx.analytics.listener;

public class ListenerSet {

    public ClickCallbacks.ViewClickCallback clickCallback;
    public ClickCallbacks.ItemClickCallback itemClickCallback;

    private ListenerSet() {

    }

    public static ListenerSet buildOrNull(Builder builder) {
        // Lets callers pass a Builder that may be null: null gives null, otherwise the built set.
        return builder == null ? null : builder.build();
    }

    public static class Builder {
        private ListenerSet listeners;

        public Builder() {
            listeners = new ListenerSet();
        }

        public Builder setClickCallback(ClickCallbacks.ViewClickCallback callback) {
            listeners.clickCallback = callback;
            return this;
        }

        public Builder setItemClickCallback(ClickCallbacks.ItemClickCallback callback) {
            listeners.itemClickCallback = callback;
            return this;
        }

        public ListenerSet build() {
            // Returns the same instance every time, so setters called after build still change a
            // set already handed out.
            return this.listeners;
        }
    }

}
