/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.listener.SimpleClickListener):
 * the callers use only its log tag.
 */
package com.chad.library.adapter.base.listener;

public abstract class SimpleClickListener {
    public static String TAG = "SimpleClickListener";
}
