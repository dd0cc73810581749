/*
 * Keeps one process-wide push session that first tries a vendor push platform (Umeng or FCM) and
 * falls back to a WebSocket connection. open() validates the attribute, registers a connectivity
 * receiver once and queues a connect task on a one-thread executor. close() unregisters that
 * receiver and queues a close task on the same executor, so connect and close work runs in the
 * order it was submitted. After a failure, a retry is posted with a delay on a HandlerThread's
 * handler, which hands a fresh connect task back to the executor; each such post first clears
 * pending handler work, so at most one delayed retry waits at a time. The flags mIsOpen,
 * mIsPushPlatformConnected and mIsWebSocketConnected are shared by caller threads, the executor
 * thread, the handler thread and the WebSocket callback, and results go out through the optional
 * callback as messagePushOpen with the active type or UNKNOW, or as messagePushClose.
 */
package hik.common.hi.core.function.msg.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.gxlog.GLog;

import hik.common.hi.core.function.msg.callback.OnHiMessagePushManagerCallback;
import hik.common.hi.core.function.msg.callback.OnHiWebSocketCallback;
import hik.common.hi.core.function.msg.entity.HiPushAttribute;
import hik.common.hi.core.function.msg.entity.HiPushType;
import hik.common.hi.core.function.msg.protocol.IHiMessagePushProtocol;
import hik.common.hi.core.function.msg.protocol.IHiMessageWebSocketProtocol;
import hik.common.hi.core.function.utils.NetStatusUtil;
import hik.common.hi.framework.manager.HiErrorManager;
import hik.common.hi.framework.manager.HiModuleManager;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HiMessagePushManager {
    private static final String UM_URL = "https://push.umeng.com";

    /**
     * Mutable probe target that openPushService requests before registering FCM; SetFcmUrl affects
     * only probes made after it, and the write is not synchronized.
     */
    private static String FCM_URL = "https://console.firebase.google.com";

    public static void SetFcmUrl(String url) {
        FCM_URL = url;
    }

    public static String getFcmUrl() {
        return FCM_URL;
    }

    private static final int WAITING_TIME_FOREVER = -1;
    /**
     * Retry delay in seconds, converted at each post as mWaitingTime * 1000, so the default of 10
     * waits 10000 ms.
     */
    private static final int WAITING_TIME_DEFAULT = 10;
    /**
     * Volatile so the unlocked first check in getInstance sees a fully constructed object.
     */
    private static volatile HiMessagePushManager mSingleInstance;

    private IHiMessagePushProtocol mMessagePushProtocol = null;
    private IHiMessageWebSocketProtocol mMessageWebSocketProtocol = null;
    private int mWaitingTime = WAITING_TIME_DEFAULT;
    private HiPushAttribute mPushAttribute = null;
    private static final String TAG = "HiMessagePushManager";

    private Thread mConnectMessageServiceThread = null;

    private boolean mIsOpen = false;
    private boolean mIsPushPlatformConnected = false;
    private boolean mIsWebSocketConnected = false;
    private NetBroadcastReceiver mNetBroadcastReceiver = null;

    private ExecutorService mSingleThreadPool = null;
    private HandlerThread mLoopThread = null;
    private Handler mHandler = null;

    private boolean mAllowAlternateConnect = true;

    private OnHiMessagePushManagerCallback mHiMessagePushManagerCallback = null;

    private HiPushType mCurrentPushType = null;

    /**
     * Double-checked locking: the lock is taken only while the instance is null, and the second
     * check stops two racing threads from each creating one.
     */
    public static HiMessagePushManager getInstance() {
        if (null == mSingleInstance) {
            synchronized (HiMessagePushManager.class) {
                if (null == mSingleInstance) {
                    mSingleInstance = new HiMessagePushManager();
                }
            }
        }
        return mSingleInstance;
    }

    private HiMessagePushManager() {
        mIsOpen = false;
        mIsWebSocketConnected = false;
        mIsPushPlatformConnected = false;
        mAllowAlternateConnect = true;

        // One worker serializes every connect and close task; once 1024 tasks are waiting behind a
        // busy worker, AbortPolicy makes execute throw RejectedExecutionException, which open and
        // close pass to their callers.
        mSingleThreadPool = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(1024),
                new ThreadPoolExecutor.AbortPolicy());

        // The looper of this thread runs only delayed retry posts, so waiting never blocks the
        // executor.
        mLoopThread = new HandlerThread("LoopThread");
        mLoopThread.start();
        mHandler = new Handler(mLoopThread.getLooper());

        // Either protocol may come back null; with no WebSocket protocol, the return below skips
        // registering the socket callback.
        mMessagePushProtocol = HiModuleManager.getInstance().getNewObjectWithInterface(IHiMessagePushProtocol.class);
        mMessageWebSocketProtocol = HiModuleManager.getInstance().getNewObjectWithInterface(IHiMessageWebSocketProtocol.class);
        if (null == mMessageWebSocketProtocol) {
            return;
        }
        mMessageWebSocketProtocol.setHiWebSocketCallback(new OnHiWebSocketCallback() {
            @Override
            public void connectFailed() {
                // A failure reported after close must not schedule a reconnect.
                if (!mIsOpen) {
                    return;
                }
                GLog.d(TAG, "WebSocket connectFailed failed");
                if (null != mHandler) {
                    // Drops any earlier pending retry so failures arriving close together schedule
                    // only one reconnect.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null == mSingleThreadPool) {
                                return;
                            }
                            // The delayed post only queues the work, so the reconnect itself runs
                            // on the executor thread like every other connect and close.
                            mSingleThreadPool.execute(getConnectRunnable());
                        }
                    }, mWaitingTime * 1000);
                }
            }

            @Override
            public void receivedMessage(Map<String, Object> messageData) {
                GLog.d(TAG, " WebSocket receivedMessage = " + messageData.toString());
                HiModuleManager.getInstance().receiveRemoteNotification(false, messageData);
            }
        });
    }

    private interface OnNetConnectChangeEvent {
        void onNetChange(boolean isConnect);
    }

    /**
     * Turns connectivity broadcasts into onNetChange events. Sequence while connected at start:
     * connected (swallowed), disconnected (false, mIsUpdated reset), connected (true, mIsUpdated
     * set), connected again (nothing). Repeated up events are thus suppressed, but every
     * disconnected broadcast reports false.
     */
    private class NetBroadcastReceiver extends BroadcastReceiver {
        /**
         * Volatile because open() writes it from the caller's thread while onReceive reads it on
         * the receiver thread.
         */
        public volatile boolean mIsFirstConnected = true;
        private boolean mIsUpdated = false;
        private OnNetConnectChangeEvent mNetConnectChangeEvent;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                GLog.d(TAG, "receive CONNECTIVITY_ACTION Broadcast");
                //call only one time when app is start
                if (mIsFirstConnected && NetStatusUtil.isNetConnectivity()) {
                    // The swallowed first broadcast leaves mIsUpdated false, so the next connected
                    // broadcast still reports true.
                    mIsFirstConnected = false;
                    return;
                }
                mIsFirstConnected = false;
                if (!mIsUpdated && NetStatusUtil.isNetConnectivity()) {
                    mIsUpdated = true;
                    if (null != mNetConnectChangeEvent) {
                        mNetConnectChangeEvent.onNetChange(true);
                    }
                } else if (!NetStatusUtil.isNetConnectivity()) {
                    mIsUpdated = false;
                    if (null != mNetConnectChangeEvent) {
                        mNetConnectChangeEvent.onNetChange(false);
                    }
                }
            }
        }

        public void setOnNetConnectChangeEvent(OnNetConnectChangeEvent event) {
            mNetConnectChangeEvent = event;
        }
    }

    /**
     * A WEBSOCKET attribute needs only to be non-null; any other type needs a non-empty appId and
     * deviceToken, plus miActivity when isMipush is set. Each failure records error 101 under
     * "hi.core.msg" before returning false.
     */
    private boolean isPushAttributeValid() {
        // Push属性判断
        if (mPushAttribute == null) {
            GLog.d(TAG, "PushAttribute is null");
            return false;
        }
        if(mPushAttribute.getPushType() == HiPushType.WEBSOCKET) {
            return true;
        }
        if (TextUtils.isEmpty(mPushAttribute.getAppId())) {
            GLog.d(TAG, "appId can not be null");
            HiErrorManager.setLastError("hi.core.msg", 101, "appId can not be null");
            return false;
        }

        if (TextUtils.isEmpty(mPushAttribute.getDeviceToken())) {
            GLog.d(TAG, "deviceToken can not be null");
            HiErrorManager.setLastError("hi.core.msg", 101, "deviceToken can not be null");
            return false;
        }

        if (mPushAttribute.isMipush() && TextUtils.isEmpty(mPushAttribute.getMiActivity())) {
            GLog.d(TAG, "mipush is true, miActivity can not be null");
            HiErrorManager.setLastError("hi.core.msg", 101, "mipush is true, miActivity can not be null");
            return false;
        }

        return true;
    }


    @NonNull
    private Runnable getConnectRunnable() {
        // Every connect is a full reconnect: it aborts if the manager is closed, tears down
        // whatever is registered, clears both flags and only then runs openPushService.
        return new Runnable() {
            @Override
            public void run() {
                GLog.d(TAG, "ConnectThread  start");
                // closePushService returns true exactly when mIsOpen is false, so this doubles as
                // the abort check for a connect that ran after close.
                if (closePushService()) {
                    return;
                }
                if (mIsPushPlatformConnected && null != mMessagePushProtocol) {
                    mMessagePushProtocol.unRegisterPush(mPushAttribute);
                }
                mIsPushPlatformConnected = false;
                if (mIsWebSocketConnected && null != mMessageWebSocketProtocol) {
                    mMessageWebSocketProtocol.close();
                }
                mIsWebSocketConnected = false;
                openPushService();
            }
        };
    }

    /**
     * 进入closeRunnable
     */
    @NonNull
    private Runnable getCloseRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                GLog.d(TAG, "CloseThread  start");
                closePushService();
            }
        };
    }

    /**
     * 关闭推送服务
     */
    private boolean closePushService() {
        // Tears down only while closed; when both flags are set, the platform branch runs and the
        // socket flag stays as it is.
        if (!mIsOpen && mIsPushPlatformConnected) {
            GLog.d(TAG, "unregister message push");
            mIsPushPlatformConnected = false;
            if (null != mMessagePushProtocol) {
                mMessagePushProtocol.unRegisterPush(mPushAttribute);
                if (null == mHiMessagePushManagerCallback) {
                    return true;
                }
                mHiMessagePushManagerCallback.messagePushClose();
                return true;
            }
            return true;
        } else if(!mIsOpen && mIsWebSocketConnected) {
            GLog.d(TAG, "unregister websocket message push");
            mIsWebSocketConnected = false;
            if (null != mMessageWebSocketProtocol) {
                mMessageWebSocketProtocol.close();
                if (null == mHiMessagePushManagerCallback) {
                    return true;
                }
                mHiMessagePushManagerCallback.messagePushClose();
                return true;
            }
            return true;
        } else {
            // Reached with nothing to tear down; while open it returns false and changes nothing.
            return !mIsOpen;
        }
    }

    /**
     * 开启推送服务
     */
    private void openPushService() {
        //先使用Umeng或FCM推送
        if(null != mMessagePushProtocol) {
            // Any HTTP response counts as reachable, whatever its status; only an IOException
            // marks the platform unreachable and leads to the WebSocket path.
            boolean isPushPlatformValid = false;

            if(mPushAttribute.getPushType() == HiPushType.UMENG) {
                // Umeng uses the OkHttpHelper client with its SSL settings, while FCM below builds
                // a plain client; both cap the connect at 5 seconds.
                Request request = new Request.Builder().url(UM_URL).build();
                Call call = OkHttpHelper.create().newCall(request);

                try {
                    // Blocks the executor thread, so queued close tasks wait until the probe
                    // finishes.
                    call.execute();
                    GLog.d(TAG, "network can connect UMENG push website");
                    isPushPlatformValid = true;
                } catch (IOException e) {
                    GLog.d(TAG, "network can not connect UMENG push website");
                    e.printStackTrace();
                }

            } else if(mPushAttribute.getPushType() == HiPushType.FCM) {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(5, TimeUnit.SECONDS)
                        .build();

                Request request = new Request.Builder().url(FCM_URL).build();
                Call call = client.newCall(request);

                try {
                    call.execute();
                    GLog.d(TAG, "network can connect FCM push website");
                    isPushPlatformValid = true;
                } catch (IOException e) {
                    GLog.d(TAG, "network can not connect FCM push website");
                    e.printStackTrace();
                }
            }

            // Once the platform is reachable, a registration failure schedules a retry instead of
            // falling back, and the return below skips the WebSocket path either way. WebSocket is
            // tried only when the probe failed, the type is neither UMENG nor FCM, or there is no
            // push protocol.
            if (isPushPlatformValid) {
                mCurrentPushType = mPushAttribute.getPushType();
                mIsPushPlatformConnected = false;
                GLog.d(TAG, "current push type is " + mCurrentPushType);
                GLog.d(TAG, "start register message push");
                if (mMessagePushProtocol.registerPush(mPushAttribute)) {
                    GLog.d(TAG, "register message push success");
                    mIsPushPlatformConnected = true;
                    if (null == mHiMessagePushManagerCallback) {
                        return;
                    }
                    mHiMessagePushManagerCallback.messagePushOpen(mCurrentPushType);
                } else {
                    GLog.d(TAG, "register message push failed");
                    mIsPushPlatformConnected = false;
                    if (null != mHandler) {
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (null == mSingleThreadPool) {
                                    return;
                                }
                                mSingleThreadPool.execute(getConnectRunnable());
                            }
                        }, mWaitingTime * 1000);
                    }

                }
                return;
            }
        }

        //使用Umeng或FCM推送失败后再尝试WebSocket推送
        mIsWebSocketConnected = false;
        // With fallback disabled the caller gets UNKNOW and no retry is scheduled, so the session
        // stays down until the next network change or reopen.
        if(!mAllowAlternateConnect) {
            GLog.d(TAG, "can not change to websocket push");
            if(null != mHiMessagePushManagerCallback) {
                mHiMessagePushManagerCallback.messagePushOpen(HiPushType.UNKNOW);
            }
            return;
        }

        mCurrentPushType = HiPushType.WEBSOCKET;
        GLog.d(TAG, "current push type is " + mCurrentPushType);
        GLog.d(TAG, "start register websocket message push");
        if (mMessageWebSocketProtocol.connect(mPushAttribute.getPushUrl())) {
            GLog.d(TAG, "register websocket message push success");
            mIsWebSocketConnected = true;
            if(null != mHiMessagePushManagerCallback) {
                mHiMessagePushManagerCallback.messagePushOpen(mCurrentPushType);
            }
        } else {
            GLog.d(TAG, "register websocket message push failed");
            mIsWebSocketConnected = false;
            // A failed socket connect retries the whole sequence after mWaitingTime seconds, probe
            // included, so a platform that becomes reachable is preferred on the next try.
            if (null != mHandler) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null == mSingleThreadPool) {
                            return;
                        }
                        mSingleThreadPool.execute(getConnectRunnable());
                    }
                }, mWaitingTime * 1000);
            }
        }
    }

    public void setPushAttribute(HiPushAttribute pushAttribute) {
        mPushAttribute = pushAttribute;
        if(null == mPushAttribute) {
            return;
        }
        // Preset here so an open() call while already open can report a type before any connect
        // has run.
        mCurrentPushType = mPushAttribute.getPushType();
    }

    /**
     * Returns true when already open or when a connect was queued. It returns false, after
     * reporting UNKNOW, for an invalid attribute or a missing protocol; the connect outcome
     * arrives later through the callback.
     */
    public boolean open() {
        GLog.i(TAG, "open MessagePush");
        if (mIsOpen) {
            GLog.d(TAG, "MessagePush has open");
            if(null != mHiMessagePushManagerCallback) {
                mHiMessagePushManagerCallback.messagePushOpen(mCurrentPushType);
            }
            return true;
        }

        if (!isPushAttributeValid()) {
            GLog.e(TAG, "PushAttribute is invalid");
            if(null != mHiMessagePushManagerCallback) {
                mHiMessagePushManagerCallback.messagePushOpen(HiPushType.UNKNOW);
            }
            return false;
        }

        // The protocol required depends on the fallback setting: the WebSocket protocol when
        // fallback is allowed, the push protocol when it is not.
        if(mAllowAlternateConnect && null == mMessageWebSocketProtocol) {
            GLog.e(TAG, "websocket push protocol don't implemented");
            HiErrorManager.setLastError("hi.core.msg", 101, "websocket push protocol don't implemented");
            if(null != mHiMessagePushManagerCallback) {
                mHiMessagePushManagerCallback.messagePushOpen(HiPushType.UNKNOW);
            }
            return false;
        }
        if(!mAllowAlternateConnect && null == mMessagePushProtocol) {
            GLog.e(TAG, "message push protocol don't implemented");
            HiErrorManager.setLastError("hi.core.msg", 101, "message push protocol don't implemented");
            if(null != mHiMessagePushManagerCallback) {
                mHiMessagePushManagerCallback.messagePushOpen(HiPushType.UNKNOW);
            }
            return false;
        }

        // The receiver is created and registered once per open and close cycle, because close()
        // sets the field back to null.
        if (null == mNetBroadcastReceiver) {
            mNetBroadcastReceiver = new NetBroadcastReceiver();
            //第一次打开之前网络是连接状态
            if (NetStatusUtil.isNetConnectivity()) {
                mNetBroadcastReceiver.mIsFirstConnected = true;
            } else {
                GLog.e(TAG, "can not connect network");
            }

            mNetBroadcastReceiver.setOnNetConnectChangeEvent(new OnNetConnectChangeEvent() {
                @Override
                public void onNetChange(boolean isConnect) {
                    // Events that arrive after close are ignored, so a network change cannot
                    // revive a closed session.
                    if (!mIsOpen) {
                        return;
                    }
                    GLog.d(TAG, "onNetChange --->current connect status is " + String.valueOf(isConnect));
                    if (null == mSingleThreadPool) {
                        return;
                    }
                    if (null != mHandler) {
                        // Cancels a pending delayed retry so it does not run a second connect
                        // after this immediate one.
                        mHandler.removeCallbacksAndMessages(null);
                    }
                    mSingleThreadPool.execute(getConnectRunnable());
                }
            });

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            HiModuleManager.getInstance().getApplicationContext().registerReceiver(mNetBroadcastReceiver, intentFilter);
        }

        // Set before queuing so the connect task's closePushService check sees the session as
        // open.
        mIsOpen = true;
        try {
            // A rejected submission propagates to the caller with mIsOpen already true.
            mSingleThreadPool.execute(getConnectRunnable());
        } catch (Exception e) {
            throw e;
        }
        return true;
    }

    public void close() {
        GLog.i(TAG, "enter close MessagePush =======");
        GLog.i(TAG, "mIsOpen = " + mIsOpen);

        // Closing an already closed manager still reports messagePushClose.
        if (!mIsOpen) {
            if(null != mHiMessagePushManagerCallback) {
                mHiMessagePushManagerCallback.messagePushClose();
            }
            return;
        }
        if (null != mNetBroadcastReceiver) {
            try {
                HiModuleManager.getInstance().getApplicationContext().unregisterReceiver(mNetBroadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mNetBroadcastReceiver = null;
            }
        }
        // Cleared before queuing. A connect task already queued ahead, or queued later by a
        // delayed retry, aborts through closePushService, and the first task to run after this
        // point does the teardown.
        mIsOpen = false;
        try {
            mSingleThreadPool.execute(getCloseRunnable());
        } catch (Exception e) {
            throw e;
        }
    }

    public void setAllowAlternateConnect(boolean isAllowAlternateConnect) {
        mAllowAlternateConnect = isAllowAlternateConnect;
    }

    public boolean isAllowAlternateConnect() {
        return mAllowAlternateConnect;
    }

    public void setHiMessagePushManagerCallback(OnHiMessagePushManagerCallback hiMessagePushManagerCallback){
        mHiMessagePushManagerCallback = hiMessagePushManagerCallback;
    }

    /**
     * True while either a platform registration or a WebSocket connection is flagged as up.
     */
    public boolean isReceivedAvaliable() {
        return mIsPushPlatformConnected || mIsWebSocketConnected;
    }
}
