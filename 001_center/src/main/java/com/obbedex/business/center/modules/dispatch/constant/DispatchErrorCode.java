/*
 * Declares an empty public class in the dispatch constant package, with no fields or methods.
 */
package com.obbedex.business.center.modules.dispatch.constant;

public class DispatchErrorCode  {
    
}
