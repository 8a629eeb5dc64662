package com.obbedor.wise.seller.order.main.fragments;

import com.obbedor.app.core.fragment.BaseFragment;

/**
 * 新店铺首页各 tab 的 fragment 基类，由 OrderMainActivity 以隐藏/显示方式切换
 */
public abstract class OrderMainBaseFragment extends BaseFragment {
}
