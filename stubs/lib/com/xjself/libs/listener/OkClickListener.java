// Stand-in for the com.xjself.libs utility library (not served by any registry): positive-button callback.
package com.xjself.libs.listener;

public interface OkClickListener {
    void onOk(String value);
}
