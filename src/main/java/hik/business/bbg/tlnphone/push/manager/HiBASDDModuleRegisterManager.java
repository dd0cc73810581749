/*
 * Routes messages between modules by msgCode through a singleton registry of
 * ITlnphoneModuleCallBack receivers. The names given at registration are the same keys that
 * sendMsgToModule looks up as msgCode. A callback that is also an IHiApplicationDelegate is held
 * strongly, one per name, and the others are held in WeakReference lists, so they can be
 * garbage-collected, with at most one entry per class simple name. Sending splits the code on '|',
 * gathers the live receivers for each part, converts the JSON to the type registered with
 * setTypeMap if there is one, and calls receive on each.
 */
package hik.business.bbg.tlnphone.push.manager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import hik.bussiness.bbg.tlnphone.push.entry.callback.ITlnphoneModuleCallBack;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName : HiBASDDModuleRegisterManager
 * @Description : Tlnphone模块回调注册,既可以支持单对单,也可以支持一对多
 */

public class HiBASDDModuleRegisterManager {

    private HashMap<String, ITlnphoneModuleCallBack> moduleCallBackHashMap = new LinkedHashMap<>();

    private HashMap<String, List<WeakReference<ITlnphoneModuleCallBack>>> weakReferenceHashMap = new LinkedHashMap<>();

    /**
     * 模块名称,对应的类型,String一定要用包名+name的方式,否则也会出现重复问题
     */
    private Map<String,Type> typeMap = new HashMap<>();

    private HiBASDDModuleRegisterManager(){

    }

    public static HiBASDDModuleRegisterManager getInstance(){
        return Inner.hiBASDDModuleRegisterManager;
    }

    private static class Inner{
        private static HiBASDDModuleRegisterManager hiBASDDModuleRegisterManager = new HiBASDDModuleRegisterManager();
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller alter routing.
     */
    public HashMap<String, ITlnphoneModuleCallBack> getModuleCallBackHashMap() {
        return moduleCallBackHashMap;
    }

    public HashMap<String, List<WeakReference<ITlnphoneModuleCallBack>>> getWeakReferenceHashMap() {
        return weakReferenceHashMap;
    }

    /**
     * With a type registered for a code, sendJsonMsg parses the JSON into that type before
     * delivery, and without one it passes the raw string.
     */
    public void setTypeMap(String moduleName,Type type){
        typeMap.put(moduleName,type);
    }

    /**
     * 注册模块,如果模块本身是IHiApplicationDelegate,那么穿过来的,就是强引用
     * @param moduleName  模块名称
     * @param moduleCallBack 实现的模块回调对象
     * @param <T> 泛型
     */
    public <T> void registerModule(String moduleName,ITlnphoneModuleCallBack moduleCallBack){
        // put replaces any earlier strong callback under the same name, and a strong and weak
        // callbacks can coexist for one name.
        if(moduleCallBack instanceof IHiApplicationDelegate){
            moduleCallBackHashMap.put(moduleName,moduleCallBack);
        }else{
            List<WeakReference<ITlnphoneModuleCallBack>> weakReferenceList = weakReferenceHashMap.get(moduleName);
            // A new list is stored by the put at the end, so the first weak registration for a
            // name creates the entry.
            if(weakReferenceList == null){
                weakReferenceList = new ArrayList<>();
            }
            WeakReference<ITlnphoneModuleCallBack> weakReference = new WeakReference<ITlnphoneModuleCallBack>(moduleCallBack);
            //先清除之前注册过的同类回调,以及已被回收的回调
            Iterator<WeakReference<ITlnphoneModuleCallBack>> iterator = weakReferenceList.iterator();
            while(iterator.hasNext()){
                WeakReference<ITlnphoneModuleCallBack> callBackWeakReference = iterator.next();
                ITlnphoneModuleCallBack registeredCallBack = callBackWeakReference.get();
                // Matching is by simple class name, so registering a new instance of the same
                // class replaces the old one, as does a different class with the same simple name
                // from another package.
                if(registeredCallBack == null
                        || registeredCallBack.getClass().getSimpleName().equals(moduleCallBack.getClass().getSimpleName())){
                    iterator.remove();
                }
            }
            weakReferenceList.add(weakReference);
            weakReferenceHashMap.put(moduleName,weakReferenceList);
        }
    }

    /**
     * 注销模块,需要注销的时机,如果,修改了站内消息等(tlnphone模块中)需要注销
     * @param moduleName
     */
    public void unRegisterModule(String moduleName){
        // Drops both the strong callback and every weak entry for this name.
        moduleCallBackHashMap.remove(moduleName);
        weakReferenceHashMap.remove(moduleName);
    }

