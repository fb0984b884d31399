/*
 * Accepts an IO task to be run in the way each implementation decides.
 */
package com.my.mycommon.async;

public interface IIoOperServ {
    void execute(IIoOper oper);
}
