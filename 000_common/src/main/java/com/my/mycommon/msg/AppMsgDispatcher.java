/*
 * A GameMsgDispatcher under another name, built with the same main processor.
 */
package com.my.mycommon.msg;

public class AppMsgDispatcher<T extends IMsgProcessor> extends GameMsgDispatcher<T> {
    public AppMsgDispatcher(T main) {
        super(main);
    }
}
