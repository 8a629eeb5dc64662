package com.obbedor.app.core.shanyan;

/**
 * 闪验号码查询示例。
 * 一键登录取号不在客户端直接调用闪验接口（ShanYanService），而是把授权 token 交给本应用服务端的
 * OneKeyLogin/GetLoginPhone 换取手机号（见 LoginSelectActivity），所以这里不持有任何请求。
 */
public class RequestExample {
}
