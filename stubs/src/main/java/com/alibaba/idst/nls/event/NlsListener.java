package com.alibaba.idst.nls.event;

/**
 * Stand-in for the SDK's listener of a request.
 */
public interface NlsListener {
    void onMessageReceived(NlsEvent e);

    void onOperationFailed(NlsEvent e);

    void onChannelClosed(NlsEvent e);
}
