package hik.bussiness.isms.filemanager.entry;

public final class R {

    // 不允许初始化常量类
    private R() {

    }
}
