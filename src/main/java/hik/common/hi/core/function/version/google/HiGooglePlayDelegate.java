/*
 * Reads the newest version by downloading this app's public Google Play details page with jsoup,
 * and upgrades by opening the store listing. getLatestVersion scans elements that carry a fixed
 * class for the label "Current Version". It returns the first non-empty text among the label's
 * next sibling's elements that carry a second fixed class. A missing label, missing text or any
 * exception gives an empty string. No detailed app info is available, so getLatestVersionInfo
 * returns null.
 */
package hik.common.hi.core.function.version.google;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import hik.common.hi.core.function.version.IHiVersionDelegate;
import hik.common.hi.core.function.version.distribution.DistributionXmlAppInfo;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * google play 版本信息管理,需要 HiVersion.getInstance().setVersionDelegate(new HiGooglePlayDelegate()) ;
 */
public class HiGooglePlayDelegate implements IHiVersionDelegate{
    @Override
    public String getLatestVersion(String... branchSigns){
        try{
            String versionName = "";
            String packageName = HiFrameworkApplication.getInstance().getPackageName();
            versionName = HiFrameworkApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0).versionName;
            String newVerName = "";
            // Blocking HTTP GET with a 30-second timeout. hl=en asks for the English page so that
            // the label text below can match.
            Document doc = Jsoup.connect("https://play.google.com/store/apps/details?id=" + packageName + "&hl=en")
                    .timeout(30000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").referrer("http://www.google.com").get();
            if (doc == null) {
                return "";
            }
            List<String> contents = new ArrayList<String>();
            String content = "";
            // The attribute selector matches only elements whose whole class attribute equals this
            // value, not elements that merely include it among several classes.
            for (Element e : doc.select("[class=BgcNfc]")) {
                String str = e.text();
                // The comparison is exact and case-sensitive, so any other wording leaves the loop
                // without a match and returns an empty string.
                if (str.equals("Current Version")) {
                    // If the label has no next sibling, nextElementSibling gives null; the
                    // resulting exception is caught below and becomes an empty result.
                    Iterator<Element> versions = e.nextElementSibling().getElementsByClass("htlgb").iterator();
                    while (versions.hasNext()) {
                        String versionStr = versions.next().text();
                        if (!TextUtils.isEmpty(versionStr)) {
                            Log.e("Current Version", "version == " + versionStr);
                            return versionStr;
                        }
                    }
                    // Label found but no non-empty value: returns empty without checking any later
                    // labels.
                    return newVerName;
                } else if (!TextUtils.isEmpty(str)) {
                    contents.add(str);
                    content += str + "\n";
                }
            }
            return newVerName;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
    @Override
    public DistributionXmlAppInfo getLatestVersionInfo(String... branchSigns){
        // This delegate offers no detailed info, so the result is always null.
        return null;
    }
    @Override
    public void upgrade(Context context) {
        String packageName = HiFrameworkApplication.getInstance().getPackageName();
        // The market scheme opens the installed store app. If no activity handles it, the catch
        // falls back to the store's web page in a browser.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Uri uri2 = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri2);
            context.startActivity(intent);
        }
    }
}
