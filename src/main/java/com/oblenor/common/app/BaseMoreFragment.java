package com.oblenor.common.app;

//注意：子类必须提供一个无参数的公共默认构造方法，否则可能在 Activity 重建时抛出 “Unable to instantiate fragment”异常
public abstract class BaseMoreFragment extends BaseCompatFragment { }
