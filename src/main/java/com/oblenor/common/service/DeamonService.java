package com.oblenor.common.service;

import com.oblenor.common.base.BaseService;

/**
 * 功能描述: APP保活
 */
public class DeamonService extends BaseService {
}
