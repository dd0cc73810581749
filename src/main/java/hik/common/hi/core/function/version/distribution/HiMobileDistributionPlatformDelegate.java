/*
 * Asks a distribution service over Retrofit for this app's newest build and opens that build's
 * download address. The app's package name is sent as appID. Both lookup methods send the same
 * synchronous request and walk from the body to the first params entry to its first app info. They
 * give up with an empty result at any missing step or on a status other than 200. Each successful
 * lookup stores the address in mDownLoadUrl, so upgrade only does something after a lookup has
 * succeeded. Because execute() blocks, lookups belong off the Android main thread.
 */
package hik.common.hi.core.function.version.distribution;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.gxlog.GLog;

import hik.common.hi.core.function.version.IHiVersionDelegate;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * 移动分发平台版本信息管理，应用以包名作为 appID 查询，
 * 也可自定义服务地址
 * <pre>
 * HiVersion.getInstance().setVersionDelegate(new HiMobileDistributionPlatformDelegate("https://www.me-app.net/api/1.0/"));
 * </pre>
 *
 */
public class HiMobileDistributionPlatformDelegate implements IHiVersionDelegate {

    /**
     * Value sent as the platform query parameter on every request.
     */
    private static final int PLATFORM_ANDROID = 1;

    private static final String TAG = "HiMDPDelegate";
    /**
     * Download address from the most recent successful lookup. It stays empty until then, and
     * while it is empty upgrade does nothing.
     */
    private String mDownLoadUrl = "";
    private DistributionApi mApi;



    /**
     * Uses the built-in base URL with a Simple XML converter, so responses parse into
     * DistributionXmlBody.
     */
    public HiMobileDistributionPlatformDelegate() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.me-app.net/api/1.0/")
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build();
        mApi = retrofit.create(DistributionApi.class);
    }

    /**
     * Init for special website.
     *
     * @param url base url of the distribution service
     */
    public HiMobileDistributionPlatformDelegate(String url) {
        // Retrofit rejects a base URL that does not end in "/", because the relative path
        // exportApp is resolved against it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build();
        mApi = retrofit.create(DistributionApi.class);
    }

    @Override
    public String getLatestVersion(String... branchSigns) {
        String packageName = HiFrameworkApplication.getInstance().getPackageName();
        // Each branchSigns element becomes its own branchSign parameter; an empty varargs adds
        // none.
        Call<DistributionXmlBody> res = mApi.getAppInfo(packageName, PLATFORM_ANDROID,
                branchSigns);
        try {
            // Blocks the calling thread until the reply arrives. An HTTP error response yields a
            // null body, and network or XML errors are caught below.
            Response<DistributionXmlBody> response = res.execute();
            DistributionXmlBody body = response.body();
            if (body == null) {
                return "";
            }

            GLog.i(TAG, "body.toString()= \n" + body.toString());

            // Besides the call itself succeeding, the status field parsed from the body must equal
            // 200.
            if (body.status != 200) {
                return "";
            }

            List<DistributionXmlParams> params = body.params;
            // Only the first params entry and its first app info are read; any later entries are
            // ignored.
            if (params == null || params.isEmpty() || params.get(0) == null) {
                return "";
            }

            List<DistributionXmlAppInfo> appInfos = params.get(0).appInfos;
            if (appInfos == null || appInfos.isEmpty() || appInfos.get(0) == null) {
                return "";
            }

            DistributionXmlAppInfo appInfo = appInfos.get(0);
            // Remembered so that a later upgrade call opens this address. The field defaults to
            // empty when the Address element is absent.
            mDownLoadUrl = appInfo.address;

            GLog.i(TAG, "mDownLoadUrl " + mDownLoadUrl);
            GLog.i(TAG, "versionName " + appInfo.versionName);
            return appInfo.versionName;

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public DistributionXmlAppInfo getLatestVersionInfo(String... branchSigns) {
        String packageName = HiFrameworkApplication.getInstance().getPackageName();
        Call<DistributionXmlBody> res = mApi.getAppInfo(packageName, PLATFORM_ANDROID,
                branchSigns);
        try {
            Response<DistributionXmlBody> response = res.execute();
            DistributionXmlBody body = response.body();
            if (body == null) {
                return null;
            }

            GLog.i(TAG, "body.toString()= \n" + body.toString());

            if (body.status != 200) {
                return null;
            }

            List<DistributionXmlParams> params = body.params;
            if (params == null || params.isEmpty() || params.get(0) == null) {
                return null;
            }

            List<DistributionXmlAppInfo> appInfos = params.get(0).appInfos;
            if (appInfos == null || appInfos.isEmpty() || appInfos.get(0) == null) {
                return null;
            }

            DistributionXmlAppInfo appInfo = appInfos.get(0);
            mDownLoadUrl = appInfo.address;

            GLog.i(TAG, "mDownLoadUrl " + mDownLoadUrl);
            return appInfo;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void upgrade(Context context) {
        // Without an address from an earlier successful lookup there is nothing to open.
        if (TextUtils.isEmpty(mDownLoadUrl)) {
            return;
        }
        Uri uri = Uri.parse(mDownLoadUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starts an ACTION_VIEW activity for the stored address through the caller's context.
        context.startActivity(intent);
    }
}
