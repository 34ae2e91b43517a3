/*
 * Abstract fragment that records the latest visibility hint in userVisible and calls loadData each
 * time the fragment becomes visible to the user.
 */
package com.mx.cymerex.activity.base;

import androidx.fragment.app.Fragment;

public abstract class HpBaseFragment extends Fragment {

    protected boolean userVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            onUserVisible();
        } else {
            userVisible = false;
            onUserInvisible();
        }
    }

    protected abstract void loadData();

    protected void onUserVisible() {
        // Runs on every switch to visible, so loadData fires again each time the page comes back
        // into view.
        loadData();
    }

    protected void onUserInvisible() {
    }
}
