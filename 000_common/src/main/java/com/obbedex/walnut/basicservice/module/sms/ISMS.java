package com.obbedex.walnut.basicservice.module.sms;

/**
 * An SMS channel.
 */
public interface ISMS {
    /** Sends the text, signed with sign (null: the channel's sign); false if the gateway refused it. */
    boolean sendMsg(String telephone, String content, String sign);

    /** Sends a random code of codeLength digits and answers it; empty if it could not be sent. */
    String sendVerificationCode(String telephone, int codeLength);
}