    /**
     * 所有其他模块,发过来的json数据,顶层(利用gson转)都支持,如果支持type,内部会进行转换
     *
     * @param receivedMsg  从那个模块发过来的
     * @param msgCode      详细的msgCode
     * @param jsonMsg      json模式
     * @return  一切发送成功,返回true,有一个没有发成功返回false
     */
    public boolean sendMsgToModule(String receivedMsg,String msgCode,String jsonMsg){
        boolean isSend = false;
        // For "A|B", part A is delivered first, and if no receiver of A returns true the method
        // returns false without trying B.
        if(msgCode.contains("|")){
            // The pipe is escaped because split takes a regular expression, where a bare | would
            // match the empty string and split between every character.
            String msgCodes[] = msgCode.split("\\|");
            for(int index = 0;index < msgCodes.length;index++){
                isSend = false;
                List<ITlnphoneModuleCallBack> moduleCallBackList = getTlnphoneModuleCallBack(msgCodes[index]);
                for(ITlnphoneModuleCallBack moduleCallBack: moduleCallBackList){
                    // The non-short-circuit |= still calls sendJsonMsg for every receiver, so each
                    // gets the message, and one true result is enough for the part to count as
                    // sent.
                    isSend |= sendJsonMsg(receivedMsg,msgCodes[index],jsonMsg,moduleCallBack);
                }
                if(!isSend){
                    return isSend;
                }
            }
        }else{
            List<ITlnphoneModuleCallBack> moduleCallBackList = getTlnphoneModuleCallBack(msgCode);
            for(ITlnphoneModuleCallBack moduleCallBack: moduleCallBackList){
                isSend |= sendJsonMsg(receivedMsg,msgCode,jsonMsg,moduleCallBack);
            }
            if(!isSend){
                return isSend;
            }
        }
        // Reached only when every code part had at least one receiver returning true.
        return true;
    }

    /**
     * 热插拔模块 : 长链接使用
     * @param msgCode   msgCode
     * @return List<ITlnphoneModuleCallBack> 模块callBack对象
     */
    private List<ITlnphoneModuleCallBack> getTlnphoneModuleCallBack(String msgCode){
        List<ITlnphoneModuleCallBack> moudleList = new ArrayList<>();
        List<WeakReference<ITlnphoneModuleCallBack>> weakReferenceList = weakReferenceHashMap.get(msgCode);
        if (weakReferenceList != null) {
            for (WeakReference<ITlnphoneModuleCallBack> weakReference : weakReferenceList) {
                // Entries already collected are skipped.
                ITlnphoneModuleCallBack weakCallBack = weakReference.get();
                if (weakCallBack != null) {
                    moudleList.add(weakCallBack);
                }
            }
        }
        ITlnphoneModuleCallBack tlnphoneModuleCallBack = moduleCallBackHashMap.get(msgCode);
        // The strong callback is used alongside the weak entries; if no callback exists at all the
        // list holds one null, so an unregistered code still counts as sent.
        if(tlnphoneModuleCallBack != null || moudleList.isEmpty()){
            moudleList.add(tlnphoneModuleCallBack);
        }
        return moudleList;
    }

    /**
     * 长链接发送数据
     * @param receivedMsg       这个参数,可以为空,具体编写,需要看具体项目(由上而下,自带参数)
     * @param msgCode           msgCode
     * @param jsonMsg           json数据
     * @param moduleCallBack    moduleCallBack回调
     */
    private boolean sendJsonMsg(String receivedMsg, String msgCode,String jsonMsg,ITlnphoneModuleCallBack moduleCallBack) {
        if(moduleCallBack != null){
            Gson gson = new Gson();
            Type type = typeMap.get(msgCode);
            if(type != null){
                // Gson throws JsonSyntaxException on malformed JSON for the type, and that
                // propagates out of sendMsgToModule.
                Object object = gson.fromJson(jsonMsg,type);
                return moduleCallBack.receive(receivedMsg,object);
            }else{
                return moduleCallBack.receive(receivedMsg,jsonMsg);
            }
        }
        return true;
    }

    /**
     * 顶层控制层:   可以直接在项目中封装一层,快速不需要gson转换
     * 对于跨模块,发送json字符串,存在type之间调用太复杂,支持跨模块直接发送对象
     * @param receivedMsg  从那个模块发过来的
     * @param msgCode      详细的msgCode
     * @param obj          对象
     * @return true发送成功,false发送失败
     */
    public boolean sendMsgToMoudle(String receivedMsg,String msgCode,Object obj){
        // HTML escaping is disabled so characters such as <, > and = stay literal in the JSON
        // instead of becoming unicode escapes, and the string is then parsed back if the code has
        // a registered type.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String jsonMsg = gson.toJson(obj);
        return sendMsgToModule(receivedMsg,msgCode,jsonMsg);
    }
}
