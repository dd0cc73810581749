/*
 * Event object carrying whether a fragment became visible, together with an int id. Both values
 * are set in the constructor and can be changed later through setters, and nothing here validates
 * the id.
 */
package hik.bussiness.isms.vmsphone.event;

import androidx.annotation.Keep;

/**
 * to notify the fragment visible state changed.
 */
@Keep
public class FragmentVisibleEvent {

    private boolean fragmentVisible;
    private int eventId;

    public FragmentVisibleEvent(boolean fragmentVisible, int eventId) {
        this.fragmentVisible = fragmentVisible;
        this.eventId = eventId;
    }

    public boolean isFragmentVisible() {
        return fragmentVisible;
    }

    public void setFragmentVisible(boolean fragmentVisible) {
        this.fragmentVisible = fragmentVisible;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }
}
