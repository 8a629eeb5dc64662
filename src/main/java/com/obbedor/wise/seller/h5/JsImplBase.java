/*
 * Base for JS bridge classes, giving each one the shared CommonBus.
 */
package com.obbedor.wise.seller.h5;

/**
 *JS基础类
 */
abstract class JsImplBase {

	CommonBus mCommonBus;

	JsImplBase(CommonBus commonBus) {
		mCommonBus = commonBus;
	}

}
