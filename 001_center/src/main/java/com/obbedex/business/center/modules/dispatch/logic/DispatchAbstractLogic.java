/*
 * An abstract class with no methods that gives its subclasses one shared static logger named after
 * itself.
 */
package com.obbedex.business.center.modules.dispatch.logic;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DispatchAbstractLogic 
{
	 /**
     * Logger
     */
    protected static final Logger logger = LoggerFactory.getLogger(DispatchAbstractLogic.class);
}
