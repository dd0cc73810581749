/*
 * Holds a per-module flag saying whether a module may receive all push data, shared through one
 * lazily created instance.
 */
package hik.business.bbg.tlnphone.push.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送相关配置
 */

public class TlnpushConfig {
    /**
     * Keyed by module name; a module never set counts as not allowed.
     */
    private Map<String,Boolean> isAllowAllDataMap = new HashMap();

    private TlnpushConfig(){}


    /**
     * Holder idiom: the instance is created when getInstance first touches INNER, under the JVM's
     * class-initialization guarantees.
     */
    private static class INNER {
        private static TlnpushConfig tlnpushConfig = new TlnpushConfig();
    }

    /**
     *   是否允许该业务接受所有推送
     * @param isallow
     * @param moduleName
     */
    public void setRecieveAllData(boolean isallow, String moduleName){
        isAllowAllDataMap.put(moduleName,isallow);
    }

    /**
     *   该业务是否允许获取所有推送
     * @return
     */
    public boolean isAllowAllDataModule(String moduleName){
        // A name such as "a|b" is split on the pipe and allowed if any part maps to true, e.g.
        // with b set true it returns true.
        if(moduleName.contains("|")){
            String[] strings = moduleName.split("\\|");
            for(int i = 0;i<strings.length;i++){
                if(isAllowAllDataMap.containsKey(strings[i])&&isAllowAllDataMap.get(strings[i])!=null
                        &&isAllowAllDataMap.get(strings[i])){
                    return true;
                }
            }
        }else if(isAllowAllDataMap.containsKey(moduleName)){
            return isAllowAllDataMap.get(moduleName);
        }
        return false;
    }

    public static TlnpushConfig getInstance() {
        return INNER.tlnpushConfig;
    }
}
