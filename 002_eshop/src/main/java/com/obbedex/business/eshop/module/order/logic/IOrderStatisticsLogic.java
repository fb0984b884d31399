/*
 * Declares no methods and serves as the type that OrderStatisticsLogicImpl implements.
 */
package com.obbedex.business.eshop.module.order.logic;

public interface IOrderStatisticsLogic {

}
