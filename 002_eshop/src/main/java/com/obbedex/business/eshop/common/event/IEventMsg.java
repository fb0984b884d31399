package com.obbedex.business.eshop.common.event;

import com.my.mycommon.msg.IMsg;

/**
 * @description: The Event of application
 */
public abstract class IEventMsg  implements IMsg{




    /**
     * Runs the event by calling execute(), so subclasses put their work there.
     */
    public void run() {
       execute();
    }


}
