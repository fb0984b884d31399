/*
 * Holds a single user-facing text constant.
 */
package com.obbedex.business.kfcenter.common.const2;

/**
 * 提示常量
 */
public class TipsConst {

    public static final  String TIP_WO = "我们"; 
  
}
