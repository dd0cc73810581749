package hik.common.hi.core.function.version.distribution;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/** The distribution host's answer: its own status (200 = found) and the params with the app infos. */
@Root(name = "ResponseStatus", strict = false)
public class DistributionXmlBody {
    /**
     * strict = false skips unknown elements; a missing Status leaves 0, which is not 200.
     */
    @Element(name = "Status", required = false)
    public int status;

    /**
     * Inline: the Params elements sit right under the root; null when there are none.
     */
    @ElementList(name = "Params", inline = true, entry = "Params", required = false)
    public List<DistributionXmlParams> params;

    @Override
    public String toString() {
        return "status=" + status + ", params=" + params;
    }
}
