// Stand-in for the com.xjself.libs utility library (not served by any registry): negative-button callback
// type; the app only stores it and calls no method on it.
package com.xjself.libs.listener;

public interface OnCancelClickListener {
}
