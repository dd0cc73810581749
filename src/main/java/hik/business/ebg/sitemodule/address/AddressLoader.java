/*
 * Resolves and caches the base web address of the insmas service. fetchAddress answers from a
 * static cache when it holds a value. Otherwise it asks ServiceUrlManager for the insmas/insmasweb
 * address on an IO thread, strips a trailing insmas segment on the main thread, stores the result
 * and passes it to the callback. Errors reach onFailure with code -1 and leave the cache unset.
 */
package hik.business.ebg.sitemodule.address;

import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AddressLoader {
    private static volatile AddressLoader instance = new AddressLoader();
    private static String mAddress;

    private AddressLoader() {

    }

    public static AddressLoader getInstance() {
        if (instance == null) {
            synchronized (AddressLoader.class) {
                if (instance == null) {
                    instance = new AddressLoader();
                }
            }
        }
        return instance;
    }

    public interface AddressCallback {
        void onSuccess(String address);

        void onFailure(int errorCode, String errorMsg);
    }


    public void fetchAddress(AddressCallback callback) {

        // The cached path calls back synchronously on the caller's thread, while a fresh fetch
        // calls back later on the main thread.
        if (mAddress != null) {
            callback.onSuccess(mAddress);
            return;
        }
        ServiceUrlManager.getInstance().getServiceUrl("insmas", "insmasweb").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Object s) {
                handleAddress((String) s);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                callback.onFailure(-1, e.getMessage());

            }

            // 去掉地址末尾的 insmas 后缀并缓存
            public void handleAddress(String data) {
                if (data != null) {
                    if (data.endsWith("insmas/")) {
                        data = data.replace("insmas/", "");
                    } else if (data.endsWith("insmas")) {
                        data = data.replace("insmas", "");
                    }
                }

                // A null address is stored as null and passed on, so the next call fetches again.
                mAddress = data;
                callback.onSuccess(mAddress);
            }
        });
    }
}
