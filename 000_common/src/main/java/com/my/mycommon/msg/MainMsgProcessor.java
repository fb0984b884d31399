package com.my.mycommon.msg;

/**
 * The main processor: one thread for the messages no other processor is registered for.
 */
public class MainMsgProcessor extends QueueMsgProcessor {
    private static final MainMsgProcessor INSTANCE = new MainMsgProcessor();

    private MainMsgProcessor() {
        super("MainMsgProcessor", 1);
    }

    public static MainMsgProcessor theInstance() {
        return INSTANCE;
    }
}
