package hik.business.bbg.tlnphone.push.provide;

import hik.business.bbg.tlnphone.push.manager.HiBASDDModuleRegisterManager;
import hik.bussiness.bbg.tlnphone.push.entry.ITlnphoneModuleProvide;
import hik.bussiness.bbg.tlnphone.push.entry.callback.ITlnphoneModuleCallBack;
import hik.common.bbg.tlnphone_net.utils.Logger;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Entry point through which other modules register a callback, unregister it or send messages;
 * each call is passed on to HiBASDDModuleRegisterManager. Before registering, it reads the
 * callback's generic type argument by reflection and records it in the manager's type map under
 * the module's full name.
 */
public class TlnphoneModuleProvide implements ITlnphoneModuleProvide {
    @Override
    public void registerModule(String fullName,ITlnphoneModuleCallBack callBack) {
        // The type is parsed before registration, so the type map entry exists by the time the
        // callback is registered.
        parseRegisterGenericInterfaces(fullName,callBack);
        HiBASDDModuleRegisterManager.getInstance().registerModule(fullName,callBack);
    }

    @Override
    public void unRegisterModule(String fullName) {
        HiBASDDModuleRegisterManager.getInstance().unRegisterModule(fullName);
    }

    @Override
    public boolean sendMsg(String fullName,String action,Object msg) {
        // String payloads go to sendMsgToModule; all other objects, including null, go to
        // sendMsgToMoudle.
        if(msg instanceof String){
            return HiBASDDModuleRegisterManager.getInstance().sendMsgToModule(fullName,action,(String)msg);
        }else{
            return HiBASDDModuleRegisterManager.getInstance().sendMsgToMoudle(fullName,action,msg);
        }
    }

    @SuppressWarnings("unchecked")
    private void parseRegisterGenericInterfaces(String fullName, ITlnphoneModuleCallBack callBack){
        try {
            // getGenericInterfaces lists only interfaces the callback's own class declares, so a
            // type argument inherited from a superclass is not found here.
            Type[] types = callBack.getClass().getGenericInterfaces();
            for (Type type : types) {
                if(type instanceof ParameterizedType) {
                    String iModuleCallBack = ITlnphoneModuleCallBack.class.getPackage().getName() +
                                            "." + ITlnphoneModuleCallBack.class.getSimpleName();
                    // Class.toString() for an interface reads "interface " plus the fully
                    // qualified name, so the raw type is matched by that exact string.
                    if (("interface " + iModuleCallBack).equals(((ParameterizedType) type).getRawType().toString())) {
                        // Takes the first type argument, for example Foo for a callback declared
                        // as ITlnphoneModuleCallBack<Foo>. A type variable or parameterized
                        // argument would fail the Class cast, and the catch below handles it.
                        Class cls = (Class) ((ParameterizedType) type).getActualTypeArguments()[0];
                        Logger.d(getClass().getSimpleName(), "组件订阅泛型 : " + cls.getName());
                        HiBASDDModuleRegisterManager.getInstance().setTypeMap(fullName, cls);
                        break;
                    }
                }
            }
        }catch (Throwable throwable){
            // Parse errors are only logged; registration still proceeds without a type map entry.
            Logger.d(getClass().getSimpleName(),"解析组件泛型异常 : " + throwable.getMessage());
        }
    }
}
