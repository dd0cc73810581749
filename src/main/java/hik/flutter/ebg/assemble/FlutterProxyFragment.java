/*
 * Flutter fragment that hosts a Flutter page. createWithRoute builds an instance with its own new
 * engine, rendering to a texture and opening the given route. On creation it attaches any
 * lifecycle observer supplied by AssembleManager, and it shows a ProxySplashScreen while Flutter
 * starts.
 */
package hik.flutter.ebg.assemble;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.android.SplashScreen;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterProxyFragment extends FlutterFragment {

    /**
     * 创建使用纹理渲染并以指定路由启动的Flutter Fragment
     *
     * @param route Flutter的初始路由路径
     * @return 新建的Fragment
     */
    public static Fragment createWithRoute(String route) {
        return new NewEngineFragmentBuilder(FlutterProxyFragment.class)
                .renderMode(RenderMode.texture)
                .initialRoute(route)
                .build();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //添加外部提供的生命周期观察者
        LifecycleObserver observer = AssembleManager.getInstance().getFlutterFragmentLifecycleObserver();
        // The observer is optional; without one, the fragment runs with only its own lifecycle
        // handling.
        if (observer != null) {
            getLifecycle().addObserver(observer);
        }
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public SplashScreen provideSplashScreen() {
        // A new ProxySplashScreen is created each time Flutter asks for one.
        return new ProxySplashScreen();
    }

}
