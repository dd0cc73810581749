/*
 * Int constants for a LocalResource row's kind: collected, recently played, or a preview
 * split-screen resource.
 */
package hik.bussiness.isms.vmsphone.data.bean;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
@Retention(RetentionPolicy.CLASS)
public @interface LocalResourceType {
    int TYPE_COLLECT = 0;//收藏
    int TYPE_RECENT = 1;//最近播放
    int TYPE_MEMENTO = 2;//预览窗口分屏的资源
}
