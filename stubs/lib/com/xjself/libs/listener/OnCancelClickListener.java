// Stand-in for the com.xjself.libs utility library (not served by any registry): negative-button callback.
package com.xjself.libs.listener;

public interface OnCancelClickListener {
    void onCancelClick(String value);
}
