package com.obbedex.walnut.basicservice.common.view;

/** Base class of the view objects the REST routes answer. */
public class BaseVO {
}
