// Stand-in for the WeChat SDK's BaseReq (not served by any registry): base type of requests
// handed to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
