/*
 * Fetches the Firebase Cloud Messaging token through FirebaseInstanceId and caches it in a
 * process-wide singleton. init starts the asynchronous request, and on success the token is stored
 * and any latch registered through getFcmToken(CountDownLatch) is counted down. This lets a thread
 * that got a null token wait until it arrives, while getFcmToken() with no arguments drops any
 * registered latch.
 */
package hik.business.bbg.tlnphone.push.manager;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import hik.common.bbg.tlnphone_net.utils.Logger;

import java.util.concurrent.CountDownLatch;

/**
 * @ClassName : HiBASDDFcmManager
 */

public class HiBASDDFcmManager {

    private static final String TAG = "HiBASDDFcmManager";

    /**
     * Written on the Task completion callback and read from caller threads, hence volatile.
     */
    private volatile String fcmToken;

    private volatile CountDownLatch countDownLatch;

    public void init(){
        try {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            if (!task.isSuccessful()) {
                                Logger.w(TAG, "fcm推送注册失败 :" + task.getException());
                                // This return skips releaseWaitThread, so a registered latch is
                                // not counted down when registration fails.
                                return;
                            } else {
                                fcmToken = task.getResult().getToken();
                                Logger.d(TAG, "fcm注册成功token : " + fcmToken);
                            }
                            releaseWaitThread();
                        }
                    });
        }catch (Exception e){
            Logger.e(TAG,e.getMessage());
        }
    }

    /**
     * Stores the latch before reading the token: if the token is already set the caller can use
     * it, and otherwise onComplete counts the latch down once it stores the token.
     */
    public String getFcmToken(CountDownLatch countDownLatch){
        this.countDownLatch = countDownLatch;
        return fcmToken;
    }

    public String getFcmToken(){
        if(countDownLatch != null){
            countDownLatch = null;
        }
        return fcmToken;
    }

    private void releaseWaitThread(){
        if(countDownLatch != null){
            countDownLatch.countDown();
            countDownLatch = null;
        }
    }

    public static HiBASDDFcmManager getInstance(){
        return Inner.hiBASDDFcmManager;
    }

    private static class Inner{
        private static HiBASDDFcmManager hiBASDDFcmManager = new HiBASDDFcmManager();
    }
}
