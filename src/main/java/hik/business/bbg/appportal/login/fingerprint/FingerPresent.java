/*
 * Wraps the platform fingerprint service for login: the constructor builds a crypto object creator
 * and looks up the FingerprintManager, two query methods report hardware and enrolled prints, and
 * startAuthenticate and cancelAuthenticate share one CancellationSignal. Platform calls are
 * wrapped so failures become false, a log line or silence instead of an exception. onDestroy
 * cancels any scan and drops the manager and creator.
 */
package hik.business.bbg.appportal.login.fingerprint;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import hik.business.bbg.appportal.utils.LogUtil;

/**
 * @Description: 指纹识别Present
 */
public class FingerPresent {

    private FingerprintManager mFingerprintManager;
    private CancellationSignal mCancellationSignal;
    private CryptoObjectCreator mCryptoObjectCreator;

    @TargetApi(Build.VERSION_CODES.M)
    public FingerPresent(Context context) {
        // If this construction throws, mCryptoObjectCreator stays null, and startAuthenticate's
        // call on it then ends in the final catch without starting a scan.
        initCryptoObject();
        mFingerprintManager = getFingerprintManager(context);
    }

    private void initCryptoObject() {
        try {
            // The listener ignores its result; outcomes reach the caller only through the callback
            // given to startAuthenticate.
            mCryptoObjectCreator = new CryptoObjectCreator(new AuthenticationListener() {

                @Override
                public void onAuthenticated(boolean isSuccess) {
                    // doNothing
                }
            });
        } catch (Throwable e) {
            LogUtil.d("create cryptoObject failed!");
        }
    }

    /**
     * 判断手机本身是否支持指纹硬件
     *
     * @return 支持指纹硬件返回true 否则返回false
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean isSupportFingerprint() {
        try {
            // mFingerprintManager is null after a failed lookup or onDestroy; the resulting
            // exception is caught and reported as false.
            return mFingerprintManager.isHardwareDetected();
        } catch (Throwable ignore) {
            return false;
        }
    }

    /**
     * 判断用户手机是否录入过指纹
     *
     * @return 手机内存在录入指纹返回true 否则返回false
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasEnrolledFingerprints() {
        try {
            return mFingerprintManager.hasEnrolledFingerprints();
        } catch (Throwable ignore) {
            return false;
        }
    }

    /**
     * 启动指纹识别
     *
     * @param callback 识别结果回调
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void startAuthenticate(FingerprintManager.AuthenticationCallback callback) {
        // An existing signal is reused; cancelAuthenticate clears it, so each start after a cancel
        // gets a fresh signal, since a cancelled one stays cancelled.
        if (mCancellationSignal == null) {
            mCancellationSignal = new CancellationSignal();
        }
        try {
            mFingerprintManager
                    .authenticate(mCryptoObjectCreator.getCryptoObject(), mCancellationSignal, 0 /* flags */, callback, null);
        } catch (SecurityException security) {
            // 使用CryptoObject失败时，不带CryptoObject重新调用
            try {
                // The retry keeps the same signal and callback, so cancelAuthenticate still stops
                // it.
                mFingerprintManager.authenticate(null, mCancellationSignal, 0 /* flags */, callback, null);
            } catch (Exception ignore) {
            }
        } catch (Throwable ignore) {
        }

    }

    /**
     * 取消指纹识别
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void cancelAuthenticate() {
        if (mCancellationSignal != null) {
            LogUtil.d("cancelAuthenticate...");
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    /**
     * 获取FingerprintManager，获取失败时返回null
     *
     * @return FingerprintManager对象
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static FingerprintManager getFingerprintManager(Context context) {
        FingerprintManager manager = null;
        try {
            // The catch covers platforms where the FingerprintManager class is missing.
            manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        } catch (Throwable e) {
            LogUtil.d("have not class FingerprintManager");
        }
        return manager;
    }

    public void onDestroy() {
        cancelAuthenticate();
        mCancellationSignal = null;
        mFingerprintManager = null;
        if (mCryptoObjectCreator != null) {
            // Lets the creator release what it holds before the reference is dropped.
            mCryptoObjectCreator.onDestroy();
            mCryptoObjectCreator = null;
        }
    }
}
