// Stand-in for the com.qq.e ad SDK, which no registry here serves: only the members this app calls.
package com.qq.e.comm.listeners;

public interface NegativeFeedbackListener {
    void onComplainSuccess();
}
