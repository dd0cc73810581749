package hik.common.ebg.scrawl.core;

/**
 * DoodleActivity switches only between NONE and DOODLE.
 */
public enum IMGMode {
    NONE,//默认
    DOODLE,//涂鸦
    MOSAIC,//马赛克
    CLIP,//剪切
}
