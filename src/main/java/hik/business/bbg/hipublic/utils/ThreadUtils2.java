/*
 * Thread helpers that test whether the caller runs on the main looper. They also find a stack
 * frame by matching method names against a regular expression, then stepping a fixed number of
 * frames outward.
 */
package hik.business.bbg.hipublic.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.util.regex.Pattern;

/**
 * 线程工具类
 */
public final class ThreadUtils2 {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 是否是主线程 */
    public static boolean isMainThread() {
        // A thread without a looper gets null here, so it counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** 检查是否是主线程 */
    public static void checkMainThread() {
        if (!isMainThread()) {
            throw new IllegalThreadStateException();
        }
    }

    /**
     * 获取 call 该方法的 StackTraceElement。
     *
     * @param callerStackTraceElementPatternString 调用者栈信息的搜索样式
     * @param indexOffsetFromBody 调用地点相对于样式所在地点的栈帧下标偏移，为0则返回匹配到的栈信息
     */
    public static StackTraceElement getCallerStackTraceElement(@NonNull String callerStackTraceElementPatternString, @IntRange(from = 0) int indexOffsetFromBody) {
        // 获取当前的堆栈信息
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        int length = elements.length;
        // 生成对应的patter，用于搜索
        Pattern pattern = Pattern.compile(callerStackTraceElementPatternString);
        // Frames run innermost first, so the innermost frame whose whole method name matches wins.
        // Pattern "log" with offset 1 returns the frame just outside it. An offset past the end
        // moves on to later matches. Null means no match fits.
        for (int index = 0; index < length; index++) {
            // 方法名符合pattern，则为body所在里的index
            if (pattern.matcher(elements[index].getMethodName()).matches()) {
                int resultIndex = index + indexOffsetFromBody;
                // 校验范围
                if (resultIndex < length) {
                    return elements[resultIndex];
                }
            }
        }
        return null;
    }
}
