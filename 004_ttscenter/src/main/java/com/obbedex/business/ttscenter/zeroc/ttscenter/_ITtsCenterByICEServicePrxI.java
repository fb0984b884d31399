/*
 * The concrete proxy class the casts create, joining the base Ice proxy to the interface's default
 * methods.
 */
package com.obbedex.business.ttscenter.zeroc.ttscenter;

public class _ITtsCenterByICEServicePrxI extends com.zeroc.Ice._ObjectPrxI implements ITtsCenterByICEServicePrx
{
    /**
     * @hidden
     **/
    public static final long serialVersionUID = 0L;
}
