package hik.common.hi.core.function.version.distribution;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/** One params entry of the distribution host's answer: the app infos found. */
@Root(name = "Params", strict = false)
public class DistributionXmlParams {
    /**
     * Null when the entry has no AppInfo elements.
     */
    @ElementList(name = "AppInfo", inline = true, entry = "AppInfo", required = false)
    public List<DistributionXmlAppInfo> appInfos;

    @Override
    public String toString() {
        return String.valueOf(appInfos);
    }
}
