// A stand-in for the WeChat SDK (libammsdk), which no registry serves: only what the app uses.
package com.tencent.mm.sdk.modelbase;

/** 发给微信的请求 */
public abstract class BaseReq {
}
